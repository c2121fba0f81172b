package com.example.android_youth.utils.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.utils.library.adapter.ScrollPickerAdapter;

/**
 * Vertical picker list for a ScrollPickerAdapter: it is as tall as the adapter's visible rows,
 * marks the selected row with two divide lines, snaps rows to it when scrolling stops and reports
 * each new item in the selected row to the adapter's listener.
 */
public class ScrollPickerView extends RecyclerView {
    private final Paint linePaint = new Paint();
    private int reported = -1;

    public ScrollPickerView(Context context) {
        super(context);
    }

    public ScrollPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollPickerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollPickerAdapter<?> picker() {
        return getAdapter() instanceof ScrollPickerAdapter ? (ScrollPickerAdapter<?>) getAdapter() : null;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        reported = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ScrollPickerAdapter<?> p = picker();
        if (p != null) {
            heightSpec = MeasureSpec.makeMeasureSpec(p.getItemHeight() * p.getVisibleItemNumber(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        ScrollPickerAdapter<?> p = picker();
        if (p == null) {
            return;
        }
        int rowY = p.getSelectedItemOffset() * p.getItemHeight() + p.getItemHeight() / 2;
        View child = findChildViewUnder(getWidth() / 2f, rowY);
        if (child == null) {
            return;
        }
        int index = getChildAdapterPosition(child) - p.getSelectedItemOffset();
        if (index != reported && index >= 0) {
            reported = index;
            p.notifySelected(child, index);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        ScrollPickerAdapter<?> p = picker();
        if (state != SCROLL_STATE_IDLE || p == null || getChildCount() == 0) {
            return;
        }
        // Align the rows to the row grid: the first visible row is either scrolled back in or out.
        int top = getChildAt(0).getTop();
        if (top != 0) {
            smoothScrollBy(0, -top > p.getItemHeight() / 2 ? p.getItemHeight() + top : top);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        ScrollPickerAdapter<?> p = picker();
        if (p != null) {
            linePaint.setColor(p.getDivideLineColor());
            float y1 = p.getSelectedItemOffset() * p.getItemHeight();
            float y2 = y1 + p.getItemHeight();
            canvas.drawLine(0, y1, getWidth(), y1, linePaint);
            canvas.drawLine(0, y2, getWidth(), y2, linePaint);
        }
    }
}
