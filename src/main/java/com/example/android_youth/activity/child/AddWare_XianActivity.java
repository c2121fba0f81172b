/*
 * Shows a child's app list for list mode 2 and submits the value of Sputils's getarray2() through
 * XianeAddWarePresenter. onCreate builds the views first, then asks for the list with mode 2 and
 * for today's time data with mode argument 1. Results come back through the view callbacks this
 * activity implements, each presenter having been given this activity as its view. A successful
 * submit finishes the activity, and onResume asks for the list again each time the screen returns.
 */
package com.example.android_youth.activity.child;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.list.Add_xianListAdapter;
import com.example.android_youth.bean.AppListBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.HuoquTimeBean;
import com.example.android_youth.bean.XianeAddWareBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_ware.AppListPresenter;
import com.example.android_youth.presenter.youth_ware.HuoquTimePresenter;
import com.example.android_youth.presenter.youth_ware.IAppListPresenter;
import com.example.android_youth.presenter.youth_ware.IHuoquTimePresenter;
import com.example.android_youth.presenter.youth_ware.IXianeAddWarePresenter;
import com.example.android_youth.presenter.youth_ware.XianeAddWarePresenter;
import com.example.android_youth.view.AppListView;
import com.example.android_youth.view.HuoquTimeView;
import com.example.android_youth.view.XianeAddWareView;
import com.gyf.barlibrary.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 2、app（限制）
 */
public class AddWare_XianActivity extends AppCompatActivity implements View.OnClickListener, AppListView, XianeAddWareView, HuoquTimeView {

    private ImmersionBar immersionBar;
    private ImageButton mWareXianBack;
    private EditText mWareXianKey;
    private RecyclerView listXianRecy;
    private Add_xianListAdapter add_xianListAdapter;
    private TextView mWareXianTi;
    private IAppListPresenter appListPresenter;
    private IXianeAddWarePresenter xianeAddWarePresenter;
    private IHuoquTimePresenter huoquTimePresenter;
    /**
     * Backing list for the current Add_xianListAdapter; AppListData clears and refills it on each
     * result, so rows never pile up across refreshes.
     */
    private ArrayList<AppListBean.DataDTO> arrayList = new ArrayList<>();
    /**
     * Set from getarray2()+"" when a row is clicked; a null getarray2() becomes the text "null".
     */
    private String citiesCommaSeparatedtwo="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ware__xian);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        appListPresenter = new AppListPresenter(this);
        // Mode 2 picks this screen's list; the trailing argument is the epoch milliseconds
        // converted to a decimal string.
        appListPresenter.showAppListData(Sputils.getInstance().getchild(),2,System.currentTimeMillis()+"");
        xianeAddWarePresenter = new XianeAddWarePresenter(this);
        huoquTimePresenter = new HuoquTimePresenter(this);
        // Today's date in yyyy-MM-dd form, using the default locale, goes to the time request
        // along with mode 1.
        SimpleDateFormat timeams = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        huoquTimePresenter.showHuoquTimeData(Sputils.getInstance().getchild(),1,timeams.format(date),System.currentTimeMillis()+"");
    }
    private void initView() {
        mWareXianBack = (ImageButton) findViewById(R.id.mWare_xian_back);
        mWareXianBack.setOnClickListener(this);
        mWareXianKey = (EditText) findViewById(R.id.mWare_xian_key);
        mWareXianKey.setOnClickListener(this);
        listXianRecy = (RecyclerView) findViewById(R.id.list_xian_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listXianRecy.setLayoutManager(layoutManager);
        mWareXianTi = (TextView) findViewById(R.id.mWare_xian_ti);
        mWareXianTi.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs just after onCreate, so the list is requested twice on first show and again on
        // each return.
        appListPresenter.showAppListData(Sputils.getInstance().getchild(),2,System.currentTimeMillis()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mWare_xian_back:
                finish();
                break;
            case R.id.mWare_xian_ti:
                //提交
                xianeAddWarePresenter.showXianeAddWareData(Sputils.getInstance().getchild(),Sputils.getInstance().getarray2()+"",System.currentTimeMillis()+"");
                break;
        }
    }

    @Override
    public void AppListData(AppListBean bean) {
        //限制
        arrayList.clear();
        // addAll throws NullPointerException if getData() returns null; clearing first makes each
        // result replace the last.
        arrayList.addAll(bean.getData());
        // A fresh adapter and listener are created for every list result and installed in place of
        // the old ones.
        add_xianListAdapter = new Add_xianListAdapter(this,arrayList);
        listXianRecy.setAdapter(add_xianListAdapter);
        add_xianListAdapter.notifyDataSetChanged();
        add_xianListAdapter.setOnItemListener(new Add_xianListAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, String str) {
                citiesCommaSeparatedtwo=Sputils.getInstance().getarray2()+"";
            }
        });
        // Setting the listener leaves the data unchanged, so this repeats the refresh made just
        // before it.
        add_xianListAdapter.notifyDataSetChanged();
    }

    @Override
    public void AppListDataF(FFbean bean) {
    }

    @Override
    public void XianeAddWareData(XianeAddWareBean bean) {
        // Success finishes the activity; the failure callback below does nothing, so the screen
        // stays open.
        finish();
    }

    @Override
    public void XianeAddWareDataF(FFbean bean) {
    }

    @Override
    public void HuoquTimeData(HuoquTimeBean bean) {

    }

    @Override
    public void HuoquTimeDataF(FFbean bean) {
    }
}
