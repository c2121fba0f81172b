/*
 * Shows a list of image URLs one per page and keeps a "position/total" label in step with the
 * page. onCreate reads the list and the start index from the intent. It then installs a
 * PagerAdapter that creates one ImageView per page and loads it with Glide. A page-change listener
 * updates the label on swipes, and the label is also set once after the jump to the start page.
 */
package com.example.android_youth.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the task result images ("image_urls"), opened at "image_index".
 */
public class ImagePagerActivity extends AppCompatActivity {

    private ViewPager mPager;
    private TextView mPagerIndex;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mPager = findViewById(R.id.mPager);
        mPagerIndex = findViewById(R.id.mPager_index);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so getCount returns 0 instead of dereferencing
        // null.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("image_index", 0);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key is its ImageView itself, so a page matches its key by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes a page that the pager has dropped from its window of kept pages.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // ViewPager clamps an out-of-range index into the page range.
        mPager.setCurrentItem(index);
        // The label reads the pager's actual position rather than the raw extra; for example,
        // index 2 with 5 URLs shows "3/5".
        mPagerIndex.setText((mPager.getCurrentItem() + 1) + "/" + urls.size());
    }
}
