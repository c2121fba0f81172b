/*
 * Shows a list of strings as titles in xiao_two rows, keeping each row's position as its view tag;
 * the adapter attaches no click listener to the rows.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;

import java.util.List;

public class XiaoTwoAdapter extends RecyclerView.Adapter<XiaoTwoAdapter.Holder>{

    private Context context;
    /**
     * Kept by reference, so changes the caller makes to the list show up at the next bind, and
     * getItemCount reports its current size.
     */
    private List<String> arrayList;
    public XiaoTwoAdapter(Context context, List<String> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    private XiaoTwoAdapter.OnItemListener onItemListener;

    public void setOnItemListener(XiaoTwoAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiao_two,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String title = arrayList.get(position);
        holder.mXiao_title.setText(""+title);
        // The position tag lets code outside the adapter find which row a view belongs to. It is
        // rewritten on each bind, so it stays correct for recycled views.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        private TextView mXiao_title;
        public Holder(@NonNull View itemView) {
            super(itemView);
            mXiao_title=itemView.findViewById(R.id.mXiao_two_title);

        }
    }
    public interface OnItemListener {
        void onClick(View view, int position);
    }
}
