/*
 * Runs the profile tab. It inflates the layout, wires the click targets, and then asks two
 * presenters for data keyed by the user id stored in Sputils, with a millisecond timestamp string.
 * Both requests run again in every onResume. Presonalpresenter answers in loadData(Prebean): it
 * saves the membership flag, fills in the name and avatar, and switches between the member card,
 * styled by level, and the non-member layout. Weipresenter answers in loadData(Weibean), which
 * shows or hides a red badge from a count. Clicks open other activities, and the membership
 * buttons log an analytics event first.
 */
package com.example.android_youth.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.BangActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.WithActivity;
import com.example.android_youth.activity.ZhangActivity;
import com.example.android_youth.activity.inform.MessageActivity;
import com.example.android_youth.activity.inform.PresonalActivity;
import com.example.android_youth.activity.inform.QingActivity;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.bean.Weibean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IPresonalpresenter;
import com.example.android_youth.presenter.Presonalpresenter;
import com.example.android_youth.presenter.login.IWeipresenter;
import com.example.android_youth.presenter.login.Weipresenter;
import com.example.android_youth.view.Preview;
import com.example.android_youth.view.Weiview;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends Fragment implements View.OnClickListener, Preview, Weiview {
    private View view;
    private TextView mMineName;//用户名
    private TextView mMineQian;//签名
    private CircleImageView mMineIcon;//用户头像
    private TextView mMineVipDate;//会员时间
    private TextView mMineKaitong;//开通会员按钮
    private LinearLayout mMineVipTeLin;//vip特权集合
    private LinearLayout mMineBang;//绑定手机号
    private LinearLayout mMineZhang;//账号安全
    private LinearLayout mMineGuan;//用户关注
    private LinearLayout mMineQing;//清理缓存
    /**
     * Opens the same personal-info screen as the avatar.
     */
    private LinearLayout xiaoming;//手机号被绑定后的跳转
    private LinearLayout mMineKefu;//客服中心
    private LinearLayout mMineQuan;//未激活card中心
    private LinearLayout mMineMessage;//我的粉丝
    /**
     * This is the non-member block that loadData(Prebean) toggles against mIneCard; it is distinct
     * from mIneWei below, which initView never assigns.
     */
    private LinearLayout mIne_wei;//非会员
    private View popview;
    /**
     * The cancel and confirm buttons inside the popup built by Start; both are null until Start
     * runs.
     */
    private TextView mKai_qu;
    private TextView mKai_sure;
    /**
     * Shared by several click cases that overwrite it before starting an activity; the value from
     * an earlier click is never reused.
     */
    Intent intent = null;

    /**
     * Starts as an empty window so dismiss calls have an object to act on; Start replaces it with
     * the real popup.
     */
    private PopupWindow popupWindow1 = new PopupWindow();
    private LinearLayout mIneCard;//激活card
    private ImageView mIneBiaoShang;//标签位图x
    private TextView mMineBiao;//card名称
    private TextView mMineDao;//到期
    private ImageView mIneBiao;//标签
    private TextView mIneText;//标签文字
    private TextView mMineKai;//未激活card
    private LinearLayout mIneWei;//未激活card布局
    private IPresonalpresenter presonalpresenter;
    private CircleImageView mStartIcon;
    private TextView mStartName;
    private TextView mStartMessageMin;
    private LinearLayout mIneXiao;

    /**
     * mStartHong is the only field in this group that initView assigns; it is the badge
     * loadData(Weibean) toggles.
     */
    private TextView mStartHongse;
    private ImageView mStartJia;

    private TextView mStartShen;
    private TextView mStartHong;
    private IWeipresenter weipresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The presenter is created before initView, but its request is sent only afterwards, so
        // the reply finds the views already looked up.
        presonalpresenter = new Presonalpresenter(this);
        initView();
        // Takes the user id from the Sputils singleton and sends the current time in milliseconds
        // as a string alongside it.
        presonalpresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        weipresenter = new Weipresenter(this);
        // The two requests are independent, so their replies may arrive in either order, and each
        // reply updates its own views.
        weipresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        return view;
    }

    /**
     * Every lookup searches the view inflated in onCreateView and must run before any presenter
     * reply arrives; listeners are set only on the views that navigate.
     */
    private void initView() {
        mMineIcon = (CircleImageView) view.findViewById(R.id.mMine_icon);
        mMineIcon.setOnClickListener(this);
        mMineName = (TextView) view.findViewById(R.id.mMine_name);
        mMineQian = (TextView) view.findViewById(R.id.mMine_qian);
        mMineVipDate = (TextView) view.findViewById(R.id.mMine_vip_date);
        mMineKaitong = (TextView) view.findViewById(R.id.mMine_kaitong);
        mMineKaitong.setOnClickListener(this);
        mMineVipTeLin = (LinearLayout) view.findViewById(R.id.mMine_vip_te_lin);
        mMineMessage = (LinearLayout) view.findViewById(R.id.mMine_message);//我的粉丝
        mMineMessage.setOnClickListener(this);
        mMineBang = (LinearLayout) view.findViewById(R.id.mMine_bang);
        mMineBang.setOnClickListener(this);
        mMineZhang = (LinearLayout) view.findViewById(R.id.mMine_zhang);
        mMineZhang.setOnClickListener(this);
        mMineGuan = (LinearLayout) view.findViewById(R.id.mMine_guan);
        mMineGuan.setOnClickListener(this);
        mMineQing = (LinearLayout) view.findViewById(R.id.mMine_qing);
        mMineQing.setOnClickListener(this);
        xiaoming = (LinearLayout) view.findViewById(R.id.xiaoming);
        xiaoming.setOnClickListener(this);
        mMineKefu = (LinearLayout) view.findViewById(R.id.mMine_kefu);
        mMineKefu.setOnClickListener(this);
        mIneCard = (LinearLayout) view.findViewById(R.id.mIne_card);
        mIneCard.setOnClickListener(this);
        mIneBiaoShang = (ImageView) view.findViewById(R.id.mIne_biao_shang);
        mIneBiao = (ImageView) view.findViewById(R.id.mIne_biao);
        mIneText = (TextView) view.findViewById(R.id.mIne_text);
        mMineKai = (TextView) view.findViewById(R.id.mMine_kai);
        mMineKai.setOnClickListener(this);
        mIne_wei = (LinearLayout) view.findViewById(R.id.mIne_wei);
        mIne_wei.setOnClickListener(this);
        mMineBiao = (TextView) view.findViewById(R.id.mMine_biao);
        mMineDao = (TextView) view.findViewById(R.id.mMine_dao);
        //我的权益
        mMineQuan = (LinearLayout) view.findViewById(R.id.mMine_quan);
        mMineQuan.setOnClickListener(this);
        mStartMessageMin = (TextView) view.findViewById(R.id.mStart_message_min);
        mStartMessageMin.setOnClickListener(this);
        // Looked up without a listener, because it only shows the count badge.
        mStartHong = (TextView) view.findViewById(R.id.mStart_hong);
    }

    @Override
    public void onClick(View v) {
        // Four ids (mIne_card, mIne_wei, mMine_kaitong, mMine_kai) log the same event and open
        // VipActivity. Three (mMine_icon, xiaoming, mMine_quan) open PresonalActivity.
        // mMine_message and mStart_message_min both open MessageActivity.
        switch (v.getId()) {
            case R.id.mIne_card:
                MobclickAgent.onEvent(getContext(), "click_Myinterface_activate_now");
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
            case R.id.mIne_wei:
                MobclickAgent.onEvent(getContext(), "click_Myinterface_activate_now");
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
            case R.id.mMine_icon://点击头像
                intent = new Intent(getContext(), PresonalActivity.class);
                startActivity(intent);
                break;
            case R.id.xiaoming:
                intent = new Intent(getContext(), PresonalActivity.class);
                startActivity(intent);
                break;
            case R.id.mMine_bang://点击绑定手机号
                startActivity(new Intent(getContext(), BangActivity.class));
                break;
            case R.id.mMine_zhang://账号安全
                startActivity(new Intent(getContext(), ZhangActivity.class));
                break;
            case R.id.mMine_message://我的粉丝
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.mMine_guan:
                startActivity(new Intent(getContext(), WithActivity.class));
                break;
            case R.id.mMine_qing:
                startActivity(new Intent(getContext(), QingActivity.class));
                break;
            case R.id.mMine_kaitong:
                MobclickAgent.onEvent(getContext(), "click_Myinterface_activate_now");
                intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
                break;
            case R.id.mMine_kefu:
                intent = new Intent(getContext(), KefuActivity.class);
                startActivity(intent);
                break;
            case R.id.mMine_kai:
                MobclickAgent.onEvent(getContext(), "click_Myinterface_activate_now");
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
            case R.id.mMine_quan:
                intent = new Intent(getContext(), PresonalActivity.class);
                startActivity(intent);
                break;
            case R.id.mStart_message_min:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
        }
    }

    /**
     * Requests both data sets again whenever the tab returns to the foreground, so changes made in
     * the membership or profile screens appear. On first display onCreateView and onResume both
     * run, which sends each request twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        presonalpresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        weipresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
    }

    @Override
    public void loadData(Prebean data) {
        // Saves the member flag as its decimal string, so for example 1 is stored as "1", before
        // any view is touched.
        Sputils.getInstance().setvip(data.getData().getIsMember() + "");
        Glide.with(getContext()).load(data.getData().getAvatar()).into(mMineIcon);
        // Prefixing with "" turns a null name into the text "null" instead of passing null to
        // setText.
        mMineName.setText("" + data.getData().getName());
        // Only the value 1 counts as a member; 0 or any other value falls through to the
        // non-member layout.
        if (data.getData().getIsMember() == 1) {
            mIneCard.setVisibility(View.VISIBLE);
            mIne_wei.setVisibility(View.GONE);
            mIneBiaoShang.setVisibility(View.VISIBLE);
            // Shows the raw end time as text; level 3 below overwrites it with a fixed lifetime
            // label.
            mMineVipDate.setText(data.getData().getMemberInfo().getEndTime() + "");
            mMineKaitong.setText("立即续费");
            mMineVipDate.setVisibility(View.VISIBLE);
            mMineQian.setText("您好,尊贵的会员");
            // Levels 0 and 2 both get the year card in the same gold colour, level 1 the month
            // card in grey, and level 3 the lifetime card in blue with the expiry label hidden.
            // Any other level leaves the styling as set by the layout or an earlier reply.
            if (data.getData().getMemberInfo().getLevel() == 0) {
                mIneCard.setBackgroundResource(R.mipmap.card_year);
                mIneBiao.setImageResource(R.mipmap.b_nian);
                mIneText.setText("享受所有权益");
                mMineBiao.setText("年费会员卡");
                mIneBiaoShang.setImageResource(R.mipmap.biao_nian);
                mMineBiao.setTextColor(Color.parseColor("#73603F"));
                mMineDao.setTextColor(Color.parseColor("#73603F"));
                mMineVipDate.setTextColor(Color.parseColor("#73603F"));
                mIneText.setTextColor(Color.parseColor("#73603F"));
                mIneBiaoShang.setImageResource(R.mipmap.biao_nian);
            } else if (data.getData().getMemberInfo().getLevel() == 1) {
                mIneCard.setBackgroundResource(R.mipmap.card_month);
                mIneText.setText("升级享更高权益");
                mIneBiao.setImageResource(R.mipmap.b_yue);
                mMineBiao.setText("月费会员卡");
                mIneBiaoShang.setImageResource(R.mipmap.biao_yue);
                mMineBiao.setTextColor(Color.parseColor("#70737C"));
                mMineDao.setTextColor(Color.parseColor("#70737C"));
                mMineVipDate.setTextColor(Color.parseColor("#70737C"));
                mIneText.setTextColor(Color.parseColor("#70737C"));
            } else if (data.getData().getMemberInfo().getLevel() == 2) {
                mIneBiao.setImageResource(R.mipmap.b_nian);
                mIneText.setText("享受所有权益");
                mIneCard.setBackgroundResource(R.mipmap.card_year);
                mMineBiao.setText("年费会员卡");
                mIneBiaoShang.setImageResource(R.mipmap.biao_nian);
                mMineBiao.setTextColor(Color.parseColor("#73603F"));
                mMineDao.setTextColor(Color.parseColor("#73603F"));
                mMineVipDate.setTextColor(Color.parseColor("#73603F"));
                mIneText.setTextColor(Color.parseColor("#73603F"));
            } else if (data.getData().getMemberInfo().getLevel() == 3) {
                mIneBiao.setImageResource(R.mipmap.b_zhong);
                mIneText.setText("享受所有权益");
                // For lifetime members the button says member centre, because there is nothing
                // left to renew.
                mMineKaitong.setText("会员中心");
                mIneCard.setBackgroundResource(R.mipmap.card_zhong);
                mMineBiao.setText("终身会员卡");
                mMineVipDate.setText("尊贵终身会员用户");
                mIneBiaoShang.setImageResource(R.mipmap.biao_zhong);
                mMineDao.setVisibility(View.GONE);
                mMineBiao.setTextColor(Color.parseColor("#48577C"));
                mMineDao.setTextColor(Color.parseColor("#48577C"));
                mMineVipDate.setTextColor(Color.parseColor("#48577C"));
                mIneText.setTextColor(Color.parseColor("#48577C"));
            }
        } else {
            // Only the membership button, the greeting and the visibility of the blocks change
            // here. The card texts and colours from an earlier member reply remain, but they are
            // hidden.
            mMineKaitong.setText("立即开通");
            mMineVipDate.setVisibility(View.GONE);
            mMineQian.setText("请开通会员以享受特权");
            mIneCard.setVisibility(View.GONE);
            mIne_wei.setVisibility(View.VISIBLE);
            mIneBiaoShang.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadfData(FFbean data) {
        // Failure reply from the profile request; the server's message is shown as a short toast.
        Toast.makeText(getContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a full-screen popup from kaitong_vip_item. Confirm opens VipActivity and closes the
     * popup; cancel only closes it. The method does not show the window itself.
     */
    private void Start() {
        popview = LayoutInflater.from(getContext()).inflate(R.layout.kaitong_vip_item, null);
        mKai_qu = (TextView) popview.findViewById(R.id.mKai_qu);
        mKai_sure = (TextView) popview.findViewById(R.id.mKai_sure);
        // The constructor's focusable false is overridden by setFocusable(true) below, so the
        // popup ends up focusable.
        popupWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A fully transparent background lets the popup's own layout supply everything that is
        // drawn.
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }


    /**
     * Left empty, so this reply changes nothing on screen.
     */
    @Override
    public void showDataf(FFbean data) {

    }

    @Override
    public void loadData(Weibean data) {
        // A count of zero or less hides the badge, for example 0 hides it and 3 shows it.
        if (data.getData() <= 0) {
            mStartHong.setVisibility(View.GONE);
        } else {
            mStartHong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, so this reply changes nothing on screen.
     */
    @Override
    public void showDatafff(FFbean data) {

    }
}
