/*
 * Adapter that shows drawable resource ids as images and marks one position as selected by showing
 * that row's overlay layout. The images are handed in with setImages before the list is displayed,
 * and getItemCount treats a null array as empty. Each ViewHolder records the position it was last
 * bound to. A tap makes that position the selection, rebinds all rows so only the new one shows
 * its overlay, and reports the position to the OnImageItemClick listener.
 */
package com.dorrivio.openglwallpaper.etc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.openglwallpaper.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {


    private Context context;
    private int selected;
    private int[] images;
    private OnImageItemClick onImageItemClick;


    public ImageAdapter(Context context, int selected){
        this.context = context;
        this.selected = selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without a parent, so the item root's layout attributes are not
        // resolved against the list.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background_image, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.ivImage.setImageResource(images[i]);
        // The position is stored on the holder so onClick can report the bound index directly.
        viewHolder.position = i;
        // Only the row equal to selected shows its overlay; every other row hides it with GONE.
        viewHolder.layoutSelected.setVisibility(i == selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.length;
    }

    public OnImageItemClick getOnImageItemClick() {
        return onImageItemClick;
    }

    public void setOnImageItemClick(OnImageItemClick onImageItemClick) {
        this.onImageItemClick = onImageItemClick;
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView ivImage;
        public RelativeLayout layoutSelected;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            layoutSelected = itemView.findViewById(R.id.layoutSelected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selected = position;
            // Every row is rebound, so the old selection loses its overlay and the new one gains
            // it.
            notifyDataSetChanged();
            // The listener is called without a null check, so one must be set before any row can
            // be tapped.
            getOnImageItemClick().onItemClick(position);

        }
    }

    public interface OnImageItemClick{
        public void onItemClick(int position);
    }
}
