/*
 * Renders a customer-service chat list in which each entry is one query. The query text (getCode)
 * goes in the right-hand bubble next to the stored user icon, and the left side holds a reply text
 * plus an optional nested answer list. onBindViewHolder picks one of three states from the entry's
 * answer list and query text. In the answer state it passes that list to a new RecykefuAdapter
 * inside the row's nested RecyclerView. The left reply text is shown in every state, while the
 * right bubble and the nested list are shown or hidden per state.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.Fengbean;
import com.example.android_youth.bean.Fengzhuag;
import com.example.android_youth.model.Sputils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class KefuAdapter extends RecyclerView.Adapter<KefuAdapter.Holder>{
        private ArrayList<Fengzhuag.NameDTO> arrayList;
        private Context context;

        private List<Fengbean> list = new ArrayList<>();


        public KefuAdapter(ArrayList<Fengzhuag.NameDTO> arrayList, Context context) {
                this.arrayList = arrayList;
                this.context = context;
        }

        @Override
        public KefuAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kefu_item,parent,false);
                KefuAdapter.Holder holder = new KefuAdapter.Holder(v);
                return holder;
        }

        /**
         * Holder is an inner (non-static) class so it can use the adapter's context when it sets
         * up the nested list.
         */
        public class Holder extends RecyclerView.ViewHolder{
                private LinearLayout item_center;
                private CircleImageView item_chatLeftImg;
                private CircleImageView item_chatRightImg;
                private TextView item_chatleftTv;
                private TextView item_chatrightTv;
                private TextView mKefu_name;//左侧名字
                private LinearLayout item_chatleft;
                private LinearLayout item_chatright;
                private RecyclerView recyclerView;
                public Holder(View view) {
                        super(view);
                        item_chatleft =view.findViewById(R.id.item_chatLeft);
                        item_chatright =view.findViewById(R.id.item_chatRight);
                        item_chatrightTv =view.findViewById(R.id.item_chatRightTv);
                        item_chatleftTv =view.findViewById(R.id.item_chatLeftTv);
                        recyclerView = view.findViewById(R.id.mKe_recy_left);

                        // The layout manager is attached once per holder, so when a recycled
                        // holder is rebound, onBindViewHolder only has to swap the nested adapter.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));//内嵌的答案列表

                        item_chatLeftImg =view.findViewById(R.id.item_chatLeftImg);
                        item_chatRightImg =view.findViewById(R.id.item_chatRightImg);

                        mKefu_name  = view.findViewById(R.id.mKefu_name);

                }
        }

        @Override
        public void onBindViewHolder(KefuAdapter.Holder holder, int position) {

                Fengzhuag.NameDTO contentDTO = arrayList.get(position);


                // The name and right-hand icon are read from Sputils on every bind, so a change
                // there appears as rows are rebound.
                holder.mKefu_name.setText(Sputils.getInstance().getUser_name()+"");
                Glide.with(context).load(Sputils.getInstance().getUser_icon()).into(holder.item_chatRightImg);


                // getMsg() is always dereferenced, and getCode() is too in the else branch, so
                // each entry needs non-null values for them. Every branch sets the right bubble's
                // and the nested list's visibility explicitly because recycled holders keep the
                // previous row's state.
                if (contentDTO.getMsg().size()>0){
                      //有查询内容时：(先创建数据集适配器)
                        holder.item_chatright.setVisibility(View.VISIBLE);
                        holder.item_chatrightTv.setText(contentDTO.getCode()+"");
                        holder.item_chatleftTv.setVisibility(View.VISIBLE);


                        holder.recyclerView.setVisibility(View.VISIBLE);//显示内容
                        holder.item_chatleftTv.setText("为您找到以下相关答案");


                        List<Fengzhuag.NameDTO.MsgDTO> msg = contentDTO.getMsg();

                        // A new child adapter is built on every bind, so a recycled row never
                        // shows the previous entry's answers; three answers appear as rows
                        // numbered "1.", "2." and "3.".
                        RecykefuAdapter adapter = new RecykefuAdapter(msg,context);//绑定子数据：
                        holder.recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                }else {
                        //无查询内容时：
                        if (contentDTO.getCode().length()<=0){
                                //没输入任何内容时显示这个：
                                holder.item_chatright.setVisibility(View.GONE);
                                // Reached when both the answer list and the query text are empty,
                                // as for an opening greeting entry; the right bubble is hidden
                                // because there is no query to echo.
                                holder.recyclerView.setVisibility(View.GONE);
                                holder.item_chatleftTv.setVisibility(View.VISIBLE);
                                holder.item_chatleftTv.setText("您好，欢迎您的咨询，请输入关键字我们为您解答");
                        }else {
                                // A non-empty query with no answers: the query is echoed on the
                                // right and the left reply says nothing was found.
                                holder.item_chatright.setVisibility(View.VISIBLE);
                                holder.item_chatrightTv.setText(contentDTO.getCode()+"");
                                holder.recyclerView.setVisibility(View.GONE);
                                holder.item_chatleftTv.setVisibility(View.VISIBLE);
                                holder.item_chatleftTv.setText("未查询到相关内容");
                        }
                }



                holder.itemView.setTag(position);

        }



        @Override
        public int getItemCount() {
                return arrayList.size();
        }



}
