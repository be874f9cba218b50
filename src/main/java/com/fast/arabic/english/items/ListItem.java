package com.fast.arabic.english.items;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An entry of a list that binds itself to the holder made for its view type.
 */
public abstract class ListItem {

    public abstract void bind(RecyclerView.ViewHolder holder, int position);

    public abstract int getViewType();
}
