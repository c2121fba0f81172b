/*
 * Builds a four-page tab screen: a styled tab strip above a ViewPager that holds four fragments
 * with matching titles. onCreate sets up the status bar, then initview configures the tab strip,
 * fills the fragment and title lists and binds strip, pager and adapter. initView then wires the
 * back button and looks up the same tab and pager views again into a second pair of fields. Sizes
 * are given in dp and turned into pixels by dp2px for the current screen density.
 */
package com.example.android_youth.activity.inform;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.android_youth.R;
import com.example.android_youth.fragment.word.AllFragment;
import com.example.android_youth.fragment.word.FinishFragment;
import com.example.android_youth.fragment.word.GoingFragment;
import com.example.android_youth.fragment.word.WaitingFragment;
import com.example.android_youth.utils.ModifyTabLayout;
import com.example.android_youth.utils.MyPagerAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

/**
 * Hosts four pages in a ViewPager under a tab strip: going, waiting, finished and all.
 */
public class WordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton mWordBack;
    private ViewPager mStart_viewpager;
    private ModifyTabLayout mStart_tablayout;
    private ViewPager mZongViewpager;
    private ModifyTabLayout mZongTab;
    /**
     * Pages in display order; the entry at each index belongs with the title at the same index in
     * list_Title.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Tab labels, kept the same length and order as fragmentList (four each).
     */
    private ArrayList<String> list_Title;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        immersionBar=ImmersionBar.with(this);
        immersionBar.init();
        // Both setup methods look up the same view ids; initview does the tab and pager setup,
        // initView only adds the back button listener and the extra references.
        initview();
        initView();

    }

    private void initview()  {
        // Same view that initView later stores in mZongTab; the styling below is applied to it
        // once here.
        mStart_tablayout = (ModifyTabLayout) findViewById(R.id.mZong_tab);
        // Sizes go through dp2px so they scale with density: on a density 2.0 screen, 35 dp
        // becomes 70 px and the 3 dp line becomes 6 px.
        mStart_tablayout.setViewHeight(dp2px(35));
        mStart_tablayout.setBottomLineWidth(dp2px(35));
        mStart_tablayout.setBottomLineHeight(dp2px(3));
        mStart_tablayout.setBottomLineHeightBgResId(R.color.colorAccent);
        mStart_tablayout.setItemInnerPaddingLeft(dp2px(3));
        mStart_tablayout.setItemInnerPaddingRight(dp2px(3));
        // Colors are resolved from resources into actual color ints, because the setters take
        // colors rather than resource ids.
        mStart_tablayout.setmTextColorSelect(ContextCompat.getColor(this,R.color.colorAccent));
        mStart_tablayout.setmTextColorUnSelect(ContextCompat.getColor(this,R.color.colorPrimary));
        mStart_tablayout.setTextSize(16);
        //运用ViewPager加载Fragment
        mStart_viewpager = (ViewPager) findViewById(R.id.mZong_viewpager);
        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<String>();
        //添加Fragment
        fragmentList.add(new GoingFragment());
        fragmentList.add(new WaitingFragment());
        fragmentList.add(new FinishFragment());
        fragmentList.add(new AllFragment());
        //添加标签
        list_Title.add("进行中");
        list_Title.add("待执行");
        list_Title.add("已结束");
        list_Title.add("全部");
        //适配器，参数分别是FragmentManager,当前页面上下文,Fragment列表，标签列表
        mStart_viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),WordActivity.this, fragmentList, list_Title));
        // Bound after the adapter is set, so the strip links to a pager that already has its four
        // pages.
        mStart_tablayout.setupWithViewPager(mStart_viewpager);
    }

    /**
     * Converts dp to pixels, rounding to nearest.
     */
    public int dp2px(float dp) {
        float density = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 2.75 gives 8.25 + 0.5 = 8.75, cast to 8; 35 dp at 1.5 gives 52.5 + 0.5 = 53.
        return (int)(dp * density + 0.5f);
    }

    /**
     * mZongTab and mZongViewpager point to the same views as mStart_tablayout and
     * mStart_viewpager.
     */
    private void initView() {
        mWordBack = (ImageButton) findViewById(R.id.mWord_Back);
        mWordBack.setOnClickListener(this);
        mZongTab = (ModifyTabLayout) findViewById(R.id.mZong_tab);
        mZongViewpager = (ViewPager) findViewById(R.id.mZong_viewpager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only closes this screen; the pager and fragments need no other cleanup here.
            case R.id.mWord_Back:
                finish();
                break;
        }
    }
}
