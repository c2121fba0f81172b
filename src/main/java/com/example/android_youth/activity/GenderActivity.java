/*
 * Lets the user pick a gender and returns it to the caller. Each choice sets result code 333 with
 * the "gender" extra and finishes. Back finishes without setting a result, so the caller receives
 * the default RESULT_CANCELED.
 */
package com.example.android_youth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;

/**
 * Gender picker for PresonalActivity: answers result code 333 with the "gender" extra 男 or 女.
 */
public class GenderActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);
        ImageButton mGenBack = findViewById(R.id.mGen_back);
        TextView mGenNan = findViewById(R.id.mGen_nan);
        TextView mGenNv = findViewById(R.id.mGen_nv);
        mGenBack.setOnClickListener(this);
        mGenNan.setOnClickListener(this);
        mGenNv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mGen_nan:
                // setResult has to run before finish so that the result reaches the calling
                // activity.
                setResult(333, new Intent().putExtra("gender", "男"));
                finish();
                break;
            case R.id.mGen_nv:
                setResult(333, new Intent().putExtra("gender", "女"));
                finish();
                break;
            case R.id.mGen_back:
                finish();
                break;
            default:
                break;
        }
    }
}
