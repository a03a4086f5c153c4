/*
 * Keeps up to five existing local files, shows them as image thumbnails in a RecyclerView and
 * toggles an optional empty-state view. addFile appends a file and hides the empty view. Tapping a
 * thumbnail removes that file and shows the empty view again once the list is empty. getFiles
 * returns the live list, so callers see these additions and removals.
 */
package com.garvoza.client.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvoza.client.paotui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于文件预览的Adapter
 */
public class FilePreviewAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for both the adapter and getFiles; insertion order is display order.
     */
    private List<File> files;
    private Context context;
    private View emptyView;

    public FilePreviewAdapter(Context context, View emptyView) {
        files = new ArrayList<>();
        this.context = context;
        this.emptyView = emptyView;
    }

    public List<File> getFiles() {
        return files;
    }

    public int getFileCount() {
        return files.size();
    }

    /**
     * 添加一个文件，判断是否存在，若存在则显示
     */
    public void addFile(String filePath){
        // Empty paths, paths to files that do not exist and additions beyond the fifth file are
        // ignored, with no feedback to the caller.
        if (!TextUtils.isEmpty(filePath) && files.size() < 5){
            File file = new File(filePath);
            if (file.exists()) {
                files.add(file);
                notifyDataSetChanged();
                if (emptyView != null)
                {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_item_pic, parent, false);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileHolder hd = (FileHolder) holder;

        // Glide loads the File object directly, and dontAnimate turns off Glide's transition when
        // the image appears.
        Glide.with(context).load(files.get(position)).dontAnimate().into(hd.imageView);
        hd.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from holder.getAdapterPosition() at click time, not from the position captured at
                // bind. The empty view comes back once the last file is removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                files.remove(pos);
                notifyDataSetChanged();
                if (emptyView != null && files.size() <= 0)
                    emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private class FileHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;

        FileHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imv_photo);
        }

    }
}
