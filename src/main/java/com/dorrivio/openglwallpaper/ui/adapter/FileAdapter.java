/*
 * Shows a list of image paths in a RecyclerView, loading each file with Glide. A tap on an item's
 * remove icon is reported to the listener with that holder's current adapter position. The adapter
 * keeps the list reference it was given, not a copy. The remove handler calls the listener
 * directly, so setOnItemClickListener must be called before any remove tap.
 */
package com.dorrivio.openglwallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrivio.openglwallpaper.R;

import java.io.File;
import java.util.List;

/**
 * Grid of image files, each in a square item with a remove button.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    private Context context;
    private List<String> files;
    private OnItemClickListener onItemClickListener;

    public FileAdapter(Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching, so the RecyclerView adds the item itself while its layout
        // params still come from the parent.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Glide loads the file off the main thread; a reused holder's earlier request is replaced
        // by the new one for the same view.
        Glide.with(context).load(new File(files.get(i))).into(viewHolder.ivImage);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            itemView.findViewById(R.id.ivRemove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after earlier items have
                    // been removed or moved.
                    onItemClickListener.onRemoveClick(getAdapterPosition());
                }
            });
        }
    }
}
