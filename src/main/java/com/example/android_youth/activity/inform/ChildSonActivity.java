/*
 * Lets a parent draw up an agreement for a child, either time-based (type "1") or task-based (type
 * "2"), and sends it through IDatepresenter, which answers on showDataDate_y when it succeeds and
 * on showDataDate_f with a message when it does not. Clicks on the form's views go to onClick,
 * which switches the visible section, opens date dialogs, or builds a fresh popup with Start,
 * Start2 or Start2date before showing it. The hour/minute popup is filled by start and then
 * start1, which share the lists and the study_start_* and study_end_* fields; its confirm button
 * writes the chosen range into the labels picked by code_pick. The reward popup keeps the scrolled
 * value in xuan_date_jiang and copies it into cHildEditTime on confirm, and each submit reads its
 * values straight from the views.
 */
package com.example.android_youth.activity.inform;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.android_youth.R;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.bean.Date_ybean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_two_interface.Datepresenter;
import com.example.android_youth.presenter.youth_two_interface.IDatepresenter;
import com.example.android_youth.utils.DateTimeDialogOnlyTime;
import com.example.android_youth.utils.LoadDialogUtils;
import com.example.android_youth.utils.PickerView;
import com.example.android_youth.utils.SlideLayout;
import com.example.android_youth.utils.library.adapter.ScrollPickerAdapter;
import com.example.android_youth.utils.library.view.ScrollPickerView;
import com.example.android_youth.view.Date_yview;
import com.gyf.barlibrary.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChildSonActivity extends AppCompatActivity implements View.OnClickListener, Date_yview {

    private ImageButton cHildSonBack;
    private TextView cHildAddTime;
    private EditText cHildEdit;
    private EditText cHildEditIt;
    private EditText cHildEditShichang;
    private TextView cHildEditTime;
    private TextView cHildEditXuan;
    private View cHildView;
    private LinearLayout cHildShijian;
    private View cHildSj;
    private LinearLayout cHildJin;
    private LinearLayout cHildQingbi;
    private LinearLayout cHildShi;
    private EditText cHildEditJinbi;
    private TextView cHildBtn;
    private EditText cHildEdits;
    private TextView cHildTime;
    private LinearLayout cHildBigTime;
    private TextView cHildDate;
    private TextView cHildTimeOne;
    private TextView cHildTime1;
    private TextView cHildTimeTwo;
    private TextView cHildTime04;
    private TextView cHildDates;
    private TextView cHildTiemsOne;
    private TextView cHildTimes01;
    private TextView cHildTimes02;
    private TextView cHildTimesTwo;
    private TextView times03;
    private TextView cHildTimes04;
    private TextView cHildTimeThree;
    private TextView cHildTime02;
    private TextView cHildTime03;
    private TextView cHildTime05;
    private TextView cHildTime06;
    private TextView cHildWord;
    private CheckBox checkbox;
    private TextView cHildQ;
    private TextView cHildS;
    /**
     * Read only by Start2's confirm button, where it picks between two submit calls; the code
     * shown here never assigns it, so it stays empty.
     */
    private String checkFlag="";
    private TextView time;
    private TextView word;
    private LinearLayout cHild_BigWord;
    private TextView wenan;
    private PickerView mScrollPickerView;
    private Dialog dialog;
    private SlideLayout mHildThree;
    /**
     * Flipped between 2 and 1 by the checkbox_big row, and the checkbox image is swapped to match;
     * the current value is sent as a submit argument on both submit paths.
     */
    private int agreeState = 2;
    private TextView date;
    private ImageView cHildWhy;
    private View view;
    private View viewdate;
    private ImageView cHildDelete;
    /**
     * Scratch value for the reward-list loops; after either loop finishes it holds the last entry,
     * 120.
     */
    private int date_jiang=0;
    private LinearLayout cHildBigWord;
    String biaoshi="";
    private IDatepresenter iDatepresenter;
    Intent intent=null;
    private String day1;
    private String month1;
    /**
     * Agreement kind: "1" for time-based, "2" for task-based. It is set by the two tab labels and
     * tested with contains("1") before submitting.
     */
    private String type="1";
    /**
     * Passed unchanged to every submit call; no code here changes it from 2.
     */
    private int times=2;
    private ScrollPickerView scrollPickerView111;
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;
    /**
     * Tells the shared time popup which pair of labels its confirm button fills: "1" means
     * cHildTime1/cHildTime04 for the time agreement, "2" means cHildTimes01/cHildTimes02 for the
     * task agreement.
     */
    String code_pick="";
    /**
     * Start and end positions the time popup opens at. start reads the part before ':' as an hour
     * and start1 reads the last two characters as a minute, so both must stay in "HH:mm" form.
     */
    private String one_date_start="00:00";
    private String one_date_end="00:00";
    /**
     * Filled with the reward choices just before Start2date is called; it is cleared first so
     * repeated opens do not pile up entries.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private ImmersionBar immersionBar;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("HH:mm");
    private View popview;
    private TextView mShow_qu,mShow_que;
    private PickerView scrollPickerView1, scrollPickerView2, scrollPickerView3;
    private String study_end_shi,study_start_shi;
    private String study_start_fen,study_end_fen;
    /**
     * Given empty popups up front so the fields are never null; Start, Start2 and Start2date
     * replace them with real ones before each show.
     */
    private PopupWindow popupWindow2=new PopupWindow();
    private PopupWindow popupWindow1=new PopupWindow();
    private LinearLayout checkboxBig;
    private ImageView Checkbox;
    /**
     * Holds the last value reported by the reward picker's scroll listener and starts as "". Its
     * text is copied into cHildEditTime on confirm.
     */
    private String xuan_date_jiang = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_son);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // The presenter gets this activity as its Date_yview, so submit results come back to
        // showDataDate_y or showDataDate_f.
        iDatepresenter = new Datepresenter(this);
        // Every view must be bound here before any click handler runs, because onClick and the
        // popups use these fields without null checks.
        initView();
    }

    /**
     * Binds the layout's views to fields and registers this activity as the click listener for
     * each one that takes part in onClick.
     */
    private void initView() {
        cHildTime = (TextView) findViewById(R.id.cHild_time);
        cHildTime.setOnClickListener(this);
        cHildWord = (TextView) findViewById(R.id.cHild_word);
        cHildWord.setOnClickListener(this);
        cHildBigTime=findViewById(R.id.cHild_BigTime);
        cHildDate = (TextView) findViewById(R.id.cHild_date);
        cHildDate.setOnClickListener(this);
        cHildTimeOne = (TextView) findViewById(R.id.cHild_time_one);
        cHildTime1 = (TextView) findViewById(R.id.cHild_time_1);
        cHildTime1.setOnClickListener(this);
        cHildTimeTwo = (TextView) findViewById(R.id.cHild_time_two);
        cHildTime04 = (TextView) findViewById(R.id.cHild_time_04);
        cHildTime04.setOnClickListener(this);
        cHildDates = (TextView) findViewById(R.id.cHild_dates);
        cHildDates.setOnClickListener(this);
        cHildTiemsOne = (TextView) findViewById(R.id.cHild_tiems_one);
        cHildTimes01 = (TextView) findViewById(R.id.cHild_times_01);
        cHildTimes01.setOnClickListener(this);
        cHildTimes02 = (TextView) findViewById(R.id.cHild_times_02);
        cHildTimes02.setOnClickListener(this);
        cHildTimesTwo = (TextView) findViewById(R.id.cHild_times_two);
        times03 = (TextView) findViewById(R.id.times_03);
        times03.setOnClickListener(this);
        cHildTimes04 = (TextView) findViewById(R.id.cHild_times_04);
        // cHildEdits and cHildEditIt are both bound to cHild_edit_it, so they are the same
        // EditText; the task submit reads it through cHildEdits.
        cHildEdits = (EditText) findViewById(R.id.cHild_edit_it);
        cHildQingbi = (LinearLayout) findViewById(R.id.cHild_qingbi);
        cHildQingbi.setOnClickListener(this);
        cHildView = findViewById(R.id.cHild_view);
        cHildShijian = (LinearLayout) findViewById(R.id.cHild_shijian);
        cHildShijian.setOnClickListener(this);
        cHildEditJinbi = (EditText) findViewById(R.id.cHild_edit_jinbi);
        cHildBtn = (TextView) findViewById(R.id.cHild_Btn);
        cHildBtn.setOnClickListener(this);
        cHildSonBack = (ImageButton) findViewById(R.id.cHildSon_Back);
        cHildSonBack.setOnClickListener(this);
        cHildSj = findViewById(R.id.cHild_sj);
        cHildQ = (TextView) findViewById(R.id.cHild_q);
        cHildS = (TextView) findViewById(R.id.cHild_s);
        cHildEditTime = (TextView) findViewById(R.id.cHild_edit_time);
        cHildEditTime.setOnClickListener(this);
        checkboxBig=findViewById(R.id.checkbox_big);
        checkboxBig.setOnClickListener(this);
        cHildJin = (LinearLayout) findViewById(R.id.cHild_jin);
        cHildShi = (LinearLayout) findViewById(R.id.cHild_shi);
        Checkbox= (ImageView) findViewById(R.id.Checkbox);
        time = (TextView) findViewById(R.id.time);
        word = (TextView) findViewById(R.id.word);
        cHildWhy = (ImageView) findViewById(R.id.cHild_why);
        cHildWhy.setOnClickListener(this);
        cHildEditIt = (EditText) findViewById(R.id.cHild_edit_it);
        cHild_BigWord=findViewById(R.id.cHild_BigWord);
        wenan=findViewById(R.id.wenan);
        cHildEditXuan = (TextView) findViewById(R.id.cHild_edit_xuan);
        cHildEditXuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All click routing depends on view ids. Each case either changes form state, opens a
        // picker or dialog, or submits.
        switch (view.getId()) {
            case R.id.cHildSon_Back:
                finish();
                break;
            // Switches to the time agreement: sets type to "1", shows the time block, hides the
            // task block, highlights this tab and greys the other one, and puts the time-agreement
            // note in wenan.
            case R.id.cHild_time:
                wenan.setText("注:选择时间约定，系统根据设置好的时间来判断，如果在规定的时间内解锁手机则视为放弃约定，反之则约定达成获得奖励。");
                type = "1";
                cHildBigTime.setVisibility(View.VISIBLE);
                cHildTime.setBackgroundResource(R.drawable.yue_true);
                cHildTime.setTextColor(Color.parseColor("#00A672"));
                cHildWord.setBackgroundResource(R.drawable.date_yue);
                cHildWord.setTextColor(Color.parseColor("#999999"));
                cHild_BigWord.setVisibility(View.GONE);
                break;
            // The mirror of the time tab: type becomes "2", the task block is shown, and wenan
            // gets the task-agreement note.
            case R.id.cHild_word:
                type = "2";
                cHildBigTime.setVisibility(View.GONE);
                cHildWord.setBackgroundResource(R.drawable.yue_true);
                cHildWord.setTextColor(Color.parseColor("#00A672"));
                cHildTime.setBackgroundResource(R.drawable.date_yue);
                cHildTime.setTextColor(Color.parseColor("#999999"));
                cHild_BigWord.setVisibility(View.VISIBLE);
                wenan.setText("注：选择任务约定，编辑好任务后，孩子完成则需手动在审核中心进行任务审核。");
                break;
            // Opens a spinner-only DatePicker in an AlertDialog. On confirm the chosen day goes
            // into cHildDate, which the time-agreement submit reads.
            case R.id.cHild_date:
                AlertDialog.Builder builder = new AlertDialog.Builder(ChildSonActivity.this);
                LinearLayout dateview = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_date, null);
                final DatePicker datePicker = (DatePicker) dateview.findViewById(R.id.date_picker);
                datePicker.setCalendarViewShown(false);
                builder.setView(dateview);
                builder.setTitle("选择当前日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The year needs no padding. Month and day are padded into the month1 and
                        // day1 fields, which both date dialogs overwrite.
                        String tiem_year= "" + datePicker.getYear();
                        // DatePicker months are 0-based, hence the +1. Single digits get a leading
                        // zero, giving a yyyy-MM-dd string.
                        String tiem_mouth = "" + (datePicker.getMonth() + 1);
                        String tiem_data = "" + datePicker.getDayOfMonth();
                        if (tiem_mouth.length() == 1) {
                            month1 = "0" + tiem_mouth;
                        } else {
                            month1 = tiem_mouth;
                        }
                        if (tiem_data.length() == 1) {
                            day1 = "0" + tiem_data;
                        } else {
                            day1 = tiem_data;
                        }
                        // 将选择好的年月日显示在用来选择的按钮上面
                        cHildDate.setText(tiem_year + "-" + month1 + "-" + day1);
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            // Same dialog as the one above, but the result goes into cHildDates, the date used by
            // task agreements.
            case R.id.cHild_dates:
                AlertDialog.Builder builders = new AlertDialog.Builder(ChildSonActivity.this);
                LinearLayout dateviews = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_date, null);
                final DatePicker datePickers = (DatePicker) dateviews.findViewById(R.id.date_picker);
                datePickers.setCalendarViewShown(false);
                builders.setView(dateviews);
                builders.setTitle("选择当前日期");
                builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String tiem_year = "" + datePickers.getYear();
                        String tiem_mouth = "" + (datePickers.getMonth() + 1);
                        String tiem_data = "" + datePickers.getDayOfMonth();
                        if (tiem_mouth.length() == 1) {
                            month1 = "0" + tiem_mouth;
                        } else {
                            month1 = tiem_mouth;
                        }
                        if (tiem_data.length() == 1) {
                            day1 = "0" + tiem_data;
                        } else {
                            day1 = tiem_data;
                        }
                        // 将选择好的年月日显示在用来选择的按钮上面
                        cHildDates.setText(tiem_year + "-" + month1 + "-" + day1);
                        dialog.cancel();
                    }
                });
                builders.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

                AlertDialog alerdialog = builders.create();
                alerdialog.show();
                break;
            // Submit button. Time agreements are confirmed in a popup before they are sent, while
            // task agreements are checked and sent here directly.
            case R.id.cHild_Btn:
                //如果约定类型为时间类型
                if (type.contains("1")){
                    // Start2 must run first: it inflates this.view and replaces popupWindow2.
                    // Without it, the first click would look up the anchor on a null view and show
                    // the empty placeholder popup.
                    Start2();
                    //时间
                    popupWindow2.showAtLocation(this.view.findViewById(R.id.dialog_qu), Gravity.CENTER, 0, 0);
                }else{
                    // The date label still holds its prompt text (containing "点击") until a date is
                    // picked, so that text marks "no date yet". After it, the checks run in order:
                    // agreement content, then reward duration.
                    if (cHildDates.getText().toString().contains("点击")){
                        Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
                    }else {
                        if (cHildEdits.getText().toString().length() > 0) {
                            if (cHildEditTime.getText().toString().length() > 0) {
                                // The loading dialog is kept in the dialog field so that
                                // showDataDate_y or showDataDate_f can close it.
                                dialog = LoadDialogUtils.createLoadingDialog(ChildSonActivity.this, "请稍后");

                                // Arguments in order: user id and child id from Sputils, the type,
                                // the task text, the task date, the range joined as "start-end"
                                // (for example "08:00-09:30"), times, 0, the reward duration
                                // parsed from cHildEditTime, agreeState, and the current time in
                                // milliseconds as a string.
                                iDatepresenter.loadDatadate_y(Sputils.getInstance().getuserid(),
                                        Sputils.getInstance().getchild(),
                                        type,cHildEdits.getText().toString(),cHildDates.getText().toString(),cHildTimes01.getText().toString()+"-"+cHildTimes02.getText().toString(),
                                        times,
                                        0,
                                        Integer.parseInt(cHildEditTime.getText().toString()),
                                        agreeState,
                                        "" + System.currentTimeMillis());
                            } else {
                                Toast.makeText(this, "请输入奖励时长", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请输入约定内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.cHild_edit_time:
                // Rebuilds the 24 reward choices every time, because Start2date builds a new
                // adapter from this list on each open.
                arrayList.clear();
                // This offers reward durations in steps of 5, from "5" up to "120".
                for (int i = 0; i<24; i++) {
                    date_jiang=(i + 1) * 5;
                    Log.e("jiangli", date_jiang+"");
                    arrayList.add(""+date_jiang);
                }
                // Start2date creates viewdate and popupWindowdate2, so it has to run before the
                // show call that uses them as anchor and popup.
                Start2date(arrayList);
                popupWindowdate2.showAtLocation(viewdate.findViewById(R.id.scroll_picker_view111), Gravity.CENTER, 0, 0);
                break;
            // The second entry point to the same reward picker; its confirm still writes into
            // cHildEditTime, not into this label.
            case R.id.cHild_edit_xuan:
                arrayList.clear();
                for (int i = 0; i<24; i++) {
                    date_jiang=(i + 1) * 5;
                    Log.e("jiangli", date_jiang+"");
                    arrayList.add(""+date_jiang);
                }
                Start2date(arrayList);
                popupWindowdate2.showAtLocation(viewdate.findViewById(R.id.scroll_picker_view111), Gravity.CENTER, 0, 0);
                break;
            // Opens AgreementActivity with a help page address under "xie" and the page title
            // under "code".
            case R.id.cHild_why:
                intent=new Intent(ChildSonActivity.this,AgreementActivity.class);
                intent.putExtra("xie","https://help.example/question/qinziyueding.html");
                intent.putExtra("code","亲子约定是什么？");
                startActivity(intent);
                break;
            //开始时间
            case R.id.cHild_time_1:
                // The start and end labels open the same popup, which edits both ends of the range
                // at once; code_pick "1" sends the result to the time-agreement labels.
                code_pick="1";
                Start("1",one_date_start,one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            //结束时间
            case R.id.cHild_time_04:
                code_pick="1";
                Start("1",one_date_start,one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            //开始时间
            case R.id.cHild_times_01:
                // As above, but code_pick "2" makes the popup's confirm fill the task-agreement
                // labels cHildTimes01 and cHildTimes02.
                code_pick="2";
                Start("2",one_date_start,one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            //结束时间
            case R.id.cHild_times_02:
                code_pick="2";
                Start("2",one_date_start,one_date_end);
                popupWindow1.showAtLocation(popview.findViewById(R.id.mShow_back), Gravity.CENTER, 0, 0);
                break;
            // Toggle: 2 becomes 1 and 1 becomes 2, with the checkbox image changed to match.
            case R.id.checkbox_big:
                if (agreeState==2) {
                    agreeState = 1;
                    Checkbox.setImageResource(R.mipmap.xieyi_mip);
                }else{
                    agreeState=2;
                    Checkbox.setImageResource(R.mipmap.weigou);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an adapter over the given strings with three visible rows, offset 0 and a light
     * divider. The list parameter hides the field of the same name, but onClick passes that same
     * field in.
     */
    private void datejiang(ArrayList<String> arrayList) {
        //创建适配器，填充数据
        ScrollPickerAdapter adapter = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<String>(this)
                .setDataList(arrayList)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                    @Override
                    public void onScrolled(View view, int position) {
                        // Each scroll stores the entry at the reported position, so
                        // xuan_date_jiang follows what the picker last reported, not what the
                        // confirm button sees.
                        xuan_date_jiang = ""+arrayList.get(position);
                    }
                })
                .build();
        // scrollPickerView111 was just inflated in Start2date, so each open gets its own adapter.
        scrollPickerView111.setAdapter(adapter);
    }

    /**
     * 选择时间 时分秒的
     */
    private void showHourMinuteSecond() {
        dateTimeDialogOnlyTimeHMS.hideOrShow();
    }

    @Override
    public void showDataDate_y(Date_ybean date_ybean) {
        // Success path: closes the loading dialog, leaves the screen, and shows a toast.
        LoadDialogUtils.closeDialog(dialog);
        finish();
        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataDate_f(FFbean ffbean) {
        // Failure path: closes the loading dialog and shows the server's message. The screen stays
        // open so the user can correct and resend.
        LoadDialogUtils.closeDialog(dialog);
        Toast.makeText(this, ""+ffbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Buttons of the confirmation popup, rebound every time Start2 inflates a new layout.
     */
    private TextView dialog_qu, dialog_que;
    /**
     * Inflates a new confirmation layout and wraps it in a full-screen, non-focusable popup with a
     * transparent background. The cancel button only dismisses it, and the confirm button checks
     * and sends a time agreement.
     */
    private void Start2() {
        view = LayoutInflater.from(ChildSonActivity.this).inflate(R.layout.dialog_point, null);
        dialog_qu = (TextView) view.findViewById(R.id.dialog_qu);
        dialog_que = (TextView) view.findViewById(R.id.dialog_que);

        // A new PopupWindow replaces the previous one on each call, so the dismiss calls below
        // always act on the popup built here.
        popupWindow2 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow2.setOutsideTouchable(false);// 设置popupWindow外部不可点击
        popupWindow2.setTouchable(true); // 设置popupWindow可触摸
        dialog_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow2.dismiss();
            }
        });
        dialog_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果约定类型为时间类型
                if (type.contains("1")){
                    if (cHildDate.getText().toString().contains("点击")){
                        Toast.makeText(ChildSonActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
                    }else {
                        // The date check above uses the same prompt-text test as the task path.
                        // Here the reward duration must also be filled in, because
                        // Integer.parseInt below would fail on empty text.
                        if (cHildEditTime.getText().toString().length() > 0) {
                            if (checkFlag.contains("1")) {
                                dialog = LoadDialogUtils.createLoadingDialog(ChildSonActivity.this, "请稍后");
                                // Time agreements send an empty task text and take the range from
                                // cHildTime1 and cHildTime04; the other arguments are the same as
                                // in the task submit.
                                iDatepresenter.loadDatadate_y(Sputils.getInstance().getuserid(),
                                        Sputils.getInstance().getchild(),
                                        type,"",cHildDate.getText().toString(),cHildTime1.getText().toString()+"-"+cHildTime04.getText().toString(),
                                        times,
                                        0,
                                        Integer.parseInt(cHildEditTime.getText().toString()),
                                        agreeState,
                                        "" + System.currentTimeMillis());
                            }else {
                                dialog = LoadDialogUtils.createLoadingDialog(ChildSonActivity.this, "请稍后");
                                iDatepresenter.loadDatadate_y(Sputils.getInstance().getuserid(),
                                        Sputils.getInstance().getchild(),
                                        type,"",cHildDate.getText().toString(),cHildTime1.getText().toString()+"-"+cHildTime04.getText().toString(),
                                        times,
                                        0,
                                        Integer.parseInt(cHildEditTime.getText().toString()),
                                        agreeState,
                                        "" + System.currentTimeMillis());
                            }
                        } else {
                            Toast.makeText(ChildSonActivity.this, "请输入奖励时长", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs on every confirm, so the popup closes even when a validation toast was
                // shown and nothing was sent.
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Builds the hour/minute range popup, fills its four pickers through start and start1, and
     * wires the confirm button to copy the chosen range into labels.
     */
    private void Start(String oneType, String onePosition,String twoPosition) {
        popview = LayoutInflater.from(ChildSonActivity.this).inflate(R.layout.dialog_showtime, null);
        // The popup is rebuilt with fresh pickers on every open, so earlier picker state is not
        // carried over.
        popupWindow1 = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        mShow_qu = (TextView) popview.findViewById(R.id.mShow_qu);
        mShow_que = (TextView) popview.findViewById(R.id.mShow_que);
        mScrollPickerView = (PickerView) popview.findViewById(R.id.scroll_picker_view);
        scrollPickerView1 = (PickerView) popview.findViewById(R.id.scroll_picker_view1);
        scrollPickerView2 = (PickerView) popview.findViewById(R.id.scroll_picker_view2);
        scrollPickerView3 = (PickerView) popview.findViewById(R.id.scroll_picker_view3);
        // Order matters: start fills list3 (end hours), and start1's minute listener reads list3
        // when the start minute is 59.
        start(onePosition,twoPosition);
        start1(onePosition,twoPosition);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1.setOutsideTouchable(false);// 设置popupWindow外部不可点击
        popupWindow1.setTouchable(true); // 设置popupWindow可触摸
        // This popup takes focus, unlike the confirmation and reward popups, which are built
        // non-focusable.
        popupWindow1.setFocusable(true);
        mShow_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Labels are written as "HH:mm" from the four study_* fields that the picker
                // listeners keep up to date; any other code_pick value writes nothing and only
                // closes the popup.
                if (code_pick.contains("1")) {
                    cHildTime1.setText(study_start_shi + ":" + study_start_fen);
                    cHildTime04.setText(study_end_shi + ":" + study_end_fen);
                }else if (code_pick.contains("2")){
                    cHildTimes01.setText(study_start_shi + ":" + study_start_fen);
                    cHildTimes02.setText(study_end_shi + ":" + study_end_fen);
                }
                popupWindow1.dismiss();
            }
        });
        mShow_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });
    }


    private String one = "00";
    private String two = "00";
    private String itemData;
    private String itemData3;
    private String itemData4;
    /**
     * The 24 start-hour strings "00" to "23" shown by mScrollPickerView.
     */
    private List<String> list = new ArrayList<>();
    private String check_shi = "";
    private String check_shi1="";
    // 根据滑动选择的结果，记录时、分的开始位置
    private int shi_pisition_start;
    private int fen_start_position;
    // 记录时、分的结束位置
    private int shi_position_end;
    private int fen_end_position;
    /**
     * End-hour strings, from the selected start hour up to "23". It is cleared and refilled in
     * place, so listeners that already hold it see the new contents.
     */
    private List<String> list3 = new ArrayList<>();

    /**
     * Fills the start-hour picker and then an end-hour picker that begins at the selected start
     * hour. Each pre-selects the index matching the hour part of its position string and registers
     * listeners that keep study_start_shi and study_end_shi current.
     */
    private void start(String onePosition,String twoPosition) {
        list.clear();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                itemData = "0" + i;
            } else {
                itemData = "" + i;
            }
            //获取位置
            //在滑动某一个Position位置
            if (itemData.contains(onePosition.substring(0,onePosition.indexOf(":")))){
                shi_pisition_start=i;
            }
            list.add(itemData);
        }
        // The start hour is read back from the picker's current selection rather than from
        // shi_pisition_start, so the field follows whatever the picker reports.
        mScrollPickerView.setData(list);
        mScrollPickerView.setSelected(shi_pisition_start);

        study_start_shi = list.get(mScrollPickerView.getmCurrentSelected());
        list3.clear();
        one = list.get(mScrollPickerView.getmCurrentSelected());
        if (shi_pisition_start == 11 && one.contains("0")) {
            check_shi = one.substring(one.length() - 1, one.length());
        } else {
            check_shi = one;
        }

        // 小时的选择
        int first_positon = Integer.parseInt(check_shi);

        // The number of hours from the start hour to 23. For a start of "08" this is 15, and the
        // loop runs 16 times, giving "08" to "23".
        int count = 23 - Integer.parseInt(check_shi);

        // End hours are padded to two digits so that they match the start list's format and the
        // "HH:mm" labels.
        for (int i = 0; i < count + 1; i++) {
            int shi_1 = (first_positon + i);
            if (shi_1 < 10) {
                itemData3 = "0" + shi_1;
            }else {
                itemData3 = "" + shi_1;
            }
            // Picks the end index whose text contains the hour part of twoPosition; the last match
            // wins.
            if (itemData3.contains(twoPosition.substring(0,twoPosition.indexOf(":")))){
                shi_position_end=i;
            }
            list3.add(itemData3);
        }

        scrollPickerView2.setData(list3);
        scrollPickerView2.setSelected(shi_position_end);

        study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());

        // Listener for the end-hour picker: study_end_shi is always taken from the picker's
        // current selection in list3.
        scrollPickerView2.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                if (position==0){
                    two="23";
                    study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                }else {
                    two = list3.get(position);
                    // 记录第二个时间选择器中选择的结束小时
                    study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                }
            }
        });

        // When the start hour changes, list3 is rebuilt from the new hour, pushed into the
        // end-hour picker, and that picker's listener is registered again.
        mScrollPickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                // list3 is cleared first so the rebuilt range replaces the old one instead of
                // being appended to it.
                list3.clear();
                study_start_shi = list.get(mScrollPickerView.getmCurrentSelected());
                // 选择位置
                one = list.get(position);
                if (position == 11 && one.contains("0")) {
                    check_shi = one.substring(one.length() - 1,
                            one.length());
                } else {
                    check_shi = one;
                }
                // 小时的选择
                int first_positon = Integer.parseInt(check_shi);

                int count = 23 - Integer.parseInt(check_shi);

                for (int i = 0; i < count + 1; i++) {
                    int shi_1 = (first_positon + i);
                    if (shi_1 < 10) {
                        list_three_string = "0" + shi_1;

                    } else {
                        list_three_string = "" + shi_1;
                    }
                    list3.add(list_three_string);
                }

                // 将数据导入后 重新将数组从新设置
                scrollPickerView2.setData(list3);

                // Re-reads the end hour at whatever index the end-hour picker reports after
                // receiving the new data.
                study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());

                // Registered again so the end-hour listener keeps reading list3 after the rebuild.
                scrollPickerView2.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        if (position==0){
                            two="23";
                            study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                        }else {
                            two = list3.get(position);
                            // 记录第二个时间选择器中选择的结束小时
                            study_end_shi = list3.get(scrollPickerView2.getmCurrentSelected());
                        }
                    }
                });
            }
        });
    }

    private String itemData1;
    /**
     * Shared scratch string for building end-hour and end-minute entries in both start and start1.
     */
    private String list_three_string;
    /**
     * The 60 start-minute strings "00" to "59" shown by scrollPickerView1.
     */
    private List<String> list2 = new ArrayList<>();

    /**
     * End-minute strings, beginning one minute after the selected start minute.
     */
    private List<String> list4 = new ArrayList<>();

    /**
     * Minute half of the popup: fills the start-minute picker and an end-minute picker beginning
     * one minute later, and registers listeners that keep study_start_fen and study_end_fen
     * current.
     */
    private void start1(String onePosition,String twoPosition) {
        list2.clear();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                itemData1 = "0" + i;
            } else {
                itemData1 = "" + i;
            }
            // The start minute is taken as the last two characters of onePosition, so "00:00"
            // selects index 0.
            int fen=onePosition.length();
            if (itemData1.equals(onePosition.substring(fen-2,fen))){
                fen_start_position=i;
            }
            list2.add(itemData1);
        }

        scrollPickerView1.setData(list2);
        scrollPickerView1.setSelected(fen_start_position);
        study_start_fen = list2.get(scrollPickerView1.getmCurrentSelected());
        list4.clear();


        // 选择位置
        one = list2.get(scrollPickerView1.getmCurrentSelected());
        // 分钟的选择
        if (fen_start_position == 11 && one.contains("0")) {
            check_shi1 = one.substring(one.length() - 1, one.length());
        } else {
            check_shi1 = one;
        }
        // Works out the first end minute, which is one past the start minute.
        int first_positon1 = Integer.parseInt(check_shi1);

        // The number of minutes after the start minute up to 59. For a start of "20" this is 39,
        // and the loop gives "21" to "59".
        int count1 = 59 - Integer.parseInt(check_shi1);

        for (int i = 0; i < count1; i++) {
            // Each entry is one past the start minute plus the loop index; the i_1 == 60 check
            // maps 60 to "00".
            int i_1 = (first_positon1 + i + 1);

            if (i_1 == 60) {
                list_three_string = "00";
            } else if (i_1 < 10) {
                list_three_string = "0" + i_1;
            } else {
                list_three_string = "" + i_1;
            }

            // Picks the end-minute index whose text contains the last two characters of
            // twoPosition.
            if (list_three_string.contains(twoPosition.substring(twoPosition.length()-2,twoPosition.length()))){
                fen_end_position=i;
            }
            list4.add(list_three_string);
        }

        scrollPickerView3.setData(list4);
        scrollPickerView3.setSelected(fen_end_position);

        study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
        // Listener for the end-minute picker: study_end_fen follows its current selection in
        // list4.
        scrollPickerView3.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                if (position==0){
                    study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                    two="59";
                }else {
                    study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                    two = list4.get(position);
                }
            }
        });

        // When the start minute changes, list4 is rebuilt and the end-minute listener is
        // registered again. A start of "59" also moves the end hours forward by one.
        scrollPickerView1.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                // list4 is cleared in place, so the end-minute listener reads the new entries.
                list4.clear();
                study_start_fen = list2.get(scrollPickerView1.getmCurrentSelected());
                // 选择位置
                one = list2.get(scrollPickerView1.getmCurrentSelected());


                // After :59 the next minute falls in the next hour, so the end-hour list is moved
                // up by one and check_shi1 stays "59".
                if (one.contains("59")){
                    // 开始分钟为59时，结束小时整体后移一小时
                    check_shi1 = one;
                    // A separate list is built, so list3 itself keeps the unshifted hours.
                    List<String> list33 = new ArrayList<>();
                    for (int i=0;i<list3.size();i++){
                         String shi="";
                        // Adds one hour and wraps at 24, then pads: "23" becomes "0" and then
                        // "00", and "08" becomes "09".
                        shi=""+((Integer.parseInt(list3.get(i))+1)%24);
                        if (shi.length()<=1){
                            shi="0"+shi;
                        }
                        list33.add(shi);
                    }
                    scrollPickerView2.setData(list33);
                    study_end_shi = list33.get(scrollPickerView2.getmCurrentSelected());
                    // Registered again so study_end_shi is read from the shifted list33 rather
                    // than from list3.
                    scrollPickerView2.setOnSelectListener(new PickerView.onSelectListener() {
                        @Override
                        public void onSelect(String text, int position) {
                            if (position==0){
                                study_end_shi = list33.get(scrollPickerView2.getmCurrentSelected());
                                two="23";
                            }else{
                                study_end_shi = list33.get(scrollPickerView2.getmCurrentSelected());
                                two = list3.get(position);
                            }
                        }
                    });
                }else{
                    if (position == 11 && one.contains("0")) {
                        check_shi1 = one.substring(one.length() - 1,
                                one.length());
                    } else {
                        check_shi1 = one;
                    }
                }

                // 分钟的选择
                int first_positon1 = Integer.parseInt(check_shi1);

                // Math.max keeps at least one entry: for a start of "59", 59 - 59 = 0 is raised to
                // 1, and i_1 = 60 gives the single entry "00".
                int count1 = Math.max(1, 59 - Integer.parseInt(check_shi1));

                // Builds the end minutes from one past the start up to 59. For a start of "30"
                // that is "31" to "59", or just "00" in the 59 case.
                for (int i = 0; i < count1; i++) {
                    int i_1 = (first_positon1 + i + 1);

                    if (i_1 == 60) {
                        list_three_string = "00";
                    } else if (i_1 < 10) {
                        list_three_string = "0" + i_1;
                    } else {
                        list_three_string = "" + i_1;
                    }

                    list4.add(list_three_string);
                }

                scrollPickerView3.setData(list4);

                // Re-reads the end minute at whatever index the end-minute picker reports after
                // receiving the new data.
                study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                scrollPickerView3.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        if (position==0){
                            study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                            two="59";
                        }else {
                            study_end_fen = list4.get(scrollPickerView3.getmCurrentSelected());
                            two = list4.get(position);
                        }
                    }
                });
            }
        });
    }
    /**
     * Starts as an empty popup and is replaced by each call to Start2date.
     */
    private PopupWindow popupWindowdate2=new PopupWindow();
    private TextView dialog_qudate, dialog_quedate;
    /**
     * Inflates the reward layout and gives its ScrollPickerView a LinearLayoutManager and a new
     * adapter. It then wraps it in a full-screen, non-focusable popup whose confirm button writes
     * the picked value into cHildEditTime.
     */
    private void Start2date(ArrayList<String> arrayList) {
        viewdate = LayoutInflater.from(ChildSonActivity.this).inflate(R.layout.date_jiang, null);
        dialog_qudate = (TextView) viewdate.findViewById(R.id.dialog_qudate);
        dialog_quedate = (TextView) viewdate.findViewById(R.id.dialog_quedate);

        scrollPickerView111 = (ScrollPickerView) viewdate.findViewById(R.id.scroll_picker_view111);
        // LinearLayoutManager(this) lays items out vertically, matching a scrolling picker.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        scrollPickerView111.setLayoutManager(layoutManager);
        // The adapter is attached only after the layout manager has been set on the picker.
        datejiang(arrayList);
        // Created after the picker is filled, so showing it right away from onClick displays the
        // new list.
        popupWindowdate2 = new PopupWindow(viewdate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        popupWindowdate2.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowdate2.setOutsideTouchable(false);// 设置popupWindow外部不可点击
        popupWindowdate2.setTouchable(true); // 设置popupWindow可触摸
        dialog_qudate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowdate2.dismiss();
            }
        });
        dialog_quedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copied text is later passed to Integer.parseInt by submit. If the scroll
                // listener never fired, xuan_date_jiang is still "" and the field is left empty,
                // which the submit check then rejects.
                cHildEditTime.setText(""+xuan_date_jiang);
                popupWindowdate2.dismiss();
            }
        });
    }

}
