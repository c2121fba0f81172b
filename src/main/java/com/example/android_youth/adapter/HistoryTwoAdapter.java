/*
 * Shows a day's position records as RecyclerView rows, each with a place text and a latitude and
 * longitude line, and passes row taps to an optional listener. The adapter keeps the caller's list
 * by reference and does not copy it, so a caller that changes the list must notify the adapter.
 * onCreateViewHolder inflates one history_item view for each new holder. onBindViewHolder then
 * refills that view and attaches a new click listener every time a position is bound.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.UserPositionBean;

import java.util.ArrayList;

/**
 * The day's positions (HistoryActivity): place info and coordinates. A row tap opens a map app.
 */
public class HistoryTwoAdapter extends RecyclerView.Adapter<HistoryTwoAdapter.Holder> {
    private Context context;
    /**
     * Shared with the caller and read directly by getItemCount and onBindViewHolder, so it must
     * not be null.
     */
    private ArrayList<UserPositionBean.DataDTO> arrayList;
    /**
     * Stays null until setOnItemListener is called; until then, taps do nothing.
     */
    private OnItemListener onItemListener;

    public HistoryTwoAdapter(Context context, ArrayList<UserPositionBean.DataDTO> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HistoryTwoAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the layout params from the XML root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryTwoAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryTwoAdapter.Holder holder, int position) {
        UserPositionBean.DataDTO dataDTO = arrayList.get(position);
        // Appending "" turns a null info into the text "null" rather than handing null to setText.
        holder.mHisInfo.setText(dataDTO.getInfo() + "");
        // For latitude "30.5" and longitude "114.3", this shows "纬度 30.5  经度 114.3". The strings
        // are joined exactly as received.
        holder.mHisZuobiao.setText("纬度 " + dataDTO.getLatitude() + "  经度 " + dataDTO.getLongitude());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    // position is the value captured when this holder was bound, and it changes
                    // only when the row is bound again.
                    onItemListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView mHisInfo;
        private TextView mHisZuobiao;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mHisInfo = itemView.findViewById(R.id.mHis_info);
            mHisZuobiao = itemView.findViewById(R.id.mHis_zuobiao);
        }
    }
}
