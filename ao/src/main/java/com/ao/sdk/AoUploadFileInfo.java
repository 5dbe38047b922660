package com.ao.sdk;

/**
 * The file handed to a firmware upload command.
 */
public class AoUploadFileInfo {
}
