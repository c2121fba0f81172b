/*
 * Lists the user's messages with pull-to-refresh, per-message read marking and a mark-all-read
 * action through Messagepresenter. The list request (timestamp, user id, page 1, size 100) runs on
 * create, on resume, on refresh and after mark-all succeeds, and showData swaps between the list
 * and an empty view. Tapping an unread message first sends a read request while a loading dialog
 * is shown, then showDataread opens SystemActivity for the position kept in messageid.
 * Already-read messages open SystemActivity directly with the same four extras.
 */
package com.example.android_youth.activity.inform;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.android_youth.R;
import com.example.android_youth.adapter.MessageAdapter;
import com.example.android_youth.base.MyApplication;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.IMessagepresenter;
import com.example.android_youth.presenter.login.Messagepresenter;
import com.example.android_youth.utils.LoadDialogUtils;
import com.example.android_youth.view.Messageview;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class MessageActivity extends AppCompatActivity implements Messageview,View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mXiBack;
    private SwipeRefreshLayout mXiSw;
    private IMessagepresenter messagepresenter;
    private RecyclerView mXiRecy;
    private ArrayList<Messagebean.DataBean> arrayList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * A list position, not a server message id; it links the tap to the later showDataread
     * callback.
     */
    private int messageid;
    /**
     * Loading dialog opened on an unread tap and closed by both read callbacks.
     */
    private Dialog dialog;
    private LinearLayout mMessahe;
    private TextView mMessageAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Stores this activity in the static MyApplication.context field before the presenter is
        // created.
        MyApplication.context = this;
        messagepresenter = new Messagepresenter(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        // onResume repeats this request, so a fresh start loads the list twice.
        messagepresenter.loadData(System.currentTimeMillis() + "", Sputils.getInstance().getuserid(), 1, 100);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mXiBack = (ImageButton) findViewById(R.id.mXi_back);
        mXiBack.setOnClickListener(this);
        mXiSw = (SwipeRefreshLayout) findViewById(R.id.mXi_sw);
        mXiSw.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        //设置触发刷新距离
        mXiSw.setDistanceToTriggerSync(300);
        //设置进度条背景颜色
        mXiSw.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //设置进度条大小
        mXiSw.setSize(SwipeRefreshLayout.LARGE);
        mXiSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                messagepresenter.loadData(System.currentTimeMillis() + "", Sputils.getInstance().getuserid(), 1, 100);
                // The spinner is hidden right after the request is sent, not when the response
                // arrives.
                mXiSw.setRefreshing(false);
            }
        });
        mXiRecy = (RecyclerView) findViewById(R.id.mXi_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mXiRecy.setLayoutManager(linearLayoutManager);
        mMessageAll = (TextView) findViewById(R.id.mMessage_all);
        mMessageAll.setOnClickListener(this);
        mMessahe = (LinearLayout) findViewById(R.id.mMessahe);
    }

    @Override
    public void showData(Messagebean messagebean) {
        arrayList.clear();
        // The list is refilled in place so the positions passed to the click handler below and to
        // showDataread index the current data.
        arrayList.addAll(messagebean.getData());
        if (arrayList.size() > 0) {
            mXiRecy.setVisibility(View.VISIBLE);
            mXiSw.setVisibility(View.VISIBLE);
            mMessahe.setVisibility(View.GONE);
            messageAdapter = new MessageAdapter(arrayList, this);
            mXiRecy.setAdapter(messageAdapter);
            messageAdapter.notifyDataSetChanged();
            messageAdapter.setOnItemClick(new MessageAdapter.OnItemClick() {
                @Override
                public void OnItemClick(View v, int position, TextView textView) {
                    // getIsRead() == 1 marks a read message, which needs no request before its
                    // detail screen opens.
                    if (arrayList.get(position).getIsRead() == 1) {
                        startActivity(new Intent(MessageActivity.this, SystemActivity.class)
                                .putExtra("title", arrayList.get(position).getTitle() + "")
                                .putExtra("name", arrayList.get(position).getContent() + "")
                                .putExtra("date", arrayList.get(position).getCreateTime() + "")
                                .putExtra("id", arrayList.get(position).getId() + "")
                        );
                    } else {
                        dialog = LoadDialogUtils.createLoadingDialog(MessageActivity.this, "");
                        messageid = position;
                        // Hides the TextView the adapter passes for this row before the read
                        // request is answered.
                        textView.setVisibility(View.GONE);
                        // The three-argument overload puts the user id first and the timestamp
                        // last, unlike the list request; its result arrives in showDataread or
                        // showDatareadf.
                        messagepresenter.loadData(Sputils.getInstance().getuserid(), arrayList.get(position).getId(), System.currentTimeMillis() + "");
                    }
                }
            });
        } else {
            mXiRecy.setVisibility(View.GONE);
            mXiSw.setVisibility(View.GONE);
            mMessahe.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataread(FFbean fFbean) {
        LoadDialogUtils.closeDialog(dialog);
        // Opens the message at the stored position with title, content, creation time and id as
        // string extras.
        startActivity(new Intent(MessageActivity.this, SystemActivity.class)
                .putExtra("title", arrayList.get(messageid).getTitle() + "")
                .putExtra("name", arrayList.get(messageid).getContent() + "")
                .putExtra("date", arrayList.get(messageid).getCreateTime() + "")
                .putExtra("id", arrayList.get(messageid).getId() + ""));
    }

    @Override
    public void showDatareadf(FFbean fFbean) {
        LoadDialogUtils.closeDialog(dialog);
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatadelete(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showDatadeletef(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showDataAll(FFbean fFbean) {
        Toast.makeText(this, "全部已读", Toast.LENGTH_SHORT).show();
        // Reloads the list so the rows show their new read state.
        messagepresenter.loadData(System.currentTimeMillis() + "", Sputils.getInstance().getuserid(), 1, 100);
    }

    @Override
    public void showDataAllf(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mXi_back:
                finish();
                break;
            case R.id.mMessage_all:
                // Asks the server to mark every message read for this user; success arrives in
                // showDataAll.
                messagepresenter.loadDataall(System.currentTimeMillis() + "", Sputils.getInstance().getuserid());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume updates read states changed on the detail screen.
        messagepresenter.loadData(System.currentTimeMillis() + "", Sputils.getInstance().getuserid(), 1, 100);

    }
}
