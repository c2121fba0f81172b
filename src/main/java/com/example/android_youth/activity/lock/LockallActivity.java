/*
 * Shows and edits three daily lock periods for the current child. Presenters load the child's
 * name, avatar and saved periods, and the view callbacks below write them into the screen. For
 * each period, the parent picks a start and end on a four-wheel time picker and turns the period
 * on or off on the server. Periods 1 and 2 send their range with the switch request. Period 3
 * uploads its date and range when the picker is confirmed, and its switch sends only the status.
 * About a second after creation, a four-step guide of popups appears unless the preference suo_key
 * holds "1".
 */
package com.example.android_youth.activity.lock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.QieHuanActivity;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.CommonStatusBean;
import com.example.android_youth.bean.Datebean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.LockStatusBean;
import com.example.android_youth.bean.Lockbean;
import com.example.android_youth.bean.setScreenLockBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.lock.Dateuppresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IDateuppresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.presenter.lock.ILockpresenter;
import com.example.android_youth.presenter.lock.Lockpresenter;
import com.example.android_youth.presenter.youth_three.CommonStatusPresenter;
import com.example.android_youth.presenter.youth_three.ICommonStatusPresenter;
import com.example.android_youth.presenter.youth_three.ISetScreenLockPresenter;
import com.example.android_youth.presenter.youth_three.SetScreenLockPresenter;
import com.example.android_youth.utils.DateTimeDialogOnlyTime;
import com.example.android_youth.utils.PickerView;
import com.example.android_youth.view.CommonStatusView;
import com.example.android_youth.view.Dateview;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.LockStatusView;
import com.example.android_youth.view.Lockview;
import com.example.android_youth.view.SetScreenLockView;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for six presenter interfaces. Every network result reaches the screen through
 * the callbacks here, and several of them have empty bodies.
 */
public class LockallActivity extends AppCompatActivity implements View.OnClickListener, Dateview, Lockview, Hpreview, LockStatusView, CommonStatusView, SetScreenLockView {

