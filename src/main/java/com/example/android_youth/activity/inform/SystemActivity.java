/*
 * Shows one system message whose title, text, date and id arrive as intent extras, and lets the
 * user delete it. The delete button sends the stored user id, a millisecond timestamp and a
 * one-item id list to the message presenter. The presenter answers through the Messageview
 * callbacks: only the two delete callbacks act here, showing a toast and closing the screen on
 * success or showing the server's message on failure.
 */
package com.example.android_youth.activity.inform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.IMessagepresenter;
import com.example.android_youth.presenter.login.Messagepresenter;
import com.example.android_youth.view.Messageview;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class SystemActivity extends AppCompatActivity implements View.OnClickListener, Messageview {
    private LinearLayout linearLayout;
    private ImageButton mSyBack;
    private TextView mSyDate;
    private TextView mSyDetele;
    private TextView mSyTitle;
    private TextView mSyXiaoxi;
    private IMessagepresenter messagepresenter;
    private String id;
    private ImmersionBar immersionBar;
    private ArrayList<String> arrayList=new ArrayList<>();
    /**
     * Holds the single message id read in onCreate, so the delete request sends a list of exactly
     * one id.
     */
    private ArrayList<String>arrayList1=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        // The presenter gets this activity as its view, so delete results come back to
        // showDatadelete or showDatadeletef below.
        messagepresenter=new Messagepresenter(this);
        initView();
        Intent intent=getIntent();
        String title=intent.getStringExtra("title");
        String xiaoxi=intent.getStringExtra("name");
        String date=intent.getStringExtra("date");
        // Kept in a field and added to arrayList1 just below; it is the only key the delete
        // request carries.
        id=intent.getStringExtra("id");
        Log.e("id",""+id);
        arrayList1.add(id);
        mSyTitle.setText(title);
        mSyXiaoxi.setText(xiaoxi);
        mSyDate.setText(date);
    }

    /**
     * 防内存泄露
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar!=null){
            immersionBar.destroy();
        }
    }

    private void initView() {
        mSyBack = (ImageButton) findViewById(R.id.mSy_back);
        mSyBack.setOnClickListener(this);
        mSyDetele = (TextView) findViewById(R.id.mSy_detele);
        mSyDetele.setOnClickListener(this);
        mSyTitle = (TextView) findViewById(R.id.mSy_title);
        mSyDate = (TextView) findViewById(R.id.mSy_date);
        mSyXiaoxi = (TextView) findViewById(R.id.mSy_xiaoxi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSy_back:
                finish();
                break;
            case R.id.mSy_detele:
                // The timestamp is the current time in milliseconds turned into a string by
                // concatenation with "". The id list is the one filled once in onCreate, so a
                // repeated tap sends the same id again.
                messagepresenter.loadDatadelete(Sputils.getInstance().getuserid(),""+System.currentTimeMillis(),arrayList1);
                break;
        }
    }

    /**
     * Only the delete callbacks are used on this screen; this and the other list, read and load
     * callbacks are left empty.
     */
    @Override
    public void showDataAll(FFbean moodbean) {

    }

    @Override
    public void showDataAllf(FFbean moodbean) {

    }

    @Override
    public void showData(Messagebean messagebean) {

    }

    @Override
    public void showDataread(FFbean moodbean) {

    }

    @Override
    public void showDataf(FFbean moodbean) {

    }

    @Override
    public void showDatareadf(FFbean moodbean) {

    }

    @Override
    public void showDatadelete(FFbean messagebean) {
        // On success the screen closes, so the deleted message is no longer shown.
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDatadeletef(FFbean messagebean) {
        // On failure the screen stays open with the server's message, so the user can tap delete
        // again.
        Toast.makeText(this, messagebean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
