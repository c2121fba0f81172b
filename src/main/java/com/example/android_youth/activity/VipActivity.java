/*
 * Lists membership packages and starts payment for the chosen one. onCreate wires the views and
 * two presenters, then requests the package list. showData fills the list and resets the selection
 * to the first package, and row taps change select. Tapping the buy button sends the user id,
 * package id, pay type and a timestamp to the pay presenter. Its answers arrive in loadDatawei,
 * which starts WeChat Pay, or in loadDatazfb, which runs Alipay. FFbean answers from either
 * presenter are shown as toasts.
 */
package com.example.android_youth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.android_youth.R;
import com.example.android_youth.adapter.VipAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Payweibean;
import com.example.android_youth.bean.Payzhibean;
import com.example.android_youth.bean.Vipbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IPayseenter;
import com.example.android_youth.presenter.IVippreesenter;
import com.example.android_youth.presenter.Payseenter;
import com.example.android_youth.presenter.Vippreesenter;
import com.example.android_youth.view.Payview;
import com.example.android_youth.view.Vipview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * Membership purchase: pick a package and a pay method (微信支付 "1" / 支付宝 "2"), then
 * "立即开通" creates the order and hands it to WeChat Pay or Alipay.
 */
public class VipActivity extends AppCompatActivity implements Vipview, Payview, View.OnClickListener {

    private ImageButton mVipBack;
    private RecyclerView mVipRecy;
    private RadioGroup mVipPay;
    private TextView mVipKai;
    private ArrayList<Vipbean.DataDTO> arrayList = new ArrayList<>();
    private VipAdapter vipAdapter;
    private IVippreesenter vippreesenter;
    private IPayseenter payseenter;
    /**
     * Index into arrayList of the chosen package; it is reset to 0 whenever the list reloads.
     */
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initView();
        vippreesenter = new Vippreesenter(this);
        payseenter = new Payseenter(this);
        // Each request in this screen carries the current time in milliseconds as a string.
        vippreesenter.loadData(System.currentTimeMillis() + "");
    }

    private void initView() {
        mVipBack = findViewById(R.id.mVip_back);
        mVipBack.setOnClickListener(this);
        mVipRecy = findViewById(R.id.mVip_recy);
        mVipRecy.setLayoutManager(new LinearLayoutManager(this));
        mVipPay = findViewById(R.id.mVip_pay);
        mVipKai = findViewById(R.id.mVip_kai);
        mVipKai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mVip_back:
                finish();
                break;
            case R.id.mVip_kai:
                // If no packages have loaded, there is nothing to buy, so no order request is
                // sent.
                if (arrayList.size() == 0) {
                    return;
                }
                // Any checked state other than the Alipay button, including no check at all,
                // selects WeChat Pay ("1").
                String payType = mVipPay.getCheckedRadioButtonId() == R.id.mVip_zhi ? "2" : "1";
                payseenter.loadData(Sputils.getInstance().getuserid(), arrayList.get(select).getId() + "",
                        payType, System.currentTimeMillis() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(Vipbean vipbean) {
        arrayList.clear();
        arrayList.addAll(vipbean.getData());
        select = 0;
        // A new adapter is built on each load over the same list object, so the row listener must
        // be attached again here.
        vipAdapter = new VipAdapter(arrayList, this);
        mVipRecy.setAdapter(vipAdapter);
        // Highlights the first row to match select = 0.
        vipAdapter.setDefSelect(select);
        vipAdapter.setOnItemListener(new VipAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position) {
                select = position;
                vipAdapter.setDefSelect(position);
            }
        });
    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDatawei(Payweibean payweibean) {
        Payweibean.DataBean data = payweibean.getData();
        // The server's prepay fields are copied one to one into the WeChat request, and sendReq
        // then passes it to the WeChat app.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(req);
        Toast.makeText(this, "正在打开微信支付", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDatazfb(Payzhibean payzhibean) {
        // The server's order string goes to PayTask.payV2 unchanged.
        final String orderInfo = payzhibean.getData();
        // PayTask blocks, so it runs off the main thread; the answer is shown back on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(VipActivity.this).payV2(orderInfo, true);
                // The toast is shown on the main thread because this code runs on the worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VipActivity.this, result.get("memo") + "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void loadDatafbean(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }
}
