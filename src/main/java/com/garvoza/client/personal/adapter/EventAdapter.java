/*
 * Shows event images in a RecyclerView list run by MoreAdapter. Each bind loads an Event's image
 * with Glide from a URL built on ServerConfig.baseUrl. It also makes a tap on the image open the
 * event's chainedAddress in the web activity through ARouter.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.personal.R;

/**
 * 活动适配器
 */
public class EventAdapter extends MoreAdapter {
    private Context context;

    public EventAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_p_event, parent, false);

        return new EventViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventViewHolder eventViewHolder = (EventViewHolder) holder;
        final Event event = (Event) data.get(position);
        eventViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an event has no linked address, a tap on its image does nothing.
                if(TextUtils.isEmpty(event.chainedAddress)){
                    return;
                }
                // The extras use these literal strings as keys, so the activity behind this route
                // has to read exactly the same keys.
                ARouter.getInstance()
                        .build("/base/WebActivity")
                        .withString("this is web url", event.chainedAddress)
                        .withString("this is web title", context.getString(R.string.p_event))
                        .navigation();
            }
        });

        // The last character of baseUrl is dropped before the image path is added. For example,
        // base "X/" and path "/a.png" give "X/a.png". An empty baseUrl makes substring throw.
        String url = ServerConfig.baseUrl.substring(0, ServerConfig.baseUrl.length() - 1) + event.centreActivityImage;
        Glide.with(context).load(url).dontAnimate().into(eventViewHolder.image);
    }

    private class EventViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        EventViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.imv);
        }
    }
}
