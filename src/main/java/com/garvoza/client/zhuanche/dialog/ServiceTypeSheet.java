/*
 * Shows a bottom-sheet dialog with a three-column grid of service types built from string resource
 * ids, each with an icon picked from that id. The constructor builds the grid and dialog, show()
 * opens it collapsed, and a tap on a cell reports its name and position to the listener set
 * through setOnTypeSelectedListener, then dismisses the sheet. The listener is read at tap time,
 * so it may be set after construction.
 */
package com.garvoza.client.zhuanche.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.base.view.decoration.DividerDecoration;
import com.garvoza.client.zhuanche.R;

/**
 * 底部选择服务类型
 *
 */
public class ServiceTypeSheet {

    private android.support.design.widget.BottomSheetDialog dialog;
    private RecyclerView recyclerView;
    private OnTypeSelectedListener listener;

    public ServiceTypeSheet(Context context, int... strings) {
        // With no context or no ids, nothing is built; dialog and recyclerView stay null, so
        // show() and dismiss() do nothing.
        if (context == null || strings.length <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new DividerDecoration(context));
        // The adapter receives the same ids, so grid positions follow the order the caller passed
        // them in.
        RecyclerView.Adapter adapter = new TypeAdapter(context, strings);
        recyclerView.setAdapter(adapter);

        dialog = new android.support.design.widget.BottomSheetDialog(context);
        dialog.setContentView(recyclerView);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (dialog == null || recyclerView == null) {
            return;
        }
        // The behaviour is attached to the container the dialog wraps the content in, not to the
        // RecyclerView itself, which is why the parent is passed to BottomSheetBehavior.from.
        View view = (View) recyclerView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // 4 is BottomSheetBehavior.STATE_COLLAPSED, so the sheet opens at its peek height.
        behavior.setState(4);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    private class TypeViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView icon;
        private TextView nameText;

        TypeViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.imv_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private class TypeAdapter extends RecyclerView.Adapter {

        private String[] names;
        private int[] icons;

        TypeAdapter(Context context, int... strings) {
            // An empty id list or null context leaves names null, which getItemCount reports as
            // zero items.
            if (strings.length <= 0 || context == null) {
                return;
            }

            names = new String[strings.length];
            icons = new int[strings.length];

            int i = 0;
            for (int string : strings) {
                names[i++] = context.getString(string);
            }

            i = 0;
            for (int string : strings) {
                // Known ids map to their icon; any other id only advances i, leaving that slot at
                // 0, so later icons stay at the same index as their names. For ids (zc_li_ji,
                // zc_song_zhan), icons becomes (zc_huojian, zc_songzhan).
                if (string == R.string.zc_ban_ri)
                    icons[i++] = R.mipmap.zc_banrizhu;
                else if (string == R.string.zc_ri_zu)
                    icons[i++] = R.mipmap.zc_rizhu;
                else if (string == R.string.zc_li_ji)
                    icons[i++] = R.mipmap.zc_huojian;
                else if (string == R.string.zc_yu_yue)
                    icons[i++] = R.mipmap.zc_zhong;
                else if (string == R.string.zc_jie_ji)
                    icons[i++] = R.mipmap.zc_jieji;
                else if (string == R.string.zc_song_ji)
                    icons[i++] = R.mipmap.zc_songji;
                else if (string == R.string.zc_jie_zhan)
                    icons[i++] = R.mipmap.zc_jiezhan;
                else if (string == R.string.zc_song_zhan)
                    icons[i++] = R.mipmap.zc_songzhan;
                else
                    i++;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_item_more, parent, false);
            return new TypeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TypeViewHolder viewHolder = (TypeViewHolder) holder;

            viewHolder.icon.setImageResource(icons[position]);
            viewHolder.nameText.setText(names[position]);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when clicked rather than when bound, so it reflects
                        // the holder's current place; with no listener the tap does nothing and
                        // the sheet stays open.
                        listener.onTypeSelected(names[viewHolder.getAdapterPosition()], viewHolder.getAdapterPosition());
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return names == null ? 0 : names.length;
        }
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(String name, int position);
    }
}
