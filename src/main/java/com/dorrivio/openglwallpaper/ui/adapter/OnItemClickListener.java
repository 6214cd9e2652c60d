/*
 * Callbacks from list items: a tap with its colour, and a removal.
 */
package com.dorrivio.openglwallpaper.ui.adapter;

public interface OnItemClickListener {
    void onItemClick(int position, int color);

    void onRemoveClick(int position);
}
