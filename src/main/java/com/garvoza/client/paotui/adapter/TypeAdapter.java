/*
 * Shows each PTType as a row with its name and an image loaded by Glide, and reports taps by
 * position to an optional TypeClickListener. setTypes swaps in the caller's list and rebinds all
 * rows. onBindViewHolder fills each row and attaches a click handler that reads the current
 * adapter position when the tap happens.
 */
package com.garvoza.client.paotui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.entry.PTType;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter {

    public interface TypeClickListener{
        void onTypeClick(int position);
    }

    private List<PTType> types;

    private Fragment fragment;

    private TypeClickListener listener;

    public TypeAdapter(Fragment fragment) {
        this.fragment = fragment;
        types = new ArrayList<>();
    }

    /**
     * Takes the list reference as given; null is allowed and shows no rows.
     */
    public void setTypes(List<PTType> types) {
        this.types = types;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TypeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_item_type, parent, false);
        final TypeHolder typeHolder = new TypeHolder(view);
        return typeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry is skipped, so a recycled row keeps the text, image and click handler from
        // its last bind.
        PTType ptType = types.get(position);
        final TypeHolder typeHolder = (TypeHolder) holder;
        if (ptType != null) {
            typeHolder.nameText.setText(ptType.typeName);
            Glide.with(fragment).load("http://"+ptType.typepicture).placeholder(R.mipmap.pt_default_ic).dontAnimate().into(typeHolder.typeImage);
            // The listener may receive RecyclerView.NO_POSITION (-1) if the row is tapped after it
            // has left the adapter, so callers should check the index before using it.
            typeHolder.typeRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. It receives the holder.getAdapterPosition() value read at click
                    // time, not the bound position.
                    if (listener != null)
                        listener.onTypeClick(typeHolder.getAdapterPosition());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    /**
     * The listener is read at click time, so setting it later also applies to rows that are
     * already bound.
     */
    public void setListener(TypeClickListener listener) {
        this.listener = listener;
    }


        private class TypeHolder extends RecyclerView.ViewHolder{

            TextView nameText;
            ImageView typeImage;
            LinearLayout typeRoot;

            TypeHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.pt_type);
                typeImage = (ImageView) itemView.findViewById(R.id.pt_img);
                typeRoot = (LinearLayout) itemView.findViewById(R.id.root);
            }
        }
}
