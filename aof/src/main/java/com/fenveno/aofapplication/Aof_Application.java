package com.fenveno.aofapplication;

import android.app.Application;

public class Aof_Application extends Application
{
}
