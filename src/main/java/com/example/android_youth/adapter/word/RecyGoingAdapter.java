/*
 * Binds in-progress agreement records into the recy_going layout, one WordBean.DataDTO per row,
 * read by position from the constructor's list. onBindViewHolder fills the text fields and the
 * Glide-loaded avatar, picks the agreement label and the description box from the task type, and
 * shows mGoingShen only for status 3. Two callbacks are wired on each row: mGoingShen clicks go to
 * OnItemShenClick and mGoingOver clicks go to OnItemListener, and each is skipped while its
 * listener is null.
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

public class RecyGoingAdapter extends RecyclerView.Adapter<RecyGoingAdapter.Holder> {
    private Context context;
    private ArrayList<WordBean.DataDTO> arrayList;
    private OnItemShenClick onItemShenClick;

    public void setOnItemShenClick(OnItemShenClick onItemShenClick) {
        this.onItemShenClick = onItemShenClick;
    }

    public RecyGoingAdapter(ArrayList<WordBean.DataDTO> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public RecyGoingAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row use the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_going, parent, false);
        return new RecyGoingAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyGoingAdapter.Holder holder, int position) {
        WordBean.DataDTO dataDTO = arrayList.get(position);
        holder.mGoingName.setText(dataDTO.getChildName() + "");
        Glide.with(context).load(dataDTO.getChildAvatar()).into(holder.mGoingIcon);
        // A task type containing "1" anywhere marks a time agreement, which never shows the
        // description box.
        if (dataDTO.getTaskType().contains("1")) {
            holder.mGoingYue.setText("时间约定");
            holder.mGoingBig.setVisibility(View.GONE);
        } else {
            holder.mGoingYue.setText("任务约定");
            // GONE is set explicitly in the empty case because a recycled holder may still have
            // the box visible from another row; getTaskDesc() must be non-null here.
            if(dataDTO.getTaskDesc().length()>0){
                holder.mGoingBig.setVisibility(View.VISIBLE);
                holder.mGoingNei.setText(dataDTO.getTaskDesc()+"");
            }else{
                holder.mGoingBig.setVisibility(View.GONE);
            }
        }

        // Status 3 is the only value that shows mGoingShen; every other value hides it, which also
        // resets reused holders.
        if (dataDTO.getStatus() == 3) {
            holder.mGoingShen.setVisibility(View.VISIBLE);
        } else {
            holder.mGoingShen.setVisibility(View.GONE);
        }

        holder.mGoingYueDay.setText(dataDTO.getTaskDate() + "");
        holder.mGoingYueTime.setText(dataDTO.getPeriod() + "");
        holder.mGoingYueMin.setText(dataDTO.getRewardTime() + "分钟");
        holder.mGoingNei.setText(dataDTO.getTaskDesc() + "");
        // Both buttons are tagged with the bind-time position. The mGoingShen handler reads it
        // back from the tag, while the mGoingOver handler uses the captured position, so both
        // report the same index.
        holder.itemView.setTag(position);
        holder.mGoingOver.setTag(position);
        holder.mGoingShen.setTag(position);

        holder.mGoingShen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemShenClick != null) {
                    // The cast unboxes the Integer stored by setTag(position) during this bind.
                    onItemShenClick.OnItemShenClick(v, (Integer) v.getTag());
                }
            }
        });
        holder.mGoingOver.setOnClickListener(new View.OnClickListener() {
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
     * Receives the clicked view and the row index carried in its tag.
     */
    public interface OnItemShenClick {
        void OnItemShenClick(View view, int tag);
    }

    /**
     * Caches the child views of one recy_going row, looked up once at creation.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private CircleImageView mGoingIcon;
        private TextView mGoingName;
        private TextView mGoingYue;
        private TextView mGoingYueTime;
        private TextView mGoingYueDay;
        private TextView mGoingYueMin;
        private LinearLayout dibu;
        private TextView mGoingOver;
        private LinearLayout mGoingBig;
        private TextView mGoingNei;
        private TextView mGoingShen;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mGoingIcon = itemView.findViewById(R.id.mGoing_icon);
            mGoingName = itemView.findViewById(R.id.mGoing_name);
            mGoingYue = itemView.findViewById(R.id.mGoing_yue);
            mGoingYueTime = itemView.findViewById(R.id.mGoing_yue_time);
            mGoingYueDay = itemView.findViewById(R.id.mGoing_yue_day);
            mGoingYueMin = itemView.findViewById(R.id.mGoing_yue_min);
            dibu = itemView.findViewById(R.id.dibu);
            mGoingOver = itemView.findViewById(R.id.mGoing_over);
            mGoingBig = itemView.findViewById(R.id.mGoing_big);
            mGoingNei = itemView.findViewById(R.id.mGoing_nei);
            mGoingShen = itemView.findViewById(R.id.mGoing_shen);
        }
    }
}
