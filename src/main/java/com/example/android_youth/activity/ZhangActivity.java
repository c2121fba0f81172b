/*
 * Shows the signed-in user's stored phone number and opens the change-password screen; back closes
 * this screen. The number is read once in onCreate, so it is not refreshed while the screen stays
 * open.
 */
package com.example.android_youth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.activity.password.UpdatePasswordActivity;
import com.example.android_youth.model.Sputils;

/**
 * Account security: shows the signed-in phone and opens the change-password screen.
 */
public class ZhangActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mZhangBack;
    private TextView mZhangPhone;
    private LinearLayout mZhangPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang);
        mZhangBack = findViewById(R.id.mZhang_back);
        mZhangBack.setOnClickListener(this);
        mZhangPhone = findViewById(R.id.mZhang_phone);
        mZhangPass = findViewById(R.id.mZhang_pass);
        mZhangPass.setOnClickListener(this);
        // Appending "" turns whatever getphone returns into a String for setText.
        mZhangPhone.setText(Sputils.getInstance().getphone() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mZhang_back:
                finish();
                break;
            case R.id.mZhang_pass:
                // This screen stays on the back stack beneath the password screen, so returning
                // from that screen comes back here.
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            default:
                break;
        }
    }
}
