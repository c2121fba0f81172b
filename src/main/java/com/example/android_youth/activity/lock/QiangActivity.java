/*
 * Remote force-lock screen for the child selected in the shared Sputils store. On create it asks
 * the lock presenter for the child's lock status and the profile presenter for its name and
 * avatar, and reloads the profile on every resume. The lock button sends an analytics event, then,
 * for a six-character child value, shows either a lock confirmation popup or a VIP offer depending
 * on the stored VIP flag; confirming sends a lock request, and the close button sends an unlock
 * request. Every lock or unlock reply, success or failure, shows a toast and reloads the status,
 * and showData then sets the icon, text and which of the two buttons is visible.
 */
package com.example.android_youth.activity.lock;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.QieHuanActivity;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Lockbean;
import com.example.android_youth.bean.Qianbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IQiangpresenter;
import com.example.android_youth.presenter.Qiangpresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.presenter.lock.ILockpresenter;
import com.example.android_youth.presenter.lock.Lockpresenter;
import com.example.android_youth.presenter.youth_three.IJieSuoPresenter;
import com.example.android_youth.presenter.youth_three.JieSuoPresenter;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.JieSuoView;
import com.example.android_youth.view.Lockview;
import com.example.android_youth.view.Qianview;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class QiangActivity extends AppCompatActivity implements View.OnClickListener, Qianview, JieSuoView, Lockview, Hpreview {
    /**
     * Reused only by the switch-child click to start QieHuanActivity.
     */
    Intent intent=null;
    private ImageButton mQiang_back;
    private IQiangpresenter iQiangpresenter;
    private IJieSuoPresenter iJieSuoPresenter;
    private ILockpresenter iLockpresenter;
    private ImageView LockWhy;
    private CircleImageView mQiangIcon;
    private TextView mQiangName;
    private ImageView mQiangQiehuan;
    private LinearLayout mQiangSuo;
    private TextView mQiangAnniu;
    private TextView mQiangAnniuClose;
    private ImageView mQiangS;
    private TextView mQiangW;
    private ImmersionBar immersionBar;
    private IHpresenter hpresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiang);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Four presenters share this activity as their view; each answers through a different
        // interface: Qianview for locking, JieSuoView for unlocking, Lockview for status, Hpreview
        // for the child profile.
        iQiangpresenter = new Qiangpresenter(this);
        iJieSuoPresenter = new JieSuoPresenter(this);
        iLockpresenter = new Lockpresenter(this);
        hpresenter = new Hpresenter(this);
        // First status request; the reply arrives in showData, which sets the lock icon, text and
        // buttons.
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
        // Profile request for the stored child and user; the reply arrives in showDatahpre with
        // the name and avatar.
        hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), "" + System.currentTimeMillis());
        initView();
        // Shows the stored icon at once; showDatahpre later replaces it with the avatar the server
        // returns.
        Glide.with(QiangActivity.this).load(Sputils.getInstance().geticon()).into(mQiangIcon);

    }

    private void initView() {
        mQiang_back = (ImageButton) findViewById(R.id.mQiang_back);
        mQiang_back.setOnClickListener(this);
        LockWhy = (ImageView) findViewById(R.id.Lock_Why);
        mQiangIcon = (CircleImageView) findViewById(R.id.mQiang_icon_this);
        mQiangName = (TextView) findViewById(R.id.mQiang_name);
        mQiangQiehuan = (ImageView) findViewById(R.id.mQiang_qiehuan);
        mQiangQiehuan.setOnClickListener(this);
        mQiangSuo = (LinearLayout) findViewById(R.id.mQiang_suo);
        mQiangSuo.setOnClickListener(this);
        mQiangAnniu = (TextView) findViewById(R.id.mQiang_anniu);
        mQiangAnniu.setOnClickListener(this);
        mQiangAnniuClose = (TextView) findViewById(R.id.mQiang_anniu_close);
        mQiangAnniuClose.setOnClickListener(this);
        mQiangS = (ImageView) findViewById(R.id.mQiang_s);
        mQiangW = (TextView) findViewById(R.id.mQiang_w);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mQiang_back:
                finish();
                break;
            case R.id.mQiang_qiehuan:
                // No result is expected back; onResume reloads the profile with whatever child is
                // stored when this screen returns.
                intent=new Intent(QiangActivity.this, QieHuanActivity.class);
                startActivity(intent);
                break;
            case R.id.mQiang_anniu:

                // The event is recorded on every tap, before the checks below decide whether any
                // popup appears.
                MobclickAgent.onEvent(QiangActivity.this, "click_suopingyaokong");
                // The stored child value, as a string, must be six characters long (a bound child)
                // for anything to happen. If it isn't, only the analytics event is sent.
                if (("" + Sputils.getInstance().getchild()).length() == 6) {
                    // A substring test: any stored VIP value containing the character 1, such as
                    // "1" or "01", counts as VIP and gets the lock confirmation; otherwise the VIP
                    // offer popup is shown.
                    if (Sputils.getInstance().getvip().contains("1")) {
                        // Start inflates a new popup and replaces popupWindow11 and popview1 on
                        // every tap, so the show call below uses the window just built.
                        Start();
                        popupWindow11.showAtLocation(popview1.findViewById(R.id.dialog_qu), Gravity.CENTER, 0, 0);
                    } else {
                        Start_1();
                        popupWindow1.showAtLocation(popview.findViewById(R.id.mKai_qu), Gravity.CENTER, 0, 0);
                    }
                }
                break;
            case R.id.mQiang_anniu_close:
                // The buttons are swapped before the unlock reply arrives. The status reload sent
                // from the reply lets showData set them again from the server's lockStatus.
                mQiangAnniuClose.setVisibility(View.GONE);
                mQiangAnniu.setVisibility(View.VISIBLE);
                // Unlock request; its reply goes to showDataqianjie or showDataffqianjie, and both
                // reload the status.
                iJieSuoPresenter.loadDataqiangjie(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
                break;

        }
    }

    @Override
    public void showDataqian(Qianbean qianbean) {
        // Lock succeeded; the status reload lets showData show the locked icon and the close
        // button.
        Toast.makeText(QiangActivity.this, "已锁定当前孩子端", Toast.LENGTH_SHORT).show();
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());

    }

    @Override
    public void showDataffqian(FFbean fbean) {
        // Failure still reloads the status, so the buttons swapped before the request are set back
        // to what the server reports.
        Toast.makeText(QiangActivity.this, ""+fbean.getMsg(), Toast.LENGTH_SHORT).show();
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        // Runs on the first start and again on every return, so the icon and profile reflect the
        // child stored at that time, for example after QieHuanActivity.
        Glide.with(QiangActivity.this).load(Sputils.getInstance().geticon()).into(mQiangIcon);
        hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), "" + System.currentTimeMillis());
        super.onResume();
    }

    @Override
    public void showDatahpre(Childbean childbean) {
        // The server's avatar and name replace the cached icon; the name gets the suffix for a
        // child.
        Glide.with(QiangActivity.this).load(childbean.getData().getAvatar()).into(mQiangIcon);
        mQiangName.setText(childbean.getData().getName()+"(孩子)");
    }

    /**
     * The remaining profile callbacks are not used on this screen and are left empty.
     */
    @Override
    public void showDatahpreall(Allbean allbean, String value) {
    }

    @Override
    public void showDatahpref(FFbean fbean) {
    }

    @Override
    public void showDatahpreallf(FFbean fbean) {

    }

    @Override
    public void showDataffqianjie(FFbean fbean) {
        // Unlock failed: toast with the server message, then a status reload so the buttons match
        // the real state.
        Toast.makeText(QiangActivity.this, ""+fbean.getMsg(), Toast.LENGTH_SHORT).show();
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
    }

    @Override
    public void showDataqianjie(Qianbean qianbean) {
        // Unlock succeeded; the reload then shows the unlocked icon and the lock button.
        Toast.makeText(QiangActivity.this, "已关闭强制锁屏", Toast.LENGTH_SHORT).show();
        iLockpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
    }

    @Override
    public void showData(Lockbean lockbean) {
        // Status 2 means locked here: locked icon and text, and only the close button can be
        // tapped.
        if (lockbean.getData().getLockStatus()==2) {
            mQiangS.setImageResource(R.mipmap.suo_kai);
            mQiangW.setText("已锁定");
            mQiangAnniuClose.setVisibility(View.VISIBLE);
            mQiangAnniu.setVisibility(View.GONE);
        } else if (lockbean.getData().getLockStatus()==0) {
            mQiangS.setImageResource(R.mipmap.suo_guan);
            mQiangW.setText("未锁定");
            mQiangAnniuClose.setVisibility(View.GONE);
            mQiangAnniu.setVisibility(View.VISIBLE);
        }else {
            // Any other value, such as 1, shows unlocked icon and text but leaves button
            // visibility as it was.
            mQiangS.setImageResource(R.mipmap.suo_guan);
            mQiangW.setText("未锁定");
        }
    }

    /**
     * 防内存泄露
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
//dialog_qiang
    private void Start() {
        // Builds the lock confirmation popup from scratch; the fields it assigns are the ones the
        // lock click uses right after this call.
        popview1 = LayoutInflater.from(QiangActivity.this).inflate(R.layout.dialog_qiang, null);
        dialog_qu = popview1.findViewById(R.id.dialog_qu);
        dialog_que = popview1.findViewById(R.id.dialog_que);

        // The false passed here is overridden by setFocusable(true) below, so the popup takes
        // focus and key events while shown.
        popupWindow11 = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        //设置背景颜色。
        popupWindow11.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击外部不会被关闭
        popupWindow11.setOutsideTouchable(false);
        //设置PopupWindow可以获得触点，比如说点击事件。
        popupWindow11.setTouchable(true);
        popupWindow11.setFocusable(true);
        // Confirm: the buttons are swapped before the reply arrives, the lock request goes out,
        // and the popup closes. Its reply reloads the status so showData can correct the buttons.
        dialog_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as unlocking: swap the buttons and send the lock request; its reply
                // reloads status so showData corrects the buttons if the request did not take effect.
                mQiangAnniuClose.setVisibility(View.VISIBLE);
                mQiangAnniu.setVisibility(View.GONE);
                iQiangpresenter.loadData(Sputils.getInstance().getchild(), "" + System.currentTimeMillis());
                popupWindow11.dismiss();
            }
        });
        // Cancel only closes the popup; no request is sent and the buttons stay as they were.
        dialog_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow11.dismiss();
            }
        });

    }

    private void Start_1() {
        // Builds the VIP offer popup shown to users without VIP; like Start, it is rebuilt on
        // every tap.
        popview = LayoutInflater.from(QiangActivity.this).inflate(R.layout.kaitong_vip_item, null);
        mKai_qu = popview.findViewById(R.id.mKai_qu);
        mKai_sure = popview.findViewById(R.id.mKai_sure);
        popupWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        //设置背景颜色。
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击外部不会被关闭
        popupWindow1.setOutsideTouchable(false);
        //设置PopupWindow可以获得触点，比如说点击事件。
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens VipActivity and closes the popup; nothing is locked from this
                // path.
                Intent intent = new Intent(QiangActivity.this, VipActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the offer without leaving this screen.
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Failure callback of the status request; left empty, so a failed status load leaves the icon,
     * text and buttons unchanged.
     */
    @Override
    public void showDataf(FFbean fbean) {

    }

    /**
     * Popup views and windows are filled by Start and Start_1 each time they run; the field
     * initializers only give them a first value before any tap.
     */
    private TextView mKai_sure;
    private TextView mKai_qu;
    private PopupWindow popupWindow11 = new PopupWindow();
    private PopupWindow popupWindow1 = new PopupWindow();
    private View popview;
    private TextView dialog_que;
    private TextView dialog_qu;
    private View popview1;
}
