/*
 * Lists today's position history for the current child and opens a tapped entry in an installed
 * map app. onCreate asks UserPositionPresenter for the entries, using today's date and a
 * millisecond timestamp; UserPositionData then either fills the RecyclerView or shows the
 * empty-state layout. A row tap parses that entry's latitude and longitude and tries the
 * bdapp-scheme app first, then the androidamap-scheme app, and otherwise shows a toast.
 * isInstallApk scans the installed packages and is the check used for both choices.
 */
package com.example.android_youth.activity.child;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.HistoryTwoAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.UserPositionBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_three.IUserPositionPresenter;
import com.example.android_youth.presenter.youth_three.UserPositionPresenter;
import com.example.android_youth.view.UserPositionView;
import com.gyf.barlibrary.ImmersionBar;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends AppCompatActivity implements UserPositionView {

    private RecyclerView recycleview;
    private HistoryTwoAdapter historyTwoAdapter;
    private IUserPositionPresenter userPositionPresenter;
    /**
     * Holds the rows shown by HistoryTwoAdapter; the row listener reads coordinates and info from
     * it by position, so it must match what the adapter displays.
     */
    private ArrayList<UserPositionBean.DataDTO>arrayList = new ArrayList<>();
    private LinearLayout mLocaWei;
    private ImageButton mHisBack;
    private double wei;
    private double jing;
    private ImmersionBar immersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        //透明状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        // The request is sent before initView runs, so its callback must not arrive until initView
        // has returned, or mLocaWei and recycleview are still null.
        userPositionPresenter = new UserPositionPresenter(this);
        SimpleDateFormat timeams = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        // Arguments are the child id from Sputils, today's date as yyyy-MM-dd in the default
        // locale, and the epoch milliseconds as a string.
        userPositionPresenter.showUserPositionData(Sputils.getInstance().getchild(),timeams.format(date),""+System.currentTimeMillis());
        initView();
    }

    private void initView() {
        recycleview = (RecyclerView)findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        mLocaWei = (LinearLayout)findViewById(R.id.mLoca_wei);
        mHisBack = (ImageButton)findViewById(R.id.mHis_back);
        mHisBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void UserPositionData(UserPositionBean bean) {
        // Clears first so a repeated result replaces the rows; addAll throws NullPointerException
        // if getData() is null.
        arrayList.clear();
        arrayList.addAll(bean.getData());
        // With at least one entry, the empty-state layout is hidden and the list shown; a new
        // adapter and listener are made for each result.
        if (arrayList.size()>0){
            mLocaWei.setVisibility(View.GONE);
            recycleview.setVisibility(View.VISIBLE);
            historyTwoAdapter = new HistoryTwoAdapter(this,arrayList);
            recycleview.setAdapter(historyTwoAdapter);
            historyTwoAdapter.notifyDataSetChanged();
            historyTwoAdapter.setOnItemListener(new HistoryTwoAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position) {
                    // Both packages are checked on every tap, each by a full scan of the installed
                    // packages.
                    boolean baidu = isInstallApk(HistoryActivity.this, "com.baidu.BaiduMap");//百度地图包名
                    boolean gaode = isInstallApk(HistoryActivity.this, "com.autonavi.minimap");//高德地图包名
                    if (baidu) {
                        // Double.parseDouble throws NumberFormatException, inside this click
                        // handler, if a latitude or longitude string is null or not a number;
                        // getInfo()+"" sends a null info as "null".
                        goBaiduMap(HistoryActivity.this,Double.parseDouble(arrayList.get(position).getLatitude()),Double.parseDouble(arrayList.get(position).getLongitude()),arrayList.get(position).getInfo()+"");
                    } else if (gaode) {
                        goGaodeMap(HistoryActivity.this,Double.parseDouble(arrayList.get(position).getLatitude()),Double.parseDouble(arrayList.get(position).getLongitude()),arrayList.get(position).getInfo()+"");
                    }else {
                        Toast.makeText(HistoryActivity.this,"手机未安装地图软件，请先安装", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else {
            // With no entries only the empty-state layout is made visible; the RecyclerView's
            // visibility is left as it was.
            mLocaWei.setVisibility(View.VISIBLE);
        }
    }

    private void goBaiduMap(Context context,double wei, double jing, String addressName) {
        // Checks installation again, so a call made without the caller's check still ends in the
        // not-installed toast.
        if (isInstallApk(context, "com.baidu.BaiduMap")) {
            try {
                // The #Intent;...;end suffix sets the bdapp scheme and the target package.
                Intent intent = Intent
                        .getIntent("intent://map/direction?" +
                                "destination=latlng:" + wei + "," + jing + "|name:" + addressName +
                                "&mode=driving&" +
                                "region=&" +
                                "src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, so the tap then has no visible effect.
                Log.e("goError", String.valueOf(e.getMessage()));
            }
        } else {
            Toast.makeText(context,"您尚未安装百度地图",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Returns true on the first package whose name equals pkgName exactly, and false when none
     * match or the list is empty.
     */
    public static boolean isInstallApk(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pinfo.size(); i++) {
            String name = pinfo.get(i).packageName;
            if (name.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }
    private void goGaodeMap(Context context,double wei, double jing, String addressName) {
        if (isInstallApk(context, "com.autonavi.minimap")) {
            try {
                Intent intent = Intent
                        .getIntent("androidamap://navi?" +
                                "sourceApplication=" +
                                "&poiname="+addressName+
                                "&lat=" + wei + "&" +
                                "lon=" + jing + "&" +
                                "dev=0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                // As in goBaiduMap, a URISyntaxException is logged and no activity is started.
                Log.e("goError", String.valueOf(e.getMessage()));
            }
        }else {
            Toast.makeText(context,"您尚未安装高德地图",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The failure callback is empty, so a failed request leaves the list and the empty-state
     * layout unchanged.
     */
    @Override
    public void UserPositionDaytaF(FFbean bean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not get as far as creating the
        // immersion bar.
        if (immersionBar != null)
            immersionBar.destroy();
    }
}
