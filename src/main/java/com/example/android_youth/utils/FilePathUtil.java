package com.example.android_youth.utils;

import android.content.Context;

import java.io.File;

/**
 * Where picked and captured pictures are stored: the app's cache dir.
 */
public class FilePathUtil {
    private final Context context;

    public FilePathUtil(Context context) {
        this.context = context;
    }

    /** A new, not yet existing jpg file under cache/pictures. */
    public File newPictureFile() {
        File dir = new File(context.getCacheDir(), "pictures");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
