/*
 * Lists invoice application records in a RecyclerView list run by MoreAdapter. Each row shows an
 * InvoiceItem's amount with a currency suffix, its creation time formatted to the minute, its
 * memo, and an image for its status.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.InvoiceItem;

/**
 * 个人/发票记录适配器
 */

public class InvoiceAdapter extends MoreAdapter {
    /**
     * The suffix is read once in the constructor, so the context passed in must be non-null, or
     * getString throws a NullPointerException.
     */
    private String unit;
    public InvoiceAdapter(Context context) {
        unit = context.getString(R.string.yuan);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invoice_record, parent, false);

        return new InvoiceViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceItem invoiceItem = (InvoiceItem) data.get(position);
        InvoiceViewHolder invoiceViewHolder = (InvoiceViewHolder)holder;
        invoiceViewHolder.money.setText(MoneyFormatter.formatNumber(invoiceItem.money) + unit);
        invoiceViewHolder.date.setText(MoneyFormatter.formatDate(invoiceItem.created, "yyyy-MM-dd HH:mm"));
        invoiceViewHolder.remark.setText(invoiceItem.memo);
        // Only status 1 shows the p_apply_statu_yes image. Every other value, including 0 and
        // unknown codes, shows the p_apply_statu_no image.
        if(invoiceItem.status == 1){
            invoiceViewHolder.state.setImageResource(R.mipmap.p_apply_statu_yes);
        }else {
            invoiceViewHolder.state.setImageResource(R.mipmap.p_apply_statu_no);
        }
    }

    private class InvoiceViewHolder extends RecyclerView.ViewHolder{
        TextView money;
        TextView date;
        TextView remark;
        ImageView state;
        InvoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each view is found by id in the inflated item_invoice_record layout. These ids must
            // exist there, or the fields stay null and binding fails.
            money = (TextView)itemView.findViewById(R.id.record_money);
            date = (TextView)itemView.findViewById(R.id.record_date);
            remark = (TextView)itemView.findViewById(R.id.record_remark);
            state = (ImageView)itemView.findViewById(R.id.record_state);
        }
    }
}
