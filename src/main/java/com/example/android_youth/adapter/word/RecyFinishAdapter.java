/*
 * Binds finished agreement records into the recy_finish layout, one WordBean.DataDTO per row, read
 * by position from the list given to the constructor. onBindViewHolder fills the name, the avatar
 * (loaded through Glide with the stored Context), date, period and reward minutes, then chooses
 * labels, colours and visible parts from the task type and the status. The only wired action is a
 * click on the mFinish_xiang view, which is passed on with the row position to the OnItemListener,
 * if one is set.
 */
package com.example.android_youth.adapter.word;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.WordBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RecyFinishAdapter extends RecyclerView.Adapter<RecyFinishAdapter.Holder> {
    private Context context;
    private ArrayList<WordBean.DataDTO> arrayList;

    /**
     * Keeps the caller's list itself, not a copy, so the caller must notify the adapter after
     * changing it.
     */
    public RecyFinishAdapter(ArrayList<WordBean.DataDTO> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Stays null until setOnItemListener is called, and clicks are ignored while it is null.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public RecyFinishAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_finish, parent, false);
        return new RecyFinishAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyFinishAdapter.Holder holder, int position) {
        // Every value below comes from this one record; appending "" turns non-string fields into
        // text, and a null field shows as "null".
        WordBean.DataDTO dataDTO = arrayList.get(position);
        holder.mFinishName.setText(dataDTO.getChildName()+"");
        Glide.with(context).load(dataDTO.getChildAvatar()).into(holder.mFinishIcon);
        // Any task type containing the character 1, such as "1" or "12", takes the time-agreement
        // branch, so getTaskType() must not be null. Time agreements hide both mFinish_xiang and
        // the description box.
        if (dataDTO.getTaskType().contains("1")) {
            holder.mFinish_xiang.setVisibility(View.GONE);
            holder.mFinishYue.setText("时间约定");
            holder.mFinishBig.setVisibility(View.GONE);
            // Status 2 shows failure in red (#fb2222), 1 shows completion in green (#14B38C), and
            // 4 shows that the parent ended it, also in red.
            if(dataDTO.getStatus()==2){
                holder.mFinish_status.setText("任务失败");
                holder.mFinish_status.setTextColor(Color.parseColor("#fb2222"));
            }else if(dataDTO.getStatus()==1){
                holder.mFinish_status.setText("任务完成");
                holder.mFinish_status.setTextColor(Color.parseColor("#14B38C"));
            }else if(dataDTO.getStatus() == 4){
                holder.mFinish_status.setText("家长已结束");
                holder.mFinish_status.setTextColor(Color.parseColor("#fb2222"));
            }
        } else {
            holder.mFinishYue.setText("任务约定");
            holder.mFinish_xiang.setVisibility(View.VISIBLE);
            // The box is shown only for a non-empty description. Setting GONE in the other case
            // matters because a reused holder may arrive with the box still visible.
            if(dataDTO.getTaskDesc().length()>0){
                holder.mFinishBig.setVisibility(View.VISIBLE);
                holder.mFinishNei.setText(dataDTO.getTaskDesc()+"");
            }else{
                holder.mFinishBig.setVisibility(View.GONE);
            }

            // For task agreements the same codes read as review results: 2 is rejected, 1 is
            // approved, and 4 is ended by the parent.
            if(dataDTO.getStatus()==2){
                holder.mFinish_status.setText("审核不通过");
                holder.mFinish_status.setTextColor(Color.parseColor("#fb2222"));
            }else if(dataDTO.getStatus()==1){
                holder.mFinish_status.setText("审核通过");
                holder.mFinish_status.setTextColor(Color.parseColor("#14B38C"));
            }else if(dataDTO.getStatus() == 4){
                holder.mFinish_status.setText("家长已结束");
                holder.mFinish_status.setTextColor(Color.parseColor("#fb2222"));
            }
        }
        holder.mFinishYueDay.setText(dataDTO.getTaskDate() + "");
        holder.mFinishYueTime.setText(dataDTO.getPeriod() + "");
        // The minutes suffix is appended, so a reward time of 30 shows as 30分钟.
        holder.mFinishYueMin.setText(dataDTO.getRewardTime() + "分钟");
        holder.mFinishNei.setText(dataDTO.getTaskDesc() + "");

        holder.itemView.setTag(position);
        holder.mFinish_xiang.setTag(position);
        // The listener captures position at bind time, so the index it passes on refers to the
        // list as it stood then.
        holder.mFinish_xiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface OnItemListener {
        void onClick(View view, int position);
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding only sets values on
     * cached references.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private CircleImageView mFinishIcon;
        private TextView mFinishName;
        private TextView mFinishYue;
        private TextView mFinishYueTime;
        private TextView mFinishYueDay;
        private TextView mFinishYueMin;
        private LinearLayout dibu;
        private TextView mFinishOver;
        private LinearLayout mFinishBig;
        private TextView mFinishNei;
        private TextView mFinish_status;
        private TextView mFinish_xiang;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mFinishIcon = itemView.findViewById(R.id.mFinish_icon);
            mFinishName = itemView.findViewById(R.id.mFinish_name);
            mFinishYue = itemView.findViewById(R.id.mFinish_yue);
            mFinishYueTime = itemView.findViewById(R.id.mFinish_yue_time);
            mFinishYueDay = itemView.findViewById(R.id.mFinish_yue_day);
            mFinishYueMin = itemView.findViewById(R.id.mFinish_yue_min);
            dibu = itemView.findViewById(R.id.dibu);
            mFinishOver = itemView.findViewById(R.id.mFinish_over);
            mFinishBig = itemView.findViewById(R.id.mFinish_big);
            mFinishNei = itemView.findViewById(R.id.mFinish_nei);
            mFinish_status = itemView.findViewById(R.id.mFinish_status);
            mFinish_xiang = itemView.findViewById(R.id.mFinish_xiang);
        }
    }
}
