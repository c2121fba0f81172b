/*
 * Shows the app name from resources and the build's version name, with a back button that closes
 * the screen.
 */
package com.example.android_youth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.BuildConfig;
import com.example.android_youth.R;

/**
 * About screen: the app name and its version.
 */
public class WithActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with);
        TextView mWithName = findViewById(R.id.mWith_name);
        TextView mWithVersion = findViewById(R.id.mWith_version);
        ImageButton mWithBack = findViewById(R.id.mWith_back);
        mWithName.setText(R.string.app_name);
        // VERSION_NAME comes from the generated BuildConfig, so it always matches the version of
        // the running build.
        mWithVersion.setText("版本 " + BuildConfig.VERSION_NAME);
        mWithBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
