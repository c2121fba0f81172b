/*
 * Shows the coin-reward task list. Each row's title, description and reward count are fixed texts
 * chosen by position. The DataBean supplies only the finished-task count for row 0 and the status
 * that styles the claim button. A tap on the claim button, not on the whole row, is passed to
 * OnItemListener with the row position.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.CoinRewardBean;

import java.util.ArrayList;

public class QingAdapter extends RecyclerView.Adapter<QingAdapter.Holder> {
    private ArrayList<CoinRewardBean.DataBean> arrayList;
    private Context context;
    public QingAdapter(ArrayList<CoinRewardBean.DataBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public QingAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item,parent,false);

        QingAdapter.Holder holder = new QingAdapter.Holder(v);

        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder{
        private TextView mTaskTitle,mTaskContent,mTaskLing,mTaskCounts;
        public Holder(View view) {
            super(view);
            mTaskTitle = view.findViewById(R.id.mTask_title);
            mTaskContent = view.findViewById(R.id.mTask_content);
            mTaskLing = view.findViewById(R.id.mTask_ling);
            mTaskCounts = view.findViewById(R.id.mTask_counts);
        }
    }

    @Override
    public void onBindViewHolder(QingAdapter.Holder holder, int position) {

        CoinRewardBean.DataBean dataBean = arrayList.get(position);

        // Only positions 0 to 3 receive title, content and count text; at any other position these
        // views keep whatever they already held. For row 0 with getFinishCnt() of 3, the content
        // reads "跟孩子完成3/10个任务约定可获得".
        if (position == 0){
            holder.mTaskTitle.setText("完成10次任务");
            holder.mTaskContent.setText("跟孩子完成" + dataBean.getFinishCnt()+"" +"/10个任务约定可获得");
            holder.mTaskCounts.setText("+100");
        }else if (position == 1){
            holder.mTaskTitle.setText("开通单月会员");
            holder.mTaskContent.setText("开通1个月会员返100枚青币");
            holder.mTaskCounts.setText("+100");
        } else if (position == 2){
            holder.mTaskTitle.setText("开通一年会员");
            holder.mTaskContent.setText("每月返150枚青币，返12个月");
            holder.mTaskCounts.setText("+150");
        }else if (position == 3){
            holder.mTaskTitle.setText("开通终身会员");
            holder.mTaskContent.setText("每月返150枚青币，上限为398元");
            holder.mTaskCounts.setText("+150");
        }


        // Status 1 selects the jianbian background and every other value selects jianbian_no; the
        // text colour is white in both cases.
        if(dataBean.getStatus() == 1){
            holder.mTaskLing.setBackgroundResource(R.drawable.jianbian);
            holder.mTaskLing.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            holder.mTaskLing.setBackgroundResource(R.drawable.jianbian_no);
            holder.mTaskLing.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.mTaskLing.setTag(position);
        // The listener captures the position passed to this bind rather than reading the tag. It
        // checks onItemListener at tap time, so a listener registered later still works.
        holder.mTaskLing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null){
                    onItemListener.onClick(view,position);
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    private OnItemListener onItemListener;
    public interface OnItemListener {
        void onClick(View v,int position);
    }
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
