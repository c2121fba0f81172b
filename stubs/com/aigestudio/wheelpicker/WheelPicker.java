// Stand-in for the WheelPicker 1.1 library (cn.aigestudio.wheelpicker, not served by any
// registry): a vertical wheel over its data with the selected item in the middle row. Dragging
// moves the selection, tapping a row selects it; either reports the item. The indicator lines,
// curtain, atmospheric fade, cyclic order and item alignment are drawn; "curved" is accepted
// and drawn flat.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;
    private static final int ROWS = 7;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private OnItemSelectedListener listener;
    private int selected;
    private float offset;
    private float downY, lastY;
    private boolean dragged;
    private boolean cyclic, indicator, curtain, atmospheric;
    private int indicatorColor = 0xFFEE3333, indicatorSize = 2, curtainColor = 0x88FFFFFF;
    private int itemAlign = ALIGN_CENTER;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setCurved(boolean curved) {
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        invalidate();
    }

    private float rowHeight() {
        return getHeight() / (float) ROWS;
    }

    /** Data index of the item i rows away from the selected one, or -1 if there is none. */
    private int indexAt(int i) {
        int n = data.size();
        int index = selected + i;
        if (n == 0) {
            return -1;
        }
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return index >= 0 && index < n ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(row * 4, widthMeasureSpec), resolveSize(row * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowH = rowHeight();
        float cy = getHeight() / 2f;
        if (curtain) {
            paint.setColor(curtainColor);
            canvas.drawRect(0, cy - rowH / 2, getWidth(), cy + rowH / 2, paint);
        }
        paint.setTextSize(rowH * 0.5f);
        paint.setTextAlign(itemAlign == ALIGN_LEFT ? Paint.Align.LEFT : itemAlign == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float x = itemAlign == ALIGN_LEFT ? getPaddingLeft() : itemAlign == ALIGN_RIGHT ? getWidth() - getPaddingRight() : getWidth() / 2f;
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = indexAt(i);
            if (index < 0) {
                continue;
            }
            float y = cy + i * rowH + offset;
            float d = Math.min(1f, Math.abs(y - cy) / cy);
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF888888);
            if (atmospheric) {
                paint.setAlpha((int) (255 * (1 - 0.8f * d)));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(data.get(index)), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawRect(0, cy - rowH / 2 - indicatorSize, getWidth(), cy - rowH / 2, paint);
            canvas.drawRect(0, cy + rowH / 2, getWidth(), cy + rowH / 2 + indicatorSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float rowH = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > rowH / 4) {
                    dragged = true;
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > rowH / 2 && indexAt(-1) >= 0) {
                    selected = indexAt(-1);
                    offset -= rowH;
                }
                while (offset < -rowH / 2 && indexAt(1) >= 0) {
                    selected = indexAt(1);
                    offset += rowH;
                }
                offset = Math.max(-rowH / 2, Math.min(rowH / 2, offset));
                invalidate();
                break;
            // Lifting the finger settles at once on the row already reached, whereas the library
            // flings the wheel on with the finger's speed and animates it onto a row, so a fast
            // swipe here moves the selection no further than the finger went.
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int index = indexAt(Math.round((event.getY() - getHeight() / 2f) / rowH));
                    if (index >= 0) {
                        selected = index;
                    }
                    performClick();
                }
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
