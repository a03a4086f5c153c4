package com.garvoza.client.lib.widget.more;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A MoreAdapter whose subclasses name their rows items and make and bind them with
 * onCreateItemHolder / onBindItemHolder. items is the same list as data.
 */
public abstract class LoadMoreAdapter extends MoreAdapter {

    protected final List items = data;

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }
}
