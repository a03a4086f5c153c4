/*
 * Shows account transaction records in a RecyclerView list run by MoreAdapter, which holds the
 * data list and calls the create and bind hooks. The constructor caches a currency suffix and two
 * colours from resources. Each bind formats an AccountItem's time, signed amount, balance and pay
 * type into its row. Row taps are passed to an optional AccountClickListener set through
 * setListener.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.AccountItem;

public class AccountAdapter extends MoreAdapter {
    /**
     * These fields are static, so every instance shares them. The last constructor run with a
     * non-null context sets them for all adapters, and a null context leaves the earlier values in
     * place.
     */
    private static String unit;
    private static int negativeColor;
    private static int positiveColor;
    private AccountClickListener listener;

    public AccountAdapter(Context context) {
        if (context != null) {
            unit = context.getString(R.string.yuan);
            negativeColor = context.getResources().getColor(R.color.red);
            positiveColor = context.getResources().getColor(R.color.green);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account, parent, false);
        return new AccountViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        final AccountItem item = (AccountItem) data.get(position);
        accountViewHolder.time.setText(MoneyFormatter.formatDate(item.recordCreatedStr, "yyyy-MM-dd HH:mm"));
        // Only amounts above zero get the plus sign and the positive colour. Zero falls into the
        // else branch and shows in the negative colour with no prefix. For example, 12.5 shows as
        // "+", then the value formatted with "0.00", then the unit.
        if (item.recordMoney > 0d) {
            accountViewHolder.payMoney.setTextColor(positiveColor);
            accountViewHolder.payMoney.setText("+" + MoneyFormatter.format(item.recordMoney, "0.00") + unit);
        } else {
            accountViewHolder.payMoney.setTextColor(negativeColor);
            accountViewHolder.payMoney.setText(MoneyFormatter.format(item.recordMoney, "0.00") + unit);
        }
        accountViewHolder.balance.setText(MoneyFormatter.format(item.recordBalance, "0.00") + unit);
        accountViewHolder.payType.setText(item.recordPayType + ":");
        // Each bind attaches a new click listener that holds this row's current item. The listener
        // field is read when the tap happens, so setListener can be called after rows are bound.
        accountViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setListener(AccountClickListener listener) {
        this.listener = listener;
    }

    private class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView payMoney;
        TextView time;
        TextView balance;
        TextView payType;
        View rootView;

        AccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            payMoney = (TextView) itemView.findViewById(R.id.ac_pay_money);
            time = (TextView) itemView.findViewById(R.id.ac_time);
            balance = (TextView) itemView.findViewById(R.id.ac_balance);
            payType = (TextView) itemView.findViewById(R.id.ac_pay_type);
        }
    }

    public interface AccountClickListener {
        void onItemClick(AccountItem accountItem);
    }
}
