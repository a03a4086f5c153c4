/*
 * Shows item types as an image and a name, and tracks which are checked through each TypeTip's
 * isCheck flag. In multi-select mode a tap just toggles the flag. In single-select mode
 * selectedIndex remembers the chosen row, so a new tap clears the old choice, and tapping the same
 * row again clears the selection. The listener is only told about single-select changes and
 * receives a flag read from the tip's ifCheck field plus its tipQueryName.
 */
package com.garvoza.client.paotui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.entry.PTType;

import java.util.List;

/**
 * 自定义物品类型适配器
 */
public class TipAdapter extends RecyclerView.Adapter {

    public interface TipCheckListener {
        void onTipChecked(boolean ifCheck, String queryName);
    }

    List<PTType.TypeTip> tips;
    /**
     * Adapter position of the single-select choice, or -1 when nothing is chosen; multi-select
     * mode never reads it.
     */
    private int selectedIndex = -1;
    private Context context;
    private boolean singleSelect;

    private TipCheckListener listener;

    public TipAdapter(Context context,List<PTType.TypeTip> tips, boolean singleSelect) {
        this.context = context;
        this.tips = tips;
        this.singleSelect = singleSelect;
    }

    /**
     * Returns null for a null or empty list and "" when none are checked. Otherwise it returns
     * checked ids joined by commas in list order: ids 2 and 5 give "2,5".
     */
    public String getSelectedIds(){
        if (tips != null && !tips.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (PTType.TypeTip tip : tips){
                if (tip.isCheck) {
                    sb.append(tip.id);
                    sb.append(",");
                }
            }
            if (sb.length() >= 2)
                sb.deleteCharAt(sb.length() - 1);
            return  sb.toString();
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pt_item_detail_type, viewGroup, false);
        return new TipHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TipHolder holder = (TipHolder) viewHolder;
        final PTType.TypeTip tip = this.tips.get(i);

        // 设置类型名称
        String tipName = tip.tipName;
        if (tip.isCheck)
            holder.tipName.setTextColor(Color.argb(255, 249, 89, 33));
        else
            holder.tipName.setTextColor(Color.GRAY);
        holder.tipName.setText(tipName);

        // 设置类型图片
        Glide.with(this.context).load("http://"+tip.tipspicture).placeholder(R.mipmap.pt_default_ic).dontAnimate().into(holder.tipImage);

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!singleSelect) {
                    tip.isCheck = !tip.isCheck;
                } else {
                    // The previous choice is cleared first; the bounds check keeps a stale index
                    // from throwing.
                    if (selectedIndex >= 0 && selectedIndex < tips.size()) {
                        TipAdapter.this.tips.get(selectedIndex).isCheck = false;
                    }
                    // Compares the holder's current position, not the bound index i: with row 2
                    // selected, tapping row 4 clears row 2, checks row 4 and reports row 4's tip.
                    if (holder.getAdapterPosition() != selectedIndex) {
                        selectedIndex = holder.getAdapterPosition();
                        if (selectedIndex >= 0 && selectedIndex < tips.size())
                            TipAdapter.this.tips.get(selectedIndex).isCheck = true;
                        if (listener != null) {
                            // The boolean comes from the tip's ifCheck string, true only when it
                            // equals "1", not from the new isCheck value.
                            if ("1".equals(tip.ifCheck)) {
                                listener.onTipChecked(true, tip.tipQueryName);
                            } else {
                                listener.onTipChecked(false, tip.tipQueryName);
                            }
                        }
                    } else { // 如果再次选中则说明恢复无选中状态
                        // Tapping the chosen row again leaves every tip unchecked, since its flag
                        // was already cleared above, and reports false.
                        selectedIndex = -1;
                        if (listener != null)
                            listener.onTipChecked(false, tip.tipQueryName);
                    }
                }
                // Every row is rebound, so both the newly checked row and the previously checked
                // row repaint.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tips == null ? 0 : tips.size();
    }

    public void setListener(TipCheckListener listener) {
        this.listener = listener;
    }

    private class TipHolder extends RecyclerView.ViewHolder{
        ImageView tipImage;
        TextView tipName;
        View itemRoot;

        TipHolder(View itemView) {
            super(itemView);
            tipImage = (ImageView) itemView.findViewById(R.id.pt_img);
            tipName = (TextView) itemView.findViewById(R.id.pt_type);
            this.itemRoot = itemView;
        }
    }
}
