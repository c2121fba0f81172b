/*
 * Binds each bound child to a row showing avatar, name and an unbind button, and highlights one
 * row. Until setDefSelect is called, the highlight follows the child id saved in Sputils; after
 * that, it follows the chosen row index. Row taps go to a VipAdapter.OnItemListener and unbind
 * taps go to OnJieClick, each passing the row position. Neither listener fires until its setter
 * has been called.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.model.Sputils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Children bound to the user (QieHuanActivity). The current child is highlighted: the stored child
 * until a tap selects one through setDefSelect. "解绑" reports through OnJieClick.
 */
public class AllAdapter extends RecyclerView.Adapter<AllAdapter.Holder> {
    private ArrayList<Allbean.DataBean> arrayList;
    private Context context;
    /**
     * -1 means no row has been picked, so binding compares each row's child id with the stored
     * child instead.
     */
    private int defItem = -1;
    private VipAdapter.OnItemListener onItemListener;
    private OnJieClick onJieClick;

    public AllAdapter(ArrayList<Allbean.DataBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public AllAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_item, parent, false);
        return new AllAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllAdapter.Holder holder, int position) {
        Allbean.DataBean dataBean = arrayList.get(position);
        Glide.with(context).load(dataBean.getAvatar()).into(holder.mAllItemIcon);
        holder.mAllItemName.setText(dataBean.getName() + "");
        // For example, with stored child "7" and defItem -1, the row whose getChildId is 7 is
        // highlighted. After setDefSelect(2), only row 2 is highlighted, whatever the stored
        // child.
        boolean selected = defItem == -1
                ? (dataBean.getChildId() + "").equals(Sputils.getInstance().getchild())
                : defItem == position;
        // Both branches set the background and the text colour, so a recycled row never keeps
        // another row's highlight.
        if (selected) {
            holder.mAllItemLin.setBackgroundColor(Color.parseColor("#E8F7F3"));
            holder.mAllItemName.setTextColor(Color.parseColor("#14B38C"));
        } else {
            holder.mAllItemLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mAllItemName.setTextColor(Color.parseColor("#333333"));
        }
        // The listeners are replaced on every bind and pass the position that this bind received.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onClick(v, position);
                }
            }
        });
        holder.mAllItemJie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onJieClick != null) {
                    onJieClick.OnJieClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Reuses VipAdapter's item-click interface for row taps.
     */
    public void setOnItemListener(VipAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setOnJieClick(OnJieClick onJieClick) {
        this.onJieClick = onJieClick;
    }

    /**
     * Moves the highlight to row po and rebinds every row.
     */
    public void setDefSelect(int po) {
        this.defItem = po;
        // A full rebind is needed because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }

    public interface OnJieClick {
        void OnJieClick(View view, int position);
    }

    /**
     * Holds a row's views, looked up once for each inflated row and reused on every rebind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout mAllItemLin;
        private CircleImageView mAllItemIcon;
        private TextView mAllItemName;
        private TextView mAllItemJie;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mAllItemLin = itemView.findViewById(R.id.mAll_item_lin);
            mAllItemIcon = itemView.findViewById(R.id.mAll_item_icon);
            mAllItemName = itemView.findViewById(R.id.mAll_item_name);
            mAllItemJie = itemView.findViewById(R.id.mAll_item_jie);
        }
    }
}
