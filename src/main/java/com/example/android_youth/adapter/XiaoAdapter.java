/*
 * Shows SpecialBean.DataDTO items as toggleable rows and keeps data1, the info texts of the
 * selected rows, in step with both binding and clicks. The constructor's comma-separated string
 * decides which rows start selected: binding compares it with each item's amount and sets the
 * item's selected flag to match. A click on the check area does anything only once
 * setOnItemListener has been called. It flips the item, saves the comma-joined data1 through
 * Sputils.setarray, replaces the comparison string with that join, and passes data1 to the
 * listener.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.SpecialBean;
import com.example.android_youth.model.Sputils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class XiaoAdapter extends RecyclerView.Adapter<XiaoAdapter.Holder>{

    /**
     * Info texts of the selected rows, in the order they were added. Bind adds an entry at most
     * once, while a click adds without checking.
     */
    private ArrayList<String> data1 = new ArrayList<String>();
    /**
     * Example: "10元,20元" becomes ["10","20"] after the strip and split, so an item whose amount
     * equals "20" binds as selected.
     */
    private String citiesCommaSeparated;
    private Context context;
    private List<SpecialBean.DataDTO> arrayList;
    /**
     * citiesCommaSeparated must not be null, because onBindViewHolder splits it.
     */
    public XiaoAdapter(Context context, List<SpecialBean.DataDTO> arrayList,String  citiesCommaSeparated) {
        this.context=context;
        this.arrayList=arrayList;
        this.citiesCommaSeparated=citiesCommaSeparated;

    }

    private XiaoAdapter.OnItemListener onItemListener;
    public void setOnItemListener(XiaoAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiao_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Captured final so the click listener below toggles the same object that this bind
        // styled.
        final SpecialBean.DataDTO dataDTO = arrayList.get(position);
        holder.mXiao_title.setText(""+dataDTO.getInfo());
        holder.itemView.setTag(position);
        holder.mXiao_check.setTag(position);
        // Selection comes from comparing the amount with each entry of citiesCommaSeparated, "元"
        // dropped. A click keeps that string equal to the saved selection, so a rebind keeps it.
        if (Arrays.asList(citiesCommaSeparated.replace("元", "").split(",")).contains(dataDTO.getAmount())){
            if (!data1.contains(dataDTO.getInfo())) {
                data1.add(dataDTO.getInfo());
            }
            dataDTO.setSelected(true);
        }else{
            data1.remove(dataDTO.getInfo());
            dataDTO.setSelected(false);
        }
        // Styling reads the flag set just above, so each bind repaints a recycled row from scratch
        // instead of keeping the previous item's look.
        if (dataDTO.isSelected()) {
            holder.mXiao_check.setBackgroundResource(R.drawable.bai_green);
            holder.mXiao_title.setTextColor(Color.parseColor("#14b38c"));
        } else {
            holder.mXiao_check.setBackgroundResource(R.drawable.date_yue);
            holder.mXiao_title.setTextColor(Color.parseColor("#999999"));
        }
        holder.mXiao_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a click changes nothing: the flag, data1 and the
                // saved string all stay as they were.
                if (onItemListener!= null) {
                    dataDTO.setSelected(!dataDTO.isSelected());
                    if (dataDTO.isSelected()) {
                        Log.e("tui", "" + dataDTO.isSelected());
                        data1.add(dataDTO.getInfo());
                        holder.mXiao_check.setBackgroundResource(R.drawable.bai_green);
                        holder.mXiao_title.setTextColor(Color.parseColor("#14b38c"));
                    } else {
                        data1.remove(dataDTO.getInfo());
                        Log.e("tui", dataDTO.isSelected() + "===" +data1.size());
                        holder.mXiao_check.setBackgroundResource(R.drawable.date_yue);
                        holder.mXiao_title.setTextColor(Color.parseColor("#999999"));
                    }
                    String sss=""+data1.stream().collect(Collectors.joining(","));
                    Sputils.getInstance().setarray(""+sss);
                    citiesCommaSeparated = sss;
                    // position is the one captured at bind time. data1 is passed as the adapter's
                    // own list, so changes the listener makes to it alter the adapter's selection.
                    onItemListener.onClick(view,position,data1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Holds the clickable check container, whose background shows the selection, and the title,
     * whose colour follows it.
     */
    public class Holder extends RecyclerView.ViewHolder{
        private LinearLayout mXiao_check;
        private TextView mXiao_title;
        private ImageView mXiao_xuan;
        public Holder(@NonNull View itemView) {
            super(itemView);
            mXiao_check=itemView.findViewById(R.id.mXiao_check);
            mXiao_title=itemView.findViewById(R.id.mXiao_title);
        }
    }
    /**
     * Called after each click that has effect, with the bound position and the live selection
     * list.
     */
    public interface OnItemListener {
        void onClick(View view, int position, ArrayList<String> data);
    }
}
