/*
 * Sets a new password for the phone number passed in the "phone" extra. The two typed passwords
 * must be non-empty and equal; the first is then MD5-hashed and sent to Setpasspresenter together
 * with the current time in milliseconds as a string. The presenter answers through the Setpassview
 * callbacks: success opens MainActivity and closes this screen, while failure shows the returned
 * message. onCreate creates the presenter and reads the extra before initView wires the clicks, so
 * a click always finds both ready.
 */
package com.example.android_youth.activity.password;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.MainActivity;
import com.example.android_youth.R;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Setpassbean;
import com.example.android_youth.presenter.start.ISetpasspresenter;
import com.example.android_youth.presenter.start.Setpasspresenter;
import com.example.android_youth.utils.MD5Utils;
import com.example.android_youth.utils.StatusBarUtils;
import com.example.android_youth.view.Setpassview;

public class GetPasswordActivity extends AppCompatActivity implements View.OnClickListener, Setpassview {

    private String phone;

    private EditText mGetPass,mGetPassTwo;
    private TextView btnGetpassword;
    private ImageButton mGetBack;


    private ISetpasspresenter setpasspresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        initStatusBar();
        setpasspresenter = new Setpasspresenter(this);
        // If the extra is absent this is null, and it is passed unchanged to loadData.
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    /**
     * Only on API 23 and later is the content laid out under the status bar, with dark icons on a
     * white bar; older versions keep the default bar.
     */
    private void initStatusBar() {
        //改变状态栏颜色，涉及到沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取到当前界面的装饰视图
            View decoView = getWindow().getDecorView();
            //背景占满全屏，状态栏使用深色图标
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decoView.setSystemUiVisibility(option);

            StatusBarUtils.setStatusBarColor(this, R.color.white);

        }
    }

    private void initView(){
        btnGetpassword = findViewById(R.id.btn_getpassword);
        btnGetpassword.setOnClickListener(this);

       mGetBack = findViewById(R.id.mGet_back);
       mGetBack.setOnClickListener(this);

       mGetPass = findViewById(R.id.mGet_pass);
       mGetPassTwo = findViewById(R.id.mGet_pass_two);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getpassword:
                //密码的判断及跳转
                if(mGetPass.getText().toString().length()>0&&mGetPassTwo.getText().toString().length()>0){
                    if(mGetPass.getText().toString().equals(mGetPassTwo.getText().toString())){

                        // The presenter receives the MD5 digest of the password, not the typed
                        // text.
                        String pass = MD5Utils.MD5(mGetPass.getText().toString());

                        long timeMillis = System.currentTimeMillis();
                        setpasspresenter.loadData(phone, pass, timeMillis + "");

                    }else {
                        Toast.makeText(GetPasswordActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(GetPasswordActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mGet_back:
                //返回到之前的页面
                finish();
                break;
            default:
                break;
        }
    }



    @Override
    public void showDatasetpass(Setpassbean setpassbean) {
            // Finishing after starting MainActivity keeps Back from returning to this form.
            startActivity(new Intent(GetPasswordActivity.this, MainActivity.class));
            finish();

    }

    @Override
    public void showDatafsetpass(FFbean fFbean) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        Toast.makeText(GetPasswordActivity.this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();

    }
}
