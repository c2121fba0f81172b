/*
 * Full-screen alert that appears over the lock screen, wakes the display, and loops an alarm sound
 * while showing the current time and a warning text chosen from the flags Sputils returns.
 * onCreate sets the window flags, starts the sound and then wires the views. Tapping the message
 * lifts the keyguard, stops the sound, opens ExpenseActivity and finishes. The close button only
 * stops the sound and finishes. mPlayer is the state shared by playFromRawFile and
 * stopPlayFromRawFile, and onDestroy stops it again in case neither button was used.
 */
package com.example.android_youth.activity.news;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.activity.inform.ExpenseActivity;
import com.example.android_youth.model.Sputils;
import com.gyf.barlibrary.ImmersionBar;

import java.io.IOException;
import java.util.Calendar;

public class Message2Activity extends AppCompatActivity {
    /**
     * Looping alarm player: set by playFromRawFile, and null before playback, after an
     * IOException, or after stopPlayFromRawFile.
     */
    private MediaPlayer mPlayer;

    /**
     * Millisecond timings in the Vibrator pattern form, where entries alternate off and on and
     * begin with an off delay: wait 300, buzz 900, pause 300, buzz 900.
     */
    public static final long[] PATTERN_3 = {300, 900, 300, 900};//震动
    private Vibrator vibrator;
    private TextView dialog_setP;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private ImmersionBar immersionBar;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);





        Log.i("tag", "onCreate:启动了消息内容的activity ");
        Window window = getWindow();
        // Adding these flags at creation lets the alert be seen and stay lit without the user
        // unlocking the device first.
        window. addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | //解锁键盘
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | //显示在锁屏上面
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | //显示时 点亮屏幕
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮


        window.setBackgroundDrawableResource(R.mipmap.suoping_service);
        setContentView(R.layout.activity_message2);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        // The sound starts before initView; each exit path (message tap, close button, onDestroy)
        // calls stopPlayFromRawFile to end it.
        onMeader();

        // The click listeners registered in initView read mContext, so it must be set before
        // initView runs.
        mContext = this;
        initView();
    }

    private void onMeader() {
        playFromRawFile(this);
    }

    /**
     * Runs when a new Intent reaches this existing instance; it does not restart the sound or
     * refresh the text, and only wakes the screen if it is off.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn(); // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        if (!isScreenOn) {
            // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, so holding it
            // briefly is enough to light the display.
            @SuppressLint({"InvalidWakeLockTag", "Wakelock"}) PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            //清屏使之在锁屏的时候显示
            wl.acquire(); // 点亮屏幕
            wl.release(); // 任务结束后释放
        }
    }

    private void initView() {
        //点击跳转输入密码
        findViewById(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressLint("InvalidWakeLockTag") KeyguardManager.KeyguardLock kl = ((KeyguardManager) (mContext.getSystemService(Context.KEYGUARD_SERVICE))).newKeyguardLock("");
                kl.disableKeyguard();
                stopPlayFromRawFile();

                mContext.startActivity(new Intent(mContext, ExpenseActivity.class));

                finish();
            }

        });

        //获取当前时间
        long timeInMillis = System.currentTimeMillis();
        // The hour is not padded but the minute is: at 9:05 the minute 5 becomes "5", has length
        // 1, becomes "05", and the label reads "9:05"; at 14:30 it reads "14:30".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        long hour = calendar.get(Calendar.HOUR_OF_DAY); // 时
        String mm = calendar.get(Calendar.MINUTE) + "";  // 分
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        ((TextView) findViewById(R.id.mTop_date)).setText(hour + ":" + mm);

        //关闭此页面 停止播放提示音
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayFromRawFile();
                finish();
            }
        });
        dialog_setP = findViewById(R.id.dialog_setP);

        //根据不同标识，展示不同告警内容
        if (Sputils.getInstance().getbaojin().contains("1")) {
            dialog_setP.setText("您的孩子" + Sputils.getInstance().getbaojin_name() + "今日单笔消费超过所设置的金额，已启动强制锁屏，请家长前往跟孩子进行沟通");
        } else if (Sputils.getInstance().getbaojin().contains("2")) {
            dialog_setP.setText("您的孩子" + Sputils.getInstance().getbaojin_name() + "有一笔疑似充值消费，已启动强制锁屏，请家长前往跟孩子进行沟通");
        }
        if (Sputils.getInstance().getbaojin().contains("3")) {
            dialog_setP.setText("本机今日单笔消费超过所设置的金额，请立即停止乱消费行为");
        }
        if (Sputils.getInstance().getbaojin().contains("4")) {
            dialog_setP.setText("本机有一笔疑似充值消费，请立即停止充值行为");
        }

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayFromRawFile();
        if (vibrator!=null){
            vibrator.cancel();
        }
        if (immersionBar!=null){
            immersionBar.destroy();
        }

    }

    /**
     * 播放raw资源文件里的音频
     */
    private void playFromRawFile(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Plays only in normal ringer mode; in silent or vibrate mode nothing is created and
        // mPlayer keeps its old value.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                mPlayer = new MediaPlayer();
                AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.jinbao);  //获取报警音频文件
                try {
                    // The descriptor is closed once the player has taken its data source.
                    // prepare() is synchronous, so start() follows at once, and looping keeps the
                    // sound going until stop. On IOException, mPlayer becomes null so a later stop
                    // does nothing; other exceptions are only printed.
                    mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());  //加载文件
                    fd.close();
                    if (!mPlayer.isPlaying()) {
                        mPlayer.prepare();  //解析文件
                        mPlayer.start();
                        mPlayer.setLooping(true);
                    }
                } catch (IOException t) {
                    mPlayer = null;
                }
            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 停止播放raw资源文件音频
     */
    private void stopPlayFromRawFile() {
        // The player is stopped and released only while it is playing, but the reference is always
        // cleared, so repeated calls are harmless.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
        }
        mPlayer = null;
    }


}
