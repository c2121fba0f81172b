/*
 * Shows a screen that only inflates the activity_details2 layout when created, with no further
 * behaviour, fields or state.
 */
package com.example.android_youth.activity.news;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;

public class Details2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details2);

    }
}
