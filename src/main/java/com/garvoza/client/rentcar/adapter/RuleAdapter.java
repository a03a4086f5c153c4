/*
 * Shows a list of rule entries, each either a title row or a content row, chosen by the entry's
 * isTitle flag. View type 1 inflates a title layout whose root is itself the TextView; any other
 * type inflates a content row. Tapping a content row passes that rule's notice string to
 * OnNoticeClickListener; title rows take no clicks.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RuleLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用租车规则
 */
public class RuleAdapter extends RecyclerView.Adapter{

    private List<RuleLocation> rules = new ArrayList<>();
    private OnNoticeClickListener listener;

    public interface OnNoticeClickListener{
        void onNoticeClick(String notice);
    }

    public void addRules(List<RuleLocation> _rules) {

        // A null or empty batch is ignored and triggers no refresh.
        if (_rules == null || _rules.isEmpty()) {
            return;
        }

        // New rules are appended after existing ones; nothing is cleared or deduplicated, and the
        // whole list is redrawn.
        rules.addAll(_rules);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_rule_title, parent, false);
            return new TitleViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_rule_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The type comes from the holder, so it matches the layout chosen in onCreateViewHolder.
        int viewType = holder1.getItemViewType();
        final RuleLocation rule = rules.get(position);

        if (viewType == 1) {
            TitleViewHolder holder = (TitleViewHolder) holder1;
            holder.titleText.setText(rule.text);
        } else {
            ContentViewHolder holder = (ContentViewHolder) holder1;
            holder.contentText.setText(rule.text);
            // The click handler captures this row's rule, replacing any handler left from a
            // recycled row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNoticeClick(rule.notice);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a title and 2 a content row; onCreateViewHolder treats any value other than 1 as
        // content.
        if (isTitle(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    private boolean isTitle(int position) {
        return rules.get(position).isTitle;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        TextView contentText;

        public ContentViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            contentText = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            // The title layout's root view is cast directly, so that layout must have a TextView
            // as its root.
            titleText = ((TextView) view);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }
}
