/*
 * Runs a home screen whose presenters fetch data and call back through the view interfaces this
 * fragment implements, filling the views and starting further requests. onCreateView builds the
 * presenters, sends the first requests, binds the views and starts a two-tick Handler countdown;
 * onResume refreshes counts and child info. The stored child id acts as shared state: when its
 * string form has six characters a child counts as bound, which picks the Hpresenter call and
 * decides whether many entries open or redirect to BindActivity. The countdown then shows, once, a
 * chain of guide popups, each built by the previous step's click, and the last step records that
 * the guide was seen.
 */
package com.example.android_youth.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.android_youth.R;
import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.VideoActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.AppManageActivity;
import com.example.android_youth.activity.child.QieHuanActivity;
import com.example.android_youth.activity.inform.ChildSonActivity;
import com.example.android_youth.activity.inform.ExpenseActivity;
import com.example.android_youth.activity.inform.MessageActivity;
import com.example.android_youth.activity.inform.WordActivity;
import com.example.android_youth.activity.location.GetLocationActivity;
import com.example.android_youth.activity.lock.LockallActivity;
import com.example.android_youth.activity.lock.QiangActivity;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.adapter.AllAdapter;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.TaskCntBean;
import com.example.android_youth.bean.Videobean;
import com.example.android_youth.bean.Weibean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IVideopresenter;
import com.example.android_youth.presenter.TaskCntPresenter;
import com.example.android_youth.presenter.Videopresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.presenter.login.IWeipresenter;
import com.example.android_youth.presenter.login.Weipresenter;
import com.example.android_youth.presenter.start.Bannerpresenter;
import com.example.android_youth.presenter.start.IBannerpresenter;
import com.example.android_youth.presenter.youth_two_interface.IGetReviewTasksPresenter;
import com.example.android_youth.presenter.youth_two_interface.IReviewTaskPresenter;
import com.example.android_youth.presenter.youth_two_interface.ITaskCntPresenter;
import com.example.android_youth.utils.MyLoder;
import com.example.android_youth.view.Bannerview;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.TaskCntView;
import com.example.android_youth.view.Viview;
import com.example.android_youth.view.Weiview;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Fragment for the home screen. It is its own click listener and the callback target for the
 * banner, unread-count, video, child-info and task-count presenters. Most fields are views bound
 * in initView. The popup fields further down are replaced each time their builder runs.
 */
public class StartFragment extends Fragment implements Bannerview, View.OnClickListener, Weiview, Viview, Hpreview, TaskCntView {
    private View view;
    private AllAdapter allAdapter;
    private CircleImageView mStartIcon;
    private TextView mStartName;
    private TextView mStartMessage;
    private ImageView mStartJia;
    private RelativeLayout mStartDianjiBanding;
    private TextView mStartSheName;
    private RelativeLayout mStartSuoping;
    private RelativeLayout mStartDingwei;
    private Banner mStartBanner;
    private ImageView mStartVideo;
    private TextView mStartDate;
    private ImageView mStartBofang;
    private LinearLayout mStartZhan;
    private LinearLayout mStartYin;
    private RelativeLayout mStartShouyue;
    private RelativeLayout mStartXiaofei;
    private RelativeLayout mStartShichang;
    /**
     * Set by showData from the video response and passed to VideoActivity. It stays null until
     * that response arrives.
     */
    private String videoUrl;
    private IBannerpresenter bannerpresenter;
    private IWeipresenter weipresenter;
    private TextView mStartHong;
    private RelativeLayout mStartQiang;
    private IVideopresenter videopresenter;
    /**
     * Assigned in onCreateView, after the countdown is posted. The last guide step writes
     * "data_key" through this editor.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private RelativeLayout mStartGuanli;
    private ImageView mStartWord;
    private IHpresenter hpresenter;
    /**
     * Empty until showDatahpre stores the child's avatar string. It is sent as the "icon" extra to
     * LockallActivity and GetLocationActivity.
     */
    private String avatar = "";
    private TextView dd;
    private ImmersionBar immersionBar;
    private TextView mStartHongse;
    private ITaskCntPresenter iTaskCntPresenter;
    private TextView bang;
    private RelativeLayout startSou;
    private IGetReviewTasksPresenter iGetReviewTasksPresenter;
    private IReviewTaskPresenter getiReviewTaskPresenter;

