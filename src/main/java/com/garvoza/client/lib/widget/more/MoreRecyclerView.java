/*
 * Ties scrolling to the page loader. A downward scroll that reaches the last row, footer included,
 * starts a load unless one is running or the end was reached. The loading and ended flags gate
 * startLoadMore, and each owner callback clears loading and pushes the matching footer state into
 * the MoreAdapter. Without a MoreAdapter the footer calls do nothing, and without a
 * LinearLayoutManager scrolling never starts a load.
 */
package com.garvoza.client.lib.widget.more;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that asks for the next page when it is scrolled to its last row. After
 * onLoadMore the owner ends the load with loadMoreComplete (more pages follow), loadMoreEnd
 * (no more pages) or loadMoreError (the footer then retries on a tap). Its adapter is a
 * MoreAdapter with a LinearLayoutManager.
 */
public class MoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private MoreAdapter moreAdapter;
    private boolean loading;
    private boolean ended;

    public MoreRecyclerView(Context context) {
        this(context, null);
    }

    public MoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and zero-delta scroll callbacks are ignored.
                if (dy > 0 && isAtLastRow()) {
                    // Deferred so that the footer change, which notifies the adapter, runs after
                    // the scroll callback rather than during it. The loading flag drops repeated
                    // posts.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            startLoadMore();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        moreAdapter = adapter instanceof MoreAdapter ? (MoreAdapter) adapter : null;
        if (moreAdapter != null) {
            // The footer's retry tap passes the same guards as a load started by scrolling.
            moreAdapter.setRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void loadMoreComplete() {
        loading = false;
        // ended is cleared only here, so after loadMoreEnd this call must come before scrolling
        // can load again.
        ended = false;
        setFooter(MoreAdapter.FOOTER_NONE);
    }

    public void loadMoreEnd() {
        loading = false;
        ended = true;
        setFooter(MoreAdapter.FOOTER_END);
    }

    public void loadMoreError() {
        loading = false;
        // Leaves ended unchanged, so the next scroll to the end or a footer tap can retry.
        setFooter(MoreAdapter.FOOTER_ERROR);
    }

    private void startLoadMore() {
        if (listener == null || loading || ended) {
            return;
        }
        loading = true;
        setFooter(MoreAdapter.FOOTER_LOADING);
        listener.onLoadMore();
    }

    private boolean isAtLastRow() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The count includes a shown footer: with 20 rows and no footer, last visible position 19
        // counts as the end.
        return last >= adapter.getItemCount() - 1;
    }

    private void setFooter(int state) {
        if (moreAdapter != null) {
            moreAdapter.setFooterState(state);
        }
    }
}
