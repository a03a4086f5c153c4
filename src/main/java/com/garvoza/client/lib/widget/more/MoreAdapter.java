/*
 * Appends an optional footer row after the data rows. Each position goes either to the subclass
 * hooks or to the adapter's own footer binding. MoreRecyclerView drives footerState and the retry
 * listener through the package-private setters, and each state change redraws the whole list.
 * hasFooter is the one test behind the item count, the view type and the footer position, which
 * keeps all three in step.
 */
package com.garvoza.client.lib.widget.more;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list adapter: subclasses make and bind the rows of data; a last row (the footer)
 * shows the load-more state that MoreRecyclerView sets: loading, no more, or failed (tap to
 * retry). The footer is not shown while the list is empty or no state is set.
 */
public abstract class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states, set by MoreRecyclerView; only FOOTER_ERROR makes the footer clickable.
     */
    static final int FOOTER_NONE = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_END = 2;
    static final int FOOTER_ERROR = 3;

    /**
     * Data rows all report type 0, so subclasses receive 0 in onCreateItemViewHolder unless they
     * override getItemViewType. Their own types must not equal this value.
     */
    private static final int TYPE_FOOTER = -1001;

    protected final List data = new ArrayList();
    private int footerState = FOOTER_NONE;
    private View.OnClickListener retryListener;

    /**
     * A refresh replaces the rows; any other page is added after them.
     */
    public void setData(List list, boolean isRefresh) {
        // A refresh with a null list empties the rows; a non-refresh with null leaves them as they
        // are.
        if (isRefresh) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // With 20 rows and a loading footer, the count is 21 and the footer sits at position 20.
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return onCreateItemViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // Positions below data.size() are data indexes, since the footer is always last.
            onBindItemViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        if (footerState == FOOTER_LOADING) {
            footer.setText(com.garvoza.client.lib.R.string.lib_more_loading);
        } else if (footerState == FOOTER_END) {
            footer.setText(com.garvoza.client.lib.R.string.lib_more_end);
        } else {
            footer.setText(com.garvoza.client.lib.R.string.lib_more_error);
        }
        // Cleared in every other state so that a rebound footer does not keep the retry action.
        footer.setOnClickListener(footerState == FOOTER_ERROR ? retryListener : null);
    }

    void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    private boolean hasFooter() {
        // An empty list shows no footer even after loadMoreEnd, so an empty page shows no end
        // text.
        return footerState != FOOTER_NONE && !data.isEmpty();
    }
}
