/*
 * Fills the nested answer list inside a KefuAdapter row, turning each MsgDTO into one numbered row
 * with its title and content. KefuAdapter builds a new instance from an entry's getMsg() list on
 * every bind, so this adapter keeps no state beyond that list and the context.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.Fengzhuag;

import java.util.List;

public class RecykefuAdapter extends RecyclerView.Adapter<RecykefuAdapter.Holder>{
            private List<Fengzhuag.NameDTO.MsgDTO> arrayList;
            private Context context;

            public RecykefuAdapter(List<Fengzhuag.NameDTO.MsgDTO> arrayList, Context context) {
                this.arrayList = arrayList;
                this.context = context;
            }

           @Override
            public RecykefuAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item,parent,false);
                RecykefuAdapter.Holder holder = new RecykefuAdapter.Holder(v);
                return holder;
            }

            public class Holder extends RecyclerView.ViewHolder{
                private TextView mRecy_ke_title;//客服问题标题
                private TextView mRecy_ke_contents;
                private TextView mRecy_ke_counts;
                public Holder(View view) {
                    super(view);
                    mRecy_ke_title = view.findViewById(R.id.mRecy_ke_title);
                    mRecy_ke_contents = view.findViewById(R.id.mRecy_ke_contents);
                    mRecy_ke_counts = view.findViewById(R.id.mRecy_ke_counts);
                }
            }

            @Override
            public void onBindViewHolder(RecykefuAdapter.Holder holder, int position) {

                Fengzhuag.NameDTO.MsgDTO msgDTO = arrayList.get(position);

                // Integer addition runs before string concatenation, so position 0 shows "1." and
                // position 9 shows "10.".
                holder.mRecy_ke_counts.setText(position + 1 +".");
                holder.mRecy_ke_title.setText(msgDTO.getTitle()+"");
                holder.mRecy_ke_contents.setText(msgDTO.getContent()+"");


                holder.itemView.setTag(position);


            }



            @Override
            public int getItemCount() {
                // The row count is the list's size; KefuAdapter hides the nested view when that
                // list is empty.
                return arrayList.size();
            }

}
