package com.cloud.reader;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for the classes that have no context of their
 * own.
 */
public class ApplicationInit extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
