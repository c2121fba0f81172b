/*
 * Lists per-app usage. Each row loads the app icon with Glide, shows the app name, formats
 * getUseMinute() through ms2HMS into hours and minutes, and draws a progress bar from the same
 * value. ms2HMS is static and depends only on its argument, so it can be called without an
 * adapter.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.Childbeanapptimes;

import java.util.ArrayList;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.Holder> {
    private ArrayList<Childbeanapptimes.DataDTO> arrayList;
    private Context context;

    public TimeAdapter(ArrayList<Childbeanapptimes.DataDTO> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public TimeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_list,parent,false);

        TimeAdapter.Holder holder = new TimeAdapter.Holder(v);

        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder{
        private ImageView icon;//图标
        private TextView lable;//名字
        private TextView info;//时长
        private ProgressBar pro;//进度条
        public Holder(View view) {
            super(view);
            icon =view.findViewById(R.id.icon);
            lable = view.findViewById(R.id.label);
            info = view.findViewById(R.id.info);
            pro = view.findViewById(R.id.pro);
        }
    }

    @Override
    public void onBindViewHolder(TimeAdapter.Holder holder, int position) {
        Childbeanapptimes.DataDTO dataDTO = arrayList.get(position);

        Glide.with(context).load(dataDTO.getAppIcon()).into(holder.icon);
        holder.lable.setText(dataDTO.getAppName()+"");

        // ms2HMS treats its argument as milliseconds, so the value from getUseMinute() is read in
        // that unit here.
        String hms = ms2HMS(dataDTO.getUseMinute());

        holder.info.setText(hms+"");

        // Progress is the share of 5,000,000, scaled to 0–100.
        // Larger values exceed 100.
        double progress = dataDTO.getUseMinute() / 5000000.00 * 100;

        Log.e("yayyaya",progress + "");

        // The cast truncates toward zero, so 2,500,000 gives 50.0 → 50, and 1,234 gives about
        // 0.025 → 0.
        holder.pro.setProgress((int) progress);


        holder.itemView.setTag(position);


    }
    // 毫秒转化为*小时*分钟
    public static String ms2HMS(int _ms){
        String HMStime;
        int ss = 1000;//1秒为1000毫秒
        int mi = ss * 60;
        int hh = mi * 60;


        // Integer division drops remainders: 3,723,000 ms gives 1 hour, then (3,723,000 −
        // 3,600,000) / 60,000 gives 2 minutes, and the leftover 3 seconds are discarded, producing
        // "01小时02分钟".
        long hour = (_ms) / hh ;//计算出有多少个小时 返回结果为整数
        long minute = (_ms - hour * hh) / mi;//计算出有多少分钟

        // Values under 10 get a leading zero; 100 hours or more print in full, as in "120小时05分钟".
        String strHour = hour < 10 ? "0"+hour : "" +hour;
        String strMinute = minute < 10 ? "0"+minute : "" +minute;

        HMStime = strHour + "小时" + strMinute + "分钟" ;

        return  HMStime;

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
