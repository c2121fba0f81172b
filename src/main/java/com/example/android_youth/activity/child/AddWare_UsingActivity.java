/*
 * Shows a child's app list for list mode 3 and submits the choice held in Sputils's getarray3()
 * through UsingAddWarePresenter. onCreate sets up the views and sends two requests: the list
 * request with mode 3, and a time request for today that passes 1. This activity acts as the view
 * for all three presenters, so the overridden callbacks receive their outcomes. The screen closes
 * only on a successful submit, and onResume refetches the list whenever the activity comes back to
 * the front.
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
import com.example.android_youth.adapter.list.Add_useListAdapter;
import com.example.android_youth.bean.AppListBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.HuoquTimeBean;
import com.example.android_youth.bean.UsingAddWareBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_ware.AppListPresenter;
import com.example.android_youth.presenter.youth_ware.HuoquTimePresenter;
import com.example.android_youth.presenter.youth_ware.IAppListPresenter;
import com.example.android_youth.presenter.youth_ware.IHuoquTimePresenter;
import com.example.android_youth.presenter.youth_ware.IUsingAddWarePresenter;
import com.example.android_youth.presenter.youth_ware.UsingAddWarePresenter;
import com.example.android_youth.view.AppListView;
import com.example.android_youth.view.HuoquTimeView;
import com.example.android_youth.view.UsingAddWareView;
import com.gyf.barlibrary.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 3、白名单
 */
public class AddWare_UsingActivity extends AppCompatActivity implements View.OnClickListener, AppListView, UsingAddWareView, HuoquTimeView {

    private ImmersionBar immersionBar;
    private ImageButton mWareXianBack;
    private EditText mWareXianKey;
    private RecyclerView listUsingRecy;
    private TextView mWareUseTi;
    private Add_useListAdapter add_useListAdapter;
    private IAppListPresenter appListPresenter;
    private IUsingAddWarePresenter usingAddWarePresenter;
    private IHuoquTimePresenter huoquTimePresenter;
    /**
     * Shared with every Add_useListAdapter this screen creates; AppListData empties it before
     * copying in each new result.
     */
    private ArrayList<AppListBean.DataDTO> arrayList = new ArrayList<>();
    /**
     * Updated on row clicks from getarray3(); the submit click reads Sputils directly.
     */
    private String citiesCommaSeparatedthree="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ware__using);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        appListPresenter = new AppListPresenter(this);
        // Mode 3 selects this screen's list; the last argument is the current epoch milliseconds
        // as a string.
        appListPresenter.showAppListData(Sputils.getInstance().getchild(),3,System.currentTimeMillis()+"");
        usingAddWarePresenter = new UsingAddWarePresenter(this);
        huoquTimePresenter = new HuoquTimePresenter(this);
        // The date uses pattern yyyy-MM-dd and the default locale; the time request passes 1 here
        // even though the list uses 3.
        SimpleDateFormat timeams = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        huoquTimePresenter.showHuoquTimeData(Sputils.getInstance().getchild(),1,timeams.format(date),System.currentTimeMillis()+"");
    }

    private void initView() {
        mWareXianBack = (ImageButton) findViewById(R.id.mWare_using_back);
        mWareXianBack.setOnClickListener(this);
        mWareXianKey = (EditText) findViewById(R.id.mWare_xian_key);
        mWareXianKey.setOnClickListener(this);
        listUsingRecy = (RecyclerView) findViewById(R.id.list_using_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listUsingRecy.setLayoutManager(layoutManager);
        mWareUseTi = (TextView) findViewById(R.id.mWare_use_ti);
        mWareUseTi.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate request, so the first show fetches the list twice; on returning
        // from another screen it picks up any changes.
        appListPresenter.showAppListData(Sputils.getInstance().getchild(),3,System.currentTimeMillis()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mWare_using_back:
                finish();
                break;
            case R.id.mWare_use_ti:
                // The value submitted is getarray3()+"" at click time, so a null becomes "null";
                // the child id and timestamp are built as in onCreate.
                usingAddWarePresenter.showUsingAddWareData(Sputils.getInstance().getchild(),Sputils.getInstance().getarray3()+"",System.currentTimeMillis()+"");
                break;
        }
    }

    @Override
    public void AppListData(AppListBean bean) {
        //提供使用
        arrayList.clear();
        // Throws NullPointerException if getData() is null; the earlier clear keeps repeated
        // results from doubling the rows.
        arrayList.addAll(bean.getData());
        // Each result gets its own adapter and listener, replacing the previous ones.
        add_useListAdapter = new Add_useListAdapter(this,arrayList);
        listUsingRecy.setAdapter(add_useListAdapter);
        // The listener does not change the data, so the call after it repeats this refresh.
        add_useListAdapter.notifyDataSetChanged();
        add_useListAdapter.setOnItemListener(new Add_useListAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, String str) {
                // No "" is appended here, so a null from getarray3 is stored as null.
                citiesCommaSeparatedthree= Sputils.getInstance().getarray3();
            }
        });
        add_useListAdapter.notifyDataSetChanged();
    }

    @Override
    public void AppListDataF(FFbean bean) {
    }

    @Override
    public void UsingAddWareData(UsingAddWareBean bean) {
        // Success closes the screen; UsingAddWareDataF leaves it open and shows nothing.
        finish();
    }

    @Override
    public void UsingAddWareDataF(FFbean bean) {
    }

    @Override
    public void HuoquTimeData(HuoquTimeBean bean) {

    }

    @Override
    public void HuoquTimeDataF(FFbean bean) {
    }
}
