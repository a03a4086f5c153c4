/*
 * Switches a FrameLayout between its content children and three state views. setStatus creates
 * those views on its first call and adds them after the content, so they draw above it. It then
 * hides or shows each child by comparing the state with the four constants. The click handler on
 * the error and empty texts reads currentState at tap time, so the listener gets the state last
 * set. Until the first setStatus no state view exists and the content keeps its own visibility.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvoza.client.lib.R;

/**
 * Shows its own child views (the content) or one of three state views it adds itself:
 * 10001 content, 10002 loading, 10004 error (tap to retry), 10005 empty. It starts in 10001.
 * A tap on the error or empty view is reported with the current state.
 */
public class MultiStateView extends FrameLayout {

    /**
     * The constants are private, so callers pass these raw numbers; a value matching none of them
     * hides every child.
     */
    private static final int STATE_CONTENT = 10001;
    private static final int STATE_LOADING = 10002;
    private static final int STATE_ERROR = 10004;
    private static final int STATE_EMPTY = 10005;

    public interface StateClickListener {
        void onStateClick(int state, View view);
    }

    private int currentState = STATE_CONTENT;
    private View loadingView;
    private TextView errorView;
    private TextView emptyView;
    private StateClickListener listener;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every child that is not a state view counts as content. Content children added after a call
     * keep their own visibility until the next call.
     */
    public void setStatus(int state) {
        ensureStateViews();
        currentState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != errorView && child != emptyView) {
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setOnClickStateListener(StateClickListener listener) {
        this.listener = listener;
    }

    /**
     * The loading view doubles as the created flag: all three views are made together, so one null
     * check covers them.
     */
    private void ensureStateViews() {
        if (loadingView != null) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(getContext());
        loadingView = progressBar;
        // Wrap-content and centred, so the spinner sits in the middle.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = addStateText(R.string.lib_state_error);
        emptyView = addStateText(R.string.lib_state_empty);
    }

    private TextView addStateText(int textRes) {
        TextView textView = new TextView(getContext());
        textView.setText(textRes);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStateClick(currentState, v);
                }
            }
        });
        // Filling the whole layout makes the entire area tappable.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }
}
