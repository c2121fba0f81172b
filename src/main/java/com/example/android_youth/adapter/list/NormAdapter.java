/*
 * Lists apps from a XianeListBean list, each row from recy_norm showing the app's icon, loaded by
 * Glide with the stored context, and its name. Taps on a whole row go to the listener set through
 * setOnItemListener together with the position captured at bind time; with no listener set, taps
 * are ignored.
 */
package com.example.android_youth.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.XianeListBean;

import java.util.ArrayList;

public class NormAdapter extends RecyclerView.Adapter<NormAdapter.Holder> {

    private Context context;
    public class Holder extends RecyclerView.ViewHolder{

        private ImageView norm_lable;
        private TextView norm_wen;


        public Holder(@NonNull View itemView) {
            super(itemView);
            norm_lable = itemView.findViewById(R.id.norm_lable);
            norm_wen = itemView.findViewById(R.id.norm_wen);
        }
    }
    /**
     * The same list object the caller passed in, read on every bind and count, so edits to it need
     * a matching adapter notification.
     */
    private ArrayList<XianeListBean.DataDTO> arrayList;
    public NormAdapter(Context context, ArrayList<XianeListBean.DataDTO> arrayList){
        this.context=context;
        this.arrayList=arrayList;
    }

    /**
     * Called with the tapped row view and the position that row had when it was last bound.
     */
    public interface OnItemListener {
        void onClick(View view,int position);
    }


    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener){
        this.onItemListener=onItemListener;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_norm,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        XianeListBean.DataDTO dataDTO=arrayList.get(position);
        Glide.with(context).load(dataDTO.getAppIcon()).into(holder.norm_lable);
        holder.norm_wen.setText(dataDTO.getAppName());

        // A fresh listener is attached on every bind, so a recycled row never reports a position
        // from the row it showed earlier.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener!=null){
                    onItemListener.onClick(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per bean in arrayList.
        return arrayList.size();
    }
}
