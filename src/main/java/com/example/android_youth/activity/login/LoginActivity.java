/*
 * Runs the sign-in screen, which offers SMS-code login, password login and WeChat authorization,
 * all gated on the user ticking the agreement box. Clicks go through onClick, which validates the
 * input and hands it to the Hyzmpresenter. The presenter answers through the Hyzmview callbacks,
 * which show its message or, on success, store the returned account data in Sputils and move on.
 * Which login form is active is decided by reading the text of mLoginText, both when switching
 * forms and when submitting. The agreement links open AgreementActivity, and a 60-second TimeCount
 * throttles the request-code button.
 */
package com.example.android_youth.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.android_youth.MainActivity;
import com.example.android_youth.R;
import com.example.android_youth.activity.password.GetPasswordActivity;
import com.example.android_youth.activity.password.UpdatePasswordActivity;
import com.example.android_youth.base.MyApplication;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.Hyzmpresenter;
import com.example.android_youth.presenter.login.IHyzmpresenter;
import com.example.android_youth.utils.LoadDialogUtils;
import com.example.android_youth.utils.MD5Utils;
import com.example.android_youth.utils.StatusBarUtils;
import com.example.android_youth.view.Hyzmview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, Hyzmview {

    private EditText mLoginPhone;
    private EditText mLoginYzm;
    private TextView mLoginHyzm;
    private TextView mLoginY;
    private TextView mLoginS;
    private TextView btnLogin;
    private ImageView mLoginQita;
    private TextView mLoginText;
    private TextView mLoginFindPass;
    private LinearLayout mLoginYzmLin;
    private ImageView mLoginCheck;
    private LinearLayout mLoginPassLin;
    private EditText mLoginPhonePass;
    private Dialog dialog;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always count as the first of a pair.
     */
    private long firstTime=0 ;
    private TimeCount time;
    private IHyzmpresenter hyzmpresenter;
    /**
     * Agreement checkbox state kept as a string, "0" for unticked and "1" for ticked. WeChat login
     * and the login button both test it with contains("1").
     */
    private String  agreeFlag="0" ;
    private int count=2;
    private IWXAPI api;
    Intent intent = null;
    private LinearLayout mLoginPass;
    private LinearLayout mLoginWei;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Stores this activity in the shared static MyApplication.context, which StartActivity
        // also overwrites when it is created.
        MyApplication.context=this;
        initStatusBar();
        // The same app id string goes to createWXAPI and registerApp. Registration has to happen
        // before api.sendReq in the WeChat branch of onClick can reach WeChat.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        hyzmpresenter = new Hyzmpresenter(this);
        // The countdown lasts 60 000 ms and ticks every 1000 ms. It is created once here and
        // restarted by each request-code click.
        time = new TimeCount(60 * 1000, 1000);
        initView();
    }

    private void initStatusBar() {
        // Light status-bar icons and the white bar color are applied only on API 23 and up. Below
        // that, the method returns before setStatusBarColor is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            //版本为6.0以下
            return;
        }
        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }

    private void initView() {
        mLoginPhone = findViewById(R.id.mLogin_phone);
        mLoginYzm = findViewById(R.id.mLogin_yzm);
        mLoginHyzm = findViewById(R.id.mLogin_hyzm);
        mLoginHyzm.setOnClickListener(this);
        mLoginY = findViewById(R.id.mLogin_y);
        mLoginY.setOnClickListener(this);
        mLoginS = findViewById(R.id.mLogin_s);
        mLoginS.setOnClickListener(this);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        mLoginWei = findViewById(R.id.mLogin_wei);
        mLoginWei.setOnClickListener(this);
        mLoginPass = findViewById(R.id.mLogin_pass);
        mLoginPass.setOnClickListener(this);
        mLoginYzmLin = findViewById(R.id.mLogin_yzm_lin);
        mLoginPassLin = findViewById(R.id.mLogin_pass_lin);
        mLoginPhonePass = findViewById(R.id.mLogin_phone_pass);
        mLoginQita = findViewById(R.id.mLogin_qita);
        mLoginText = findViewById(R.id.mLogin_text);
        mLoginFindPass = findViewById(R.id.mLogin_find_pass);
        mLoginFindPass.setOnClickListener(this);
        mLoginCheck = findViewById(R.id.mLogin_check);
        mLoginCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.mLogin_wei:
                  if (agreeFlag.contains("1")) {
                      // Builds an authorization request for the snsapi_userinfo scope with a fixed
                      // state string and sends it through the registered api.
                      SendAuth.Req req = new SendAuth.Req();
                      req.scope = "snsapi_userinfo";
                      req.state = "wechat_sdk_demo_test";
                      api.sendReq(req);
                  } else {
                      Toast.makeText(this, "请仔细阅读并勾选同意协议", Toast.LENGTH_SHORT).show();
                  }
                  break;
              case R.id.mLogin_pass:
                  // A label containing "密码" means the code-login form is showing and the label
                  // offers password login. The click swaps the label, the icon, the find-password
                  // link and which input row is visible, so the next click swaps back.
                  if(mLoginText.getText().toString().contains("密码")){
                      mLoginText.setText("账号登录");
                      mLoginFindPass.setVisibility(View.VISIBLE);
                      Glide.with(this).load(R.mipmap.phone_login).into(mLoginQita);
                      mLoginPassLin.setVisibility(View.VISIBLE);
                      mLoginYzmLin.setVisibility(View.GONE);
                  }else{
                      mLoginFindPass.setVisibility(View.GONE);
                      mLoginText.setText("密码登录");
                      Glide.with(this).load(R.mipmap.phone).into(mLoginQita);
                      mLoginPassLin.setVisibility(View.GONE);
                      mLoginYzmLin.setVisibility(View.VISIBLE);
                  }
                  break;
              case R.id.mLogin_check:
                  // Toggles between "0" and "1" and swaps the checkbox image to match.
                  if (agreeFlag.contains("0")) {
                      agreeFlag = "1";
                      mLoginCheck.setImageResource(R.mipmap.xieyi_mip);
                  } else {
                      agreeFlag = "0";
                      mLoginCheck.setImageResource(R.mipmap.weigou);
                  }
                  break;
              case R.id.mLogin_y:
                  // Reuses the intent field: "xie" carries the document address and "code" the
                  // title that AgreementActivity shows.
                  intent = new Intent(this, AgreementActivity.class);
                  intent.putExtra("xie", "https://oss.agreements.example/qzczshyhxkxy.txt");
                  intent.putExtra("code", "用户协议");
                  startActivity(intent);
                  break;
              case R.id.mLogin_s:
                  intent = new Intent(this, AgreementActivity.class);
                  intent.putExtra("xie", "https://oss.agreements.example/qzczshysxy.txt");
                  intent.putExtra("code", "隐私协议");  //实现页面的跳转
                  startActivity(intent);
                  break;
              case R.id.btn_login:
                  if (agreeFlag.contains("1")) {
                         // Same label test as in the mLogin_pass case: while the label still
                         // contains "密码", the code row is visible, so mLoginYzm is read.
                         if(mLoginText.getText().toString().contains("密码")){//验证码登录
                             // Only a minimum length is checked. Ten characters are rejected,
                             // while eleven or more pass with no further format check.
                             if (mLoginPhone.getText().toString().length()<11){
                                 Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                                 return;
                             }
                             if ( mLoginYzm.getText().toString().length()<6){
                                 Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                                 return;
                             }
                             LoadDialogUtils.closeDialog(dialog);
                             long currentTimeMillis = System.currentTimeMillis();
                             String android_id = getAndroidId(this);
                             // Passes the phone, the code, the device id, the device model and the
                             // current time in milliseconds as a decimal string.
                             hyzmpresenter.loadDataloginyzm(mLoginPhone.getText().toString(), mLoginYzm.getText().toString(), android_id, getSystemModel(), currentTimeMillis + "");

                         }
                         else {      //密码登录
                             if (mLoginPhone.getText().toString().length()<11){
                                 Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                                 return;
                             }
                             // The password must be at least 6 characters. Only its MD5Utils.MD5
                             // hash is passed to the presenter, never the typed text.
                             if ( mLoginPhonePass.getText().toString().length()<6){
                                 Toast.makeText(this, "密码不正确", Toast.LENGTH_SHORT).show();
                                 return;
                             }
                             LoadDialogUtils.closeDialog(dialog);
                             long currentTimeMillis = System.currentTimeMillis();
                             String android_id = getAndroidId(this);
                             String s = MD5Utils.MD5(mLoginPhonePass.getText().toString());
                             hyzmpresenter.loadDataloginpass(mLoginPhone.getText().toString(),s, android_id, getSystemModel(), currentTimeMillis + "");
                         }
                  } else {
                      Toast.makeText(this, "请仔细阅读并勾选同意协议", Toast.LENGTH_SHORT).show();
                  }
                  break;
              case R.id.mLogin_hyzm:
                  // The phone is checked before the timer starts, so a short number neither sends
                  // a request nor locks the button.
                  if (mLoginPhone.getText().toString().length() < 11) {
                      Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                      return;
                  }
                  long currentTimeMillis = System.currentTimeMillis();
                  // The countdown starts before the request is made and regardless of its outcome.
                  // The literal "1" is passed to the presenter unchanged.
                  time.start();
                  hyzmpresenter.loadData(mLoginPhone.getText().toString(), "1", currentTimeMillis + "");
                  break;
              case R.id.mLogin_find_pass:
                  intent=new Intent(this,UpdatePasswordActivity.class);
                  startActivity(intent);
                  break;
              default:
                  break;
          }
    }


    //获取手机型号
    public String getSystemModel() {
        // Build.MODEL is the device model string sent with both kinds of login request.
        return android.os.Build.MODEL;
    }

    @Override
    public void showDatahyzm(Hyzmbean hyzmbean) {
        // Called for a successful code request. It shows a fixed confirmation and ignores the
        // bean's contents.
        Toast.makeText(this, "短信发送成功，请注意查收", Toast.LENGTH_SHORT).show();
    }
    //获取设备唯一标识
    public static String  getAndroidId(Context context) {
        // Static so it can be called with any Context. The value is sent as the device identifier
        // in both login requests.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    @Override
    public void showDatafhyzm(FFbean loginbean) {
        // Shows whatever message the failure bean carries. showDataflogin below does the same for
        // failed logins.
        Toast.makeText(this, loginbean.getMsg()+"", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showDatalogin(Loginbean loginbean) {
        // On success, every account field is written to Sputils as a string; appending "" turns a
        // null field into the text "null". StartActivity later checks the stored token through
        // gettoken().
        LoadDialogUtils.closeDialog(dialog);
        // Reports the sign-in to the Umeng analytics SDK, keyed by the phone number the server
        // returned.
        MobclickAgent.onProfileSignIn(loginbean.getData().getPhone());
        Sputils.getInstance().settoken(loginbean.getData().getToken()+"");
        Sputils.getInstance().setuserid(loginbean.getData().getUserId()+"");
        Sputils.getInstance().setvip(loginbean.getData().getIsMember()+"");
        Sputils.getInstance().setphone(loginbean.getData().getPhone()+"");
        Sputils.getInstance().setfreeTrialMemberStatus(loginbean.getData().getFreeTrialMemberStatus()+"");
        Sputils.getInstance().setUser_name(loginbean.getData().getName()+"");
        Sputils.getInstance().setUser_icon(loginbean.getData().getAvatar()+"");
        // A hasPassword of 0 opens GetPasswordActivity with the typed phone and keeps this
        // activity open. Any other value opens MainActivity and finishes the login screen.
        if(loginbean.getData().getHasPassword()==0){//没密码
            Intent intent=new Intent(this, GetPasswordActivity.class);
            intent.putExtra("phone",mLoginPhone.getText().toString());
            startActivity(intent);
        }else{
            Intent intent=new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showDataflogin(FFbean loginbean) {
        Toast.makeText(this, loginbean.getMsg()+"", Toast.LENGTH_SHORT).show();
    }



    /**
     * Inner class, so its callbacks can reach mLoginHyzm directly. It is created in onCreate on
     * the main thread, so its callbacks run there and can update views.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            mLoginHyzm.setClickable(false); //防止重复点击
            // Integer division truncates, so 59 500 ms remaining shows "59s".
            mLoginHyzm.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // After the last tick, the button text changes and clicks are enabled again, allowing
            // another request.
            mLoginHyzm.setText("重新获取");
            mLoginHyzm.setClickable(true);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            // Two back presses within 2000 ms leave the app. A press at 5000 ms after one at 3500
            // ms differs by 1500, which is not over 2000, so the home screen is launched; a wider
            // gap just shows the hint again and resets firstTime.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                // Launching the home intent moves the app to the background instead of finishing
                // this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Back presses are always consumed here, so super never handles them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
