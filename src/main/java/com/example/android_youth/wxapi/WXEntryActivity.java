/*
 * Receives WeChat's replies through IWXAPI.handleIntent, both on creation and when the activity is
 * reused through onNewIntent, and acts only on a successful SendAuth response. The code in that
 * response is turned into an account by WeChatSignIn, and the account's fields go to Lingpresenter
 * together with the Android ID, device model and current time. The presenter answers through the
 * Lingview callbacks. On success the session and profile are stored in Sputils and MainActivity
 * opens; on refusal a toast shows the message, and the screen closes in both cases.
 */
package com.example.android_youth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.android_youth.MainActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.ILingpresenter;
import com.example.android_youth.presenter.Lingpresenter;
import com.example.android_youth.view.Lingview;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import wechatauth.WeChatSignIn;

/**
 * WeChat's callback for LoginActivity's SendAuth request. An authorised code is turned into the
 * WeChat account and signed in through wei_login; anything else just closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, Lingview {

    private IWXAPI api;
    private ILingpresenter lingpresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lingpresenter = new Lingpresenter(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent dispatches the launching intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest reply when the existing activity is
        // reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled or denied responses, and responses that are not SendAuth, go to the else
        // branch and only close the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatSignIn.Account account = WeChatSignIn.accountFor(((SendAuth.Resp) baseResp).code);
            // Arguments: unionId, avatar, name, deviceId, deviceInfo, timestamp.
            lingpresenter.loadData(account.unionId, account.headimgurl, account.nickname,
                    LoginActivity.getAndroidId(this), android.os.Build.MODEL, System.currentTimeMillis() + "");
        } else {
            finish();
        }
    }

    @Override
    public void showDatalogin(Loginbean loginbean) {
        // Same steps as LoginActivity.showDatalogin.
        MobclickAgent.onProfileSignIn(loginbean.getData().getPhone());
        // Appending "" turns a null field into the string "null" instead of throwing before the
        // value is stored.
        Sputils.getInstance().settoken(loginbean.getData().getToken() + "");
        Sputils.getInstance().setuserid(loginbean.getData().getUserId() + "");
        Sputils.getInstance().setvip(loginbean.getData().getIsMember() + "");
        Sputils.getInstance().setphone(loginbean.getData().getPhone() + "");
        Sputils.getInstance().setfreeTrialMemberStatus(loginbean.getData().getFreeTrialMemberStatus() + "");
        Sputils.getInstance().setUser_name(loginbean.getData().getName() + "");
        Sputils.getInstance().setUser_icon(loginbean.getData().getAvatar() + "");
        // LoginActivity's set-password step needs the phone typed on that screen; a WeChat
        // sign-in has none, so it goes straight home.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps this screen out of the back stack behind MainActivity.
        finish();
    }

    @Override
    public void showDataloginf(FFbean fFbean) {
        // A null message shows as "null". The screen then closes without a retry.
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
        finish();
    }
}
