/*
 * Turns bitmaps from camera frames into decoded barcode text with ZXing and returns the first
 * successful read to the caller. decode copies the bitmap into ARGB ints and converts them to
 * luminance. HybridBinarizer then produces a black-and-white image, and MultiFormatReader is
 * called with no hints, so it tries every format it supports. A hit stores the text and the source
 * bitmap in the result intent and finishes the screen.
 */
package com.example.android_youth.activity.zxing.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans the child device's QR code for BindActivity. Camera frames are handed to decode(Bitmap);
 * a hit answers RESULT_OK with "codedContent" and "codedBitmap" and closes the screen.
 */
public class CaptureActivity extends AppCompatActivity {

    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ImageButton mCaptureBack = findViewById(R.id.mCapture_back);
        mCaptureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Decodes one frame. Returns false (and keeps scanning) when the frame holds no code.
     */
    public boolean decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; for example, a 640x480 frame needs 307200 ints. getPixels fills the
        // array row by row with a stride of width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap);
            Intent intent = new Intent();
            intent.putExtra(DECODED_CONTENT_KEY, result.getText());
            intent.putExtra(DECODED_BITMAP_KEY, bitmap);
            // RESULT_OK together with finish delivers the intent to the activity that started the
            // scan.
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
