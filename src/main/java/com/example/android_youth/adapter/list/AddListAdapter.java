/*
 * Lists apps from AppListBean.DataDTO with an icon, a name, a check mark and a status label built
 * from forbidStatus, restrictStatus and useNoticeStatus. data1 collects the IDs of checked apps:
 * forbidden apps are added while binding, and a row tap either clears an app's forbidden flag or
 * toggles its selected flag. After binding a forbidden app and after every tap, the comma-joined
 * IDs are saved through Sputils.setarray1. The tap callback receives the value read back through
 * getarray1.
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

public class AddListAdapter extends RecyclerView.Adapter<AddListAdapter.Holder>{
    private String citiesCommaSeparated;

    /**
     * IDs of checked apps, in insertion order. The list lives as long as the adapter, so IDs added
     * by earlier binds stay until a tap removes them.
     */
    private ArrayList<String> data1 = new ArrayList<String>();

    private Context context;
    private ArrayList<AppListBean.DataDTO> arrayList;
    public AddListAdapter(Context context, ArrayList<AppListBean.DataDTO> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    private AddListAdapter.OnItemListener onItemListener;

    public void setOnItemListener(AddListAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public AddListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_list,parent,false);
        return new AddListAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  AddListAdapter.Holder holder, int position) {
        final AppListBean.DataDTO dataDTO = arrayList.get(position);
        Glide.with(context).load(dataDTO.getAppIcon()).into(holder.list_lable);
        holder.list_name.setText(dataDTO.getAppName());
        // A forbidden app (forbidStatus 1) is drawn checked, and its ID is appended once and saved
        // during bind, before any click.
        if (dataDTO.getForbidStatus()==1) {
            if (!data1.contains(dataDTO.getId())) {
                data1.add(dataDTO.getId());
            }
            // Example: binding forbidden apps "a" and then "b" saves "a" and then "a,b". Rebinding
            // "a" leaves the list unchanged because of the contains check.
            String sss = "" + data1.stream().collect(Collectors.joining(","));
            Sputils.getInstance().setarray1("" + sss);
            holder.list_check_tu.setImageResource(R.mipmap.yuan_dian);
        }else{
            // Non-forbidden apps show the in-memory selected flag, so a toggled choice survives
            // the row scrolling off and back.
            holder.list_check_tu.setImageResource(dataDTO.isSelected() ? R.mipmap.yuan_dian : R.mipmap.weigou);
        }
        // The chain picks one label from the three flags. Its first test catches every app with
        // forbidStatus 1, so those apps get the single forbidden label, and only the check after
        // the chain can replace it. Example: restrictStatus 1, useNoticeStatus 1, forbidStatus 0
        // fails the first six tests and reaches the branch that tests restrictStatus 1 and
        // useNoticeStatus 1.
        if (dataDTO.getForbidStatus()==1) {
            holder.list_text.setText("已禁用");
            holder.list_text.setTextColor(Color.parseColor("#FF4B4B"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==0){
            holder.list_text.setText("已限额");
            holder.list_text.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==1&&dataDTO.getForbidStatus()==0){
            holder.list_text.setText("已设置提醒");
            holder.list_text.setTextColor(Color.parseColor("#14B38C"));
        } else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==0) {
            holder.list_text.setText("未限制");
            holder.list_text.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==1&&dataDTO.getForbidStatus()==1){
            holder.list_text.setText("已禁用,已设置提醒");
            holder.list_text.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==1){
            holder.list_text.setText("已禁用,已限额");
            holder.list_text.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            holder.list_text.setText("已限额,已设置提醒");
            holder.list_text.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getForbidStatus()==1){
            holder.list_text.setText("已禁用,已限额");
            holder.list_text.setTextColor(Color.parseColor("#FF854E"));
        }else if(dataDTO.getForbidStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            holder.list_text.setText("已禁用,已设置提醒");
            holder.list_text.setTextColor(Color.parseColor("#FF4B4B"));
        }else{
            // Reached only when some flag is neither 0 nor 1 and no earlier test matched.
            holder.list_text.setText("未限制");
            holder.list_text.setTextColor(Color.parseColor("#999999"));
        }
        // Runs after the chain, so an app with all three flags at 1 ends with the three-part label
        // in place of the one the chain picked.
        if (dataDTO.getForbidStatus()==1&&dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==1) {
            holder.list_text.setText("已禁用,已限额,已设置提醒");
            holder.list_text.setTextColor(Color.parseColor("#FF4B4B"));
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemListener!= null){
                    // Unchecking a forbidden app clears forbidStatus only in memory and leaves the
                    // selected flag as it was. The status label keeps its forbidden text until the
                    // row is bound again.
                    if (dataDTO.getForbidStatus()==1) {
                        data1.remove(dataDTO.getId());
                        dataDTO.setForbidStatus(0);
                        holder.list_check_tu.setImageResource(R.mipmap.weigou);
                    }else {
                        // For other apps, the selected flag flips and the ID is added or removed
                        // to match, so data1 and the check image agree.
                        dataDTO.setSelected(!dataDTO.isSelected());
                        if (dataDTO.isSelected()) {
                            Log.e("tui", "" + dataDTO.isSelected());
                            data1.add(dataDTO.getId());
                            holder.list_check_tu.setImageResource(R.mipmap.yuan_dian);
                        } else {
                            data1.remove(dataDTO.getId());
                            Log.e("tui", dataDTO.isSelected() + "===" + data1.size());
                            holder.list_check_tu.setImageResource(R.mipmap.weigou);
                        }
                    }
                }
                    // Runs even when no listener is set. In that case data1 is unchanged and the
                    // same joined string is written again.
                    String ssssss="" + data1.stream().collect(Collectors.joining(","));
                    Sputils.getInstance().setarray1(""+ssssss);
                    Log.e("tuiiiii==",""+Sputils.getInstance().getarray1());
                    if (onItemListener != null) {
                        // The callback gets the joined IDs as stored, read back from Sputils,
                        // rather than data1 itself.
                        onItemListener.onClick(view,position,Sputils.getInstance().getarray1());
                    }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Holds the icon, check image, name and status label views, looked up once per row.
     */
    public class Holder extends RecyclerView.ViewHolder{
        private ImageView list_lable;
        private LinearLayout list_check;
        private ImageView list_check_tu;
        private TextView list_name;
        private TextView list_text;
        public Holder(@NonNull View itemView) {
            super(itemView);
            list_lable=itemView.findViewById(R.id.list_lable);
            list_check=itemView.findViewById(R.id.list_check);
            list_check_tu=itemView.findViewById(R.id.list_check_tu);
            list_text=itemView.findViewById(R.id.list_text);
            list_name=itemView.findViewById(R.id.list_name);
        }
    }
    /**
     * Called after each tap with the bind-time position and the saved comma-joined IDs.
     */
    public interface OnItemListener {
        void onClick(View view, int position,String data1);
    }
}
