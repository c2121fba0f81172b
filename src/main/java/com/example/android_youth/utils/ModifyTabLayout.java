/*
 * setupWithViewPager builds one tab per adapter page and registers a page listener. select
 * recolours the tabs, scrolls the chosen one toward the centre and redraws, and dispatchDraw
 * paints the underline under the tab whose index select stored. Size, padding, height and text
 * size are read only while tabs are built, so set them before setupWithViewPager; colours are read
 * on each selection.
 */
package com.example.android_youth.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one TextView per page title; the selected tab is coloured and
 * underlined, tapping a tab selects its page.
 */
public class ModifyTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint linePaint = new Paint();
    private int viewHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int bottomLineWidth;
    /**
     * Zero by default, which means no underline is drawn until a positive height is set.
     */
    private int bottomLineHeight;
    private int paddingLeft;
    private int paddingRight;
    private int mTextColorSelect = 0xFF000000;
    private int mTextColorUnSelect = 0xFF999999;
    private int textSize = 14;
    private int selected;

    public ModifyTabLayout(Context context) {
        this(context, null);
    }

    public ModifyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewHeight(int height) {
        viewHeight = height;
    }

    public void setBottomLineWidth(int width) {
        bottomLineWidth = width;
    }

    public void setBottomLineHeight(int height) {
        bottomLineHeight = height;
    }

    /**
     * Takes a colour resource id, not a colour value; without it the line uses Paint's default
     * black.
     */
    public void setBottomLineHeightBgResId(int colorResId) {
        linePaint.setColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setItemInnerPaddingLeft(int padding) {
        paddingLeft = padding;
    }

    public void setItemInnerPaddingRight(int padding) {
        paddingRight = padding;
    }

    /**
     * Colours here are ARGB values, not resource ids.
     */
    public void setmTextColorSelect(int color) {
        mTextColorSelect = color;
    }

    public void setmTextColorUnSelect(int color) {
        mTextColorUnSelect = color;
    }

    /** Size in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setPadding(paddingLeft, 0, paddingRight, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, e.g. four tabs in 1080 px get
            // 270 px each.
            strip.addView(tab, new LinearLayout.LayoutParams(0, viewHeight, 1));
        }
        // Keeps the highlight in step with swipes as well as taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? mTextColorSelect : mTextColorUnSelect);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre meets the view's centre, e.g. left 810 and width 270 in
            // a 1080 px view gives 810 − 405 = 405.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab != null && bottomLineHeight > 0) {
            // A zero line width means full tab width; otherwise the line is centred, e.g. 60 px
            // under a 270 px tab starts 105 px in.
            int width = bottomLineWidth > 0 ? bottomLineWidth : tab.getWidth();
            float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
            float bottom = tab.getBottom();
            canvas.drawRect(left, bottom - bottomLineHeight, left + width, bottom, linePaint);
        }
    }
}
