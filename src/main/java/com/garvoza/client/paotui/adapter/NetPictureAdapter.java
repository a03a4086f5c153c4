/*
 * Shows remote pictures described by a single string and opens a full-screen viewer on tap. The
 * constructor parses the string once into thumbnail and large URLs, both prefixed with
 * ServerConfig.rvakvaUrl. The list displays the large URLs, and the click handler hands
 * PictureActivity the whole large-URL list together with the tapped index.
 */
package com.garvoza.client.paotui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.activity.PictureActivity;
import com.garvoza.client.paotui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 供用户浏览网络图片
 */
public class NetPictureAdapter extends RecyclerView.Adapter {


    /**
     * Large-image URLs, one per item; getItemCount and the viewer intent both read this list.
     */
    private List<String> urls;
    private List<String> thumbUrls;
    private Activity activity;

    public NetPictureAdapter(Activity activity, String urls) {
        this.urls = new ArrayList<>();
        this.thumbUrls = new ArrayList<>();
        this.activity = activity;

        parseUrls(urls);
    }

    // 解析网络URL
    private void parseUrls(String urls){
        // 如果URL 为空则返回
        if (TextUtils.isEmpty(urls)) {
            return;
        }

        // 按逗号分割 urlArray
        String[] urlArray;
        if (urls.contains(",")) {
            // Entries are separated by commas: "a-b,c-d" yields thumbnails rvakvaUrl+a and
            // rvakvaUrl+c and large images rvakvaUrl+b and rvakvaUrl+d.
            urlArray = urls.split(",");
        } else {
            urlArray = new String[]{urls};
        }

        // 解析 picture url,后一部分总是大图
        for (String url : urlArray){
            // Each entry must contain a '-', otherwise sepUrls has a single element and reading
            // index 1 throws ArrayIndexOutOfBoundsException.
            String[] sepUrls = url.split("-");
            this.thumbUrls.add(ServerConfig.rvakvaUrl + sepUrls[0]);
            this.urls.add(ServerConfig.rvakvaUrl + sepUrls[1]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_item_pic2, parent, false);
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String url = urls.get(position);
        PictureHolder hd = (PictureHolder) holder;
        // thumbnail(0.5f) makes Glide show the same URL at half size first while the full image
        // loads.
        Glide.with(activity).load(url).thumbnail(0.5f).into(hd.imageView);
        hd.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PictureActivity.class);
                // The viewer gets every large URL plus the holder.getAdapterPosition() value, so it opens at the
                // tapped picture.
                int size = urls.size();
                intent.putExtra("picture_paths", urls.toArray(new String[size]));
                intent.putExtra("picture_index", holder.getAdapterPosition());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.picture_in, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    private class PictureHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        PictureHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

}
