/*
 * Shows one task's submitted result for review and lets the reviewer approve or reject it.
 * onCreate reads the task id from the launching Intent and asks DetailPresenter for the details.
 * These come back through DetailData, which fills the avatar, name, text, date and a three-column
 * image grid, or through DetailDataF, which shows a toast. The approve and reject buttons record
 * the choice in reviewAction and send it through ReviewTaskPresenter. loadReviewTaskData reads
 * that field to pick its message before closing the screen, and tapping an image opens
 * ImagePagerActivity at that image.
 */
package com.example.android_youth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.adapter.RecyAdapter;
import com.example.android_youth.bean.DetailBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.ReviewTaskBean;
import com.example.android_youth.presenter.youth_three.DetailPresenter;
import com.example.android_youth.presenter.youth_three.IDetailPresenter;
import com.example.android_youth.presenter.youth_two_interface.IReviewTaskPresenter;
import com.example.android_youth.presenter.youth_two_interface.ReviewTaskPresenter;
import com.example.android_youth.view.DetailView;
import com.example.android_youth.view.ReviewTaskView;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AuditActivity extends AppCompatActivity implements View.OnClickListener, ReviewTaskView, DetailView {

    private ImmersionBar immersionBar;
    private ImageButton aUditBack;
    private ImageView imageView;
    private RecyclerView recyclerView;
    private LinearLayout caozuo;
    private LinearLayout gengduo;
    private TextView yes;
    private TextView no;
    private CircleImageView icon;
    private TextView name;
    private TextView content;
    private TextView date;
    /**
     * Taken from the "task_id" extra; it keys both the detail request and the review request, so
     * the buttons act on the task that was loaded.
     */
    private String task_id = "";

    private int selectedIndex = 0;

    private RecyAdapter recyAdapter;

    private IDetailPresenter detailPresenter;
    private IReviewTaskPresenter reviewTaskPresenter;
    /**
     * Set to 1 or 2 by the approve or reject button just before its request goes out; the success
     * callback receives nothing saying which was sent, so it relies on this field.
     */
    private int reviewAction;

    Intent intent = null;
    private ArrayList<String> image = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        //设置状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        detailPresenter = new DetailPresenter(this);
        reviewTaskPresenter = new ReviewTaskPresenter(this);
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        // When the "code" extra contains the character "2", the approve/reject bar is hidden and
        // the screen is view-only; any other value shows it.
        if (intent.getStringExtra("code").contains("2")){
            caozuo.setVisibility(View.GONE);
        }else{
            caozuo.setVisibility(View.VISIBLE);
        }
        // The second argument is the current time in milliseconds as a decimal string; every
        // request in these screens passes the time in this form.
        detailPresenter.showDetailData(task_id,System.currentTimeMillis()+"");
    }

    private void initView() {
        aUditBack = findViewById(R.id.aUdit_back);
        aUditBack.setOnClickListener(this);
        icon = findViewById(R.id.mAu_icon);
        name = findViewById(R.id.mAu_name);
        content = findViewById(R.id.mAu_content);
        date = findViewById(R.id.mAu_date);
        yes = findViewById(R.id.mAu_yes);
        no = findViewById(R.id.mAu_no);
        gengduo = findViewById(R.id.mAu_gengduo);
        caozuo = findViewById(R.id.mAu_caozuo);
        recyclerView = findViewById(R.id.mAu_recy);
        // Three images per row, so seven result images fill three rows (3, 3, 1).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewAction = 1;
                // The same value is stored and sent, so the toast shown later matches the decision
                // the server received.
                reviewTaskPresenter.showReviewTaskData(task_id,1,System.currentTimeMillis()+"");
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewAction = 2;
                reviewTaskPresenter.showReviewTaskData(task_id,2,System.currentTimeMillis()+"");
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aUdit_back:
                finish();
                break;
        }
    }

    @Override
    public void loadReviewTaskData(ReviewTaskBean bean) {

        // Both branches close the screen after the toast; only the failure callback keeps it open,
        // with the buttons still usable.
        if (reviewAction == 1){
            Toast.makeText(this, "审核成功", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, "审核不通过", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void loadReviewTaskDataF(FFbean fbean) {
        Toast.makeText(this, fbean.getMsg()+"", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void DetailData(DetailBean bean) {
        //头像
        Glide.with(this).load(bean.getData().getChildAvatar()).into(icon);
        //名称
        name.setText(bean.getData().getChildName()+"");
        //内容
        content.setText(bean.getData().getResultInfo()+"");
        //时间
        date.setText(bean.getData().getTaskDate()+"");
        //图片
        final List<String> resultUrls = bean.getData().getResultUrls();
        // A new adapter is bound for every detail response, and the tap listener below captures
        // this response's URL list.
        recyAdapter = new RecyAdapter(resultUrls,this);
        recyclerView.setAdapter(recyAdapter);
        recyAdapter.notifyDataSetChanged();
        recyAdapter.setOnItemDetails(new RecyAdapter.OnItemDetails() {
            @Override
            public void OnItemDetails(int position) {
                // Clearing first keeps URLs from an earlier tap from piling up, and the ArrayList
                // field lets putExtra carry the list as a Serializable. Example: tapping the
                // second of four thumbnails sends all four URLs with image_index 1.
                image.clear();
                for (int i = 0; i < resultUrls.size(); i++) {
                    image.add(resultUrls.get(i));
                }
                Intent intent = new Intent(AuditActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", image);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void DetailDataF(FFbean fbean) {
        Toast.makeText(this, fbean.getMsg()+"", Toast.LENGTH_SHORT).show();
    }
}
