/*
 * Lets the user type some text and submit it with the stored user id through Bangpresenter. A
 * successful reply (showDatabang) hides the keyboard, confirms and closes the screen. A failure
 * (showDatabangf) shows the server's message and leaves the text in place for another try.
 */
package com.example.android_youth.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.bean.Bangbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.Bangpresenter;
import com.example.android_youth.presenter.login.IBangpresenter;
import com.example.android_youth.view.Bangview;
import com.gyf.barlibrary.ImmersionBar;

public class BangActivity extends AppCompatActivity implements View.OnClickListener, Bangview {

    private ImmersionBar immersionBar;
    private ImageButton mBangBack;
    private EditText mBandEdit;
    private TextView mBangSure;

    private IBangpresenter bangpresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang);
        //设置状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        bangpresenter = new Bangpresenter(this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar!=null){
            // Releases the status-bar helper set up in onCreate.
            immersionBar.destroy();
        }
    }

    private void initView() {
        mBangBack = findViewById(R.id.mBang_back);
        mBangBack.setOnClickListener(this);
        mBandEdit = findViewById(R.id.mBand_edit);
        mBangSure = findViewById(R.id.mBang_sure);
        mBangSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mBang_back:
                finish();
                break;
            case R.id.mBang_sure:
                // Only an empty field is refused: a single space has length 1 and is sent as
                // typed.
                if (mBandEdit.getText().toString().length() > 0){
                    // Arguments are the text, the current time as a string, and the user id read
                    // from Sputils at the moment of the tap.
                    bangpresenter.loadData(mBandEdit.getText().toString(),System.currentTimeMillis()+"", Sputils.getInstance().getuserid());
                }else{
                    Toast.makeText(BangActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void showDatabang(Bangbean bangbean) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the keyboard is hidden whichever field holds
        // focus, before finish() closes the window.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
        Toast.makeText(BangActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDatabangf(FFbean fbean) {
        Toast.makeText(BangActivity.this, ""+fbean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
