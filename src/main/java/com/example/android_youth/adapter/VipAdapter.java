/*
 * Renders membership plans with title, price and detail text. A row is styled as selected from two
 * sources: a match in Sputils.getposition(), and the in-memory defItem set through setDefSelect.
 * The Sputils check runs first and the defItem check second, so once defItem is set it decides
 * every row's style. Row taps go to OnItemListener with the position, which a caller can pass to
 * setDefSelect to move the highlight.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.Vipbean;
import com.example.android_youth.model.Sputils;

import java.util.ArrayList;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.Holder> {
    private ArrayList<Vipbean.DataDTO> arrayList;
    private Context context;
    /**
     * -1 means no row has been chosen through setDefSelect, so only the Sputils check styles rows.
     */
    private int defItem = -1;



    public VipAdapter(ArrayList<Vipbean.DataDTO> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @Override
    public VipAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_item,parent,false);

        VipAdapter.Holder holder = new VipAdapter.Holder(v);

        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder{
        private RelativeLayout mVip_true;
        private TextView mVip_title;
        private TextView mVip_price;


        private TextView mVip_yuan;
        private TextView mVip_xian;
        private TextView mVip_price_money;

        public Holder(View view) {
            super(view);
            mVip_true = view.findViewById(R.id.mVip_true);
            mVip_title = view.findViewById(R.id.mVip_title);
            mVip_price = view.findViewById(R.id.mVip_price);
            mVip_yuan = view.findViewById(R.id.mVip_yuan);
            mVip_xian = view.findViewById(R.id.mVip_xian);
            mVip_price_money = view.findViewById(R.id.mVip_price_money);
        }
    }

    @Override
    public void onBindViewHolder(VipAdapter.Holder holder, int position) {
        Vipbean.DataDTO dataDTO = arrayList.get(position);

        holder.mVip_price.setText(dataDTO.getPrice()+"");
        holder.mVip_title.setText(dataDTO.getTitle()+"");
        holder.mVip_yuan.setText(dataDTO.getDetail()+"");

        //sp中存过的位置显示选中样式
        if (Sputils.getInstance().getposition().contains(position+"")){
            holder.mVip_true.setBackgroundResource(R.drawable.vip_true);

            holder.mVip_price_money.setTextColor(Color.parseColor("#895A2C"));
            holder.mVip_title.setTextColor(Color.parseColor("#895A2C"));
            holder.mVip_price.setTextColor(Color.parseColor("#895A2C"));
            holder.mVip_yuan.setTextColor(Color.parseColor("#895A2C"));
        }

        //改变VIP付款页状态
        if (defItem != -1){//没选不动
            if (defItem == position){//选定的位置
                holder.mVip_price_money.setTextColor(Color.parseColor("#895A2C"));
                holder.mVip_title.setTextColor(Color.parseColor("#895A2C"));
                holder.mVip_price.setTextColor(Color.parseColor("#895A2C"));
                holder.mVip_yuan.setTextColor(Color.parseColor("#895A2C"));
                holder.mVip_true.setBackgroundResource(R.drawable.vip_true);
            }else{//正常状态
                holder.mVip_price_money.setTextColor(Color.parseColor("#858585"));
                holder.mVip_title.setTextColor(Color.parseColor("#858585"));
                holder.mVip_price.setTextColor(Color.parseColor("#858585"));
                holder.mVip_yuan.setTextColor(Color.parseColor("#999999"));
                holder.mVip_true.setBackgroundResource(R.drawable.vip_false);
            }
        }

            holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    /**
     * notifyDataSetChanged rebinds every visible row, so the old highlight is cleared and the new
     * one drawn in one pass.
     */
    public void setDefSelect(int po){
        this.defItem = po;
        notifyDataSetChanged();
    }

}
