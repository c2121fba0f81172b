/*
 * Starts a camera or album activity and, when its result is forwarded back, turns it into a file
 * path for the listener. Camera bitmaps are written as JPEG and content Uris are copied into new
 * files from FilePathUtil, while file Uris are used in place. Only results carrying one of the two
 * request codes are handled.
 */
package com.example.android_youth.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the album as a local file path. The activity must forward its
 * onActivityResult calls here.
 */
public class ChosePhotoUtil {
    /**
     * The two request codes let onActivityResult ignore results that belong to the activity's
     * other requests.
     */
    private static final int REQUEST_CAMERA = 7101;
    private static final int REQUEST_ALBUM = 7102;
    private final Activity activity;
    private final FilePathUtil filePathUtil;
    // Requested picture size (width, height); pictures are delivered as taken or picked.
    private final int width;
    private final int height;
    private OnGetPhotoLisner onGetPhotoLisner;

    public interface OnGetPhotoLisner {
        void onGetPicture(String path);
    }

    public ChosePhotoUtil(Activity activity, FilePathUtil filePathUtil, int width, int height) {
        this.activity = activity;
        this.filePathUtil = filePathUtil;
        this.width = width;
        this.height = height;
    }

    public void setOnGetPicture(OnGetPhotoLisner lisner) {
        this.onGetPhotoLisner = lisner;
    }

    /** The camera app returns the photo as a bitmap in the result (no file Uri is handed out). */
    public void getImageFromCamera() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)
                || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera reply carries its picture in the data extra; no extras or no bitmap
                // leaves path null and nothing is reported.
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    File file = filePathUtil.newPictureFile();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Written as JPEG at quality 90 into a new cache file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    path = file.getAbsolutePath();
                }
            } else if (data.getData() != null) {
                path = copyToFile(data.getData());
            }
        } catch (IOException e) {
            path = null;
        }
        if (path != null && onGetPhotoLisner != null) {
            onGetPhotoLisner.onGetPicture(path);
        }
    }

    /**
     * file Uris already name a path and are returned without copying; other Uris are streamed
     * through the ContentResolver in 8 KB chunks until read yields no more bytes.
     */
    private String copyToFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = filePathUtil.newPictureFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
