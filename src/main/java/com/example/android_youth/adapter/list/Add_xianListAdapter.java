/*
 * Shows a list of apps, each with its icon loaded by Glide, its name, a check image and a status
 * label built from its forbid, restrict and use-notice flags. The ids of rows that are restricted
 * or that the user ticks are kept in data1, joined with commas and written through
 * Sputils.setarray2, both when a restricted row binds and on every click of the check area. After
 * saving, a click hands the listener the position and the string read back with getarray2. The
 * toggling in the click only runs once a listener has been set through setOnItemListener; without
 * one, a click just saves the current list again.
 */
package com.example.android_youth.adapter.list;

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

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.AppListBean;
import com.example.android_youth.model.Sputils;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class Add_xianListAdapter extends RecyclerView.Adapter<Add_xianListAdapter.Holder> {

    /**
     * Used for Glide loads; inflation uses the parent view's own context instead.
     */
    private Context context;
    /**
     * Ids are appended when a row with restrictStatus 1 binds, once each, so remove() takes the id
     * off.
     */
    private ArrayList<String> data1 = new ArrayList<>();
    private String citiesCommaSeparated;

    /**
     * Holds the row's icon, check area, check image, status label and name views, looked up once
     * when the row is inflated.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView list_lable;
        private LinearLayout list_check_xian;
        private ImageView list_check_xian_tu;
        private TextView list_text_xian;
        private TextView list_name_xian;

        public Holder(@NonNull View itemView) {
            super(itemView);
            list_lable = itemView.findViewById(R.id.list_lable_xian);
            list_check_xian = itemView.findViewById(R.id.list_check_xian);
            list_check_xian_tu = itemView.findViewById(R.id.list_check_xian_tu);
            list_text_xian = itemView.findViewById(R.id.list_text_xian);
            list_name_xian = itemView.findViewById(R.id.list_name_xian);
        }
    }

    /**
     * Kept by reference, so getItemCount and binding see the caller's later changes, and click
     * handlers change restrictStatus and selected on these same objects.
     */
    private ArrayList<AppListBean.DataDTO> arrayList;

    public Add_xianListAdapter(Context context, ArrayList<AppListBean.DataDTO> arrayList){
        this.context=context;
        this.arrayList=arrayList;
    }

    /**
     * The string argument is the comma-joined id list as stored in Sputils after the click.
     */
    public interface OnItemListener {
        void onClick(View view,int position,String string);
    }


    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener){
        this.onItemListener=onItemListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_list_xian,parent,false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Binding runs again for every row that scrolls into view, so the id bookkeeping below has
        // to tolerate repeated calls for the same row.
        AppListBean.DataDTO dataDTO=arrayList.get(position);
        Glide.with(context).load(dataDTO.getAppIcon()).into(holder.list_lable);
        holder.list_name_xian.setText(dataDTO.getAppName());
        //轉check的圖片
        //restrictStatus  重限制
        if (dataDTO.getRestrictStatus()==1){
            // The contains check keeps each restricted id in the list once, however often its row
            // rebinds.
            if (!data1.contains(dataDTO.getId())) {
                data1.add(dataDTO.getId());
            }
            //將數組中的元素以逗號分隔轉化為字符串
            String string1 = data1.stream().collect(Collectors.joining(","));
            //保存
            Sputils.getInstance().setarray2((""+string1));
            holder.list_check_xian_tu.setImageResource(R.mipmap.yuan_dian);
        }else {
            // Rows that are not restricted take the check image from their selected flag, so a
            // recycled holder never keeps the previous row's image.
            holder.list_check_xian_tu.setImageResource(dataDTO.isSelected() ? R.mipmap.yuan_dian : R.mipmap.weigou);
        }
        // The first matching branch sets the label, and the forbid flag is tested first. For
        // example, restrict 1, notice 1, forbid 0 fails the first six tests and lands on the
        // limited-with-reminder label with its own color.
        if(dataDTO.getForbidStatus()==1){
            holder.list_text_xian.setText("已禁用");
            holder.list_text_xian.setTextColor(Color.parseColor("#FF4B4B"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==0){
            holder.list_text_xian.setText("已限额");
            holder.list_text_xian.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==1&&dataDTO.getForbidStatus()==0){
            holder.list_text_xian.setText("已设置提醒");
            holder.list_text_xian.setTextColor(Color.parseColor("#14B38C"));
        }else if(dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==0){
            holder.list_text_xian.setTextColor(Color.parseColor("#999999"));
            holder.list_text_xian.setText("未限制");
        }else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==1&&dataDTO.getForbidStatus()==1){
            holder.list_text_xian.setText("已禁用,已设置提醒");
            holder.list_text_xian.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==1){
            holder.list_text_xian.setText("已禁用,已限额");
            holder.list_text_xian.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            holder.list_text_xian.setText("已限额,已设置提醒");
            holder.list_text_xian.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getForbidStatus()==1){
            holder.list_text_xian.setText("已禁用,已限额");
            holder.list_text_xian.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getForbidStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            holder.list_text_xian.setText("已禁用,已设置提醒");
            holder.list_text_xian.setTextColor(Color.parseColor("#FF4B4B"));
        }else {
            holder.list_text_xian.setText("未限制");
            holder.list_text_xian.setTextColor(Color.parseColor("#999999"));
        }
        // Runs after the chain and replaces whatever label and color it set when all three flags
        // are 1.
        if (dataDTO.getForbidStatus()==1&&dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            holder.list_text_xian.setText("已禁用,已限额,已设置提醒");
            holder.list_text_xian.setTextColor(Color.parseColor("#FF4B4B"));
        }
        // The click listener is created anew on every bind and captures this row's dataDTO, holder
        // and position.
        holder.list_check_xian.setTag(position);
        holder.list_check_xian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener!=null){
                    // Clicking a limited row clears its restrict flag and unchecks it, but leaves
                    // isSelected as it was.
                    if (dataDTO.getRestrictStatus()==1){
                        data1.remove(dataDTO.getId());
                        dataDTO.setRestrictStatus(0);
                        holder.list_check_xian_tu.setImageResource(R.mipmap.weigou);
                    }else {
                        // For an unrestricted row, each click flips selected, and the id is added
                        // to or removed from data1 to match.
                        dataDTO.setSelected(!dataDTO.isSelected());
                        if (dataDTO.isSelected()){
                            Log.e("tui", ""+dataDTO.isSelected());
                            data1.add(dataDTO.getId());
                            holder.list_check_xian_tu.setImageResource(R.mipmap.yuan_dian);
                        }else {
                            data1.remove(dataDTO.getId());
                            Log.e("tui", dataDTO.isSelected()+"==="+data1.size());
                            holder.list_check_xian_tu.setImageResource(R.mipmap.weigou);
                        }
                    }
                }
                // The save runs on every click, even when no listener is set, so the stored string
                // follows data1 after each click.
                String string1 = data1.stream().collect(Collectors.joining(",")); // 将数组中的元素以逗号分隔转化为字符串
                //保存
                Sputils.getInstance().setarray2((""+string1));

                if (onItemListener!=null){
                    // The value passed is read back from Sputils after the save, not taken from
                    // the local string.
                    onItemListener.onClick(v,position,Sputils.getInstance().getarray2());
                }

            }
        });
    }

    /**
     * One row per bean in arrayList.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }





}
