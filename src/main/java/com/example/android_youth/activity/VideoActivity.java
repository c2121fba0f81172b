/*
 * Plays a video from the URL in the intent extra, with standard playback controls, and stops
 * playback when the screen is destroyed. Without a URL, the view stays empty and only the back
 * button does anything.
 */
package com.example.android_youth.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;

/**
 * Plays the intro video whose URL StartFragment passes in the "video" extra (it may be null).
 */
public class VideoActivity extends AppCompatActivity {

    private VideoView mVideoView;
    private ImageButton mVideoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mVideoView = findViewById(R.id.mVideo_view);
        mVideoBack = findViewById(R.id.mVideo_back);
        mVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String video = getIntent().getStringExtra("video");
        // The media controller is attached only when there is a video, so an empty screen shows no
        // controls.
        if (video != null) {
            mVideoView.setMediaController(new MediaController(this));
            mVideoView.setVideoURI(Uri.parse(video));
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs when no video was ever set.
        mVideoView.stopPlayback();
    }
}
