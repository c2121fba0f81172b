/*
 * Shows a web document under a title, both taken from the launching Intent: the extra "xie" is the
 * address loaded and "code" is the heading text. The back button just finishes the activity.
 */
package com.example.android_youth.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

public class AgreementActivity extends AppCompatActivity {
    private ImmersionBar immersionBar;
    private TextView mAgTitle;
    private WebView mAgWeb;
    private ImageButton mAgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Must run before the extras are applied, since it binds mAgTitle and mAgWeb that the
        // following steps use.
        initView();



        Intent intent=getIntent();
        String xie=intent.getStringExtra("xie");   //页面跳转传递数据  上一个页面的
        String code=intent.getStringExtra("code");
        mAgTitle.setText(code);

        // Returning true after loading the URL into the same view keeps followed links inside this
        // WebView instead of handing them to another app.
        mAgWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // These settings are applied before loadUrl, so the first page load already runs with
        // scripts, caching and DOM storage enabled.
        mAgWeb.getSettings().setJavaScriptEnabled(true);//可用js
        mAgWeb.getSettings().setAppCacheEnabled(true);//启用应用缓存
        mAgWeb.getSettings().setDomStorageEnabled(true);//设置是否启用网页本地存储
        mAgWeb.loadUrl(xie);//系统加载网页的部分

    }

    private void initView() {
        mAgBack = findViewById(R.id.mAg_back);
        mAgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAgTitle = findViewById(R.id.mAg_title);
        mAgWeb = findViewById(R.id.mAg_web);
    }
}
