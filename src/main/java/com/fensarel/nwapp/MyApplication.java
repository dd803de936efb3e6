package com.fensarel.nwapp;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application: holds the context for the static helpers and the data sets the screens read.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}
