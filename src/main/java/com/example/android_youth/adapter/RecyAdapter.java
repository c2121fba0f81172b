/*
 * Loads a list of image sources into ImageViews through Glide and reports a tap on an image by its
 * list position. Glide uses the context given to the constructor. getItemCount treats a null list
 * as empty, so the adapter can be attached before any data arrives.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;

import java.util.List;

/**
 * Grid of task result images (AuditActivity). A tap reports the image's position.
 */
public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.Holder> {
    /**
     * Shared with the caller by reference; null is allowed and shows no items.
     */
    private List<String> list;
    private Context context;
    private OnItemDetails onItemDetails;

    public RecyAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_image_item, parent, false);
        return new RecyAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyAdapter.Holder holder, int position) {
        // Glide.with(context) ties the load to that context's lifecycle. A new load into a
        // recycled ImageView replaces that view's earlier request.
        Glide.with(context).load(list.get(position)).into(holder.mRecyImage);
        holder.mRecyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDetails != null) {
                    // Passes the position captured at bind time, which is refreshed only when the
                    // item is bound again.
                    onItemDetails.OnItemDetails(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // When list is null, this returns 0, so onBindViewHolder never calls list.get on null.
        return list == null ? 0 : list.size();
    }

    public void setOnItemDetails(OnItemDetails onItemDetails) {
        this.onItemDetails = onItemDetails;
    }

    public interface OnItemDetails {
        void OnItemDetails(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView mRecyImage;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mRecyImage = itemView.findViewById(R.id.mRecy_image);
        }
    }
}
