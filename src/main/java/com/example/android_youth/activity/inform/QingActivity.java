/*
 * Shows the user's coin balance, cash value, avatar and name, along with a list of coin rewards
 * that can be claimed. onCreate sends three requests (coin info, reward list, profile), each with
 * the saved user id and a timestamp, and the matching callbacks fill the header and rebuild the
 * list. A reward can be claimed only when its status is 1. A successful claim fetches the coin
 * info again so the balance updates, but the reward list is not reloaded.
 */
package com.example.android_youth.activity.inform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.login.AgreementActivity;
import com.example.android_youth.adapter.QingAdapter;
import com.example.android_youth.bean.CoinRewardBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.GetCoinInfoBean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.bean.TakeCoinRewardBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IPresonalpresenter;
import com.example.android_youth.presenter.Presonalpresenter;
import com.example.android_youth.presenter.youth_two_interface.CoinRewardPresenter;
import com.example.android_youth.presenter.youth_two_interface.GetCoinInfoPresenter;
import com.example.android_youth.presenter.youth_two_interface.ICoinRewardPresenter;
import com.example.android_youth.presenter.youth_two_interface.IGetCoinInfoPresenter;
import com.example.android_youth.presenter.youth_two_interface.ITakeCoinRewardPresenter;
import com.example.android_youth.presenter.youth_two_interface.TakeCoinRewardPresenter;
import com.example.android_youth.view.CoinRewardView;
import com.example.android_youth.view.GetCoinInfoView;
import com.example.android_youth.view.Preview;
import com.example.android_youth.view.TakeCoinReward;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * @name QingActivity
 * @content 我的青币页面
 */
public class QingActivity extends AppCompatActivity implements View.OnClickListener,
        GetCoinInfoView, Preview, CoinRewardView, TakeCoinReward {

    private ImmersionBar immersionBar;//toolbar
    //我的青币
    private ImageButton qIngBack;
    private ImageView qIngWhy;
    private CircleImageView icomS;
    private TextView MineName;
    private TextView MineGrade;
    private TextView mYQingNumber;
    private TextView mYQingTi;
    private TextView mYQingKeti;
    private RecyclerView recycler;
    private RecyclerView mQingRecy;
    /**
     * Reused to open the help screen from the question-mark icon.
     */
    Intent intent = null;
    private IGetCoinInfoPresenter iGetCoinInfoPresenter;
    private IPresonalpresenter presonalpresenter;
    private ICoinRewardPresenter coinRewardPresenter;
    private QingAdapter qingAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled on each load, so the
     * positions in the click handler match what the adapter shows.
     */
    private ArrayList<CoinRewardBean.DataBean> arrayList = new ArrayList<>();
    private ITakeCoinRewardPresenter iTakeCoinRewardPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qing);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        iGetCoinInfoPresenter = new GetCoinInfoPresenter(this);
        iGetCoinInfoPresenter.showGetCoinInfoData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        coinRewardPresenter = new CoinRewardPresenter(this);
        coinRewardPresenter.showCoinRewardData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        presonalpresenter = new Presonalpresenter(this);
        presonalpresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        // The claim presenter is only created here. Its request is sent later, from a reward tap.
        iTakeCoinRewardPresenter = new TakeCoinRewardPresenter(this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        qIngBack = findViewById(R.id.qIng_Back);
        qIngBack.setOnClickListener(this);
        icomS = findViewById(R.id.icom_s);
        MineName = findViewById(R.id.Mine_name);
        MineGrade = findViewById(R.id.Mine_grade);
        mYQingNumber = findViewById(R.id.mYQing_number);
        mYQingTi = findViewById(R.id.mYQing_ti);
        mYQingKeti = findViewById(R.id.mYQing_keti);
        recycler = findViewById(R.id.mQing_recy);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        qIngWhy = findViewById(R.id.qIng_Why);
        qIngWhy.setOnClickListener(this);
        mQingRecy = findViewById(R.id.mQing_recy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qIng_Back: {
                finish();
                break;
            }
            case R.id.qIng_Why: {
                intent = new Intent(QingActivity.this, AgreementActivity.class);
                // Opens the agreement screen with a document address under "xie" and the screen
                // title under "code".
                intent.putExtra("xie", "https://files.example/shenmeshiqingbi.txt");
                intent.putExtra("code", "青币是什么？");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadGetCoinInfoData(GetCoinInfoBean getCoinInfo) {
        // The coin count is shown as a bare number, and the cash amount gets the 元 suffix.
        mYQingNumber.setText(getCoinInfo.getData().getCoin() + "");
        mYQingKeti.setText(getCoinInfo.getData().getCash() + "元");
    }

    /**
     * Failed coin-info responses change nothing, so the fields keep their layout defaults.
     */
    @Override
    public void loadGetCoinInfoDataF(FFbean fbean) {

    }

    /**
     * Profile load failures are ignored as well, and the avatar and name keep their defaults.
     */
    @Override
    public void loadfData(FFbean fbean) {

    }

    @Override
    public void loadData(final Prebean prebean) {
        Glide.with(this).load(prebean.getData().getAvatar()).into(icomS);
        MineName.setText(prebean.getData().getName() + "");
    }

    @Override
    public void loadCoinRewardData(CoinRewardBean coinRewardBean) {
        // Clearing before addAll keeps repeated loads from duplicating entries. A new adapter and
        // click listener are created on every load.
        arrayList.clear();
        arrayList.addAll(coinRewardBean.getData());
        qingAdapter = new QingAdapter(arrayList, this);
        recycler.setAdapter(qingAdapter);
        qingAdapter.notifyDataSetChanged();
        qingAdapter.setOnItemListener(new QingAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position) {
                // Status 1 marks a claimable reward, and the reward's type tells the server which
                // one to claim. Any other status only shows 未达到领取条件.
                if (arrayList.get(position).getStatus() == 1) {
                    iTakeCoinRewardPresenter.showTakeCoinRewardData(Sputils.getInstance().getuserid(), arrayList.get(position).getType(), System.currentTimeMillis() + "");
                } else {
                    Toast.makeText(QingActivity.this, "未达到领取条件", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void loadCoinRewardDataF(FFbean fbean) {
        Toast.makeText(QingActivity.this, fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadTakeCoinRewardData(TakeCoinRewardBean takeCoinRewardBean) {
        // After a claim, only the balance is requested again. The reward statuses shown stay as
        // last loaded.
        iGetCoinInfoPresenter.showGetCoinInfoData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
    }

    @Override
    public void loadTakeCoinRewardDataF(FFbean fbean) {
        // Claim failures show the server message, and the list and balance are left as they were.
        Toast.makeText(QingActivity.this, fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }
}
