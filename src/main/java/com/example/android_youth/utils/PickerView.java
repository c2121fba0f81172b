/*
 * The selection lives in mCurrentSelected and the drag offset in mMoveLen; onTouchEvent changes
 * both and onDraw lays out rows from them. Each row is a fifth of the view's height. On release
 * the offset snaps back to zero, and the listener fires only if the selection differs from where
 * the touch began.
 */
package com.example.android_youth.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker: the selected item is drawn centred and larger, its neighbours above and
 * below. Dragging moves the selection; on release the listener gets the new item.
 */
public class PickerView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    /**
     * Selection at touch-down, compared on release to decide whether to notify.
     */
    private int downSelected;
    private float mMoveLen;
    private float lastY;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text, int position);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the items; the selection goes back to the first one. */
    public void setData(List<String> data) {
        mDataList = data;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Out-of-range indices are ignored, and the listener is not called here.
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            invalidate();
        }
    }

    public int getmCurrentSelected() {
        return mCurrentSelected;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is two 40 dp rows wide and five tall, i.e. 80 × 200 dp before the parent's
        // limits.
        int rowH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(rowH * 2, widthMeasureSpec), resolveSize(rowH * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowH = getHeight() / (float) ROWS;
        float cy = getHeight() / 2f;
        // i runs from −3 to 3, one row beyond each visible edge, so a row sliding in during a drag
        // is already drawn.
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = cy + i * rowH + mMoveLen;
            float d = Math.min(1f, Math.abs(y - cy) / cy);
            // With a 200 px view (rowH 40, cy 100) and no drag, row i = 1 sits at y 140 with d
            // 0.4, size 18.8 px and alpha 183; the centre row gets 22 px and 255.
            paint.setTextSize(rowH * (0.35f + 0.2f * (1 - d)));
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // Alpha is set after the colour, since setColor replaces it.
            paint.setAlpha((int) (255 * (1 - 0.7f * d)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowH = getHeight() / (float) ROWS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downSelected = mCurrentSelected;
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - lastY;
                lastY = event.getY();
                // Each half row of drag moves the selection one step, e.g. with rowH 40 a 25 px
                // pull down selects the previous item and leaves −15.
                while (mMoveLen > rowH / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= rowH;
                }
                while (mMoveLen < -rowH / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += rowH;
                }
                // At the first or last item the offset is held within half a row, so the list
                // cannot be pulled past its ends.
                mMoveLen = Math.max(-rowH / 2, Math.min(rowH / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mCurrentSelected != downSelected && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected), mCurrentSelected);
                }
                break;
        }
        return true;
    }
}
