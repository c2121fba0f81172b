/*
 * Binds pending agreement records into the recy_wait layout: each row shows one WordBean.DataDTO
 * from the constructor's list, with the avatar loaded by Glide through the stored Context. The
 * text fields are filled first, then the task type decides the agreement label and whether the
 * description box appears. The only wired action is mWaitOver, whose clicks are passed with the
 * row position to the OnItemListener set through setOnItemListener.
 */
package com.example.android_youth.adapter.word;

import android.content.Context;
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

public class RecyWaitAdapter extends RecyclerView.Adapter<RecyWaitAdapter.Holder> {
    private Context context;
    private ArrayList<WordBean.DataDTO> arrayList;

    public RecyWaitAdapter(ArrayList<WordBean.DataDTO> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context=context;
    }
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public RecyWaitAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_wait, parent, false);
        return new RecyWaitAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyWaitAdapter.Holder holder, int position) {
        WordBean.DataDTO dataDTO = arrayList.get(position);
        holder.mWaitName.setText(dataDTO.getChildName()+"");
        Glide.with(context).load(dataDTO.getChildAvatar()).into(holder.mWaitIcon);
        holder.mWaitYueDay.setText(dataDTO.getTaskDate()+"");
        holder.mWaityueTime.setText(dataDTO.getPeriod()+"");
        // The minutes suffix is appended to the reward time, so 15 becomes 15分钟.
        holder.mWaitYueMin.setText(dataDTO.getRewardTime()+"分钟");
        holder.mWaitNei.setText(dataDTO.getTaskDesc()+"");
        // Task types containing "1" are time agreements and hide the description box; any other
        // type is a task agreement.
        if(dataDTO.getTaskType().contains("1")){
            holder.mWaitYue.setText("时间约定");
            holder.mWaitBig.setVisibility(View.GONE);
        }else{
            holder.mWaitYue.setText("任务约定");
            // A non-empty description shows the box and an empty one hides it. Both branches set
            // visibility, so reused holders are reset. getTaskDesc() must be non-null.
            if(dataDTO.getTaskDesc().length()>0){
                holder.mWaitBig.setVisibility(View.VISIBLE);
                holder.mWaitNei.setText(dataDTO.getTaskDesc()+"");
            }else{
                holder.mWaitBig.setVisibility(View.GONE);
            }
        }
        holder.itemView.setTag(position);
        holder.mWaitOver.setTag(position);
        // A new listener is set on every bind, replacing the one from the holder's previous row,
        // and it reports the position captured at bind time.
        holder.mWaitOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemListener!=null){
                    onItemListener.onClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so it changes as soon as the caller's list
        // does.
        return arrayList.size();
    }
    public interface OnItemListener{
        void onClick(View view,int position);
    }
    public class Holder extends RecyclerView.ViewHolder {
        private CircleImageView mWaitIcon;
        private TextView mWaitName;
        private TextView mWaitYue;
        private TextView mWaityueTime;
        private TextView mWaitYueDay;
        private TextView mWaitYueMin;
        private LinearLayout dibu;
        private TextView mWaitOver;
        private LinearLayout mWaitBig;
        private TextView mWaitNei;
        public Holder(@NonNull View itemView) {
            super(itemView);
            mWaitIcon = itemView.findViewById(R.id.mWait_icon);
            mWaitName = itemView.findViewById(R.id.mWait_name);
            mWaitYue = itemView.findViewById(R.id.mWait_yue);
            mWaityueTime = itemView.findViewById(R.id.mWaityue_time);
            mWaitYueDay = itemView.findViewById(R.id.mWait_yue_day);
            mWaitYueMin = itemView.findViewById(R.id.mWait_yue_min);
            dibu = itemView.findViewById(R.id.dibu);
            mWaitOver = itemView.findViewById(R.id.mWait_over);
            mWaitBig = itemView.findViewById(R.id.mWait_big);
            mWaitNei = itemView.findViewById(R.id.mWait_nei);
        }
    }
}
