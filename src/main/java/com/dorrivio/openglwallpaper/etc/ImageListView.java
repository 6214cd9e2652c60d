/*
 * Wraps an inflated layout that holds a title and a RecyclerView, and puts an ImageAdapter into it
 * as a horizontal list. Callers set the images, the title and the click listener, then call
 * getView. getView installs the layout manager and adapter and returns the root view for the
 * caller to add to its own layout.
 */
package com.dorrivio.openglwallpaper.etc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.openglwallpaper.R;

public class ImageListView{

    private Context context;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private ImageAdapter imageAdapter;
    private View view;
    private int[] images;

    public ImageListView(Context context, int selected){
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.recycler_view, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvTitle = view.findViewById(R.id.tvMessage);

        // The adapter exists from construction, so setOnItemClickListener works before getView is
        // called.
        this.imageAdapter = new ImageAdapter(context, selected);
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setTitleVisibility(int visibility){
        tvTitle.setVisibility(visibility);
    }

    /**
     * The images reach the adapter only here, so setImages must come before getView. A later
     * setImages is not passed on, and each call installs a new layout manager.
     */
    public View getView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter.setImages(images);
        recyclerView.setAdapter(imageAdapter);
        return view;
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public void setOnItemClickListener(ImageAdapter.OnImageItemClick onItemClickListener){
        imageAdapter.setOnImageItemClick(onItemClickListener);
    }
}