    private ImageButton mLockBack;
    private CircleImageView mLockIcon;
    private TextView mLockName;
    private ImageView mLockQiehuan;
    private ImageView mLockLockImage;
    private LinearLayout mLockAllSuo;
    private TextView mLocaTing;
    private ImageView mLockOne;
    private ImageView mLockTwo;
    private ImageView mLockThree;
    private TextView mLockDate;
    private TextView mLockOne1;
    private TextView mLockOne2;
    private TextView mLockOne3;
    private TextView mLockOne4;
    private TextView mLockOne5;
    private TextView mLockOne6;
    private ImmersionBar immersionBar;
    /**
     * Loads the saved periods. It is called in onCreate and again after each successful status
     * change, so showData(Lockbean) can bring the switches back in line with the server.
     */
    private ILockpresenter iLockpresenter;
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;
    private LinearLayout mName_dian;
    /**
     * State of the mLock_lock_image picture. 2 shows guan and 1 shows kai. Only taps change it,
     * and a tap sends no request.
     */
    private int image = 2;
    /**
     * Switch states of periods 1, 2 and 3 (one1, two1, three). 1 means on, with the time cells
     * grey and disabled. 2 means off, with the cells green and editable. Both taps and
     * showData(Lockbean) set them.
     */
    private int one1 = 2;
    private int two1 = 2;
    private int three = 2;
    /**
     * Loads the child's name and avatar. It runs in onCreate and on every onResume.
     */
    private IHpresenter hpresenter;
    private String type = "1";
    String biaoshi = "";
    Intent intent = null;
    private String list_three_string;
    /**
     * Countdown for the guide delay. Each handler message takes one off. Starting from 2, the
     * preference check runs on the second message, about 1000 ms after onCreate.
     */
    private int aa = 2;
    /**
     * Zero-padded month and day chosen in the date dialog, kept between the two parts of the
     * confirm handler.
     */
    private String month1;
    private String day1;
    /**
     * Ticks every 500 ms while aa is above zero. When aa reaches zero, it reads suo_key from
     * sp_na. A missing key returns "defaultValue", which has no "1", so the guide runs until the
     * last guide step saves "1".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                aa--;
                if (aa > 0) {
                    // obtainMessage(1) keeps what equal to 1, so the next tick takes the same
                    // branch.
                    Message ms = handler.obtainMessage(1);
                    handler.sendMessageDelayed(ms, 500);
                } else if (aa == 0) {
                    SharedPreferences sp = getSharedPreferences("sp_na", Context.MODE_PRIVATE);
                    String string = sp.getString("suo_key", "defaultValue");
                    if (!string.contains("1")) {
                        //引导第一层
                        Start_name();
                        popupWindow_wei.showAtLocation(popview_wei.findViewById(R.id.mName_two), Gravity.CENTER, 0, 0);
                    }
                }

            }
            super.handleMessage(msg);
        }
    };

    private ImageView LockWhy;
    /**
     * Sends the on or off status of periods 1 and 2, together with their "start-end" range.
     */
    private ICommonStatusPresenter iCommonStatusPresenter;
    /**
     * Period that the open picker edits: "1", "2" or "3". The time-cell taps set it, and the
     * confirm button reads the copy passed into Start.
     */
    String code_pick = "";
    private SimpleDateFormat mFormatter = new SimpleDateFormat("HH:mm");
    private PickerView mScrollPickerView;
    private TextView mShow_qu;
    private TextView mShow_que;
    /**
     * HH:mm texts the picker opens with. An unset end of "00:00" is passed as "00:01" instead.
     */
    private String one_date_start = "";
    private String one_date_end = "";
    /**
     * Start builds a fresh content view and a fresh window for each opening, replacing both
     * fields.
     */
    private View popview;
    private PopupWindow popupWindow1 = new PopupWindow();
    /**
     * Scratch texts for the picker. one holds the last start hour or minute read from a wheel, and
     * two holds the last end value chosen.
     */
    private String one = "00";
    private String two = "00";
    /**
     * Entries of the end-hour and end-minute wheels. They are fields because the wheel listeners
     * rebuild them in place, and the 59-minute case derives list33 from list3.
     */
    private List<String> list3 = new ArrayList<String>();
    private List<String> list4 = new ArrayList<String>();
    /**
     * Start-hour text that is parsed to build the end-hour list.
     */
    private String check_shi = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockall);
        immersionBar = ImmersionBar.with(this);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        immersionBar.init();
        // Both loads use the child id from Sputils and the current time in milliseconds as a
        // string. The name and avatar arrive in showDatahpre, and the periods arrive in
        // showData(Lockbean).
        hpresenter = new Hpresenter(this);
        hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        iLockpresenter = new Lockpresenter(this);
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
        // These three presenters are used only later, by taps and picker confirms, so creating
        // them before initView wires the listeners is enough.
        iDateuppresenter = new Dateuppresenter(this);
        iCommonStatusPresenter = new CommonStatusPresenter(this);
        setScreenLockPresenter = new SetScreenLockPresenter(this);
        initView();
        // Starts the guide countdown described at aa.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 500);
        // sp and editor are used only by the last guide step, to save suo_key. The handler's first
        // check comes 500 ms later, after these are set.
        sp = getSharedPreferences("sp_na", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Binds the views and their click listeners. The date cell starts with today's date as
     * yyyy-MM-dd, the same form that is later sent with period 3.
     */
    private void initView() {
        mLockBack = (ImageButton) findViewById(R.id.mLock_back);
        mLockBack.setOnClickListener(this);
        mLockIcon = (CircleImageView) findViewById(R.id.mLock_icon);
        mLockName = (TextView) findViewById(R.id.mLock_name);
        mLockQiehuan = (ImageView) findViewById(R.id.mLock_qiehuan);
        mLockQiehuan.setOnClickListener(this);
        mLockAllSuo = (LinearLayout) findViewById(R.id.mLock_all_suo);
        mLockLockImage = (ImageView) findViewById(R.id.mLock_lock_image);
        mLockLockImage.setOnClickListener(this);
        mLocaTing = (TextView) findViewById(R.id.mLoca_ting);
        mLockOne = (ImageView) findViewById(R.id.mLock_one);
        mLockOne.setOnClickListener(this);
        mLockOne1 = (TextView) findViewById(R.id.mLock_one1);
        mLockOne1.setOnClickListener(this);
        mLockOne2 = (TextView) findViewById(R.id.mLock_one2);
        mLockOne2.setOnClickListener(this);
        mLockTwo = (ImageView) findViewById(R.id.mLock_two);
        mLockTwo.setOnClickListener(this);
        mLockOne3 = (TextView) findViewById(R.id.mLock_one3);
        mLockOne3.setOnClickListener(this);
        mLockOne4 = (TextView) findViewById(R.id.mLock_one4);
        mLockOne4.setOnClickListener(this);
        mLockThree = (ImageView) findViewById(R.id.mLock_three);
        mLockThree.setOnClickListener(this);
        mLockOne5 = (TextView) findViewById(R.id.mLock_one5);
        mLockOne5.setOnClickListener(this);
        mLockOne6 = (TextView) findViewById(R.id.mLock_one6);
        mLockOne6.setOnClickListener(this);
        mLockDate = (TextView) findViewById(R.id.mLock_date);
        mLockDate.setOnClickListener(this);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        mLockDate.setText(df.format(date));
        LockWhy = (ImageView) findViewById(R.id.Lock_Why);
        LockWhy.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the ImmersionBar set up in onCreate.
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap on the screen comes through here. The intent field is reused for each activity
        // that is started.
        switch (v.getId()) {
            // Opens AgreementActivity with a help page address under "xie" and the page title
            // under "code".
            case R.id.Lock_Why:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("xie", "https://www.company.example/question/suopingyaokong.html");
                intent.putExtra("code", "锁屏遥控是什么？");
                startActivity(intent);
                break;
            case R.id.mLock_back:
                finish();
                break;
            // Flips only the local picture and the image field. The overall lock is not sent
            // anywhere from here.
            case R.id.mLock_lock_image:
                if (image == 2) {
                    image = 1;
                    mLockLockImage.setImageResource(R.mipmap.kai);
                } else {
                    image = 2;
                    mLockLockImage.setImageResource(R.mipmap.guan);
                }
                break;
            case R.id.mLock_qiehuan:
                intent = new Intent(this, QieHuanActivity.class);
                startActivity(intent);
                break;
            // Shows a spinner-only DatePicker in an AlertDialog. The calendar view is hidden, and
            // datePicker is captured by the confirm listener.
            case R.id.mLock_date:
                //日期选择
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
                View view = getLayoutInflater().inflate(R.layout.dialog_date, null);
                DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                datePicker.setCalendarViewShown(false);
                builder.setView(view);
                builder.setTitle("选择当前日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String year = datePicker.getYear() + "";
                        // DatePicker months are zero-based, hence the + 1. Month and day are
                        // padded to two digits, matching the yyyy-MM-dd shown at start.
                        String mouth = (datePicker.getMonth() + 1) + "";
                        String day = datePicker.getDayOfMonth() + "";
                        // Example: getMonth() of 2 gives "3", which is padded to "03". A day of 17
                        // stays "17".
                        if (mouth.length() == 1) {
                            month1 = "0" + mouth;
                        } else {
                            month1 = mouth;
                        }
                        if (day.length() == 1) {
                            day1 = "0" + day;
                        } else {
                            day1 = day;
                        }
                        // This text is what period 3 sends as its date, and the period 3 switch
                        // checks it before acting.
                        mLockDate.setText(year + "-" + month1 + "-" + day1);
                        //把选择的日期赋值给条目显示的TextView，要把设置日期和时间的这个对话框关闭
                        dialog.cancel(); // 关闭Dialog
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel(); // 关闭Dialog
                    }
                });
                builder.create().show();
                break;
            case R.id.mLock_one:
                // An end of "00:00" counts as unset, and the switch refuses to change. The
                // analytics event is sent before the other checks. The switch acts only when the
                // text of getchild() is six characters long. A user whose getvip() text lacks "1"
                // gets the VIP prompt instead.
                if (mLockOne2.getText().toString().contains("00:00")) {
                    Toast.makeText(this, "请设置开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(this, "click_suopingyaokong");
                    String NJ_child = Sputils.getInstance().getchild() + "";
                    // Any other length ends the tap silently, with no message and no change.
                    if (NJ_child.length() == 6) {
                        if (Sputils.getInstance().getvip().contains("1")) {
                            // Turning on: the cells are locked first, then status 1 is sent with
                            // slot 1 and the range "start-end", for example "21:00-21:30". On
                            // success, CommonStatusData reloads all periods from the server.
                            if (one1 == 2) {
                                one1 = 1;
                                mLockOne1.setEnabled(false);
                                mLockOne2.setEnabled(false);
                                mLockOne1.setTextColor(Color.parseColor("#999999"));
                                mLockOne2.setTextColor(Color.parseColor("#999999"));
                                mLockOne1.setBackgroundResource(R.drawable.hui);
                                mLockOne2.setBackgroundResource(R.drawable.hui);
                                iCommonStatusPresenter.showCommonStatusData(Sputils.getInstance().getchild(), 1, mLockOne1.getText().toString() + "-" + mLockOne2.getText().toString(), 1, System.currentTimeMillis() + "");
                                mLockOne.setImageResource(R.mipmap.kai);
                            } else {
                                // Turning off unlocks the cells and sends status 0 with the same
                                // range. If the request fails, CommonStatusDataFF only shows the
                                // message, and the switch keeps the look the tap gave it.
                                one1 = 2;
                                mLockOne1.setEnabled(true);
                                mLockOne2.setEnabled(true);
                                mLockOne1.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne2.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne1.setBackgroundResource(R.drawable.jian);
                                mLockOne2.setBackgroundResource(R.drawable.jian);
                                iCommonStatusPresenter.showCommonStatusData(Sputils.getInstance().getchild(), 1, mLockOne1.getText().toString() + "-" + mLockOne2.getText().toString(), 0, System.currentTimeMillis() + "");
                                mLockOne.setImageResource(R.mipmap.guan);
                            }
                        } else {
                            // Start_1 must run first, because it builds the popupWindow11 and
                            // popview1 used on the next line.
                            Start_1();
                            popupWindow11.showAtLocation(popview1.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;
            // Follows the same rules as period 1, using slot 2 and the cells mLockOne3 and
            // mLockOne4.
            case R.id.mLock_two:
                if (mLockOne4.getText().toString().contains("00:00")) {
                    Toast.makeText(this, "请设置开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(this, "click_suopingyaokong");
                    String NJ_child = Sputils.getInstance().getchild() + "";
                    if (NJ_child.length() == 6) {
                        if (Sputils.getInstance().getvip().contains("1")) {
                            if (two1 == 2) {
                                two1 = 1;
                                mLockOne3.setTextColor(Color.parseColor("#999999"));
                                mLockOne4.setTextColor(Color.parseColor("#999999"));
                                mLockOne3.setBackgroundResource(R.drawable.hui);
                                mLockOne4.setBackgroundResource(R.drawable.hui);
                                mLockOne3.setEnabled(false);
                                mLockOne4.setEnabled(false);
                                iCommonStatusPresenter.showCommonStatusData(Sputils.getInstance().getchild(), 2, mLockOne3.getText().toString() + "-" + mLockOne4.getText().toString(), 1, System.currentTimeMillis() + "");
                                mLockTwo.setImageResource(R.mipmap.kai);
                            } else {
                                two1 = 2;
                                mLockOne3.setEnabled(true);
                                mLockOne4.setEnabled(true);
                                mLockOne3.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne4.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne3.setBackgroundResource(R.drawable.jian);
                                mLockOne4.setBackgroundResource(R.drawable.jian);
                                iCommonStatusPresenter.showCommonStatusData(Sputils.getInstance().getchild(), 2, mLockOne3.getText().toString() + "-" + mLockOne4.getText().toString(), 0, System.currentTimeMillis() + "");
                                mLockTwo.setImageResource(R.mipmap.guan);
                            }
                        } else {
                            Start_1();
                            popupWindow11.showAtLocation(popview1.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;
            // Period 3 also needs a date text without "点击". The checks run in order, so an unset
            // end is reported before a missing date.
            case R.id.mLock_three:
                if (mLockOne6.getText().toString().contains("00:00")) {
                    Toast.makeText(this, "请设置开始时间", Toast.LENGTH_SHORT).show();
                } else if (mLockDate.getText().toString().contains("点击")) {
                    Toast.makeText(this, "请先选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(this, "click_suopingyaokong");
                    String NJ_child = Sputils.getInstance().getchild() + "";
                    if (NJ_child.length() == 6) {
                        if (Sputils.getInstance().getvip().contains("1")) {
                            // Only the status goes to setScreenLockPresenter. The date and range
                            // were already uploaded when the picker was confirmed. On success,
                            // setScreenLockData reloads the periods.
                            if (three == 2) {
                                three = 1;
                                mLockOne5.setEnabled(false);
                                mLockOne6.setEnabled(false);
                                mLockDate.setEnabled(false);
                                mLockDate.setTextColor(Color.parseColor("#999999"));
                                mLockOne5.setTextColor(Color.parseColor("#999999"));
                                mLockOne6.setTextColor(Color.parseColor("#999999"));
                                mLockOne5.setBackgroundResource(R.drawable.hui);
                                mLockOne6.setBackgroundResource(R.drawable.hui);
                                mLockThree.setImageResource(R.mipmap.kai);
                                setScreenLockPresenter.showSetScreenLockData(Sputils.getInstance().getchild(), 1, System.currentTimeMillis() + "");
                            } else {
                                three = 2;
                                mLockDate.setEnabled(true);
                                mLockOne5.setEnabled(true);
                                mLockOne6.setEnabled(true);
                                mLockDate.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne5.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne6.setTextColor(Color.parseColor("#14B38C"));
                                mLockOne5.setBackgroundResource(R.drawable.jian);
                                mLockOne6.setBackgroundResource(R.drawable.jian);
                                //设置锁屏
                                setScreenLockPresenter.showSetScreenLockData(Sputils.getInstance().getchild(), 0, System.currentTimeMillis() + "");
                                mLockThree.setImageResource(R.mipmap.guan);
                            }
                        } else {
                            Start_1();
                            popupWindow11.showAtLocation(popview1.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                        }
                    }

                }
                break;
            // Both cells of a period open the same picker, and the period's current start and end
            // are passed so the wheels open on them. An end of "00:00" becomes "00:01", so the end
            // hour is searched as "00" and the end minute as "01".
            case R.id.mLock_one1:
                code_pick = "1";
                one_date_start = mLockOne1.getText().toString() + "";
                if (mLockOne2.getText().toString().contains("00:00")) {
                    one_date_end = "00:01";
                } else {
                    one_date_end = mLockOne2.getText().toString() + "";
                }
                Start(code_pick, one_date_start, one_date_end);
                // Start must run first, because it creates the popupWindow1 and popview used here.
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            case R.id.mLock_one2:
                code_pick = "1";
                one_date_start = mLockOne1.getText().toString() + "";
                if (mLockOne2.getText().toString().contains("00:00")) {
                    one_date_end = "00:01";
                } else {
                    one_date_end = mLockOne2.getText().toString() + "";
                }
                Start(code_pick, one_date_start, one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            // Cells 3 and 4 open the picker for period 2, with code_pick "2".
            case R.id.mLock_one3:
                code_pick = "2";
                one_date_start = mLockOne3.getText().toString() + "";
                if (mLockOne4.getText().toString().contains("00:00")) {
                    one_date_end = "00:01";
                } else {
                    one_date_end = mLockOne4.getText().toString() + "";
                }
                Start(code_pick, one_date_start, one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            case R.id.mLock_one4:
                code_pick = "2";
                one_date_start = mLockOne3.getText().toString() + "";
                if (mLockOne4.getText().toString().contains("00:00")) {
                    one_date_end = "00:01";
                } else {
                    one_date_end = mLockOne4.getText().toString() + "";
                }
                Start(code_pick, one_date_start, one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            // Cells 5 and 6 open the picker for period 3, with code_pick "3". Confirming that
            // picker also uploads the range.
            case R.id.mLock_one5:
                code_pick = "3";
                one_date_start = mLockOne5.getText().toString() + "";
                if (mLockOne6.getText().toString().contains("00:00")) {
                    one_date_end = "00:01";
                } else {
                    one_date_end = mLockOne6.getText().toString() + "";
                }
                Start(code_pick, one_date_start, one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            case R.id.mLock_one6:
                code_pick = "3";
                one_date_start = mLockOne5.getText().toString() + "";
                if (mLockOne6.getText().toString().contains("00:00")) {
                    one_date_end = "00:01";
                } else {
                    one_date_end = mLockOne6.getText().toString() + "";
                }
                Start(code_pick, one_date_start, one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
        }
    }


    @Override
    public void showData(Datebean datebean) {
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Declared here but created in onCreate. setScreenLockPresenter carries period 3's on or off
     * status, and iDateuppresenter carries period 3's date and range.
     */
    private ISetScreenLockPresenter setScreenLockPresenter;
    private IDateuppresenter iDateuppresenter;

    @Override
    public void showDataf(FFbean fbean) {

    }

    /**
     * Clears both period 3 cells to "00:00" and shows the server's message. The period 3 switch
     * state and the date cell are not changed.
     */
    @Override
    public void showDataffff(FFbean fbean) {
        mLockOne5.setText("00:00");
        mLockOne6.setText("00:00");
        Toast.makeText(this, "" + fbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void LockStatusData(LockStatusBean bean) {
    }

    @Override
    public void LockSratusDataF(FFbean fbean) {
    }

    @Override
    public void showData(Lockbean lockbean) {
        if ((lockbean.getData().getPeriod1().getBegin() + "").contains("null")) {
            mLockOne1.setText("00:00");
        } else {
            mLockOne1.setText("" + lockbean.getData().getPeriod1().getBegin());
        }
        if ((lockbean.getData().getPeriod1().getEnd() + "").contains("null")) {
            mLockOne2.setText("00:00");
        } else {
            mLockOne2.setText("" + lockbean.getData().getPeriod1().getEnd());
        }
        if ((lockbean.getData().getPeriod2().getBegin() + "").contains("null")) {
            mLockOne3.setText("00:00");
        } else {
            mLockOne3.setText("" + lockbean.getData().getPeriod2().getBegin());
        }
        if ((lockbean.getData().getPeriod2().getEnd() + "").contains("null")) {
            mLockOne4.setText("00:00");
        } else {
            mLockOne4.setText("" + lockbean.getData().getPeriod2().getEnd());
        }
        if ((lockbean.getData().getPeriod3().getBegin() + "").contains("null")) {
            mLockOne5.setText("00:00");
        } else {
            mLockOne5.setText("" + lockbean.getData().getPeriod3().getBegin());
        }
        if ((lockbean.getData().getPeriod3().getEnd() + "").contains("null")) {
            mLockOne6.setText("00:00");
        } else {
            mLockOne6.setText("" + lockbean.getData().getPeriod3().getEnd());
        }
        // Status 1 means the period is on: the cells are disabled and grey, one1 becomes 1 and the
        // kai picture is shown. Any other value, including 0, is treated as off.
        if (lockbean.getData().getPeriod1().getStatus() == 1) {
            one1 = 1;
            mLockOne1.setEnabled(false);
            mLockOne2.setEnabled(false);
            mLockOne1.setTextColor(Color.parseColor("#999999"));
            mLockOne2.setTextColor(Color.parseColor("#999999"));
            mLockOne1.setBackgroundResource(R.drawable.hui);
            mLockOne2.setBackgroundResource(R.drawable.hui);
            mLockOne.setImageResource(R.mipmap.kai);
        } else {
            mLockOne1.setEnabled(true);
            mLockOne2.setEnabled(true);
            mLockOne1.setTextColor(Color.parseColor("#14B38C"));
            mLockOne2.setTextColor(Color.parseColor("#14B38C"));
            mLockOne1.setBackgroundResource(R.drawable.jian);
            mLockOne2.setBackgroundResource(R.drawable.jian);
            one1 = 2;
            mLockOne.setImageResource(R.mipmap.guan);
        }
        // Applies the same mapping to period 2 and two1.
        if (lockbean.getData().getPeriod2().getStatus() == 1) {
            two1 = 1;
            mLockOne3.setEnabled(false);
            mLockOne4.setEnabled(false);
            mLockOne3.setTextColor(Color.parseColor("#999999"));
            mLockOne4.setTextColor(Color.parseColor("#999999"));
            mLockOne3.setBackgroundResource(R.drawable.hui);
            mLockOne4.setBackgroundResource(R.drawable.hui);
            mLockTwo.setImageResource(R.mipmap.kai);
        } else {
            mLockOne3.setEnabled(true);
            mLockOne4.setEnabled(true);
            mLockOne3.setTextColor(Color.parseColor("#14B38C"));
            mLockOne4.setTextColor(Color.parseColor("#14B38C"));
            mLockOne3.setBackgroundResource(R.drawable.jian);
            mLockOne4.setBackgroundResource(R.drawable.jian);
            two1 = 2;
            mLockTwo.setImageResource(R.mipmap.guan);
        }
        // Applies the same mapping to period 3, which also locks or unlocks the date cell.
        if (lockbean.getData().getPeriod3().getStatus() == 1) {
            three = 1;
            mLockOne5.setEnabled(false);
            mLockOne6.setEnabled(false);
            mLockDate.setEnabled(false);
            mLockDate.setTextColor(Color.parseColor("#999999"));
            mLockOne5.setTextColor(Color.parseColor("#999999"));
            mLockOne6.setTextColor(Color.parseColor("#999999"));
            mLockOne5.setBackgroundResource(R.drawable.hui);
            mLockOne6.setBackgroundResource(R.drawable.hui);
            mLockThree.setImageResource(R.mipmap.kai);
        } else {
            mLockDate.setEnabled(true);
            mLockOne5.setEnabled(true);
            mLockOne6.setEnabled(true);
            mLockDate.setTextColor(Color.parseColor("#14B38C"));
            mLockOne5.setTextColor(Color.parseColor("#14B38C"));
            mLockOne6.setTextColor(Color.parseColor("#14B38C"));
            mLockOne5.setBackgroundResource(R.drawable.jian);
            mLockOne6.setBackgroundResource(R.drawable.jian);
            three = 2;
            mLockThree.setImageResource(R.mipmap.guan);
        }
        // lockStatus 2 shows kai. A value of 1, or any other value, shows guan.
        if (lockbean.getData().getLockStatus() == 2) {
            mLockLockImage.setImageResource(R.mipmap.kai);
        } else if (lockbean.getData().getLockStatus() == 1) {
            mLockLockImage.setImageResource(R.mipmap.guan);
        } else {
            mLockLockImage.setImageResource(R.mipmap.guan);//保底
        }

    }

    @Override
    public void showDatahpreall(Allbean allbean, String NJ_child) {
    }

    @Override
    public void showDatahpreallf(FFbean fbean) {
    }

    //孩子姓名和头像
    @Override
    public void showDatahpre(Childbean childbean) {
        // Loads the avatar with Glide into the round image. The name gets the suffix "(孩子)".
        Glide.with(this).load(childbean.getData().getAvatar()).into(mLockIcon);
        mLockName.setText(childbean.getData().getName() + "(孩子)");
    }

    @Override
    public void showDatahpref(FFbean fbean) {
    }

    /**
     * Start-hour entries "00" to "23" and start-minute entries "00" to "59", refilled on each
     * picker opening.
     */
    private List<String> list = new ArrayList<String>();
    private List<String> list2 = new ArrayList<String>();
    private PickerView scrollPickerView1;
    private PickerView scrollPickerView2;
    private PickerView scrollPickerView3;
    /**
     * Wheel indices found by matching the opening times. Because they are fields, when no entry
     * matches, the index from the previous opening (or the initial 0) is used.
     */
    private int shi_pisition_start;
    private int shi_position_end;
    private int fen_start_position;
    private int fen_end_position;
    /**
     * Two-digit parts of the picked range. The confirm button joins them into a start "HH:mm" and
     * an end "HH:mm".
     */
    private String study_start_shi;
    private String study_end_shi;
    private String study_start_fen;
    private String study_end_fen;
    //时间
    private String check_shi1 = "";
    private String itemData;
    private String itemData1;


    /**
     * Builds a new full-screen picker popup for one opening. start fills and preselects the two
     * hour wheels, and start1 fills and preselects the two minute wheels. Until a wheel is moved,
     * the study_* fields hold these preselected values. The popup is focusable, and its two
     * buttons dismiss it.
     */
    private void Start(String code_pick, String one_date_start, String one_date_end) {
        popview = LayoutInflater.from(this).inflate(R.layout.dialog_showtime, null);
        //弹出框
        popupWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mShow_qu = (TextView) popview.findViewById(R.id.mShow_qu);
        mShow_que = (TextView) popview.findViewById(R.id.mShow_que);
        mScrollPickerView = (PickerView) popview.findViewById(R.id.scroll_picker_view);
        scrollPickerView1 = (PickerView) popview.findViewById(R.id.scroll_picker_view1);
        scrollPickerView2 = (PickerView) popview.findViewById(R.id.scroll_picker_view2);
        scrollPickerView3 = (PickerView) popview.findViewById(R.id.scroll_picker_view3);
        start(one_date_start, one_date_end);
        start1(one_date_start, one_date_end);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1.setOutsideTouchable(false);
        // 设置触摸可用
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        // Writes the picked range into the two cells of the period in code_pick. For example,
        // hours "21" and "22" with minutes "00" and "30" give "21:00" and "22:30". Periods 1 and 2
        // are only shown here and reach the server when their switch is toggled.
        mShow_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code_pick.contains("1")) {
                    mLockOne1.setText(study_start_shi + ":" + study_start_fen);
                    mLockOne2.setText(study_end_shi + ":" + study_end_fen);
                } else if (code_pick.contains("2")) {
                    mLockOne3.setText(study_start_shi + ":" + study_start_fen);
                    mLockOne4.setText(study_end_shi + ":" + study_end_fen);
                } else if (code_pick.contains("3")) {
                    mLockOne5.setText(study_start_shi + ":" + study_start_fen);
                    mLockOne6.setText(study_end_shi + ":" + study_end_fen);
                    // df and date feed only the log line below. The uploaded date is the text of
                    // mLockDate.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    Date date = new Date(System.currentTimeMillis());
                    Log.e("date====", "" + df.format(date));
                    // Period 3 is uploaded immediately, with the chosen date as yyyy-MM-dd and
                    // the range as "start-end", e.g. "21:00-21:30". A failure arrives in
                    // showDataffff.
                    iDateuppresenter.loadData(Sputils.getInstance().getchild(), mLockDate.getText().toString(), mLockOne5.getText().toString() + "-" + mLockOne6.getText().toString(), System.currentTimeMillis() + "");
                }
                popupWindow1.dismiss();
            }
        });
        // Cancel closes the popup and leaves the cells unchanged.
        mShow_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    @Override
    public void CommonStatusData(CommonStatusBean bean) {
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void CommonStatusDataFF(FFbean fbean) {
        Toast.makeText(this, "" + fbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setScreenLockData(setScreenLockBean bean) {
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setScreenLockDataF(FFbean fbean) {
        Toast.makeText(this, "" + fbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the start-hour wheel and the end-hour wheel. The hour is the text before the colon, so
     * both times must be HH:mm. The end list runs from the start hour h to "23": ii = 23 - h and
     * the loop adds ii + 1 entries. For example, start "21:00" gives "21", "22", "23", and end
     * "22:30" is then found at index 1.
     */
    private void start(String one_date_start, String one_date_end) {
        list.clear();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                itemData = "0" + i;
            } else {
                itemData = i + "";
            }
            // With two-digit hours, contains works as an equality check. Each match overwrites the
            // index.
            String substring1 = one_date_start.substring(0, one_date_start.indexOf(":"));
            if (itemData.contains(substring1)) {
                shi_pisition_start = i;
            }
            list.add(itemData);
        }
        mScrollPickerView.setData(list);
        mScrollPickerView.setSelected(shi_pisition_start);
        // study_start_shi and one are both read from the wheel's current selection, which is what
        // the confirm button uses if the wheel is not moved.
        study_start_shi = list.get(mScrollPickerView.getmCurrentSelected());//获取开始时间的小时
        list3.clear();
        one = list.get(mScrollPickerView.getmCurrentSelected());
        if (shi_pisition_start == 11 && one.contains("0")) {
            check_shi = one.substring(one.length() - 1, one.length());
        } else {
            check_shi = one;
        }
        // Integer.parseInt accepts leading zeros, so "08" gives 8 and the end list becomes "08" to
        // "23", 16 entries.
        int i = Integer.parseInt(check_shi);
        int ii = 23 - Integer.parseInt(check_shi);
        for (int j = 0; j < ii + 1; j++) {
            int kk = Integer.parseInt(check_shi) + j;
            if (kk < 10) {
                itemData3 = "0" + kk;
            } else {
                itemData3 = "" + kk;
            }
            Log.e("item", itemData3);
            String substring1 = one_date_end.substring(0, one_date_end.indexOf(":"));
            // An end hour earlier than the start hour is not in the list, so shi_position_end
            // keeps its earlier value.
            if (itemData3.contains(substring1)) {
                shi_position_end = j;
            }
            list3.add(itemData3);
        }
        scrollPickerView2.setData(list3);
        scrollPickerView2.setSelected(shi_position_end);
        study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());//获取结束时间的小时
        // Keeps study_end_shi in step with the end-hour wheel. Position 0 sets two to "23", and
        // other positions set two to the chosen text.
        scrollPickerView2.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                if (position == 0) {
                    two = "23";
                    study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                } else {
                    two = list3.get(position);
                    study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                }
            }
        });

        // Choosing a new start hour rebuilds list3 from that hour to "23", for example "22" leaves
        // "22", "23". It then installs a new end-hour listener over it. The end index is not
        // searched again; study_end_shi is reread from the wheel's current index after setData.
        mScrollPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                list3.clear();
                study_start_shi = list.get(mScrollPickerView.getmCurrentSelected());
                one = list.get(position);
                if (position == 11 && one.contains("0")) {
                    check_shi = one.substring(one.length() - 1, one.length());
                } else {
                    check_shi = one;
                }
                int i = Integer.parseInt(check_shi);
                int ii = 23 - Integer.parseInt(check_shi);
                for (int j = 0; j < ii + 1; j++) {
                    int kk = Integer.parseInt(check_shi) + j;
                    if (kk < 10) {
                        list_three_string = "0" + kk;
                    } else {
                        list_three_string = "" + kk;
                    }
                    list3.add(list_three_string);
                }
                scrollPickerView2.setData(list3);
                study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                scrollPickerView2.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        if (position == 0) {
                            two = "23";
                            study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                        } else {
                            two = list3.get(position);
                            study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills both minute wheels. Start minutes are "00" to "59". End minutes run from start minute
     * + 1 to "59", giving 59 - m entries; a start of 45 gives "46" to "59", 14 entries, and a start
     * of 59 gives "00" alone. The end list is built without looking at the hours.
     */
    private void start1(String one_date_start, String one_date_end) {
        list2.clear();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                itemData1 = "0" + i;
            } else {
                itemData1 = i + "";
            }
            // The minutes are the last two characters of the time text. equals is used here, so
            // "05" matches only "05".
            String substring1 = one_date_start.substring(one_date_start.length() - 2, one_date_start.length());
            if (itemData1.equals(substring1)) {
                fen_start_position = i;
                Log.e("fen_startone", itemData1 + "==" + substring1);
            } else {
                Log.e("fen_startone1", itemData1 + "==" + substring1);
            }
            list2.add(itemData1);
        }
        scrollPickerView1.setData(list2);
        scrollPickerView1.setSelected(fen_start_position);
        study_start_fen = list2.get(scrollPickerView1.getmCurrentSelected());//获取开始时间的分钟
        list4.clear();
        one = list2.get(scrollPickerView1.getmCurrentSelected());
        if (fen_start_position == 11 && one.contains("0")) {
            check_shi1 = one.substring(one.length() - 1, one.length());
        } else {
            check_shi1 = one;
        }
        int i = Integer.parseInt(check_shi1);
        // Math.max keeps at least one entry. For m = 0, ii = 59 and the entries run "01" to "59".
        // For m = 59, 59 - m is 0, so the loop still makes one pass.
        int ii = Math.max(1, 59 - Integer.parseInt(check_shi1));
        for (int j = 0; j < ii; j++) {
            // kk runs from m + 1 up to 59; a start of 59 gives 60, shown as "00".
            int kk = Integer.parseInt(check_shi1) + j + 1;
            if (kk == 60) {
                list_three_string = "00";
            } else if (kk < 10) {
                list_three_string = "0" + kk;
            } else {
                list_three_string = "" + kk;
            }
            String substring1 = one_date_end.substring(one_date_end.length() - 2, one_date_end.length());
            // Searches for the end minute. With no match, fen_end_position keeps its previous
            // value. For example, with start minute 45 and end "22:30", "30" is not among "46" to
            // "59".
            if (list_three_string.contains(substring1)) {
                fen_end_position = j;
            }
            list4.add(list_three_string);
        }
        scrollPickerView3.setData(list4);
        scrollPickerView3.setSelected(fen_end_position);
        study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());//获取结束时间的分钟
        // Position 0 sets two to "59". study_end_fen always follows the wheel's current index.
        scrollPickerView3.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                if (position == 0) {
                    study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                    two = "59";
                } else {
                    study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                    two = list4.get(position);
                }
            }
        });
        // Choosing a start minute rebuilds list4 so that it begins one minute later than the
        // chosen minute.
        scrollPickerView1.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                list4.clear();
                study_start_fen = list2.get(scrollPickerView1.getmCurrentSelected());
                one = list2.get(scrollPickerView1.getmCurrentSelected());
                // After 59 no later minute exists in the same hour, so every end-hour entry moves
                // up one hour and the end minute is "00". For example, "22", "23" become "23",
                // "00". The end-hour listener is replaced so that it reads from list33.
                if (one.contains("59")) {
                    check_shi1 = one;
                    List<String> list33 = new ArrayList<>();
                    for (int j = 0; j < list3.size(); j++) {
                        // % 24 wraps hour 23 to 0, which is then padded to "00"; 9 becomes "10".
                        int hour = (Integer.parseInt(list3.get(j)) + 1) % 24;
                        String hourText = hour + "";
                        if (hourText.length() <= 1) {
                            hourText = "0" + hourText;
                        }
                        list33.add(hourText);
                    }
                    scrollPickerView2.setData(list33);
                    study_end_shi = list33.get(scrollPickerView2.getmCurrentSelected());//获取结束时间的小时
                    scrollPickerView2.setOnSelectListener(new PickerView.onSelectListener() {
                        @Override
                        public void onSelect(String text, int position) {
                            if (position == 0) {
                                study_end_shi = list33.get(scrollPickerView2.getmCurrentSelected());
                                two = "23";
                            } else {
                                study_end_shi = list33.get(scrollPickerView2.getmCurrentSelected());
                                two = list3.get(position);
                            }
                        }
                    });
                } else {
                    // For any other minute, check_shi1 is the chosen text and the end-hour wheel
                    // is left untouched.
                    if (position == 11 && one.contains("0")) {
                        check_shi1 = one.substring(one.length() - 1, one.length());
                    } else {
                        check_shi1 = one;
                    }
                }
                // Builds the same list as at opening. For "30", ii = 29 and kk runs from 31 to 59.
                // For "59", the single entry is "00".
                int i = Integer.parseInt(check_shi1);
                int ii = Math.max(1, 59 - Integer.parseInt(check_shi1));
                for (int j = 0; j < ii; j++) {
                    int kk = Integer.parseInt(check_shi1) + j + 1;
                    if (kk == 60) {
                        list_three_string = "00";
                    } else if (kk < 10) {
                        list_three_string = "0" + kk;
                    } else {
                        list_three_string = kk + "";
                    }
                    list4.add(list_three_string);
                }
                scrollPickerView3.setData(list4);
                study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                // Reinstalls the end-minute listener over the rebuilt list4, with the same
                // position 0 rule as at opening.
                scrollPickerView3.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        if (position == 0) {
                            study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                            two = "59";
                        } else {
                            study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                            two = list4.get(position);
                        }
                    }
                });

            }
        });
    }

    /**
     * Scratch text for each end-hour entry built in start.
     */
    private String itemData3;

    //引导弹窗
    private View popview_wei;
    private TextView mName_one;
    private TextView mName_two;
    private TextView mName_ji;
    private PopupWindow popupWindow_wei = new PopupWindow();

    private View popview_shang;
    private TextView mShang_one;
    private TextView mShang_two;
    private TextView mShang_ji;
    private LinearLayout mShang_dian;
    private PopupWindow popupWindow1_shang = new PopupWindow();

    private View popview_jia;
    private TextView mJia_one;
    private TextView mJia_two;
    private TextView mJia_ji;
    private LinearLayout mJia_dian;
    private PopupWindow popupWindow1_jia = new PopupWindow();

    private View popview_dang;
    private TextView mDang_one;
    private TextView mDang_two;
    private TextView mDang_ji;
    private LinearLayout mDang_dian;
    /**
     * Opened in onCreate on the sp_na file. The last guide step writes suo_key through editor.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private PopupWindow popupWindow1_dang = new PopupWindow();


    /**
     * Builds the first guide step and applies the asset font yindao.ttf to its three texts.
     * Clipping is disabled so the window may extend past the screen edges. Tapping mName_dian
     * dismisses it, then builds and shows the second step.
     */
    private void Start_name() {
        Typeface face = Typeface.createFromAsset(this.getAssets(), "yindao.ttf");
        popview_wei = LayoutInflater.from(this).inflate(R.layout.yao_name, null);
        mName_one = (TextView) popview_wei.findViewById(R.id.mName_one);
        mName_two = (TextView) popview_wei.findViewById(R.id.mName_two);
        mName_ji = (TextView) popview_wei.findViewById(R.id.mName_ji);
        mName_dian = (LinearLayout) popview_wei.findViewById(R.id.mName_dian);
        mName_one.setTypeface(face);
        mName_two.setTypeface(face);
        mName_ji.setTypeface(face);
        popupWindow_wei = new PopupWindow(popview_wei, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow_wei.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow_wei.setOutsideTouchable(false);
        popupWindow_wei.setClippingEnabled(false);
        // 设置触摸可用
        popupWindow_wei.setTouchable(true);
        popupWindow_wei.setFocusable(true);

        mName_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_wei.dismiss();
                Start_shang();
                // Start_shang must run first, because it replaces popupWindow1_shang and
                // popview_shang used in the next line.
                popupWindow1_shang.showAtLocation(popview_shang.findViewById(R.id.mShang_two), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Second guide step, built like the first. Its tap builds and shows the third step through
     * Start_jia.
     */
    private void Start_shang() {
        Typeface face = Typeface.createFromAsset(this.getAssets(), "yindao.ttf");
        popview_shang = LayoutInflater.from(this).inflate(R.layout.yao_shang, null);
        mShang_one = (TextView) popview_shang.findViewById(R.id.mShang_one);
        mShang_two = (TextView) popview_shang.findViewById(R.id.mShang_two);
        mShang_ji = (TextView) popview_shang.findViewById(R.id.mShang_ji);
        mShang_dian = (LinearLayout) popview_shang.findViewById(R.id.mShang_dian);
        mShang_one.setTypeface(face);
        mShang_two.setTypeface(face);
        mShang_ji.setTypeface(face);
        popupWindow1_shang = new PopupWindow(popview_shang, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_shang.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1_shang.setOutsideTouchable(false);
        popupWindow1_shang.setClippingEnabled(false);
        // 设置触摸可用
        popupWindow1_shang.setTouchable(true);
        popupWindow1_shang.setFocusable(true);

        mShang_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_shang.dismiss();
                Start_jia();
                popupWindow1_jia.showAtLocation(popview_jia.findViewById(R.id.mJia_one), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Third guide step. Its tap builds and shows the last step through Start_dang.
     */
    private void Start_jia() {
        Typeface face = Typeface.createFromAsset(this.getAssets(), "yindao.ttf");
        popview_jia = LayoutInflater.from(this).inflate(R.layout.yao_jia, null);
        mJia_one = (TextView) popview_jia.findViewById(R.id.mJia_one);
        mJia_two = (TextView) popview_jia.findViewById(R.id.mJia_two);
        mJia_ji = (TextView) popview_jia.findViewById(R.id.mJia_ji);
        mJia_dian = (LinearLayout) popview_jia.findViewById(R.id.mJia_dian);
        mJia_one.setTypeface(face);
        mJia_two.setTypeface(face);
        mJia_ji.setTypeface(face);
        popupWindow1_jia = new PopupWindow(popview_jia, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_jia.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1_jia.setOutsideTouchable(false);
        popupWindow1_jia.setClippingEnabled(false);
        // 设置触摸可用
        popupWindow1_jia.setTouchable(true);
        popupWindow1_jia.setFocusable(true);

        mJia_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_jia.dismiss();
                Start_dang();
                popupWindow1_dang.showAtLocation(popview_dang.findViewById(R.id.mDang_two), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Last guide step. Only this step saves the preference, so leaving the guide at an earlier
     * step keeps it coming back on the next creation.
     */
    private void Start_dang() {
        Typeface face = Typeface.createFromAsset(this.getAssets(), "yindao.ttf");
        popview_dang = LayoutInflater.from(this).inflate(R.layout.yao_dang, null);
        mDang_one = (TextView) popview_dang.findViewById(R.id.mDang_one);
        mDang_two = (TextView) popview_dang.findViewById(R.id.mDang_two);
        mDang_ji = (TextView) popview_dang.findViewById(R.id.mDang_ji);
        mDang_dian = (LinearLayout) popview_dang.findViewById(R.id.mDang_dian);
        mDang_one.setTypeface(face);
        mDang_two.setTypeface(face);
        mDang_ji.setTypeface(face);
        popupWindow1_dang = new PopupWindow(popview_dang, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_dang.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1_dang.setOutsideTouchable(false);
        popupWindow1_dang.setClippingEnabled(false);
        // 设置触摸可用
        popupWindow1_dang.setTouchable(true);
        popupWindow1_dang.setFocusable(true);

        mDang_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录引导已看完，之后不再弹出
                editor.putString("suo_key", "1");
                // commit writes to storage at once on this thread, before the popup closes.
                editor.commit();
                popupWindow1_dang.dismiss();
            }
        });
    }

    /**
     * Views and window of the VIP prompt shown by the three period switches.
     */
    private View popview1;
    private TextView mKai_qu;
    private TextView mKai_sure;
    private PopupWindow popupWindow11 = new PopupWindow();

    /**
     * Builds the VIP prompt shown when getvip() lacks "1", with a new window on each tap. Confirm
     * opens VipActivity and closes the prompt, and cancel only closes it.
     */
    private void Start_1() {
        popview1 = LayoutInflater.from(this).inflate(R.layout.kaitong_vip_item, null);
        mKai_qu = popview1.findViewById(R.id.mKai_qu);
        mKai_sure = popview1.findViewById(R.id.mKai_sure);
        popupWindow11 = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow11.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow11.setOutsideTouchable(false);
        // 设置触摸可用
        popupWindow11.setTouchable(true);
        popupWindow11.setFocusable(true);
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(LockallActivity.this, VipActivity.class);
                startActivity(intent2);
                popupWindow11.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow11.dismiss();
            }
        });
    }
}
