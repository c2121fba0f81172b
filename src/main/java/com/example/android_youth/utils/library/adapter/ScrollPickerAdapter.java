/*
 * Feeds ScrollPickerView a list whose adapter positions are the data indices shifted by
 * selectedItemOffset, with blank rows around the data so the first and last items can reach the
 * selected row. Settings are written only through ScrollPickerAdapterBuilder, whose setters all
 * change one adapter instance until build hands it out. Each row is made by an IViewProvider or is
 * a default centred TextView, and all rows get the fixed itemHeight. The view reads the height,
 * row count, offset and line colour to size itself and draw its lines, and calls notifySelected to
 * pass the selected data index on to the OnScrollListener.
 */
package com.example.android_youth.utils.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ScrollPickerView. Besides the data it holds empty padding rows so that every item
 * can reach the selected row (row number selectedItemOffset of visibleItemNumber visible rows).
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> dataList = new ArrayList<>();
    /**
     * Defaults to 0, which makes the top visible row the selected one.
     */
    private int selectedItemOffset;
    private int visibleItemNumber = 3;
    private int divideLineColor = Color.LTGRAY;
    private IViewProvider<T> viewProvider;
    private OnScrollListener onScrollListener;
    private final int itemHeight;

    public interface OnScrollListener {
        void onScrolled(View view, int position);
    }

    /** Creates and binds the item views; null means plain centred text rows. */
    public interface IViewProvider<T> {
        View onCreateView(ViewGroup parent);

        void onBindView(View view, T itemData);
    }

    private ScrollPickerAdapter(Context context) {
        // Converts 44 dp to pixels, e.g. 132 px at density 3.0. The view's height is this value
        // times visibleItemNumber.
        itemHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getSelectedItemOffset() {
        return selectedItemOffset;
    }

    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    public int getDivideLineColor() {
        return divideLineColor;
    }

    /** Called by ScrollPickerView with the data index of the item now in the selected row. */
    public void notifySelected(View view, int position) {
        // Padding rows and other indices outside the data are dropped, as is any call made while
        // no listener is set.
        if (onScrollListener != null && position >= 0 && position < dataList.size()) {
            onScrollListener.onScrolled(view, position);
        }
    }

    @Override
    public int getItemCount() {
        // The data plus visibleItemNumber - 1 padding rows. With 5 items, 3 visible rows and
        // offset 1 there are 7 positions: 0 and 6 are blank and 1 to 5 hold items 0 to 4.
        return dataList.size() + visibleItemNumber - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewProvider != null) {
            view = viewProvider.onCreateView(parent);
        } else {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setTextColor(0xFF333333);
            view = text;
        }
        // Every row has the same height, so rows line up with multiples of itemHeight, which the
        // view's measuring, snapping and divide lines depend on.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Subtracting the offset turns an adapter position into a data index. Padding rows get
        // null, which a provider's onBindView must accept and the default row shows as empty text.
        int index = position - selectedItemOffset;
        T item = index >= 0 && index < dataList.size() ? dataList.get(index) : null;
        if (viewProvider != null) {
            viewProvider.onBindView(holder.itemView, item);
        } else {
            ((TextView) holder.itemView).setText(item == null ? "" : String.valueOf(item));
        }
    }

    public static class ScrollPickerAdapterBuilder<T> {
        private final ScrollPickerAdapter<T> adapter;

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        public ScrollPickerAdapterBuilder<T> setDataList(List<T> dataList) {
            // The list is stored as given, so later changes to it need the adapter to be notified.
            // A null list makes getItemCount throw.
            adapter.dataList = dataList;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            adapter.selectedItemOffset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            adapter.visibleItemNumber = number;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot parse.
            adapter.divideLineColor = Color.parseColor(color);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(IViewProvider<T> provider) {
            adapter.viewProvider = provider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrollListener listener) {
            adapter.onScrollListener = listener;
            return this;
        }

        /**
         * Returns the same instance the setters wrote to, so calls on the builder after build
         * still change that adapter.
         */
        public ScrollPickerAdapter<T> build() {
            return adapter;
        }
    }
}
