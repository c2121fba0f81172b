/*
 * Drives sign-in and account jobs through the app's screens against StubServer, and reads the SMS
 * codes and feedback the server stored to check the results. The helpers build on one another:
 * codeLogin asks for a code, types it back, ticks the agreement box and signs in. setPassword goes
 * on to GetPasswordActivity, and home goes on to MainActivity. The started activity is read with
 * awaitStart, which peeks, and next, which takes the intent, because each reply arrives
 * asynchronously. toastAfter runs an action and returns the toast it produced, which is how
 * refusals are checked. Each test uses its own phone number.
 */
package com.example.android_youth;

import static com.example.android_youth.TestSupport.await;
import static com.example.android_youth.TestSupport.toastAfter;
import static com.example.android_youth.TestSupport.text;
import static com.example.android_youth.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_youth.activity.BangActivity;
import com.example.android_youth.activity.WithActivity;
import com.example.android_youth.activity.ZhangActivity;
import com.example.android_youth.activity.inform.PresonalActivity;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.activity.login.StartActivity;
import com.example.android_youth.activity.password.GetPasswordActivity;
import com.example.android_youth.activity.password.UpdatePasswordActivity;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 4: sign-in and account jobs, through the app's screens against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * Set at the start of each test. codeLogin reads codes from it, so the helpers that use it are
     * instance methods.
     */
    private StubServer stub;

    // ---- jobs ----------------------------------------------------------------------------------

    @Test
    public void job2_codeIsSentFromLoginAndFromPasswordReset() {
        stub = TestSupport.stub();
        LoginActivity login = login();
        type(login, R.id.mLogin_phone, "13800000002");
        assertEquals("短信发送成功，请注意查收", toastAfter(() -> click(login, R.id.mLogin_hyzm)));
        // A six-digit code is stored under "1", the value codeLogin reads back.
        assertEquals(6, stub.lastCode("13800000002", "1").length());
        // After a send, the code button shows a countdown ending in "s".
        assertTrue(text(login, R.id.mLogin_hyzm).endsWith("s"));

        next(codeLogin("13800000002"), GetPasswordActivity.class);
        UpdatePasswordActivity reset = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(reset, R.id.mUp_phone, "13800000002");
        // The reset screen's text uses an ASCII comma, so it differs from the login screen's text.
        assertEquals("短信发送成功,请注意查收", toastAfter(() -> click(reset, R.id.mUp_hyzm)));
        // Codes asked for on the reset screen are stored under "2".
        assertEquals(6, stub.lastCode("13800000002", "2").length());

        LoginActivity offline = login();
        type(offline, R.id.mLogin_phone, "13800000012");
        TestSupport.offline(); // no network: the screen says so instead of waiting
        assertEquals("请求失败", toastAfter(() -> click(offline, R.id.mLogin_hyzm)));
    }

    @Test
    public void job3_codeLoginCreatesTheAccountAndAsksForAPassword() {
        stub = TestSupport.stub();
        next(codeLogin("13800000003"), GetPasswordActivity.class);
        Sputils sp = Sputils.getInstance();
        // A first code login creates the account: a token longer than ten characters, vip "0", a
        // name ending in the phone's last four digits, and an icon served from the local server.
        assertTrue(sp.gettoken().length() > 10);
        assertEquals("13800000003", sp.getphone());
        assertEquals("0", sp.getvip());
        assertEquals("用户0003", sp.getUser_name());
        assertTrue(sp.getUser_icon().startsWith("http://127.0.0.1:"));
        String userId = sp.getuserid();

        // After the session is cleared, a second login finds the same account and gets the same
        // user id.
        sp.clear();
        next(codeLogin("13800000003"), GetPasswordActivity.class); // the stub knows the account now
        assertEquals(userId, sp.getuserid());
    }

    @Test
    public void job4_passwordLoginOpensHome() {
        stub = TestSupport.stub();
        home("13800000004", "secret4");
        Sputils.getInstance().clear();
        LoginActivity login = login();
        // Password mode swaps the code row for the password row and changes the heading.
        click(login, R.id.mLogin_pass);
        assertEquals("账号登录", text(login, R.id.mLogin_text));
        assertEquals(View.GONE, login.findViewById(R.id.mLogin_yzm_lin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.mLogin_pass_lin).getVisibility());
        type(login, R.id.mLogin_phone, "13800000004");
        type(login, R.id.mLogin_phone_pass, "secret4");
        // The agreement box has to be ticked, or the login is refused before any request is sent.
        click(login, R.id.mLogin_check);
        click(login, R.id.btn_login);
        awaitStart(login);
        next(login, MainActivity.class);
        assertEquals("13800000004", Sputils.getInstance().getphone());
        assertTrue(Sputils.getInstance().gettoken().length() > 10);
    }

    @Test
    public void job5_passwordIsSetAfterTheFirstLogin() {
        stub = TestSupport.stub();
        next(setPassword("13800000005", "secret5"), MainActivity.class);
        // the account has a password now: a code login goes straight home
        next(codeLogin("13800000005"), MainActivity.class);
    }

    @Test
    public void job6_forgottenPasswordIsResetAndTheNewOneSignsIn() {
        stub = TestSupport.stub();
        home("13800000006", "old666");
        LoginActivity login = login();
        click(login, R.id.mLogin_pass);
        click(login, R.id.mLogin_find_pass);
        UpdatePasswordActivity reset = next(login, UpdatePasswordActivity.class);
        type(reset, R.id.mUp_phone, "13800000006");
        // The toast is only awaited so the code exists before lastCode reads it.
        toastAfter(() -> click(reset, R.id.mUp_hyzm));
        type(reset, R.id.mUp_yzm, stub.lastCode("13800000006", "2"));
        type(reset, R.id.mUp_pass, "new666");
        type(reset, R.id.mUp_pass_two, "new666");
        assertEquals("修改成功", toastAfter(() -> click(reset, R.id.mUp_update)));
        // A successful reset finishes the screen and leaves the earlier login instance, still in
        // password mode.
        assertTrue(reset.isFinishing());

        type(login, R.id.mLogin_phone, "13800000006");
        type(login, R.id.mLogin_phone_pass, "old666");
        click(login, R.id.mLogin_check);
        // The old password is refused once the reset is done.
        assertEquals("密码错误", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.mLogin_phone_pass, "new666");
        click(login, R.id.btn_login);
        awaitStart(login);
        next(login, MainActivity.class);
    }

    @Test
    public void job7_weChatSignInGoesHome() {
        stub = TestSupport.stub();
        LoginActivity login = login();
        click(login, R.id.mLogin_check);
        click(login, R.id.mLogin_wei); // SendAuth.Req through the SDK; no WeChat app here to answer
        // Nothing has started, because no app is present to answer the request.
        assertNull(shadowOf(login).getNextStartedActivity());

        WXEntryActivity entry = weChatAnswers("c0de7");
        awaitStart(entry);
        next(entry, MainActivity.class);
        assertTrue(entry.isFinishing());
        // The user name is built from the code in WeChat's answer, "c0de7".
        assertEquals("微信用户c0de7", Sputils.getInstance().getUser_name());
        assertTrue(Sputils.getInstance().gettoken().length() > 10);
        String userId = Sputils.getInstance().getuserid();

        Sputils.getInstance().clear();
        // A fresh WeChat answer with the same code maps to the user created before.
        awaitStart(weChatAnswers("c0de7")); // the same WeChat account signs in to the same user
        assertEquals(userId, Sputils.getInstance().getuserid());
    }

    @Test
    public void job8_agreementPagesOpenFromLoginAndFromThePrivacyPopup() {
        stub = TestSupport.stub();
        LoginActivity login = login();
        click(login, R.id.mLogin_y);
        assertAgreement(next(login, AgreementActivity.class), "用户协议", "qzczshyhxkxy.txt");
        click(login, R.id.mLogin_s);
        assertAgreement(next(login, AgreementActivity.class), "隐私协议", "qzczshysxy.txt");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A back press on the start screen shows this toast and opens the privacy popup.
        assertEquals("请先同意隐私协议", toastAfter(() -> start.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView privacy = popup.getContentView().findViewById(R.id.dialog_txt);
        Spanned links = (Spanned) privacy.getText();
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        // The spans are sorted by their start in the text, so index 0 is the first link, the user
        // agreement, and index 1 is the privacy one.
        Arrays.sort(spans, (a, b) -> links.getSpanStart(a) - links.getSpanStart(b));
        spans[0].onClick(privacy);
        assertAgreement(next(start, AgreementActivity.class), "用户协议", "qzczshyhxkxy.txt");
        spans[1].onClick(privacy);
        assertAgreement(next(start, AgreementActivity.class), "隐私协议", "qzczshysxy.txt");
    }

    @Test
    public void job9_feedbackIsStoredForTheUser() {
        stub = TestSupport.stub();
        MainActivity main = me(home("13800000009", "secret9"));
        main.findViewById(R.id.mMine_bang).performClick();
        BangActivity bang = next(main, BangActivity.class);
        // Empty feedback is refused before anything is sent.
        assertEquals("请输入内容", toastAfter(() -> click(bang, R.id.mBang_sure)));
        type(bang, R.id.mBand_edit, "定位偶尔不准");
        assertEquals("提交成功", toastAfter(() -> click(bang, R.id.mBang_sure)));
        assertTrue(bang.isFinishing());
        // The server keeps the submitted text under the user's id.
        assertEquals(Arrays.asList("定位偶尔不准"), stub.feedback(Sputils.getInstance().getuserid()));
    }

    @Test
    public void job10_accountSecurityShowsThePhoneAndAboutShowsTheVersion() {
        stub = TestSupport.stub();
        MainActivity main = me(home("13800000010", "secret10"));
        main.findViewById(R.id.mMine_zhang).performClick();
        ZhangActivity zhang = next(main, ZhangActivity.class);
        assertEquals("13800000010", text(zhang, R.id.mZhang_phone));
        click(zhang, R.id.mZhang_pass);
        next(zhang, UpdatePasswordActivity.class);

        main.findViewById(R.id.mMine_guan).performClick();
        WithActivity with = next(main, WithActivity.class);
        assertEquals("青少年守护", text(with, R.id.mWith_name));
        // The version comes from BuildConfig, so the check follows the build.
        assertEquals("版本 " + BuildConfig.VERSION_NAME, text(with, R.id.mWith_version));
    }

    @Test
    public void job11_logoutClearsTheSessionAndShowsLogin() {
        stub = TestSupport.stub();
        MainActivity main = me(home("13800000011", "secret11"));
        main.findViewById(R.id.mMine_icon).performClick();
        PresonalActivity personal = next(main, PresonalActivity.class);
        click(personal, R.id.mPre_exit);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The exit button asks in a popup, and mExit_s confirms it.
        confirm.getContentView().findViewById(R.id.mExit_s).performClick();
        next(personal, LoginActivity.class);
        assertTrue(personal.isFinishing());
        // The session fields come back as empty strings after logout.
        assertEquals("", Sputils.getInstance().gettoken());
        assertEquals("", Sputils.getInstance().getuserid());
        assertEquals("", Sputils.getInstance().getphone());
    }

    @Test
    public void job12_homeTabEndsTheSessionWhenTheStubNoLongerKnowsTheUser() {
        stub = TestSupport.stub();
        GetPasswordActivity set = setPassword("13800000012", "secret12");
        // Home is built from the intent GetPasswordActivity started, so it holds the newly created
        // session.
        ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, shadowOf(set).getNextStartedActivity()).setup();
        TestSupport.stub(); // the stub restarts and forgets every account
        home.pause().resume(); // back to the home tab: it asks wei again
        // The failed check makes the home tab clear the session and start the sign-in screen.
        awaitStart(home.get());
        next(home.get(), LoginActivity.class);
        assertEquals("", Sputils.getInstance().gettoken());
        assertEquals("", Sputils.getInstance().getuserid());
    }

    // ---- refusals ------------------------------------------------------------------------------

    @Test
    public void loginScreenRefusesBeforeAskingAndShowsTheStubsRefusals() {
        stub = TestSupport.stub();
        LoginActivity login = login();
        type(login, R.id.mLogin_phone, "13800000020");
        type(login, R.id.mLogin_yzm, "000000");
        // With the agreement box unticked, both the code login and WeChat are refused.
        assertEquals("请仔细阅读并勾选同意协议", toastAfter(() -> click(login, R.id.btn_login)));
        assertEquals("请仔细阅读并勾选同意协议", toastAfter(() -> click(login, R.id.mLogin_wei)));
        click(login, R.id.mLogin_check);
        // A six-digit code that does not match is refused with a different message than the
        // five-digit code below.
        assertEquals("验证码错误", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.mLogin_yzm, "00000");
        assertEquals("验证码不正确", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.mLogin_phone, "1380000002");
        assertEquals("手机号不正确", toastAfter(() -> click(login, R.id.mLogin_hyzm)));
        assertNull(stub.lastCode("1380000002", "1"));
        assertEquals("手机号不正确", toastAfter(() -> click(login, R.id.btn_login)));

        click(login, R.id.mLogin_pass);
        type(login, R.id.mLogin_phone, "13800000020");
        // A five-character password is refused, while six characters pass on and reach the
        // server's reply.
        type(login, R.id.mLogin_phone_pass, "12345");
        assertEquals("密码不正确", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.mLogin_phone_pass, "123456");
        assertEquals("该手机号尚未注册", toastAfter(() -> click(login, R.id.btn_login)));
        next(codeLogin("13800000020"), GetPasswordActivity.class);
        // An account created by code login has no password yet, so password login is refused.
        assertEquals("尚未设置密码，请使用验证码登录", toastAfter(() -> click(login, R.id.btn_login)));
        // Nothing started from this instance, since codeLogin used its own LoginActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordScreensRefuseMismatchesAndShowTheStubsRefusals() {
        stub = TestSupport.stub();
        GetPasswordActivity set = next(codeLogin("13800000021"), GetPasswordActivity.class);
        assertEquals("请输入密码", toastAfter(() -> click(set, R.id.btn_getpassword)));
        type(set, R.id.mGet_pass, "secret21");
        type(set, R.id.mGet_pass_two, "secret12");
        assertEquals("两次密码不一致", toastAfter(() -> click(set, R.id.btn_getpassword)));
        // Empty and mismatched passwords are refused, and nothing opens.
        assertNull(shadowOf(set).getNextStartedActivity());

        UpdatePasswordActivity reset = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(reset, R.id.mUp_phone, "1380000002");
        assertEquals("手机号不正确", toastAfter(() -> click(reset, R.id.mUp_hyzm)));
        type(reset, R.id.mUp_phone, "13800000022");
        // Reset codes are sent only to registered phones.
        assertEquals("该手机号尚未注册", toastAfter(() -> click(reset, R.id.mUp_hyzm)));
        type(reset, R.id.mUp_phone, "13800000021");
        type(reset, R.id.mUp_yzm, "000000");
        type(reset, R.id.mUp_pass, "new21");
        type(reset, R.id.mUp_pass_two, "new12");
        assertEquals("两次输入密码不正确", toastAfter(() -> click(reset, R.id.mUp_update)));
        type(reset, R.id.mUp_pass_two, "new21");
        // Once the passwords match, the wrong code is refused, and the screen stays open.
        assertEquals("验证码错误", toastAfter(() -> click(reset, R.id.mUp_update)));
        assertFalse(reset.isFinishing());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Signs the phone in by SMS code through a new LoginActivity and waits until it opens the next screen. */
    private LoginActivity codeLogin(String phone) {
        // Each call uses a new LoginActivity, so the caller's other instances and their fields are
        // not touched.
        LoginActivity login = login();
        type(login, R.id.mLogin_phone, phone);
        // Waiting for the send toast makes sure the code exists before lastCode reads it.
        toastAfter(() -> click(login, R.id.mLogin_hyzm));
        type(login, R.id.mLogin_yzm, stub.lastCode(phone, "1"));
        click(login, R.id.mLogin_check);
        click(login, R.id.btn_login);
        awaitStart(login);
        return login;
    }

    /** First login of a new phone, then the password set on GetPasswordActivity; returns it once it opened home. */
    private GetPasswordActivity setPassword(String phone, String password) {
        GetPasswordActivity set = next(codeLogin(phone), GetPasswordActivity.class);
        type(set, R.id.mGet_pass, password);
        type(set, R.id.mGet_pass_two, password);
        click(set, R.id.btn_getpassword);
        awaitStart(set);
        return set;
    }

    private MainActivity home(String phone, String password) {
        return next(setPassword(phone, password), MainActivity.class);
    }

    /** The "Me" tab of the home screen. */
    private static MainActivity me(MainActivity main) {
        click(main, R.id.mMain_mine);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** WeChat answering the SendAuth request: its SDK sends the response to the app's wxapi.WXEntryActivity. */
    private static WXEntryActivity weChatAnswers(String code) {
        // The successful answer is packed into a bundle the way the SDK expects to receive it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK checks for this token key on incoming messages.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.example.android_youth";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The sending context reports WeChat's package name, so the message appears to come from
        // WeChat.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send returns true once the intent is started. That intent is then taken from the
        // application and used to build the entry activity.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static void assertAgreement(AgreementActivity page, String title, String file) {
        assertEquals(title, text(page, R.id.mAg_title));
        // The page loads its text from a URL, and the URL has to end in the expected file name.
        String url = shadowOf((WebView) page.findViewById(R.id.mAg_web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/" + file));
    }

    private static void awaitStart(Activity activity) {
        // Peeking leaves the intent queued, so a following next() can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
