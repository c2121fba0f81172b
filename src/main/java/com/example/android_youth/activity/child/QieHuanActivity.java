/*
 * Shows the user's bound children in a list and lets the user pick the current child, unbind one,
 * or add another. On creation it sends two requests through Hpresenter with the stored user id,
 * the stored child id and the current time. showDatahpreall rebuilds the list and keeps the child
 * id stored in Sputils pointing at a listed child. Unbinding goes through a confirmation popup
 * built by Start(String) and then through Jiepresenter; both unbind callbacks reload the list.
 * Adding a child needs a VIP flag and fewer than three children; otherwise a VIP popup built by
 * Start() is shown.
 */
package com.example.android_youth.activity.child;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.adapter.AllAdapter;
import com.example.android_youth.adapter.VipAdapter;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Jiebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IJiepresenter;
import com.example.android_youth.presenter.Jiepresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.Jieview;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class QieHuanActivity extends AppCompatActivity implements Hpreview,Jieview, View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mGenderBack;
    private IHpresenter hpresenter;
    private RecyclerView cHildRecycler;
    private IJiepresenter jiepresenter;
    /**
     * Current children list; the positions passed to the adapter callbacks index into it, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<Allbean.DataBean> arrayList=new ArrayList<>();
    private AllAdapter allAdapter;
    private LinearLayout emergencyAdd;
    private PopupWindow popupWindow1;
    private View popview;
    private TextView mKai_qu;
    private TextView mKai_sure;
    private View popview1;
    private TextView dialog_qu;
    private TextView dialog_que;
    private PopupWindow popupWindow11;
    private ImageButton mQiehuanBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qie_huan);
        // Empty windows so the popup fields are never null; Start(String) and Start() replace them
        // with configured windows before each showAtLocation.
        popupWindow11=new PopupWindow();
        popupWindow1=new PopupWindow();
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        jiepresenter=new Jiepresenter(this);
        hpresenter=new Hpresenter(this);
        // loadData1 takes only the user id and is repeated after every unbind to refresh the list;
        // every request passes the current time in milliseconds as a string.
        hpresenter.loadData1(Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
        hpresenter.loadData(Sputils.getInstance().getchild(),Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
        initView();




    }

    private void initView() {
        mGenderBack = (ImageButton) findViewById(R.id.mGender_back);
        cHildRecycler = (RecyclerView) findViewById(R.id.cHild_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        cHildRecycler.setLayoutManager(linearLayoutManager);
        emergencyAdd = (LinearLayout) findViewById(R.id.emergency_add);
        emergencyAdd.setOnClickListener(this);
        mQiehuanBack = (ImageButton) findViewById(R.id.mQiehuan_back);
        mQiehuanBack.setOnClickListener(this);
    }


    @Override
    public void showDatahpre(Childbean childbean) {

    }

    @Override
    public void showDatahpreall(Allbean allbean,String s) {
        // Each response replaces the whole list, and a new adapter is built over it below, so no
        // stale rows remain.
        arrayList.clear();
        arrayList.addAll(allbean.getData());
        // With no children left the stored child id is cleared and the screen closes instead of
        // showing an empty list.
        if(arrayList.size()==0){
            Sputils.getInstance().setchild("");
            finish();
        }else {
            allAdapter = new AllAdapter(arrayList,this);
            cHildRecycler.setAdapter(allAdapter);
            // If s does not contain the stored id, the first child becomes current; e.g. children
            // 5 and 9 with stored id 7 store "5".
            if (!s.contains(Sputils.getInstance().getchild())){
                Sputils.getInstance().setchild(arrayList.get(0).getChildId()+"");
            }
            allAdapter.setOnItemListener(new VipAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position) {
                    // Selecting a row only marks it in the adapter and saves its child id locally;
                    // no request is sent here.
                    allAdapter.setDefSelect(position);
                    Sputils.getInstance().setchild(arrayList.get(position).getChildId()+"");

                }

            });
            allAdapter.setOnJieClick(new AllAdapter.OnJieClick() {
                @Override
                public void OnJieClick(View view, int position) {
                    // Start(id) must run first: it inflates popview1 and builds popupWindow11 with
                    // a confirm handler bound to this child's id.
                    Start(arrayList.get(position).getChildId()+"");
                    popupWindow11.showAtLocation(popview1.findViewById(R.id.dialog_qu), Gravity.CENTER,0,0);
                }
            });
        }
    }

    @Override
    public void showDatahpref(FFbean fFbean) {

    }

    @Override
    public void showDatahpreallf(FFbean fFbean) {

    }

    @Override
    public void showDatajie(Jiebean jiebean) {
        // Success and failure callbacks both show the same toast and reload the list, so the
        // screen refreshes either way.
        Toast.makeText(this,"您已成功解除绑定",Toast.LENGTH_SHORT).show();
        hpresenter.loadData1(Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
    }

    @Override
    public void showDatajief(FFbean fFbean) {
        Toast.makeText(this,"您已成功解除绑定",Toast.LENGTH_SHORT).show();
        hpresenter.loadData1(Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mQiehuan_back:
                finish();
                break;
            case R.id.emergency_add:
                // The VIP flag is tested with contains("1"); with it, a list of 3 shows the limit
                // toast, while a list of 2 opens BindActivity and closes this screen.
                if (Sputils.getInstance().getvip().contains("1")){
                    if (arrayList.size()==3){

                        Toast.makeText(this, "最多可绑定三个孩子", Toast.LENGTH_SHORT).show();
                    }else {
                        startActivity(new Intent(this, BindActivity.class));
                        finish();
                    }
                }else {
                    // Start() must build popview and popupWindow1 before the window can be shown.
                    Start();
                    popupWindow1.showAtLocation(popview.findViewById(R.id.mKai_qu), Gravity.CENTER,0,0);
                }


        }
    }

    /**
     * Builds the full-screen, transparent unbind confirmation popup for child id s; it is
     * focusable and ignores outside touches, so only its two buttons close it.
     */
    private void Start(String s){
        popview1 = LayoutInflater.from(QieHuanActivity.this).inflate(R.layout.dialog_points, null);
        dialog_qu = popview1.findViewById(R.id.dialog_qu);
        dialog_que = popview1.findViewById(R.id.dialog_que);
        popupWindow11 =new PopupWindow(popview1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,false);
        //设置背景颜色
        popupWindow11.setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部不收起
        popupWindow11.setOutsideTouchable(false);
        popupWindow11.setTouchable(true);
        popupWindow11.setFocusable(true);
        dialog_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the unbind request for the user and this child; the result arrives in
                // showDatajie or showDatajief.
                jiepresenter.loadData(Sputils.getInstance().getuserid(),s,System.currentTimeMillis()+"");
                popupWindow11.dismiss();
            }
        });
        dialog_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow11.dismiss();
            }
        });

    }
    /**
     * Builds the full-screen VIP prompt shown to non-VIP users who tap add; confirming opens
     * VipActivity and closes the prompt.
     */
    private void Start(){
        popview = LayoutInflater.from(QieHuanActivity.this).inflate(R.layout.kaitong_vip_item_two, null);
        mKai_qu = popview.findViewById(R.id.mKai_qu);
        mKai_sure = popview.findViewById(R.id.mKai_sure);
        popupWindow1 =new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,false);
        //设置背景颜色
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部不收起
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(QieHuanActivity.this,VipActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });

    }




}
