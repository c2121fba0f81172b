/*
 * Drives a screen for setting up a child's spending alert: a maximum-amount field, a set of
 * sensitive amounts picked from a server list, an on/off switch for the alert and a separate local
 * toggle. onCreate asks one presenter for the sensitive-item JSON, which SpecialData caches, and
 * another for the current settings. loadSetMonitorOptionsData writes those settings into the
 * widgets and into start_close, the shared flag that locks editing while the alert is on ("2") and
 * allows it while it is off ("1"). The enable path and the confirm-close path both strip "元" from
 * the stored amounts and send them with status 1 or 0; loadMonitorOptionData then fetches the
 * settings again so the screen follows the server. The chosen amounts live in Sputils's array
 * string, which initData, Start(String) and both send paths share. On first launch a Handler tick
 * opens a tap-through guide overlay and records in SharedPreferences that it has been shown.
 */
package com.example.android_youth.activity.inform;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.adapter.XiaoAdapter;
import com.example.android_youth.adapter.XiaoThreeAdapter;
import com.example.android_youth.adapter.XiaoTwoAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.JianceBean;
import com.example.android_youth.bean.MonitorOptionBean;
import com.example.android_youth.bean.SetMonitorOptionsBean;
import com.example.android_youth.bean.SpecialBean;
import com.example.android_youth.model.RetrofitUrl;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.presenter.youth_four.IJiancePresenter;
import com.example.android_youth.presenter.youth_four.ISpecialPresenter;
import com.example.android_youth.presenter.youth_four.JiancePresenter;
import com.example.android_youth.presenter.youth_four.SpecialPresenter;
import com.example.android_youth.presenter.youth_two_interface.IMonitorOptionPresenter;
import com.example.android_youth.presenter.youth_two_interface.MonitorOptionPresenter;
import com.example.android_youth.view.JianceView;
import com.example.android_youth.view.MonitorOptionView;
import com.example.android_youth.view.SpecialView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseActivity extends AppCompatActivity implements View.OnClickListener, MonitorOptionView,SpecialView,
        JianceView {
    /**
     * Inflated layouts of the VIP prompt, the close-confirm dialog and the amount picker; Start(),
     * Start1() and Start(String) replace them on every call.
     */
    private View popview, popview1, popview2;
    private RecyclerView mXuan_recy_true, mXuan_recy_false;
    private TextView mXuan_sure, mXuan_false, qu, que, mKai_qu, mKai_sure, mXuan_biao;
    /**
     * Start() and Start1() replace these with fully built popups before each show, so the initial
     * instances are never displayed.
     */
    private PopupWindow popupWindow1 = new PopupWindow(), popupWindow2 = new PopupWindow();
    private IHpresenter hpresenter;
    private ImageButton eXpenceBack;
    /**
     * Both fields are bound to the same R.id.eXpence_moneyy EditText in initView, so reading
     * either one returns the same limit text.
     */
    private EditText eXpenceMoney,eXpenceMoneyy;
    private TextView eXpenceAnniu, eXpenceAnniuClose, eXpenceMoneyJin,eXpenceMoneySou;
    private Vibrator vibrator;
    private ImageView eXpenceWhy, eXpenceMoneyKai;
    private RecyclerView eXpenceMoneyRecy;
    private MonitorOptionPresenter monitorOptionPresenter;
    private LinearLayout mPopBottom;
    /**
     * Set to "1" by the enable path and "2" by confirm-close just before the request;
     * loadMonitorOptionData reads it to choose the toast and which button to show.
     */
    private String monitorFlag = "0";
    private RelativeLayout aUditZhanshi, aUditZhanshiTwo;
    private ImageView pictureTwo;
    private MediaPlayer mediaPlayer;
    /**
     * Mirrors the server's local status, 0 for off and 1 for on; loadSetMonitorOptionsData sets it
     * and the eXpence_money_kai click flips it.
     */
    private int kai = 0;
    private ArrayList<String> arrayList = new ArrayList<>();//数组
    private LinearLayout mExpenceOne;
    private List<SpecialBean.DataDTO> arrayList_wei = new ArrayList<>();
    /**
     * Number of 500 ms ticks before the guide appears; starting at 1, the first tick brings it to
     * 0, so the overlay shows about 500 ms after onCreate.
     */
    private int countdown = 1; // 倒计时初始值
    private ImageView picture;
    private TextView mWeizhiTwo, mExpenceAnTwo, mWeizhiOne, mWeizhiJi;
    private IJiancePresenter jiancePresenter;
    private LinearLayout mExpenceEd;
    private ISpecialPresenter specialPresenter;//敏感消费
    private View mExpenceThree, mExpenceFour;
    private LinearLayout jsdhbcds, sjhdcbhds;
    /**
     * mZi_one/mZiOne, mZi_two/mZiTwo and mZi_seven/mZiSeven are each bound to the same view id, so
     * either name of a pair reaches the same guide panel.
     */
    private LinearLayout mZiTwo, mZi_two, mZiThree, mZiFour, mZiFive, mZi_seven, mZiSeven, mZi_one, mZiOne, mExpenceEdTwo;
    private RelativeLayout mZiSix;
    private XiaoAdapter xiaoAdapter;//敏感消息
    private XiaoTwoAdapter xiaotwoAdapter;//选中消息
    private XiaoThreeAdapter xiaoThreeAdapter;//设置过的敏感消息
    /**
     * Stored amount string read for one press of enable, with the text "null" replaced by "".
     */
    private String getarray;
    private TextView one1, one2, one3, one4, one5, one6, one7, one8, one9;
    private ImmersionBar immersionBar;
    private LinearLayout mExpenceMin;
    /**
     * The "expen" preferences file; its "expen" key is set to "1" once the guide has been shown.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private RelativeLayout wai1;
    private EditText mExpenceAn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        jiancePresenter = new JiancePresenter(this);
        specialPresenter=new SpecialPresenter(this);
        // The reply only reaches SpecialData, which caches the raw JSON that the picker later
        // parses.
        specialPresenter.ShowSpecialData(System.currentTimeMillis()+"");
        monitorOptionPresenter = new IMonitorOptionPresenter(this);
        // The reply arrives in loadSetMonitorOptionsData, which fills the form and sets
        // start_close.
        monitorOptionPresenter.showsetMonitorOptionsData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "");

        sp = getSharedPreferences("expen", MODE_PRIVATE);
        editor = sp.edit();
        // A missing key yields "defaultValue", which holds no "1", so a fresh install schedules
        // the guide; once the handler writes "1", later launches skip it.
        String num = sp.getString("expen", "defaultValue");
        if (num.contains("1")) {

        } else {
            // what = 1 is the only message the handler acts on.
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 500);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eXpence_Back:
                finish();
                break;
            case R.id.eXpence_anniu:
                // The enable button does nothing unless the text of getchild() is six characters
                // long.
                if ((Sputils.getInstance().getchild() + "").length() == 6) {
                    if (Sputils.getInstance().getvip().contains("1")) {
                        // start_close becomes "2" before any reply comes back, so editing locks as
                        // soon as enable is pressed with valid data.
                        start_close = "2";
                        monitorFlag = "1";
                        shang_chuan.clear();
                        // String concatenation turns a null array into the text "null", so this
                        // test treats a missing value and a literal "null" alike.
                        if ((Sputils.getInstance().getarray() + "").contains("null")) {
                            getarray = "";
                        } else {
                            getarray = Sputils.getInstance().getarray() + "";
                        }
                        // Either a typed limit or stored amounts is enough to send; with neither,
                        // start_close returns to "1" and only a toast is shown.
                        if (eXpenceMoney.getText().toString().length() > 0 || getarray.length() > 0) {
                            // Example: a stored "10元,20元" splits into "10元" and "20元", the loop
                            // strips "元" from each, and the join sends "10,20".
                            List<String> strings1 = new ArrayList<>(Arrays.asList(Sputils.getInstance().getarray().split(",")));
                            for (int t = 0; t < strings1.size(); t++) {
                                String strs = strings1.get(t).replace("元", "");
                                shang_chuan.add(strs);
                            }
                            String citiesCommaSeparated1 = shang_chuan.stream().collect(Collectors.joining(","));
                            // Because both limit fields are one widget, both branches in effect
                            // send the field's text, and an empty field goes as "".
                            if (eXpenceMoneyy.getText().toString().length() > 0) {
                                monitorOptionPresenter.showMonitorOptionData(Sputils.getInstance().getchild(), eXpenceMoney.getText().toString(), citiesCommaSeparated1, 1, System.currentTimeMillis() + "");
                            } else {
                                monitorOptionPresenter.showMonitorOptionData(Sputils.getInstance().getchild(), "", citiesCommaSeparated1, 1, System.currentTimeMillis() + "");
                            }
                        } else {
                            start_close = "1";
                            Toast.makeText(this, "请先设置消费额度和敏感消息", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-VIP users only get the VIP prompt; no request is sent, and
                        // start_close and monitorFlag keep their values.
                        Start();
                        popupWindow1.showAtLocation(popview.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                    }
                }
                break;
            // Last guide step: hides the overlay and re-enables every control the guide had
            // disabled; the limit field stays locked while monitoring is on.
            case R.id.mZi_six:
                eXpenceMoneyJin.setEnabled(true);
                eXpenceMoneyy.setEnabled(true);
                aUditZhanshiTwo.setVisibility(View.GONE);
                mZi_seven.setVisibility(View.GONE);
                mZiFive.setVisibility(View.GONE);
                eXpenceBack.setEnabled(true);
                eXpenceAnniu.setEnabled(true);
                eXpenceAnniuClose.setEnabled(true);
                eXpenceMoneyJin.setEnabled(true);
                mExpenceAn.setEnabled(true);
                eXpenceMoneyy.setFocusableInTouchMode(!start_close.contains("2"));
                break;
            case R.id.eXpence_anniu_close:
                // The disable request is sent only from this dialog's confirm button, never
                // directly from this click.
                Start1();
                popupWindow2.showAtLocation(popview1.findViewById(R.id.dialog_qu), Gravity.CENTER, 0, 0);

                break;
            // Tapping this panel deliberately does nothing, so the guide advances only through its
            // own step views.
            case R.id.mZi_two:
                break;
            // Second guide tap: hides the step-three panel, highlights the local-toggle row in
            // white while dimming the previous row, and shows the final panels mZiFour and
            // mZiFive; the controls stay disabled until mZi_six is tapped.
            case R.id.mZi_three:
                mExpenceAnTwo.setEnabled(false);
                eXpenceMoneyJin.setEnabled(false);
                eXpenceMoneyy.setEnabled(false);
                mZiThree.setVisibility(View.GONE);
                mZiSix.setBackgroundColor(Color.parseColor("#ffffff"));
                eXpenceMoneyKai.setVisibility(View.VISIBLE);
                sjhdcbhds.setBackgroundColor(Color.parseColor("#90000000"));
                jsdhbcds.setBackgroundColor(Color.parseColor("#ffffff"));
                mZiFour.setVisibility(View.VISIBLE);
                mZiFive.setVisibility(View.VISIBLE);
                eXpenceAnniu.setEnabled(false);
                break;
            case R.id.eXpence_Why:
                // Opens AgreementActivity with the help page under the "xie" extra and the page
                // title under "code".
                intent = new Intent(ExpenseActivity.this, AgreementActivity.class);
                intent.putExtra("xie", "https://www.app-help.example/question/xiaofeibaojing.html");
                intent.putExtra("code", "消费报警是什么？");
                startActivity(intent);
                break;
            case R.id.eXpence_money_kai:
                // The local toggle is allowed once a limit is typed or some amounts are stored.
                if (eXpenceMoneyy.getText().toString().length() > 0 || Sputils.getInstance().getarray().length() > 0) {

                    // The icon changes at once without waiting for a reply; JianceData does
                    // nothing with the response, and the next loadSetMonitorOptionsData resets kai
                    // from the server value.
                    if (kai == 0) {
                        kai = 1;
                        jiancePresenter.showJianceData(Sputils.getInstance().getchild(), kai, System.currentTimeMillis()+"");
                        eXpenceMoneyKai.setImageResource(R.mipmap.kai);
                    } else {
                        kai = 0;
                        jiancePresenter.showJianceData(Sputils.getInstance().getchild(), kai, System.currentTimeMillis()+"");
                        eXpenceMoneyKai.setImageResource(R.mipmap.guan);
                    }
                } else {

                    Toast.makeText(this, "请先设置消费额度和敏感消息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.eXpence_money_jin:
                // Opens the amount picker; the argument is the cached sensitive-item JSON.
                Start(Sputils.getInstance().getmingan());
                popupWindow.showAtLocation(popview2.findViewById(R.id.mXuan_biao), Gravity.CENTER, 0, 0);

                break;
            case R.id.mPop_bottom:
                // The picker opens from this row only while start_close holds "1" (alert off);
                // before the first settings reply start_close is "", so the toast is shown.
                if (start_close.contains("1")) {
                    Start(Sputils.getInstance().getmingan());
                    popupWindow.showAtLocation(popview2.findViewById(R.id.mXuan_biao), Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "关闭后可进行编辑", Toast.LENGTH_SHORT).show();
                }
                break;
            // First guide tap: dims mZi_two, hides step one and shows mZiThree, keeping the limit,
            // picker and enable controls disabled.
            case R.id.mZi_one:

                mExpenceAnTwo.setFocusable(false);
                eXpenceMoneyJin.setEnabled(false);
                eXpenceMoneyy.setEnabled(false);
                mExpenceAnTwo.setEnabled(false);
                mZi_two.setBackgroundColor(Color.parseColor("#90000000"));
                mZi_one.setVisibility(View.GONE);
                sjhdcbhds.setBackgroundColor(Color.parseColor("#ffffff"));
                mZiThree.setVisibility(View.VISIBLE);
                eXpenceAnniu.setEnabled(false);
                break;
        }

    }

    private void initView() {
        mZi_one = (LinearLayout) findViewById(R.id.mZi_one);
        mZi_two = (LinearLayout) findViewById(R.id.mZi_two);
        mZi_one.setOnClickListener(this);
        mZi_two.setOnClickListener(this);
        aUditZhanshi = (RelativeLayout) findViewById(R.id.aUdit_zhanshi);
        eXpenceBack = (ImageButton) findViewById(R.id.eXpence_Back);
        eXpenceBack.setOnClickListener(this);
        eXpenceMoney = (EditText) findViewById(R.id.eXpence_moneyy);
        eXpenceAnniu = (TextView) findViewById(R.id.eXpence_anniu);
        eXpenceAnniu.setOnClickListener(this);

        eXpenceWhy = (ImageView) findViewById(R.id.eXpence_Why);
        eXpenceWhy.setOnClickListener(this);


        eXpenceMoneyy = findViewById(R.id.eXpence_moneyy);


        eXpenceMoneyJin = findViewById(R.id.eXpence_money_jin);
        eXpenceMoneyJin.setOnClickListener(this);

        eXpenceMoneyKai = findViewById(R.id.eXpence_money_kai);
        eXpenceMoneyKai.setOnClickListener(this);


        eXpenceMoneyRecy = findViewById(R.id.eXpence_money_recy);
        eXpenceMoneyRecy.setOnClickListener(this);
        // Three-column grid for the amounts shown on the page; initData supplies its adapter.
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 3);
        eXpenceMoneyRecy.setLayoutManager(gridLayoutManager4);


        mPopBottom = (LinearLayout) findViewById(R.id.mPop_bottom);
        mPopBottom.setOnClickListener(this);

        eXpenceAnniuClose = (TextView) findViewById(R.id.eXpence_anniu_close);
        eXpenceAnniuClose.setOnClickListener(this);


        aUditZhanshiTwo = (RelativeLayout) findViewById(R.id.aUdit_zhanshi_two);
        picture = (ImageView) findViewById(R.id.picture);
        pictureTwo = (ImageView) findViewById(R.id.picture_two);
        mExpenceOne = (LinearLayout) findViewById(R.id.mExpence_one);
        mWeizhiJi = (TextView) findViewById(R.id.mWeizhi_ji);
        mExpenceEd = (LinearLayout) findViewById(R.id.mExpence_ed);
        mExpenceThree = (View) findViewById(R.id.mExpence_three);
        mZiTwo = (LinearLayout) findViewById(R.id.mZi_two);
        sjhdcbhds = (LinearLayout) findViewById(R.id.sjhdcbhds);
        jsdhbcds = (LinearLayout) findViewById(R.id.jsdhbcds);
        mZiOne = (LinearLayout) findViewById(R.id.mZi_one);
        mZiThree = (LinearLayout) findViewById(R.id.mZi_three);
        mZiThree.setOnClickListener(this);
        mZiFour = (LinearLayout) findViewById(R.id.mZi_four);
        mZiFive = (LinearLayout) findViewById(R.id.mZi_five);
        mZiSix = (RelativeLayout) findViewById(R.id.mZi_six);
        mZiSix.setOnClickListener(this);
        mZi_seven = (LinearLayout) findViewById(R.id.mZi_seven);
        mZiSeven = (LinearLayout) findViewById(R.id.mZi_seven);
//自定义字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "yindao.ttf");
        // The font loaded from assets is applied to the nine guide texts one1 to one9.
        one7 = findViewById(R.id.one7);
        one8 = findViewById(R.id.one8);
        one1 = findViewById(R.id.one1);
        one2 = findViewById(R.id.one2);
        one6 = findViewById(R.id.one6);
        one3 = findViewById(R.id.one3);
        one4 = findViewById(R.id.one4);
        one5 = findViewById(R.id.one5);
        one9 = findViewById(R.id.one9);
        one7.setTypeface(typeface);
        one8.setTypeface(typeface);
        one1.setTypeface(typeface);
        one2.setTypeface(typeface);
        one6.setTypeface(typeface);
        one3.setTypeface(typeface);
        one4.setTypeface(typeface);
        one5.setTypeface(typeface);
        one9.setTypeface(typeface);
        mExpenceAn = findViewById(R.id.mExpence_an);
        mExpenceAnTwo = findViewById(R.id.mExpence_an_two);
    }


    @Override
    public void loadMonitorOptionData(MonitorOptionBean bean) {
        // The bean itself is not read. Any value other than "1" takes the closed branch, and both
        // branches fetch the settings again so start_close and the field lock follow the server.
        if (monitorFlag.contains("1")) {
            monitorOptionPresenter.showsetMonitorOptionsData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "");
            eXpenceAnniu.setVisibility(View.GONE);
            eXpenceAnniuClose.setVisibility(View.VISIBLE);
            Toast.makeText(ExpenseActivity.this, "开启成功", Toast.LENGTH_SHORT).show();
        } else {
            monitorOptionPresenter.showsetMonitorOptionsData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "");
            eXpenceAnniu.setVisibility(View.VISIBLE);
            eXpenceAnniuClose.setVisibility(View.GONE);
            Toast.makeText(ExpenseActivity.this, "关闭成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadMonitorOptionDataF(FFbean bean) {
        // On failure the server message is shown, while start_close and monitorFlag keep the
        // values set before the request.
        Toast.makeText(this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }


    private List<SpecialBean.DataDTO> data_sp;

    /**
     * Shows the stored amounts as the page grid in place of the picker entry text. When the whole
     * string contains no "元", the unit is added to each item: "10,20" displays as "10元" and "20元";
     * a string that already contains it is split as is. Tapping an item opens the picker only
     * while the alert is off.
     */
    private void initData() {
        eXpenceMoneyRecy.setVisibility(View.VISIBLE);
        eXpenceMoneyJin.setVisibility(View.GONE);
        if (Sputils.getInstance().getarray().contains("元")) {
            List<String> strings_sp = new ArrayList<String>(Arrays.asList(Sputils.getInstance().getarray().split(",")));
            xiaoThreeAdapter = new XiaoThreeAdapter(ExpenseActivity.this, strings_sp);
            eXpenceMoneyRecy.setAdapter(xiaoThreeAdapter);
            xiaoThreeAdapter.setOnItemClickXuan(new XiaoThreeAdapter.OnItemClickXuan() {
                @Override
                public void OnItemClickXuan(View view) {
                    if (start_close.contains("2")) {
                        Toast.makeText(ExpenseActivity.this, "关闭后可进行编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        Start(Sputils.getInstance().getmingan());
                        popupWindow.showAtLocation(popview2.findViewById(R.id.mXuan_biao), Gravity.CENTER, 0, 0);

                    }

                }
            });


        } else {
            // initData runs after every settings fetch and picker confirm, so the list is cleared
            // first to keep items from piling up.
            list_yuan.clear();
            List<String> strings_sp = new ArrayList<String>(Arrays.asList(Sputils.getInstance().getarray().split(",")));
            for (int n = 0; n < strings_sp.size(); n++) {
                String s = strings_sp.get(n) + "元";
                list_yuan.add(s);
            }


            xiaoThreeAdapter = new XiaoThreeAdapter(ExpenseActivity.this, list_yuan);
            eXpenceMoneyRecy.setAdapter(xiaoThreeAdapter);
            xiaoThreeAdapter.setOnItemClickXuan(new XiaoThreeAdapter.OnItemClickXuan() {
                @Override
                public void OnItemClickXuan(View view) {
                    if (start_close.contains("2")) {
                        Toast.makeText(ExpenseActivity.this, "关闭后可进行编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        Start(Sputils.getInstance().getmingan());
                        popupWindow.showAtLocation(popview2.findViewById(R.id.mXuan_biao), Gravity.CENTER, 0, 0);

                    }

                }
            });
        }

    }

    /**
     * "" until the first settings reply, then "1" (alert off, form editable) or "2" (alert on,
     * form locked); clicks and adapter callbacks test it by substring.
     */
    private String start_close = "";

    //敏感消息的接口
    @Override
    public void loadSetMonitorOptionsData(SetMonitorOptionsBean bean) {
        // Concatenation makes a missing amount list the text "null", which clears the stored
        // array; the page grid is rebuilt only when amounts exist.
        String array = bean.getData().getSpecialAmount() + "";
        if (array.contains("null") || array.length() <= 0) {
            Sputils.getInstance().setarray("");
        } else {
            Sputils.getInstance().setarray(array);
            initData();
        }
        String maxAmount = bean.getData().getMaxAmount() + "";
        // Only the exact text "0" is blanked: "0" has length 1 and contains "0", while "10" has
        // length 2 and is shown; "null" is blanked too.
        if (maxAmount.contains("0") && maxAmount.length() == 1) {
            eXpenceMoneyy.setText("");
        } else {
            if (maxAmount.contains("null")) {
                eXpenceMoneyy.setText("");
            } else {
                eXpenceMoneyy.setText(bean.getData().getMaxAmount() + "");

            }
        }
        // Keeping kai in step with the server means the next toggle tap flips from the server's
        // value.
        kai = bean.getData().getLocalStatus();
        if (bean.getData().getLocalStatus() == 0) {
            eXpenceMoneyKai.setImageResource(R.mipmap.guan);

        } else {
            eXpenceMoneyKai.setImageResource(R.mipmap.kai);

        }
        // smsStatus 1 means the alert is on: the limit locks in grey and the close button shows.
        // Otherwise the form unlocks, the limit takes focus in green and the enable button shows.
        if (bean.getData().getSmsStatus()==1){
            start_close="2";
            eXpenceMoneyy.setFocusable(false);
            eXpenceMoneyJin.setEnabled(false);
            eXpenceMoneyy.setTextColor(Color.parseColor("#999999"));
            eXpenceAnniu.setVisibility(View.GONE);
            eXpenceAnniuClose.setVisibility(View.VISIBLE);
        }else {
            start_close="1";
            eXpenceMoneyJin.setEnabled(true);
            eXpenceMoneyy.setFocusableInTouchMode(true);
            eXpenceMoneyy.setFocusable(true);
            eXpenceMoneyy.requestFocus();
            eXpenceAnniu.setVisibility(View.VISIBLE);
            eXpenceAnniuClose.setVisibility(View.GONE);
            eXpenceMoneyy.setTextColor(Color.parseColor("#14b38c"));
        }


    }

    @Override
    public void loadSetMonitorOptionsDataF(FFbean bean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Builds the full-screen confirm dialog for turning the alert off. It is focusable and ignores
     * outside touches, so it closes through its own buttons or the back key.
     */
    private void Start1() {
        popview1 = LayoutInflater.from(this).inflate(R.layout.dialog_close, null);
        qu = popview1.findViewById(R.id.dialog_qu);
        que = (TextView) popview1.findViewById(R.id.dialog_que);

        popupWindow2 = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow2.setOutsideTouchable(false);
        popupWindow2.setTouchable(true);
        popupWindow2.setFocusable(true);
        qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow2.dismiss();
            }
        });
        que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm marks the form editable and sets monitorFlag to "2" before sending.
                // Amounts are stripped of "元" as on the enable path and sent with status 0; an
                // empty stored string splits into one empty item, so the join sends "".
                start_close = "1";
                monitorFlag = "2";
                shang_chuan.clear();
                List<String> strings1 = new ArrayList<>(Arrays.asList(Sputils.getInstance().getarray().split(",")));
                for (int t = 0; t < strings1.size(); t++) {
                    String strs = strings1.get(t).replace("元", "");
                    shang_chuan.add(strs);
                }
                String citiesCommaSeparated1 = shang_chuan.stream().collect(Collectors.joining(","));
                monitorOptionPresenter.showMonitorOptionData(Sputils.getInstance().getchild(), eXpenceMoney.getText().toString(), citiesCommaSeparated1, 0, System.currentTimeMillis() + "");
                popupWindow2.dismiss();
            }
        });
    }

    Intent intent = null;
    private List<String> shang_chuan = new ArrayList<>();
    private List<String> list_yuan = new ArrayList<>();
    private List<String> mingan = new ArrayList<>();

    /**
     * Runs the guide start-up on the main thread. Each what = 1 message lowers countdown and posts
     * again after 500 ms until it reaches 0; it then shows the first guide panel, disables back,
     * the picker entry and the limit input, and commits "expen" = "1" so the guide appears only
     * once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // 在 Handler 中更新 UI 操作
                countdown--;
                if (countdown > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 500); // 每500ms更新一次倒计时
                } else if (countdown == 0) {
                    mZi_seven.setVisibility(View.VISIBLE);
                    aUditZhanshiTwo.setVisibility(View.VISIBLE);
                    eXpenceBack.setEnabled(false);
                    mZi_two.setBackgroundColor(Color.parseColor("#ffffff"));
                    mZi_one.setVisibility(View.VISIBLE);
                    mExpenceAn.setEnabled(false);
                    eXpenceMoneyJin.setEnabled(false);
                    eXpenceMoneyy.setFocusable(false);
                    editor.putString("expen", "1");
                    editor.commit();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Amount-picker popup; Start(String) replaces it on each call.
     */
    private PopupWindow popupWindow = new PopupWindow();


    /**
     * The last selection XiaoAdapter reported in the picker; it is cleared when the selection
     * becomes empty or confirm finds nothing stored.
     */
    private List<String> sure_array = new ArrayList<>();
    private List<String> list_yuan2 = new ArrayList<>();


    /**
     * Turns each item into an object with "amount" and "info" keys; a JSONException is printed and
     * the object is still appended, so the output has one entry per input item, and an empty list
     * gives [].
     */
    public static JSONArray ProLogList2Json(List<SpecialBean.DataDTO> valKVList) {
        JSONArray jArray = new JSONArray();
        for (SpecialBean.DataDTO prokvvo : valKVList) {
            JSONObject json = new JSONObject();
            try {
                json.put("amount", prokvvo.getAmount());
                json.put("info", prokvvo.getInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jArray.put(json);
        }
        return jArray;
    }


    /**
     * Caches the raw JSON of sensitive items; Start(String) parses this cache with Gson, and its
     * lower grid stays empty until it has arrived.
     */
    @Override
    public void SpecialData(String bean) {
        Sputils.getInstance().setmingan(bean);

    }

    @Override
    public void SpecialDataF(FFbean bean) {

    }


    @Override
    public void JianceData(JianceBean bean) {

    }

    @Override
    public void JianceDataF(FFbean bean) {

    }

    /**
     * Builds the picker. The upper grid shows the chosen amounts from the stored array and the
     * lower grid shows every sensitive item parsed from the cached JSON. A new layout, new
     * adapters and a new PopupWindow are made on each call, so nothing from an earlier opening is
     * reused.
     */
    private void Start(String data) {
        popview2 = LayoutInflater.from(this).inflate(R.layout.dialog_xiao, null);
        mXuan_recy_true = popview2.findViewById(R.id.mXuan_recy_true);
        mXuan_recy_false = popview2.findViewById(R.id.mXuan_recy_false);
        mXuan_biao = (TextView) popview2.findViewById(R.id.mXuan_biao);
        mXuan_sure = (TextView) popview2.findViewById(R.id.mXuan_true);
        mXuan_false = (TextView) popview2.findViewById(R.id.mXuan_false);

        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(this, 3);
        mXuan_recy_false.setLayoutManager(gridLayoutManager5);

        GridLayoutManager gridLayoutManager6 = new GridLayoutManager(this, 3);
        mXuan_recy_true.setLayoutManager(gridLayoutManager6);
        // The upper grid follows the same unit rule as initData, adding "元" when the stored string
        // has none; with nothing stored it gets no adapter.
        if (Sputils.getInstance().getarray().length() > 0) {
            if (Sputils.getInstance().getarray().contains("元")) {
                List<String> strings = new ArrayList<String>(Arrays.asList(Sputils.getInstance().getarray().split(",")));
                xiaotwoAdapter = new XiaoTwoAdapter(ExpenseActivity.this, strings);
                mXuan_recy_true.setAdapter(xiaotwoAdapter);
                xiaotwoAdapter.notifyDataSetChanged();
            } else {
                list_yuan2.clear();
                List<String> strings = new ArrayList<String>(Arrays.asList(Sputils.getInstance().getarray().split(",")));
                for (int k = 0; k < strings.size(); k++) {
                    String s = strings.get(k) + "元";
                    list_yuan2.add(s);
                }
                xiaotwoAdapter = new XiaoTwoAdapter(ExpenseActivity.this, list_yuan2);
                mXuan_recy_true.setAdapter(xiaotwoAdapter);
                xiaotwoAdapter.notifyDataSetChanged();
            }

        }

        arrayList_wei.clear();
        // The null check keeps the lower grid empty when parsing yields no object.
        SpecialBean specialBean = new Gson().fromJson(Sputils.getInstance().getmingan(), SpecialBean.class);
        if (specialBean != null) {
            arrayList_wei.addAll(specialBean.getData());
        }
        // XiaoAdapter also receives the stored string, and its callback reports the whole current
        // selection after each tap.
        xiaoAdapter = new XiaoAdapter(this, arrayList_wei, Sputils.getInstance().getarray());
        mXuan_recy_false.setAdapter(xiaoAdapter);
        xiaoAdapter.setOnItemListener(new XiaoAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int i, ArrayList<String> array) {
                // A non-empty selection swaps in a fresh upper-grid adapter. An empty one clears
                // the stored amounts at once, so pressing cancel afterwards does not bring them
                // back.
                if (array.size() > 0) {
                    sure_array = array;
                    String citiesCommaSeparated2 = sure_array.stream().collect(Collectors.joining(","));
                    xiaotwoAdapter = new XiaoTwoAdapter(ExpenseActivity.this, array);
                    mXuan_recy_true.setAdapter(xiaotwoAdapter);
                    xiaotwoAdapter.notifyDataSetChanged();
                } else {
                    sure_array.clear();
                    Sputils.getInstance().setarray("");
                }
            }
        });
        popupWindow = new PopupWindow(popview2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Cancel only dismisses; it stores nothing and does not undo changes made by the selection
        // callback.
        mXuan_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        mXuan_sure.setOnClickListener(new View.OnClickListener() {
            String citiesCommaSeparated1;

            @Override
            public void onClick(View view) {
                // Confirm decides from the stored string: if amounts are present, initData shows
                // the page grid; if not, it clears sure_array and RetrofitUrl.BIAO and shows the
                // picker entry text again.
                if (Sputils.getInstance().getarray().length() > 0) {
                    eXpenceMoneyRecy.setVisibility(View.VISIBLE);
                    eXpenceMoneyJin.setVisibility(View.GONE);
                    initData();
                } else {
                    sure_array.clear();
                    RetrofitUrl.BIAO = "";
                    eXpenceMoneyRecy.setVisibility(View.GONE);
                    eXpenceMoneyJin.setVisibility(View.VISIBLE);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the VIP prompt for non-VIP users who press enable; confirm opens VipActivity, and
     * both buttons close the prompt.
     */
    private void Start() {
        popview = LayoutInflater.from(this).inflate(R.layout.kaitong_vip_item, null);
        mKai_qu = (TextView) popview.findViewById(R.id.mKai_qu);
        mKai_sure = (TextView) popview.findViewById(R.id.mKai_sure);
        popupWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExpenseActivity.this, VipActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });
    }

}
