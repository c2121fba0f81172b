/*
 * Switches among three tab fragments that share one frame. onCreate builds all three fragments up
 * front and selects tab 0. Each later tap calls select. select hides the fragment now shown and
 * shows or adds the chosen one in a single transaction, so a fragment keeps its state while
 * hidden. The field current holds the shown index, and the tab text colours follow it.
 */
package com.example.android_youth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.android_youth.fragment.CenterFragment;
import com.example.android_youth.fragment.MineFragment;
import com.example.android_youth.fragment.StartFragment;

/**
 * Home screen: three bottom tabs (首页 / 中心 / 我的). Each fragment is added once and then shown
 * or hidden. StartFragment asks for location through this activity (request code 100).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mMainStart;
    private TextView mMainCenter;
    private TextView mMainMine;
    private Fragment[] fragments;
    /**
     * -1 means nothing is shown yet, so the first select(0) from onCreate has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMainStart = findViewById(R.id.mMain_start);
        mMainCenter = findViewById(R.id.mMain_center);
        mMainMine = findViewById(R.id.mMain_mine);
        mMainStart.setOnClickListener(this);
        mMainCenter.setOnClickListener(this);
        mMainMine.setOnClickListener(this);
        fragments = new Fragment[]{new StartFragment(), new CenterFragment(), new MineFragment()};
        select(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mMain_start:
                select(0);
                break;
            case R.id.mMain_center:
                select(1);
                break;
            case R.id.mMain_mine:
                select(2);
                break;
            default:
                break;
        }
    }

    private void select(int index) {
        // Tapping the active tab does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != -1) {
            transaction.hide(fragments[current]);
        }
        // A fragment already in the manager is only shown again, because adding the same fragment
        // twice makes FragmentManager throw.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_frame, fragments[index]);
        }
        transaction.commit();
        current = index;
        // The tab order matches the fragment indices, so only the chosen tab turns green and the
        // rest turn grey; for example, select(2) leaves only the third tab green.
        TextView[] tabs = {mMainStart, mMainCenter, mMainMine};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#14B38C") : Color.parseColor("#999999"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 100 is StartFragment's location request; nothing reopens the map after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
