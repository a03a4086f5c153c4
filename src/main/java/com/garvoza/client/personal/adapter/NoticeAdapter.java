/*
 * Shows notices in a RecyclerView list run by MoreAdapter. Each bind shows a Notice's formatted
 * creation time and its content. Only when the notice has a URL does it show a details link and a
 * divider. A tap on the link passes the URL to an optional NoticeClickListener set with
 * setListener.
 */
package com.garvoza.client.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.Notice;

/**
 * 通知适配器
 */
public class NoticeAdapter extends MoreAdapter {

    private NoticeClickListener listener;
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Notice notice = (Notice) data.get(position);
        NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
        noticeViewHolder.time.setText(MoneyFormatter.formatDate(notice.created, "yyyy-MM-dd HH:mm"));
        noticeViewHolder.content.setText(notice.content);
        // The details view and its divider line are switched together on every bind, because a
        // recycled row may still carry the visibility set for an earlier notice.
        if(TextUtils.isEmpty(notice.url)){
            noticeViewHolder.details.setVisibility(View.GONE);
            noticeViewHolder.line.setVisibility(View.GONE);
        }else {
            noticeViewHolder.details.setVisibility(View.VISIBLE);
            noticeViewHolder.line.setVisibility(View.VISIBLE);
            noticeViewHolder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so a listener set after binding
                    // is still used. With no listener set, the tap is ignored.
                    if(listener != null){
                        listener.onUrlClick(notice.url);
                    }
                }
            });
        }
    }

    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView content;
        TextView details;
        View line;
        NoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            time = (TextView)itemView.findViewById(R.id.notice_time);
            content = (TextView)itemView.findViewById(R.id.notice_content);
            details = (TextView)itemView.findViewById(R.id.notice_details);
            line = itemView.findViewById(R.id.notice_line);
        }
    }

    /**
     * Receives the URL of a notice whose details view was tapped. The adapter only checks that the
     * URL is not empty and passes the string through unchanged.
     */
    public interface NoticeClickListener{
        void onUrlClick(String url);
    }
}
