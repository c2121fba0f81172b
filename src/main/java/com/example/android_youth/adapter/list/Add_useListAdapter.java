/*
 * Lists apps from AppListBean.DataDTO with an icon, a name, a check mark and the same flag-based
 * status label, but here the check mark follows useNoticeStatus. data1 collects the IDs of checked
 * apps: binding adds apps with useNoticeStatus 1, and a tap on the check area either clears that
 * flag or toggles the app's selected flag. After each such bind and each tap, the comma-joined IDs
 * are saved through Sputils.setarray3. The tap callback receives the value read back through
 * getarray3.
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

public class Add_useListAdapter extends RecyclerView.Adapter<Add_useListAdapter.Holder>{
    private String citiesCommaSeparated;

    /**
     * IDs of checked apps, in insertion order. They are kept for the adapter's lifetime, so IDs
     * added by earlier binds persist until a tap removes them.
     */
    private ArrayList<String> data1 = new ArrayList<String>();

    private Context context;
    private ArrayList<AppListBean.DataDTO> arrayList;
    public Add_useListAdapter(Context context, ArrayList<AppListBean.DataDTO> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    private Add_useListAdapter.OnItemListener onItemListener;

    public void setOnItemListener(Add_useListAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public Add_useListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_list_use,parent,false);
        return new Add_useListAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  Add_useListAdapter.Holder holder, int position) {
        final AppListBean.DataDTO dataDTO = arrayList.get(position);
        Glide.with(context).load(dataDTO.getAppIcon()).into(holder.list_lable_use);
        holder.list_name_use.setText(dataDTO.getAppName());
        //可用通知
        if (dataDTO.getUseNoticeStatus()==1){
            // The ID is added once and saved during bind, before any click.
            if (!data1.contains(dataDTO.getId())) {
                data1.add(dataDTO.getId());
            }
            // Example: binding apps "a" and "b" that both have useNoticeStatus 1 saves "a" and
            // then "a,b".
            Sputils.getInstance().setarray3("" + data1.stream().collect(Collectors.joining(",")));

            holder.list_check_use_tu.setImageResource(R.mipmap.yuan_dian);
        }else {
            // Other apps show the in-memory selected flag, so a tapped choice survives the row
            // being recycled and rebound.
            holder.list_check_use_tu.setImageResource(dataDTO.isSelected() ? R.mipmap.yuan_dian : R.mipmap.weigou);
        }
        //禁用
        if (dataDTO.getForbidStatus()==1) {
            // Every app with forbidStatus 1 stops here, so the later branches that require
            // forbidStatus 1 never decide the label. Only the check after the chain changes it,
            // and only when all three flags are 1.
            holder.list_text_use.setText("已禁用");
            holder.list_text_use.setTextColor(Color.parseColor("#FF4B4B"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==0){
            holder.list_text_use.setText("已限额");
            holder.list_text_use.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==1&&dataDTO.getForbidStatus()==0){
            holder.list_text_use.setText("已设置提醒");
            holder.list_text_use.setTextColor(Color.parseColor("#14B38C"));
        } else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==0) {
            holder.list_text_use.setText("未限制");
            holder.list_text_use.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==0&&dataDTO.getUseNoticeStatus()==1&&dataDTO.getForbidStatus()==1){
            holder.list_text_use.setText("已禁用,已设置提醒");
            holder.list_text_use.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==0&&dataDTO.getForbidStatus()==1){
            holder.list_text_use.setText("已禁用,已限额");
            holder.list_text_use.setTextColor(Color.parseColor("#999999"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            // Reached for restrictStatus 1, useNoticeStatus 1, forbidStatus 0, which fails each of
            // the six tests above.
            holder.list_text_use.setText("已限额,已设置提醒");
            holder.list_text_use.setTextColor(Color.parseColor("#FF854E"));
        }else if (dataDTO.getRestrictStatus()==1&&dataDTO.getForbidStatus()==1){
            holder.list_text_use.setText("已禁用,已限额");
            holder.list_text_use.setTextColor(Color.parseColor("#FF854E"));
        }else if(dataDTO.getForbidStatus()==1&&dataDTO.getUseNoticeStatus()==1){
            holder.list_text_use.setText("已禁用,已设置提醒");
            holder.list_text_use.setTextColor(Color.parseColor("#FF4B4B"));
        }else{
            // Reached only when some flag is neither 0 nor 1 and no earlier test matched.
            holder.list_text_use.setText("未限制");
            holder.list_text_use.setTextColor(Color.parseColor("#999999"));
        }
        // Applied after the chain, so an app with all three flags at 1 ends up with the three-part
        // label instead of the forbidden one.
        if (dataDTO.getForbidStatus()==1&&dataDTO.getRestrictStatus()==1&&dataDTO.getUseNoticeStatus()==1) {
            holder.list_text_use.setText("已禁用,已限额,已设置提醒");
            holder.list_text_use.setTextColor(Color.parseColor("#FF4B4B"));
        }
        // Only the check area is tappable here, unlike AddListAdapter, where the whole row is.
        holder.list_check_use.setTag(position);
        holder.list_check_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemListener!= null) {
                    // An always-allowed app has its useNoticeStatus cleared locally and is
                    // unchecked.
                    if (dataDTO.getUseNoticeStatus()==1) {
                        // Once useNoticeStatus is cleared in memory, the next bind takes the check
                        // mark from the selected flag and no longer re-adds the ID. The status
                        // label keeps its old text until then.
                        data1.remove(dataDTO.getId());
                        dataDTO.setUseNoticeStatus(0);
                        holder.list_check_use_tu.setImageResource(R.mipmap.weigou);
                    }else {
                        // For other apps, the selected flag flips and the ID is added or removed
                        // to match, keeping data1 and the check image in step.
                        dataDTO.setSelected(!dataDTO.isSelected());
                        if (dataDTO.isSelected()) {
                            Log.e("tui", "" + dataDTO.isSelected());
                            data1.add(dataDTO.getId());
                            holder.list_check_use_tu.setImageResource(R.mipmap.yuan_dian);
                        } else {
                            data1.remove(dataDTO.getId());
                            Log.e("tui", dataDTO.isSelected() + "===" + data1.size());
                            holder.list_check_use_tu.setImageResource(R.mipmap.weigou);
                        }
                    }
                }
                    // Runs even without a listener. The joined IDs are saved through setarray3 and
                    // then read back for the callback.
                    String sss="" + data1.stream().collect(Collectors.joining(","));
                    Sputils.getInstance().setarray3(""+sss);
                    if (onItemListener != null) {
                        // The callback receives the stored joined IDs read back from Sputils, not
                        // data1.
                        onItemListener.onClick(view,position,Sputils.getInstance().getarray3());
                    }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Holds the icon, the tappable check area and its image, the name and the status label, looked
     * up once per row.
     */
    public class Holder extends RecyclerView.ViewHolder{
        private ImageView list_lable_use;
        private LinearLayout list_check_use;
        private ImageView list_check_use_tu;
        private TextView list_name_use;
        private TextView list_text_use;
        public Holder(@NonNull View itemView) {
            super(itemView);
            list_lable_use=itemView.findViewById(R.id.list_lable_use);
            list_check_use=itemView.findViewById(R.id.list_check_use);
            list_check_use_tu=itemView.findViewById(R.id.list_check_use_tu);
            list_name_use=itemView.findViewById(R.id.list_name_use);
            list_text_use=itemView.findViewById(R.id.list_text_use);
        }
    }
    /**
     * Called after each tap on the check area with the bind-time position and the saved joined
     * IDs.
     */
    public interface OnItemListener {
        void onClick(View view, int position,String data1);
    }

}
