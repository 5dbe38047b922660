package com.ao.app;

import android.app.Application;

public class AoBaseApplication extends Application {
}
