package com.example.android_youth.utils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Holds the image view and activity that upload results are shown in.
 */
public class UIDisplayer {
    private final ImageView imageView;
    private final Activity activity;

    public UIDisplayer(ImageView imageView, Activity activity) {
        this.imageView = imageView;
        this.activity = activity;
    }
}
