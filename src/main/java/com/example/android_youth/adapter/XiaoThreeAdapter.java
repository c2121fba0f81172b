/*
 * Shows a list of strings in xiao_three rows and reports a tap on any row through OnItemClickXuan,
 * passing only the tapped row view. The row position is stored as the view tag, so a receiver that
 * needs it reads getTag() from that view.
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

public class XiaoThreeAdapter extends RecyclerView.Adapter<XiaoThreeAdapter.Holder>{

    private Context context;
    private List<String> arrayList;
    public XiaoThreeAdapter(Context context, List<String> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    private XiaoThreeAdapter.OnItemListener onItemListener;

    public void setOnItemListener(XiaoThreeAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
    public interface OnItemListener {
        void onClick(View view, int position);
    }
    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private OnItemClickXuan onItemClickXuan;
    public void setOnItemClickXuan(OnItemClickXuan onItemClickXuan) {
        this.onItemClickXuan = onItemClickXuan;
    }
    public interface OnItemClickXuan {
        void OnItemClickXuan(View view);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiao_three,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String title = arrayList.get(position);
        holder.mXiao_title.setText(""+title);
        // The tag is how a receiver of OnItemClickXuan, which gets no position argument, can tell
        // which row was tapped. It is reset on every bind, so recycled rows report their current
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickXuan!=null){
                    onItemClickXuan.OnItemClickXuan(view);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        private TextView mXiao_title;
        public Holder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder; later binds only set its text.
            mXiao_title=itemView.findViewById(R.id.mXiao_title2);

        }
    }
}
