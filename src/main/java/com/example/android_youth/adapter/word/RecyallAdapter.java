/*
 * Binds agreement records of every status into the recy_all layout, one WordBean.DataDTO per row
 * from the constructor's list. onBindViewHolder works in two passes. The task-type block sets the
 * agreement label, the description box, and which of mAll_shenhe and mAllOver are visible. The
 * status block then sets the status label, restyles mAllOver, and may hide views again. Clicks on
 * mAllOver and mAll_shenhe go to OnItemListener and OnShenListener with the row position and the
 * clicked view's current text, so a listener can tell actions apart by label.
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

public class RecyallAdapter extends RecyclerView.Adapter<RecyallAdapter.Holder> {
    private Context context;
    private ArrayList<WordBean.DataDTO> arrayList;

    public RecyallAdapter(ArrayList<WordBean.DataDTO> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context=context;
    }
    /**
     * Both listeners are optional; a click is ignored while its listener is null.
     */
    private OnItemListener onItemListener;
    private OnShenListener onShenListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setOnShenListener(OnShenListener onShenListener) {
        this.onShenListener = onShenListener;
    }

    @NonNull
    @Override
    public RecyallAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_all, parent, false);
        return new RecyallAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyallAdapter.Holder holder, int position) {
        WordBean.DataDTO dataDTO = arrayList.get(position);
        holder.mAllName.setText(dataDTO.getChildName()+"");
        Glide.with(context).load(dataDTO.getChildAvatar()).into(holder.mAllIcon);
        holder.mAllYue.setText(dataDTO.getRewardType()+"");
        holder.mAllYueDay.setText(dataDTO.getTaskDate()+"");
        holder.mAllYueTime.setText(dataDTO.getPeriod()+"");
        holder.mAllYueMin.setText(dataDTO.getRewardTime()+"分钟");
        holder.mAllNei.setText(dataDTO.getTaskDesc()+"");

        // Time agreements (any type containing "1") never offer mAll_shenhe and always show
        // mAllOver before the status pass runs.
        if(dataDTO.getTaskType().contains("1")){
            holder.mAllYue.setText("时间约定");
            holder.mAllBig.setVisibility(View.GONE);
            holder.mAll_shenhe.setVisibility(View.GONE);
            holder.mAllOver.setVisibility(View.VISIBLE);
        }else{
            holder.mAllYue.setText("任务约定");
            // This visibility is provisional; the status check just below decides it for task
            // agreements.
            holder.mAll_shenhe.setVisibility(View.VISIBLE);
            if(dataDTO.getTaskDesc().length()>0){
                holder.mAllBig.setVisibility(View.VISIBLE);
                holder.mAllNei.setText(dataDTO.getTaskDesc()+"");
            }else{
                holder.mAllBig.setVisibility(View.GONE);
            }
            // For task agreements, status 3 swaps mAllOver for mAll_shenhe, so such a row offers
            // only that second action.
            if (dataDTO.getStatus()==3) {
                holder.mAll_shenhe.setVisibility(View.VISIBLE);
                holder.mAllOver.setVisibility(View.GONE);
            }else{
                holder.mAll_shenhe.setVisibility(View.GONE);
                holder.mAllOver.setVisibility(View.VISIBLE);
            }
        }

        // This runs after the type block on purpose. For statuses 1, 2 and 4 it hides the status
        // label and mAll_shenhe; the label is shown again first, for a holder reused from such a row.
        holder.mAllStaus.setVisibility(View.VISIBLE);
        // Statuses 0 and 3 read as in progress in green with a 结束任务 (end task) button, -1 reads as
        // pending in grey with a 删除 (delete) button, and 1, 2 and 4 read as ended. For example, a
        // task agreement with status 3 first shows mAll_shenhe and hides mAllOver, and then this
        // branch restyles the hidden mAllOver.
        if(dataDTO.getStatus()==0||dataDTO.getStatus()==3){
            holder.mAllStaus.setText("进行中");
            holder.mAllStaus.setTextColor(Color.parseColor("#14B38C"));
            holder.mAllOver.setBackgroundResource(R.drawable.binding);
            holder.mAllOver.setTextColor(Color.parseColor("#ffffff"));
            holder.mAllOver.setText("结束任务");
        }else if(dataDTO.getStatus()==3){
            holder.mAllStaus.setText("进行中");
            holder.mAllStaus.setTextColor(Color.parseColor("#14B38C"));
            holder.mAllOver.setBackgroundResource(R.drawable.binding);
            holder.mAllOver.setTextColor(Color.parseColor("#ffffff"));
            holder.mAllOver.setText("结束任务");
        }else if(dataDTO.getStatus()==-1){
            holder.mAllStaus.setText("待执行");
            holder.mAllStaus.setTextColor(Color.parseColor("#B3B1B1"));
            holder.mAllOver.setBackgroundResource(R.drawable.delete_status);
            holder.mAllOver.setTextColor(Color.parseColor("#ffffff"));
            holder.mAllOver.setText("删除");
        }else if(dataDTO.getStatus()==2||dataDTO.getStatus()==1||dataDTO.getStatus()==4){
            holder.mAllStaus.setVisibility(View.GONE);
            holder.mAllOver.setTextColor(Color.parseColor("#B3B1B1"));
            holder.mAllOver.setBackgroundResource(R.drawable.finish_status);
            holder.mAllOver.setText("已结束");
            holder.mAll_shenhe.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        // The listener gets mAllOver's text at click time: 结束任务, 删除 or 已结束, depending on which
        // status branch ran for this row.
        holder.mAllOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onClick(v,position,holder.mAllOver.getText().toString());
                }
            }
        });
        holder.mAll_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShenListener != null) {
                    // Passes mAll_shenhe's current text along with the position captured at bind
                    // time.
                    onShenListener.onClick(v,position,holder.mAll_shenhe.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * content carries the clicked button's label, so one handler can branch on the action shown.
     */
    public interface OnItemListener{
        void onClick(View view,int position,String content);
    }
    public interface OnShenListener{
        void onClick(View view,int position,String content);
    }
    /**
     * Caches the child views of one recy_all row, looked up once when the holder is created.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private CircleImageView mAllIcon;
        private TextView mAllName;
        private TextView mAllStaus;
        private TextView mAllYue;
        private TextView mAllYueTime;
        private TextView mAllYueDay;
        private TextView mAllYueMin;
        private LinearLayout dibu;
        private TextView mAllOver;
        private LinearLayout mAllBig;
        private TextView mAllNei;
        private TextView mAll_shenhe;
        public Holder(@NonNull View itemView) {
            super(itemView);
            mAllIcon = itemView.findViewById(R.id.mAll_icon);
            mAllName = itemView.findViewById(R.id.mAll_name);
            mAllStaus = itemView.findViewById(R.id.mAll_staus);
            mAllYue = itemView.findViewById(R.id.mAll_yue);
            mAllYueTime = itemView.findViewById(R.id.mAll_yue_time);
            mAllYueDay = itemView.findViewById(R.id.mAll_yue_day);
            mAllYueMin = itemView.findViewById(R.id.mAll_yue_min);
            dibu = itemView.findViewById(R.id.dibu);
            mAllOver = itemView.findViewById(R.id.mAll_over);
            mAllBig = itemView.findViewById(R.id.mAll_big);
            mAllNei = itemView.findViewById(R.id.mAll_nei);
            mAll_shenhe = itemView.findViewById(R.id.mAll_shenhe);
        }
    }
}
