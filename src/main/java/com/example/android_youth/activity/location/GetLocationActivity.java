/*
 * Shows where the chosen child is now. onCreate loads the avatar and name passed in the intent,
 * then asks the presenter for the stored child's positions for today in yyyy-MM-dd form.
 * UserPositionData shows the last position's description and coordinates, or a no-data message
 * when the answer is empty. UserPositionDaytaF writes the error message into the same text view.
 * The history button opens the track screen and passes no extras.
 */
package com.example.android_youth.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.child.HistoryActivity;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.UserPositionBean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.youth_three.IUserPositionPresenter;
import com.example.android_youth.presenter.youth_three.UserPositionPresenter;
import com.example.android_youth.view.UserPositionView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The child's current location: avatar and name from the "icon" and "name" extras, and the latest
 * of today's positions. "历史轨迹" opens the day's track.
 */
public class GetLocationActivity extends AppCompatActivity implements UserPositionView, View.OnClickListener {

    private ImageButton mLocBack;
    private CircleImageView mLocIcon;
    private TextView mLocName;
    private TextView mLocInfo;
    private TextView mLocZuobiao;
    private TextView mLocHistory;
    private IUserPositionPresenter userPositionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);
        initView();
        Glide.with(this).load(getIntent().getStringExtra("icon")).into(mLocIcon);
        mLocName.setText(getIntent().getStringExtra("name") + "");
        userPositionPresenter = new UserPositionPresenter(this);
        // The date uses the device's default time zone, so "today" means the local calendar day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        userPositionPresenter.showUserPositionData(Sputils.getInstance().getchild(), today, System.currentTimeMillis() + "");
    }

    private void initView() {
        mLocBack = findViewById(R.id.mLoc_back);
        mLocBack.setOnClickListener(this);
        mLocIcon = findViewById(R.id.mLoc_icon);
        mLocName = findViewById(R.id.mLoc_name);
        mLocInfo = findViewById(R.id.mLoc_info);
        mLocZuobiao = findViewById(R.id.mLoc_zuobiao);
        mLocHistory = findViewById(R.id.mLoc_history);
        mLocHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLoc_back:
                finish();
                break;
            case R.id.mLoc_history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void UserPositionData(UserPositionBean bean) {
        List<UserPositionBean.DataDTO> data = bean.getData();
        // Null and empty both mean there is no position today; the coordinate line is cleared so
        // an older value does not remain.
        if (data == null || data.size() == 0) {
            mLocInfo.setText("暂无定位信息");
            mLocZuobiao.setText("");
            return;
        }
        // The positions come in recording order, so the last one is the latest.
        UserPositionBean.DataDTO latest = data.get(data.size() - 1);
        mLocInfo.setText(latest.getInfo() + "");
        // Latitude comes first, then longitude, on one line.
        mLocZuobiao.setText("纬度 " + latest.getLatitude() + "  经度 " + latest.getLongitude());
    }

    @Override
    public void UserPositionDaytaF(FFbean bean) {
        // An error only replaces the info line; the coordinate line keeps whatever it showed
        // before.
        mLocInfo.setText(bean.getMsg() + "");
    }
}
