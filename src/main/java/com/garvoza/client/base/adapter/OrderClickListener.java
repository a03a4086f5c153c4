package com.garvoza.client.base.adapter;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * A tap on a row of OrderAdapter.
 */
public interface OrderClickListener {
    void onOrderClick(BaseOrder order);
}