    /**
     * Ticks left in the guide countdown. It starts at 2: the first message after 500 ms lowers it
     * to 1 and reposts, and the second lowers it to 0 and shows the guide, about one second after
     * onCreateView. It is not reset by onCreateView, so a later onCreateView on the same instance
     * continues from the current value.
     */
    private int aa = 2;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment.
     * Only messages with what == 1 take part in the countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                aa--;
                if (aa > 0) {
                    // Reposts the same what code, so exactly aa ticks pass before the zero branch
                    // runs.
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 500);

                } else if (aa == 0) {
                    //未看过引导时显示引导页
                    String json1 = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE).getString("data_key", "defaultValue");
                    // Reads the preference afresh. Its default "defaultValue" has no "1", so on a
                    // first run the guide shows. Any stored value containing "1" suppresses it,
                    // not only "1" itself.
                    if (!json1.contains("1")) {
                        // Start_kai must run first: it inflates popview_kai and replaces the
                        // placeholder popupWindow1_kai that showAtLocation uses next.
                        Start_kai();
                        popupWindow1_kai.showAtLocation(popview_kai.findViewById(R.id.mSuo_wen), Gravity.CENTER, 0, 0);
                    }
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Banner titles and image URLs, cleared and refilled together in showDatabanner, so index i in
     * one list matches index i in the other.
     */
    private ArrayList<String> banner_title = new ArrayList<>();
    private ArrayList<String> banner_image = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. Presenters must exist before their requests are sent. Each request
        // passes the current time in milliseconds as a string.
        view = inflater.inflate(R.layout.fragment_start, container, false);
        bannerpresenter = new Bannerpresenter(this);
        weipresenter = new Weipresenter(this);
        videopresenter = new Videopresenter(this);
        // The reply arrives in showData or showDataff and sets videoUrl and the cover image.
        videopresenter.loadData(System.currentTimeMillis() + "");
        hpresenter = new Hpresenter(this);
        iTaskCntPresenter = new TaskCntPresenter(this);
        iTaskCntPresenter.showTaskData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        initView();
        // The unread-count reply in loadData(Weibean) is what starts the first banner request. No
        // banner is requested directly here.
        weipresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        // Starts the guide countdown, which is handled by the handler above.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 500);
        sp = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        editor = sp.edit();//获取编辑器
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment re-sends the task-count and unread-count requests. Through
        // loadData(Weibean), that also reloads the banner.
        iTaskCntPresenter.showTaskData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        weipresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        // Concatenating with "" lets the length test work for any value type. A null child id
        // becomes "null", four characters, so the unbound branch runs.
        if ((Sputils.getInstance().getchild() + "").length() != 6) {
            // With no bound child, only the user id is sent. showDatahpreall is written to handle
            // a list of children, picking the stored one or the first.
            hpresenter.loadData1(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        } else {
            hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
            // With a bound child, mStartZhan is shown and mStartYin hidden before any response
            // arrives. showDatahpreall may later swap them back if the list is empty.
            mStartZhan.setVisibility(View.VISIBLE);
            mStartYin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown posted in onCreateView must not fire once the view and activity are gone.
        handler.removeMessages(1);
    }

    /**
     * Must run after inflation in onCreateView, because every lookup goes through view. Clickable
     * views all route to this fragment's onClick, which switches on the view id.
     */
    private void initView() {
        //头像
        mStartIcon = view.findViewById(R.id.mStart_icon);
        mStartIcon.setOnClickListener(this);
        //姓名
        mStartName = view.findViewById(R.id.mStart_name);
        mStartName.setOnClickListener(this);
        //消息
        mStartMessage = view.findViewById(R.id.mStart_message);
        mStartMessage.setOnClickListener(this);
        //添加
        mStartJia = view.findViewById(R.id.mStart_jia);
        mStartJia.setOnClickListener(this);
        //绑定
        mStartDianjiBanding = view.findViewById(R.id.mStart_dianji_banding);
        mStartDianjiBanding.setOnClickListener(this);
        //设备名称
        mStartSheName = view.findViewById(R.id.mStart_she_name);
        mStartSheName.setOnClickListener(this);
        //锁屏
        mStartSuoping = view.findViewById(R.id.mStart_suoping);
        mStartSuoping.setOnClickListener(this);
        //定位
        mStartDingwei = view.findViewById(R.id.mStart_dingwei);
        mStartDingwei.setOnClickListener(this);
        //banner
        mStartBanner = view.findViewById(R.id.mStart_banner);
        //视频
        mStartVideo = view.findViewById(R.id.mStart_video);
        //时长
        mStartDate = view.findViewById(R.id.mStart_date);
        // The red dot shown or hidden by the unread-count callbacks. It has no click handler.
        mStartHong = view.findViewById(R.id.mStart_hong);
        //播放
        mStartBofang = view.findViewById(R.id.mStart_bofang);
        mStartBofang.setOnClickListener(this);

        mStartZhan = view.findViewById(R.id.mStart_zhan);
        mStartZhan.setOnClickListener(this);

        mStartYin = view.findViewById(R.id.mStart_yin);
        mStartYin.setOnClickListener(this);

        // mStartShouyue and startSou both look up R.id.start_sou, so they refer to the same view.
        // Clicks land in the start_sou case of onClick.
        mStartShouyue = view.findViewById(R.id.start_sou);
        mStartShouyue.setOnClickListener(this);

        mStartXiaofei = view.findViewById(R.id.mStart_xiaofei);
        mStartXiaofei.setOnClickListener(this);

        mStartHongse = view.findViewById(R.id.mStart_hongse);
        startSou = view.findViewById(R.id.start_sou);
        bang = view.findViewById(R.id.bang);
        bang.setOnClickListener(this);


        //切换头像
        mChildQiehuan = view.findViewById(R.id.mChild_qie);
        mChildQiehuan.setOnClickListener(this);
        mChildQie = view.findViewById(R.id.mChild_qie);
        //审核
        mStartShen = view.findViewById(R.id.mStart_shen);
        mStartShen.setOnClickListener(this);

        //抢
        mStartQiang=view.findViewById(R.id.mStart_qiang);
        mStartQiang.setOnClickListener(this);
        mStartGuanli=view.findViewById(R.id.mStartGuanli);
        mStartGuanli.setOnClickListener(this);
    }

    /**
     * Rebuilds the banner on every call. This can happen after each unread-count reply and after
     * child info loads, so the lists are cleared first rather than appended to.
     */
    @Override
    public void showDatabanner(Bannerbean bannerbean) {
        banner_image.clear();
        banner_title.clear();
        for (int i = 0; i < bannerbean.getData().size(); i++) {
            //添加图片
            banner_image.add(bannerbean.getData().get(i).getCoverImage());
            //添加数据描述
            banner_title.add(bannerbean.getData().get(i).getTitle());
        }
        //设置样式
        mStartBanner.setBannerStyle(0);
        //加载图片库
        mStartBanner.setImageLoader(new MyLoder());
        // Images and titles come from the same loop, so a banner of N pages gets N titles in the
        // same order.
        mStartBanner.setImages(banner_image);
        //设置动画
        mStartBanner.setBannerAnimation(Transformer.Default);
        //设置标题
        mStartBanner.setBannerTitles(banner_title);
        //设置轮播间隔
        mStartBanner.setDelayTime(2000);
        //设置是否轮播
        mStartBanner.isAutoPlay(true);
        //设置指示器地点
        mStartBanner.setIndicatorGravity(6).start();

        //banner圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=5.0
            // The outline is a rounded rectangle with a corner radius of 20 px, sized from the
            // view's current width and height each time it is requested.
            mStartBanner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);//RoundRect绘制一个圆角矩形
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without clipping to the outline, the rounded outline would only shape shadows, and
            // the images would still draw square corners.
            mStartBanner.setClipToOutline(true);
        }
        // The listener captures this call's bannerbean, so position indexes the same data the
        // images were built from. A later call replaces both.
        mStartBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Matches any type string containing "1", such as "1" or "11". Other types do
                // nothing on click.
                if (bannerbean.getData().get(position).getType().contains("1")) {
                    intent = new Intent(getContext(), AgreementActivity.class);
                    // The keyword goes in as "xie" and the title as "code". The +"" turns a null
                    // value into the text "null".
                    intent.putExtra("xie", bannerbean.getData().get(position).getKeyword() + "");
                    intent.putExtra("code", bannerbean.getData().get(position).getTitle() + "");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showDatafbanner(FFbean fbean) {
        // Failure callbacks only toast the server message.
        Toast.makeText(getContext(), fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the returned data followed by the minutes suffix into mStartDate. For example, a
     * value of 30 becomes "30分钟".
     */
    @Override
    public void showDatadate(FFbean fbean) {
        mStartDate.setText(fbean.getData() + "分钟");
    }

    @Override
    public void showDatadatef(FFbean fbean) {
        Toast.makeText(getContext(), fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared intent reused by several onClick cases and the banner click. Cases that declare a
     * local intent shadow this field instead.
     */
    Intent intent = null;

    /**
     * Many entries require a bound child. The test used throughout is that the child id's string
     * form is six characters long, as in onResume. When it fails, the user is toasted and sent to
     * BindActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mStart_qiang:
                // Bound child opens QiangActivity. Otherwise the user gets the bind toast and
                // BindActivity.
                if((Sputils.getInstance().getchild()+"").length()==6){
                    startActivity(new Intent(getContext(),QiangActivity.class));
                }else{
                    Toast.makeText(getContext(), "请先绑定孩子端", Toast.LENGTH_SHORT).show();
                    Intent intent1=new Intent(getContext(), BindActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.mStartGuanli:
                if((Sputils.getInstance().getchild()+"").length()==6){
                    startActivity(new Intent(getContext(),AppManageActivity.class));
                }else{
                    Toast.makeText(getContext(), "请先绑定孩子端", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), BindActivity.class));
                }
                break;
            case R.id.mStart_icon:
                // The decision uses the displayed text: showDatahpreall sets "绑定设备" when no
                // children are returned, and showDatahpre replaces it with the child's name plus
                // "(孩子)".
                if (mStartName.getText().toString().contains("绑定设备")) {
                    startActivity(new Intent(getContext(), BindActivity.class));
                    Toast.makeText(getContext(), "请先绑定孩子端设备", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    intent = new Intent(getContext(), QieHuanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mStart_name:
                if (mStartName.getText().toString().contains("绑定设备")) {
                    intent = new Intent(getContext(), BindActivity.class);
                    startActivity(intent);
                    Toast.makeText(getContext(), "请先绑定孩子端设备", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    intent = new Intent(getContext(), QieHuanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mStart_message:
                intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.mStart_jia:
                intent = new Intent(getContext(), BindActivity.class);
                startActivity(intent);
                break;
            case R.id.mStart_dianji_banding:
                intent = new Intent(getContext(), BindActivity.class);
                startActivity(intent);
                break;
            case R.id.mStart_she_name:
                intent = new Intent(getContext(), QieHuanActivity.class);
                startActivity(intent);
                break;
            case R.id.mStart_suoping:
                // Records an analytics event before the bound-child check, so it is counted even
                // when the user is sent to BindActivity.
                MobclickAgent.onEvent(getContext(), "click_suopingyaokong");
                if ((Sputils.getInstance().getchild() + "").length() == 6) {
                    Intent intent = new Intent(getContext(), LockallActivity.class);
                    intent.putExtra("name", mStartName.getText().toString());
                    intent.putExtra("icon", avatar);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "请先绑定孩子端", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(getContext(), BindActivity.class);
                    startActivity(intent1);

                }
                break;
            case R.id.mStart_dingwei:
                MobclickAgent.onEvent(getContext(), "click_suopingyaokong");
                // The location flow has three gates: bound child, then the stored location flag,
                // then VIP status and the coarse-location permission. For example, with flag "0",
                // VIP "0" and permission granted, the flag becomes "1" and the map opens. The next
                // tap, still with VIP "0", shows the VIP popup instead.
                if (("" + Sputils.getInstance().getchild()).length() == 6) {
                    if (Sputils.getInstance().getdingwei().contains("1")) {
                        if (Sputils.getInstance().getvip().contains("1")) {
                            // Only ACCESS_COARSE_LOCATION is checked, although both fine and
                            // coarse are requested when it is missing.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                Sputils.getInstance().getdingwei().contains("0");
                                Intent intent = new Intent(getContext(), GetLocationActivity.class);
                                intent.putExtra("icon", avatar);
                                intent.putExtra("name", mStartName.getText().toString());
                                String name = mStartName.getText().toString();
                                startActivity(intent);
                            } else {
                                String[] PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                                // The request goes through the activity with code 100, so the
                                // result reaches the activity's permission callback. No screen
                                // opens after granting until the user taps again.
                                ActivityCompat.requestPermissions(getActivity(), PERMISSION, 100);
                            }
                        } else {
                            // Start must run before showAtLocation, because it inflates popview
                            // and replaces popupWindow1.
                            Start();
                            popupWindow1.showAtLocation(popview.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // First use with permission sets the flag to "1" without any VIP
                            // check. Later taps then take the VIP-gated branch above.
                            Sputils.getInstance().setdingwei("1");
                            Intent intent = new Intent(getContext(), GetLocationActivity.class);
                            intent.putExtra("icon", avatar);
                            intent.putExtra("name", mStartName.getText().toString());
                            String name = mStartName.getText().toString();
                            startActivity(intent);
                        } else {
                            String[] PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                            ActivityCompat.requestPermissions(getActivity(), PERMISSION, 100);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "请先绑定孩子端", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), BindActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mStart_bofang:
                intent = new Intent(getContext(), VideoActivity.class);
                // If showData has not run yet, videoUrl is still null and is passed as such.
                intent.putExtra("video", videoUrl);
                startActivity(intent);
                break;
            case R.id.mStart_yin:
                intent = new Intent(getContext(), BindActivity.class);
                startActivity(intent);
                break;
            case R.id.mStart_xiaofei:
                if (("" + Sputils.getInstance().getchild()).length() == 6) {
                    intent = new Intent(getContext(), ExpenseActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "请先绑定孩子端", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), BindActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mStart_shen:
                intent = new Intent(getContext(), WordActivity.class);
                startActivity(intent);
                break;
            case R.id.start_sou:
                // Bound child with VIP opens ChildSonActivity. Bound without VIP gets the upgrade
                // popup. Unbound gets the bind redirect.
                if (("" + Sputils.getInstance().getchild()).length() == 6) {
                    if (Sputils.getInstance().getvip().contains("1")) {
                        Intent intent = new Intent(getContext(), ChildSonActivity.class);
                        startActivity(intent);
                    } else {
                        Start();
                        popupWindow1.showAtLocation(popview.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                    }
                } else {
                    Toast.makeText(getContext(), "请先绑定孩子端", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), BindActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bang:
                intent = new Intent(getContext(), QieHuanActivity.class);
                startActivity(intent);
                break;
            case R.id.mChild_qie:
                intent = new Intent(getContext(), QieHuanActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each unread-count reply also starts a banner request, which chains the banner refresh onto
     * onCreateView and onResume.
     */
    @Override
    public void loadData(Weibean weibean) {
        bannerpresenter.loadData(System.currentTimeMillis() + "");
        // Zero or negative counts hide the red dot, and any positive count shows it.
        if (weibean.getData() <= 0) {
            mStartHong.setVisibility(View.GONE);
        } else {
            mStartHong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showData(Videobean videobean) {
        // Stored for the play button.
        videoUrl = videobean.getData().getVideoUrl();
        RoundedCorners roundedCorners = new RoundedCorners(20);//数值是处理切圆角的弧度
        // Center-crop runs before rounding, so the 20 px corners apply to the cropped image. With
        // both caches off, the cover is fetched again on every call.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//none:不使用缓存
                .skipMemoryCache(true);

        Glide.with(this).asBitmap().apply(options).load(videobean.getData().getCoverImage()).into(mStartVideo);
    }

    @Override
    public void showDataff(FFbean fbean) {
        Toast.makeText(getContext(), fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataf(FFbean fbean) {
        // On failure the red dot is hidden, so a stale count is not left showing.
        mStartHong.setVisibility(View.GONE);
        Toast.makeText(getContext(), fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatafff(FFbean fbean) {
        // Clears everything Sputils stores, including user and child ids, before opening
        // LoginActivity. The hosting activity is not finished here.
        Sputils.getInstance().clear();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showDatahpre(Childbean childbean) {
        // Disables the bind row once a child's details arrive.
        mStartDianjiBanding.setEnabled(false);
        // Avatar and name are saved to Sputils, and the avatar is also kept in the avatar field
        // for the lock and location extras. Each value goes through +"", so a null is stored as
        // "null".
        Sputils.getInstance().seticon(childbean.getData().getAvatar() + "");
        Sputils.getInstance().setname(childbean.getData().getName() + "");
        avatar = childbean.getData().getAvatar() + "";
        Glide.with(this).load(childbean.getData().getAvatar() + "").into(mStartIcon);
        mStartName.setText(childbean.getData().getName() + "(孩子)");
        mStartSheName.setText(childbean.getData().getDeviceInfo() + "");
        // Once a child is known, the banner is requested again with the child id. That reply also
        // goes to showDatabanner.
        bannerpresenter.loadDatach(Sputils.getInstance().getchild(), System.currentTimeMillis() + "");
    }

    @Override
    public void showDatahpref(FFbean fbean) {
        Toast.makeText(getContext(), fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the list of children for the user. An empty list puts the screen in the unbound
     * state. Otherwise it loads details for one child, and that reply arrives in showDatahpre.
     */
    @Override
    public void showDatahpreall(Allbean allbean, String userid) {
        if (allbean.getData().size() <= 0) {
            mStartZhan.setVisibility(View.GONE);
            mStartYin.setVisibility(View.VISIBLE);
            // The icon and name click cases test for exactly this text to decide between
            // BindActivity and QieHuanActivity.
            mStartName.setText("绑定设备");
            mStartIcon.setImageResource(R.mipmap.touxiang);
        } else {
            String user = Sputils.getInstance().getchild() + "";
            Log.e("userid_view", "" + user + "===========" + allbean.getData().size());
            // If no valid child is stored, the first child is saved and loaded. For example, a
            // stored "null" (four characters) with two children returned selects index 0. A stored
            // six-character id is kept even when other children exist.
            if (user.length() != 6) {
                //未选中孩子时默认使用第一个
                Sputils.getInstance().setchild(allbean.getData().get(0).getChildId());
                hpresenter.loadData(allbean.getData().get(0).getChildId(), Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
            } else {
                hpresenter.loadData(user, Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
            }
            mStartZhan.setVisibility(View.VISIBLE);
            mStartYin.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDatahpreallf(FFbean fbean) {
        Toast.makeText(getContext(), fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    //弹出框
    private PopupWindow popupWindow1 = new PopupWindow();
    private View popview;
    private TextView mKai_qu;
    private TextView mKai_sure;
    /**
     * Assigned in initView, although declared here. Both refer to the R.id.mChild_qie view.
     */
    private ImageView mChildQiehuan;
    private ImageView mChildQie;
    private TextView mStartShen;

    /**
     * Builds a new VIP upgrade popup on every call, inflating a fresh layout and replacing
     * popupWindow1 and popview. Callers show it right after. It fills the screen, has a
     * transparent background and takes focus, so touches outside it do not dismiss it.
     */
    private void Start() {
        popview = LayoutInflater.from(getContext()).inflate(R.layout.kaitong_vip_item, null);
        mKai_qu = popview.findViewById(R.id.mKai_qu);
        mKai_sure = popview.findViewById(R.id.mKai_sure);
        popupWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        //升级会员
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens VipActivity and closes the popup. Cancel only closes
                // it.
                startActivity(new Intent(getContext(), VipActivity.class));
                popupWindow1.dismiss();
            }
        });
        //取消
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    private TextView mSuo_chu;
    private LinearLayout mSuo_dian;
    private TextView mSuo_wen;
    private View popview_kai;
    /**
     * Placeholder replaced by Start_kai. The guide chain then runs kai, suo, shi, wei and xiao, in
     * that order.
     */
    private PopupWindow popupWindow1_kai = new PopupWindow();

    //引导开通
    private void Start_kai() {
        // The guide font is loaded from the app assets on every build of a guide page, and each
        // step repeats this.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_kai = LayoutInflater.from(getContext()).inflate(R.layout.start_suo, null);
        mSuo_dian = popview_kai.findViewById(R.id.mSuo_dian);
        mSuo_wen = popview_kai.findViewById(R.id.mSuo_wen);
        mSuo_chu = popview_kai.findViewById(R.id.mSuo_chu);
        mSuo_chu.setTypeface(typeface);
        mSuo_wen.setTypeface(typeface);
        popupWindow1_kai = new PopupWindow(popview_kai, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_kai.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_kai.setOutsideTouchable(false);
        // Clipping is off so the full-screen popup may extend past the screen bounds.
        popupWindow1_kai.setClippingEnabled(false);
        popupWindow1_kai.setTouchable(true);
        popupWindow1_kai.setFocusable(true);
        // Tapping mSuo_dian closes this page and builds and shows the next guide page. Start_suo
        // must run before showAtLocation, because it creates popview_suo and popupWindow1_suo.
        mSuo_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_kai.dismiss();
                Start_suo();
                popupWindow1_suo.showAtLocation(popview_suo.findViewById(R.id.mQiang_one), Gravity.CENTER, 0, 0);
            }
        });
    }

    private TextView mQiang_one;
    private TextView mQiang_two;
    private LinearLayout mSuo_wai;
    private TextView mQiang_dian;
    private View popview_suo;
    /**
     * Second guide page. It is built only from the first page's click.
     */
    private PopupWindow popupWindow1_suo = new PopupWindow();

    //引导抢
    private void Start_suo() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_suo = LayoutInflater.from(getContext()).inflate(R.layout.start_qiang, null);
        mSuo_wai = popview_suo.findViewById(R.id.mSuo_wai);
        mQiang_one = popview_suo.findViewById(R.id.mQiang_one);
        mQiang_two = popview_suo.findViewById(R.id.mQiang_two);
        mQiang_dian = popview_suo.findViewById(R.id.mQiang_dian);
        //设置字体样式
        mQiang_one.setTypeface(typeface);
        mQiang_two.setTypeface(typeface);
        mQiang_dian.setTypeface(typeface);
        popupWindow1_suo = new PopupWindow(popview_suo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_suo.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_suo.setOutsideTouchable(false);
        popupWindow1_suo.setClippingEnabled(false);
        popupWindow1_suo.setTouchable(true);
        popupWindow1_suo.setFocusable(true);
        // Closes this page, then Start_shi builds the third page before it is shown.
        mSuo_wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_suo.dismiss();
                Start_shi();
                popupWindow1_shi.showAtLocation(popview_shi.findViewById(R.id.mShi_ji), Gravity.CENTER, 0, 0);
            }
        });
    }

    private View popview_shi;
    private TextView mShi_one;
    private TextView mShi_two;
    private TextView mShi_ji;
    private LinearLayout mShi_dian;
    /**
     * Third guide page, built from the second page's click.
     */
    private PopupWindow popupWindow1_shi = new PopupWindow();

    private void Start_shi() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_shi = LayoutInflater.from(getContext()).inflate(R.layout.start_shi, null);

        mShi_one = popview_shi.findViewById(R.id.mShi_one);
        mShi_two = popview_shi.findViewById(R.id.mShi_two);
        mShi_ji = popview_shi.findViewById(R.id.mShi_ji);
        mShi_dian = popview_shi.findViewById(R.id.mShi_dian);
        //设置字体样式
        mShi_one.setTypeface(typeface);
        mShi_two.setTypeface(typeface);
        mShi_ji.setTypeface(typeface);
        popupWindow1_shi = new PopupWindow(popview_shi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_shi.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_shi.setOutsideTouchable(false);
        popupWindow1_shi.setClippingEnabled(false);
        popupWindow1_shi.setTouchable(true);
        popupWindow1_shi.setFocusable(true);
        // Closes this page and moves to the location-switch page. Start_wei creates the popup that
        // is shown next.
        mShi_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_shi.dismiss();
                Start_wei();
                popupWindow1_wei.showAtLocation(popview_wei.findViewById(R.id.mWei_dian), Gravity.CENTER, 0, 0);
            }
        });
    }

    private View popview_wei;
    private TextView mWei_one;
    private TextView mWei_two;
    private TextView mWei_ji;
    private LinearLayout mWei_dian;
    /**
     * Fourth guide page, built from the third page's click.
     */
    private PopupWindow popupWindow1_wei = new PopupWindow();

    //位置开关
    private void Start_wei() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_wei = LayoutInflater.from(getContext()).inflate(R.layout.start_weizhi, null);

        mWei_one = popview_wei.findViewById(R.id.mWei_one);
        mWei_two = popview_wei.findViewById(R.id.mWei_two);
        mWei_ji = popview_wei.findViewById(R.id.mWei_ji);
        mWei_dian = popview_wei.findViewById(R.id.mWei_dian);
        //设置字体样式
        mWei_one.setTypeface(typeface);
        mWei_two.setTypeface(typeface);
        mWei_ji.setTypeface(typeface);
        popupWindow1_wei = new PopupWindow(popview_wei, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_wei.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_wei.setOutsideTouchable(false);
        popupWindow1_wei.setClippingEnabled(false);
        popupWindow1_wei.setTouchable(true);
        popupWindow1_wei.setFocusable(true);
        // Closes this page and moves to the last guide page, built by Start_xiao.
        mWei_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_wei.dismiss();
                Start_xiao();
                popupWindow1_xiao.showAtLocation(popview_xiao.findViewById(R.id.mXiao_two), Gravity.CENTER, 0, 0);
            }
        });
    }

    private View popview_xiao;
    private TextView mXiao_one;
    private TextView mXiao_two;
    private TextView mXiao_ji;
    private LinearLayout mXiao_dian;
    /**
     * Last guide page in the chain.
     */
    private PopupWindow popupWindow1_xiao = new PopupWindow();

    //消费页面
    private void Start_xiao() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_xiao = LayoutInflater.from(getContext()).inflate(R.layout.start_xiaofei, null);

        mXiao_one = popview_xiao.findViewById(R.id.mXiao_one);
        mXiao_two = popview_xiao.findViewById(R.id.mXiao_two);
        mXiao_ji = popview_xiao.findViewById(R.id.mXiao_ji);
        mXiao_dian = popview_xiao.findViewById(R.id.mXiao_dian);
        //设置字体样式
        mXiao_one.setTypeface(typeface);
        mXiao_two.setTypeface(typeface);
        mXiao_ji.setTypeface(typeface);
        popupWindow1_xiao = new PopupWindow(popview_xiao, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_xiao.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_xiao.setOutsideTouchable(false);
        popupWindow1_xiao.setClippingEnabled(false);
        popupWindow1_xiao.setTouchable(true);
        popupWindow1_xiao.setFocusable(true);
        // Only this click records that the guide was seen. If a step is closed another way, such
        // as with the back key on a focusable popup, "1" is never written and the guide shows
        // again on the next countdown.
        mXiao_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_xiao.dismiss();
                //记录引导已看过
                editor.putString("data_key", "1");
                // commit writes synchronously, so the flag is on disk before the next fragment
                // creation reads it with getSharedPreferences.
                editor.commit();
            }
        });
    }

    private View popview_time;
    private TextView mtime_one;
    private TextView mtime_two;
    private TextView mtime_ji;
    private LinearLayout mtime_dian;
    private PopupWindow popupWindow1_time = new PopupWindow();

    //时间页面
    private void Start_time() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_time = LayoutInflater.from(getContext()).inflate(R.layout.start_time, null);

        mtime_one = popview_time.findViewById(R.id.mTime_one);
        mtime_two = popview_time.findViewById(R.id.mTime_two);
        mtime_ji = popview_time.findViewById(R.id.mTime_ji);
        mtime_dian = popview_time.findViewById(R.id.mTime_dian);
        //设置字体样式
        mtime_one.setTypeface(typeface);
        mtime_two.setTypeface(typeface);
        mtime_ji.setTypeface(typeface);
        popupWindow1_time = new PopupWindow(popview_time, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_time.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_time.setOutsideTouchable(false);
        popupWindow1_time.setClippingEnabled(false);
        popupWindow1_time.setTouchable(true);
        popupWindow1_time.setFocusable(true);

        mtime_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_time.dismiss();
            }
        });
    }

    private View popview_guan;
    private TextView mguan_one;
    private TextView mguan_two;
    private TextView mguan_ji;
    private LinearLayout mguan_dian;
    private PopupWindow popupWindow1_guan = new PopupWindow();

    /**
     * Builds another standalone guide page on the same pattern. Its dot only dismisses it.
     */
    private void Start_guan() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "yindao.ttf");
        popview_guan = LayoutInflater.from(getContext()).inflate(R.layout.start_guan, null);

        mguan_one = popview_guan.findViewById(R.id.mGuan_one);
        mguan_two = popview_guan.findViewById(R.id.mGuan_two);
        mguan_ji = popview_guan.findViewById(R.id.mGuan_ji);
        mguan_dian = popview_guan.findViewById(R.id.mGuan_dian);
        //设置字体样式
        mguan_one.setTypeface(typeface);
        mguan_two.setTypeface(typeface);
        mguan_ji.setTypeface(typeface);
        popupWindow1_guan = new PopupWindow(popview_guan, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1_guan.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1_guan.setOutsideTouchable(false);
        popupWindow1_guan.setClippingEnabled(false);
        popupWindow1_guan.setTouchable(true);
        popupWindow1_guan.setFocusable(true);
        mguan_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1_guan.dismiss();
            }
        });
    }

    @Override
    public void TaskCntData(TaskCntBean taskCntBean) {
        // Same rule as the unread dot: a count of zero or less hides mStartHongse, and any
        // positive count shows it.
        if (taskCntBean.getData() <= 0) {
            mStartHongse.setVisibility(View.GONE);
        } else {
            mStartHongse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failures are ignored, so mStartHongse keeps whatever visibility the last successful reply
     * set.
     */
    @Override
    public void TaskCntDataF(FFbean fFbean) {

    }
}
