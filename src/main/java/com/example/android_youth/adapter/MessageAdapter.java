/*
 * Lists notifications, each row showing a DataBean's title, creation time and content, with a red
 * marker view that is visible only while getIsRead() is 0. A tap forwards the row view, its
 * position and the marker TextView to the OnItemClick callback, so the caller can hide the marker
 * or act on the message.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.Messagebean;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private ArrayList<Messagebean.DataBean> arrayList;
    private Context context;


    public MessageAdapter(ArrayList<Messagebean.DataBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public MessageAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item,parent,false);

        MessageAdapter.Holder holder = new MessageAdapter.Holder(v);

        return holder;

    }

    public class Holder extends RecyclerView.ViewHolder{
        private TextView mMessage_title,mMessage_date,mMessage_xiaoxi,mMessage_hong;
        public Holder(View view) {
            super(view);

            mMessage_title = view.findViewById(R.id.mMessage_title);
            mMessage_date = view.findViewById(R.id.mMessage_date);
            mMessage_xiaoxi = view.findViewById(R.id.mMessage_xiaoxi);
            mMessage_hong = view.findViewById(R.id.mMessage_hong);




        }
    }

    @Override
    public void onBindViewHolder(MessageAdapter.Holder holder, int position) {
        Messagebean.DataBean dataBean = arrayList.get(position);

        holder.mMessage_title.setText(dataBean.getTitle() + "");//消息标题
        holder.mMessage_date.setText(dataBean.getCreateTime() + "");//消息的时间
        holder.mMessage_xiaoxi.setText(dataBean.getContent() + "");//消息正文

        //是否显示已读,0为未读
        if (dataBean.getIsRead() == 0){
            holder.mMessage_hong.setVisibility(View.VISIBLE);
        }else {
            holder.mMessage_hong.setVisibility(View.GONE);
        }

        // The click handler reads the position back from this tag, so the tag must be set on each
        // bind before a tap can arrive.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onItemClick is read at tap time, so a callback registered after the rows are
                // bound still receives clicks; with none registered, taps do nothing.
                if (onItemClick != null){
                    onItemClick.OnItemClick(view,(Integer) view.getTag(),holder.mMessage_hong);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Receives the tapped view, the position taken from its tag, and that row's marker view.
     */
    public interface OnItemClick{
        void OnItemClick(View v,int position,TextView t);
    }
    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
