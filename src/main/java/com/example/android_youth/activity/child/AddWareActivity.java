/*
 * Shows a child's app list for one list mode and submits the selection kept in Sputils. onCreate
 * builds the views, then asks AppListPresenter for the list with mode argument 1 and
 * HuoquTimePresenter for today's data. Each presenter gets this activity as its view, and results
 * come back through the callbacks at the end of the class. Tapping mWare_ti sends getarray1()
 * through NoAddWarePresenter, and that request's success callback closes the screen.
 */
package com.example.android_youth.activity.child;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.list.AddListAdapter;
import com.example.android_youth.bean.AppListBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.HuoquTimeBean;
import com.example.android_youth.bean.NoAddWareBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_ware.AppListPresenter;
import com.example.android_youth.presenter.youth_ware.HuoquTimePresenter;
import com.example.android_youth.presenter.youth_ware.IAppListPresenter;
import com.example.android_youth.presenter.youth_ware.IHuoquTimePresenter;
import com.example.android_youth.presenter.youth_ware.INoAddWarePresenter;
import com.example.android_youth.presenter.youth_ware.NoAddWarePresenter;
import com.example.android_youth.view.AppListView;
import com.example.android_youth.view.HuoquTimeView;
import com.example.android_youth.view.NoAddWareView;
import com.gyf.barlibrary.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 1、添加app（禁用）
 */
public class AddWareActivity extends AppCompatActivity implements View.OnClickListener, AppListView, NoAddWareView, HuoquTimeView {

    private ImmersionBar immersionBar;
    private ImageButton mWareBack;
    private TextView mWareTi;
    private EditText mWareKey;
    private RecyclerView listRecy;
    private AddListAdapter addListAdapter;
    private IAppListPresenter appListPresenter;
    private INoAddWarePresenter noAddWarePresenter;
    private IHuoquTimePresenter huoquTimePresenter;
    /**
     * Backing list handed to each new AddListAdapter; it is cleared and refilled on every list
     * result, so repeated results replace the rows instead of adding to them.
     */
    private ArrayList<AppListBean.DataDTO> arrayList = new ArrayList<>();
    /**
     * Holds the last getarray1() value seen on a row click, as getarray1()+"", so a null there
     * becomes the four-letter text "null".
     */
    private String citiesCommaSeparated="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ware);
        //透明状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        appListPresenter= new AppListPresenter(this);
        // Every request ends with the current epoch milliseconds as a decimal string, made by
        // string concatenation; the child id comes from the Sputils singleton.
        appListPresenter.showAppListData(Sputils.getInstance().getchild(),1,System.currentTimeMillis()+"");
        noAddWarePresenter = new NoAddWarePresenter(this);
        huoquTimePresenter = new HuoquTimePresenter(this);
        // Formats today's date as yyyy-MM-dd in the device's default locale for the time request,
        // which passes 1 as its second argument.
        SimpleDateFormat timeams = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        huoquTimePresenter.showHuoquTimeData(Sputils.getInstance().getchild(),1,timeams.format(date),System.currentTimeMillis()+"");
    }

    private void initView() {
        mWareBack = (ImageButton) findViewById(R.id.mWare_back);
        mWareTi = (TextView) findViewById(R.id.mWare_ti);
        mWareTi.setOnClickListener(this);
        mWareBack.setOnClickListener(this);
        mWareKey = findViewById(R.id.mWare_key);
        mWareKey.setOnClickListener(this);
        listRecy = (RecyclerView)findViewById(R.id.list_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listRecy.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the list is requested twice;
        // later it refetches the list each time the user returns from another screen.
        appListPresenter.showAppListData(Sputils.getInstance().getchild(),1,System.currentTimeMillis()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mWare_back:
                finish();
                break;
            case R.id.mWare_ti:
                //提交
                Log.e("tuiiiii",Sputils.getInstance().getarray1()+"");
                // The selection is read from Sputils at click time, not from citiesCommaSeparated;
                // adding "" turns a null getarray1() into the text "null" instead of throwing.
                noAddWarePresenter.showNoAddWareData(Sputils.getInstance().getchild(),Sputils.getInstance().getarray1()+"",System.currentTimeMillis()+"");
                break;
        }
    }

    @Override
    public void AppListData(AppListBean bean) {
        // Clearing first keeps a second result, such as the one from onResume, from adding to the
        // first; addAll throws NullPointerException if getData() returns null.
        arrayList.clear();
        arrayList.addAll(bean.getData());
        // A new adapter and a new row listener are built for each result and replace the previous
        // ones on the RecyclerView.
        addListAdapter = new AddListAdapter(this,arrayList);
        listRecy.setAdapter(addListAdapter);
        addListAdapter.setOnItemListener(new AddListAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, String str) {
                citiesCommaSeparated=Sputils.getInstance().getarray1()+"";
            }
        });
        addListAdapter.notifyDataSetChanged();
    }

    @Override
    public void AppListDataF(FFbean bean) {
    }

    @Override
    public void NoAddWareData(NoAddWareBean bean) {
        // A successful submit closes the screen, while the failure callback below leaves it open
        // with no message.
        finish();
    }

    @Override
    public void NoAddWareDataF(FFbean bean) {
    }

    @Override
    public void HuoquTimeData(HuoquTimeBean bean) {

    }

    @Override
    public void HuoquTimeDataF(FFbean bean) {
    }
}
