package com.ao.sdk;

import com.ao.utility.AoDBug;

/**
 * Log helper of the SDK layer: the same levels as the app's AoDBug, under the name the SDK calls.
 */
public class Dbug extends AoDBug {
}
