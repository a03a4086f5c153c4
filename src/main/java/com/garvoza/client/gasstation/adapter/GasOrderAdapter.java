/*
 * Lists past fuel orders from the list MoreAdapter holds in data, and routes a tap by the order's
 * review flag. Reviewed orders open GasReviewActivity with the whole order as JSON, and the others
 * open GasEvaluateActivity with separate fields. The receiving activities must read the same extra
 * keys that are written here.
 */
package com.garvoza.client.gasstation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.activity.GasEvaluateActivity;
import com.garvoza.client.gasstation.activity.GasReviewActivity;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;

public class GasOrderAdapter extends MoreAdapter {
    private Context context;

    public GasOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gas_item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GasOrder order = (GasOrder) data.get(position);
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        // The pattern puts two spaces between the date and the time.
        orderHolder.timeText.setText(MoneyFormatter.formatDate(order.created, "yyyy/MM/dd  HH:mm"));
        orderHolder.stationNameText.setText(order.gsName);
        // realMoney is formatted with pattern 0.00 and prefixed by the yuan sign with no space,
        // unlike the "¥ " used in the station list.
        orderHolder.oilFeeText.setText("¥" + MoneyFormatter.format(order.realMoney,  "0.00"));
        if(order.review) {
            orderHolder.reviewText.setText(context.getString(R.string.gas_review2));
        }else {
            orderHolder.reviewText.setText(context.getResources().getString(R.string.gas_not_review));
        }
        // order is captured at bind time; a recycled holder gets a fresh listener on its next
        // bind, so a tap uses the order the row currently shows.
        orderHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // GsonUtil.toJson packs the entire order into one string extra, while the other
                // branch passes only five separate fields.
                if(order.review) {
                    intent = new Intent(context, GasReviewActivity.class);
                    intent.putExtra("gasOrder", GsonUtil.toJson(order));
                }else {
                    intent = new Intent(context, GasEvaluateActivity.class);
                    intent.putExtra("mGasId", order.gsId);
                    intent.putExtra("mGasName", order.gsName);
                    intent.putExtra("mServiceNo", order.gsServiceNo);
                    intent.putExtra("mOrderNum", order.orderNum);
                    intent.putExtra("realMoney", order.realMoney);
                }
                // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
                context.startActivity(intent);
            }
        });
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView reviewText;
        TextView stationNameText;
        TextView oilFeeText;
        View rootView;

        OrderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            timeText = rootView.findViewById(R.id.time);
            reviewText = rootView.findViewById(R.id.tv_review);
            stationNameText = rootView.findViewById(R.id.station_name);
            oilFeeText = rootView.findViewById(R.id.oil_fee);
        }
    }
}
