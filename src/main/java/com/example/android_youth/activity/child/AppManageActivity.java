/*
 * Keeps four RecyclerViews up to date with the presenter's answers: three rule lists for the
 * chosen child and one list of per-app use times. onCreate binds each RecyclerView to an adapter
 * over a list field that this activity owns. onResume asks the presenter for all four lists using
 * the stored child id. Each callback refills its own list in place and notifies that list's
 * adapter. Presenter errors are shown as toasts.
 */
package com.example.android_youth.activity.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.TimeAdapter;
import com.example.android_youth.adapter.list.FaseListAdapter;
import com.example.android_youth.adapter.list.NormAdapter;
import com.example.android_youth.adapter.list.UsingTiAdapter;
import com.example.android_youth.bean.Childbeanapptimes;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.NoUseListBean;
import com.example.android_youth.bean.UsingListBean;
import com.example.android_youth.bean.XianeListBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_ware.RuleListPresenter;
import com.example.android_youth.view.RuleListView;

import java.util.ArrayList;

/**
 * App management: the child's forbidden, limited and whitelisted apps and today's use time per app.
 * Each rule list opens its AddWare screen; the lists reload whenever this screen comes back.
 */
public class AppManageActivity extends AppCompatActivity implements View.OnClickListener, RuleListView {

    private RuleListPresenter ruleListPresenter;
    /**
     * The adapters hold these same list objects, so the callbacks must refill them with clear and
     * addAll; assigning new lists would leave the adapters showing the old ones.
     */
    private ArrayList<NoUseListBean.DataDTO> noList = new ArrayList<>();
    private ArrayList<XianeListBean.DataDTO> xianList = new ArrayList<>();
    private ArrayList<UsingListBean.DataDTO> usingList = new ArrayList<>();
    private ArrayList<Childbeanapptimes.DataDTO> timeList = new ArrayList<>();
    private RecyclerView manageNoRecy;
    private RecyclerView manageXianRecy;
    private RecyclerView manageUsingRecy;
    private RecyclerView manageTimeRecy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manage);
        findViewById(R.id.mManage_back).setOnClickListener(this);
        findViewById(R.id.mManage_no).setOnClickListener(this);
        findViewById(R.id.mManage_xian).setOnClickListener(this);
        findViewById(R.id.mManage_using).setOnClickListener(this);
        manageNoRecy = list(R.id.manage_no_recy, new FaseListAdapter(this, noList));
        manageXianRecy = list(R.id.manage_xian_recy, new NormAdapter(this, xianList));
        manageUsingRecy = list(R.id.manage_using_recy, new UsingTiAdapter(this, usingList));
        manageTimeRecy = list(R.id.manage_time_recy, new TimeAdapter(timeList, this));
        ruleListPresenter = new RuleListPresenter(this);
    }

    /**
     * Turning off nested scrolling makes each list hand scrolling to its scrolling parent, so the
     * four lists move together.
     */
    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The child id is read again on every resume, so changing the child elsewhere shows the
        // new child's lists on return.
        String child = Sputils.getInstance().getchild();
        // Each of these four requests is answered through its own callback, which updates only its
        // own list.
        ruleListPresenter.showNoUseListData(child, System.currentTimeMillis() + "");
        ruleListPresenter.showXianeListData(child, System.currentTimeMillis() + "");
        ruleListPresenter.showUsingListData(child, System.currentTimeMillis() + "");
        ruleListPresenter.showAppTimesData(child, System.currentTimeMillis() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mManage_back:
                finish();
                break;
            case R.id.mManage_no:
                // Changes made on the add screens are picked up by the reload in onResume, not
                // through an activity result.
                startActivity(new Intent(this, AddWareActivity.class));
                break;
            case R.id.mManage_xian:
                startActivity(new Intent(this, AddWare_XianActivity.class));
                break;
            case R.id.mManage_using:
                startActivity(new Intent(this, AddWare_UsingActivity.class));
                break;
        }
    }

    @Override
    public void NoUseListData(NoUseListBean bean) {
        // clear then addAll keeps the adapter's list reference valid; notifyDataSetChanged then
        // rebinds every row.
        noList.clear();
        noList.addAll(bean.getData());
        manageNoRecy.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void XianeListData(XianeListBean bean) {
        xianList.clear();
        xianList.addAll(bean.getData());
        manageXianRecy.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void UsingListData(UsingListBean bean) {
        usingList.clear();
        usingList.addAll(bean.getData());
        manageUsingRecy.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void AppTimesData(Childbeanapptimes bean) {
        timeList.clear();
        timeList.addAll(bean.getData());
        manageTimeRecy.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void RuleListDataF(FFbean fbean) {
        Toast.makeText(this, fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }
}
