/*
 * The adapter keeps the caller's list itself, not a copy, and reads it at bind time. Each holder
 * inflates item_video, keeps its image and text views, and listens for clicks on the whole cell. A
 * click goes to the one listener given at construction, with the holder's current adapter
 * position.
 */
package com.example.lesliecorrea.videoapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lesliecorrea.videoapp.R;
import com.example.lesliecorrea.videoapp.model.Item;

import java.util.ArrayList;

// Grid cells of the videos: thumbnail and name. A tap hands the cell's position to the listener
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    Context mContext;
    ArrayList<Item> mItems;
    OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public ImageAdapter(Context context, ArrayList<Item> items, OnItemClickListener listener) {
        this.mContext = context;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An item without a thumbnail passes null, which clears any image left from the cell's
        // previous use.
        holder.mImThumb.setImageBitmap(mItems.get(position).getThumbnail());
        holder.mTvName.setText(mItems.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImThumb;
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mImThumb = itemView.findViewById(R.id.img_thumb);
            mTvName = itemView.findViewById(R.id.tv_video_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the data is changing; the listener
            // gets that value unchanged.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
