package com.example.android_youth.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. context is what Sputils reads its preferences through; activities also
 * assign themselves to it.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
