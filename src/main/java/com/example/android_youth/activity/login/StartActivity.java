/*
 * Runs the launch screen: after a 1-second delay it opens MainActivity when the stored token is
 * longer than 10 characters, otherwise LoginActivity, and then finishes. It also holds a
 * full-screen privacy popup built by Start(), whose text carries two tappable links to
 * AgreementActivity. Declining finishes the activity, and agreeing reruns the delayed start. The
 * handler both runs that delayed start and, on message 1, counts count down before showing the
 * popup.
 */
package com.example.android_youth.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.MainActivity;
import com.example.android_youth.R;
import com.example.android_youth.base.MyApplication;
import com.example.android_youth.model.Sputils;
import com.gyf.barlibrary.ImmersionBar;

public class StartActivity extends AppCompatActivity {

    private ImmersionBar immersionBar;
    /**
     * Countdown steps for message 1. At 1, the first message drops it to 0 and shows the popup at
     * once; each extra step adds 500 ms, so 3 would show it 1000 ms after the first message.
     */
    private int count=1;
    private View popview;
    private TextView dialog_txt;
    private TextView no;
    private TextView tong;
    private Intent intent = null;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, and all its callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    count--;
                    if (count > 0) {
                        Message msg1 = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg1, 500);
                    } else if (count == 0) {
                        Start();
                        // Start() must run first, because it creates popview and replaces the
                        // popupWindow11 that this line shows.
                        popupWindow11.showAtLocation(popview.findViewById(R.id.dialog_txt), Gravity.CENTER, 0, 0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Starts as an empty popup so the field is never null before Start() replaces it with the real
     * one.
     */
    private PopupWindow popupWindow11 = new PopupWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        MyApplication.context=this;
        delayedStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void delayedStart() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // A token longer than 10 characters counts as logged in. gettoken() must return a
                // non-null string for length() to work.
                if (Sputils.getInstance().gettoken().length()>10){
                    Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                }else {
                    Intent mainIntent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                }
                // Finishing in both branches removes the splash screen from the back stack.
                finish();
            }
        }, 1000);
    }


    private void Start() {
        // While the privacy popup shows, nothing opens until the user agrees.
        handler.removeCallbacksAndMessages(null);
        popview = LayoutInflater.from(this).inflate(R.layout.dialog_yinsi,null);
        no = popview.findViewById(R.id.dialog_setN);
        tong = popview.findViewById(R.id.dialog_setP);
        dialog_txt=popview.findViewById(R.id.dialog_txt);
        showRequestFailInviteRecord();
        // Full-screen and not focusable, with a transparent background and outside touches
        // ignored. The popup covers the screen, while key events still reach the activity's
        // onKeyDown.
        popupWindow11 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow11.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow11.setOutsideTouchable(false);
        popupWindow11.setTouchable(true); // 设置popupwindow可点击
        popupWindow11.setFocusable(false);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the activity, and the popup is dismissed afterwards in the
                // same click.
                finish();
                popupWindow11.dismiss();
            }
        });
        tong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing restarts the 1-second delayed route that is chosen by the token check.
                delayedStart();
                popupWindow11.dismiss();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does not close the popup: it shows a hint, dismisses the current popup, rebuilds it
        // with Start() and shows the new one. False is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Toast.makeText(this, "请先同意隐私协议", Toast.LENGTH_SHORT).show();
            if(popupWindow11!=null){
                popupWindow11.dismiss();
                Start();
                popupWindow11.showAtLocation(popview.findViewById(R.id.dialog_setP), Gravity.CENTER, 0, 0);
            }else{
               Start();
               popupWindow11.showAtLocation(popview.findViewById(R.id.dialog_setP), Gravity.CENTER, 0, 0);
            }

        }
        return false;
    }

    public void showRequestFailInviteRecord() {

        String text="同时，我们也非常重视您的隐私保护和权\n" +
                "益保障。特此说明如下:\n" +
                "1、为向您提供APP的相关功能与服务，我\n" +
                "们会收集并使用您的个人信息;\n" +
                "2、您的移动终端设备中的通讯录、摄像头、\n" +
                "麦克风、相册及GPS等敏感功能权限，在未\n" +
                "经授权下均不会默认开启和被使用;\n" +
                "3、除非经您同意，我们既不会从第三方获\n" +
                "取或共享您的个人信息，也不会对外提供\n" +
                "您的个人信息。\n" +
                "在您使用我们的产品前，请您认真阅读\n" +
                "《用户服务协议》及《隐私保护政策》，同\n" +
                "意并接受全部条款后即可开始体验我们的\n" +
                "产品和服务。我们会严格按照政策内容使\n" +
                "用和保护您的个人信息，感谢您的信任。\n";

        SpannableString spannableString = new SpannableString(text);
        // Span offsets are fixed character indices into text, so any edit to the text before them
        // changes which characters become links.
        spannableString.setSpan(new TextAgreementClick(), 190, 199, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//用户服务协议
        spannableString.setSpan(new TextPrivacyClick(), 200, 208, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//隐私保护政策
        // LinkMovementMethod lets the ClickableSpans receive taps, and the fully transparent
        // highlight color hides the tap highlight.
        dialog_txt.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_txt.setHighlightColor(Color.parseColor("#00000000"));
        dialog_txt.setText(spannableString);
    }

    private class TextAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Green link color with no underline. Both span classes draw the same way and differ
            // only in the document they open.
            ds.setColor(Color.parseColor("#14B38C"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            intent = new Intent(StartActivity.this, AgreementActivity.class);
            intent.putExtra("xie", "https://oss.agreements.example/qzczshyhxkxy.txt");
            intent.putExtra("code", "用户协议");  //实现页面的跳转
            startActivity(intent);
        }
    }

    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#14B38C"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            intent = new Intent(StartActivity.this, AgreementActivity.class);
            intent.putExtra("xie", "https://oss.agreements.example/qzczshysxy.txt");
            intent.putExtra("code", "隐私协议");  //实现页面的跳转
            startActivity(intent);
        }
    }
}
