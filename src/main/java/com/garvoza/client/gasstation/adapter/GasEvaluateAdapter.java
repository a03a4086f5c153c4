/*
 * Binds evaluation rows for the list that MoreAdapter holds in data. Each row shows the client's
 * name, the text, a date, a star mark from the score and the client photo loaded through Glide.
 */
package com.garvoza.client.gasstation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.more.MoreAdapter;

/**
 * Shows evaluation rows from the list kept by MoreAdapter; every element of data must be a
 * GasEvaluate, or the cast in onBindItemViewHolder throws.
 */
public class GasEvaluateAdapter extends MoreAdapter {
    /**
     * Kept for Glide.with, which ties each image request to this context's lifecycle.
     */
    private Context context;

    public GasEvaluateAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_evaluate, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateViewHolder evaluateHolder = (EvaluateViewHolder) holder;
        GasEvaluate evaluate = (GasEvaluate) data.get(position);
        evaluateHolder.nameText.setText(evaluate.clientName);
        evaluateHolder.contentText.setText(evaluate.content);
        // A non-zero updated time wins over created, so an edited evaluation shows its edit date;
        // both are formatted as year-month-day.
        if (evaluate.updated != 0) {
            evaluateHolder.timeText.setText(MoneyFormatter.formatDate(evaluate.updated, "yyyy-MM-dd"));
        }else {
            evaluateHolder.timeText.setText(MoneyFormatter.formatDate(evaluate.created, "yyyy-MM-dd"));
        }
        // The score goes through MoneyFormatter.round with 2 and is narrowed to float, the type
        // setStarMark takes.
        evaluateHolder.ratingBar.setStarMark((float) MoneyFormatter.round(evaluate.score, 2));
        // The default head image shows while loading, and dontAnimate skips Glide's fade-in;
        // loading into the same ImageView replaces any request left over from a recycled row.
        Glide.with(context).load(evaluate.clientPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(evaluateHolder.headImage);
    }

    private class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView contentText;
        private TextView timeText;
        private RatingBar ratingBar;

        EvaluateViewHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.head);
            nameText = view.findViewById(R.id.name);
            contentText = view.findViewById(R.id.evaluate);
            timeText = view.findViewById(R.id.time);
            ratingBar = view.findViewById(R.id.evaluation2);
        }
    }
}
