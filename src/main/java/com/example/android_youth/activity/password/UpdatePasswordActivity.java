/*
 * Resets a password by phone number and SMS code. The code button checks that the phone has at
 * least 11 characters, starts a 60-second countdown and asks Hyzmpresenter to send a code. The
 * update button checks phone length, a code of at least 6 characters, and two equal non-empty
 * passwords; it then sends the phone, the code, the MD5 of the password and a millisecond
 * timestamp to Findpasspresenter. Results come back through the Hyzmview and Findview callbacks as
 * toasts, and a successful change finishes the screen. TimeCount owns the code button's disabled
 * state and label during the countdown.
 */
package com.example.android_youth.activity.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Findbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.presenter.login.Hyzmpresenter;
import com.example.android_youth.presenter.login.IHyzmpresenter;
import com.example.android_youth.presenter.start.Findpasspresenter;
import com.example.android_youth.presenter.start.IFindpasspresenter;
import com.example.android_youth.utils.MD5Utils;
import com.example.android_youth.view.Findview;
import com.example.android_youth.view.Hyzmview;
import com.gyf.barlibrary.ImmersionBar;

public class UpdatePasswordActivity extends AppCompatActivity implements View.OnClickListener, Findview, Hyzmview{

    private ImageButton mUpBack;
    private EditText mUpPhone,mUpYzm,mUpPass,mUpPassTwo;
    private TextView mUpHyzm,mUpUpdate;
    private IFindpasspresenter findpasspresenter;
    private IHyzmpresenter hyzmpresenter;



    /**
     * Created once in onCreate and restarted on each code request.
     */
    private TimeCount time;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        findpasspresenter = new Findpasspresenter(this);
        hyzmpresenter = new Hyzmpresenter(this);

        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        // 60000 ms total with 1000 ms ticks; the label shows whole seconds left, so 59400 ms left
        // reads "59s".
        time = new TimeCount(60000, 1000);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar!=null){
            immersionBar.destroy();
        }

    }

    @Override
    public void showDatahyzm(Hyzmbean hyzmbean) {
        Toast.makeText(this, "短信发送成功,请注意查收", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatafhyzm(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showfinddata(Findbean findbean) {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        // Finishing after success returns the user to the previous screen.
        finish();

    }

    @Override
    public void showFdata(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * The two login callbacks are left empty because this screen takes no action on them.
     */
    @Override
    public void showDataflogin(FFbean fFbean) {

    }

    @Override
    public void showDatalogin(Loginbean loginBean) {

    }

    private void initView(){
        mUpBack = findViewById(R.id.mUp_back);
        mUpBack.setOnClickListener(this);

        mUpPhone = findViewById(R.id.mUp_phone);
        mUpYzm = findViewById(R.id.mUp_yzm);
        mUpHyzm = findViewById(R.id.mUp_hyzm);
        mUpHyzm.setOnClickListener(this);

        mUpPass = findViewById(R.id.mUp_pass);
        mUpPassTwo = findViewById(R.id.mUp_pass_two);

        mUpUpdate = findViewById(R.id.mUp_update);
        mUpUpdate.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mUp_back:
                finish();
                break;
            case R.id.mUp_hyzm:
                // Only the length is checked, not whether the text is digits, so any entry of 11
                // or more characters passes.
                if (mUpPhone.getText().toString().length() < 11) {

                    Toast.makeText(UpdatePasswordActivity.this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    long timeMillis = System.currentTimeMillis();
                    // The countdown starts before the request is sent and regardless of its
                    // outcome, so the button stays locked for 60 s even if sending fails.
                    time.start();

                    hyzmpresenter.loadData(mUpPhone.getText().toString(), "2", timeMillis + "");
                }

                break;
            case R.id.mUp_update:
                // Checks run in order (phone length, code length, password emptiness, then
                // equality), and only the first failure is reported.
                if (mUpPhone.getText().toString().length() < 11) {
                    Toast.makeText(UpdatePasswordActivity.this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else if (mUpYzm.getText().toString().length() < 6) {
                    Toast.makeText(UpdatePasswordActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                } else if (mUpPass.getText().toString().length() > 0 && mUpPassTwo.getText().toString().length() > 0) {
                    if (mUpPass.getText().toString().equals(mUpPassTwo.getText().toString())) {
                        long timeMillis = System.currentTimeMillis();
                        String pass = MD5Utils.MD5(mUpPass.getText().toString());

                        // The code is sent as typed, while the password is sent only as its MD5
                        // digest.
                        findpasspresenter.loadData(mUpPhone.getText().toString(), mUpYzm.getText().toString(), pass, timeMillis + "");
                    } else {
                        Toast.makeText(UpdatePasswordActivity.this, "两次输入密码不正确", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UpdatePasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }




    /**
     * An inner, non-static class, so it can reach mUpHyzm of the enclosing activity.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Re-enables the button so a new code can be requested after the full 60 s.
            mUpHyzm.setText("重新获取");
            mUpHyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it locked for the whole countdown.
            mUpHyzm.setClickable(false);
            mUpHyzm.setText( (millisUntilFinished / 1000) + "s");
        }
    }

}
