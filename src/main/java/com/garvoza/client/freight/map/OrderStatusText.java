/*
 * Turns an HYOrder into a localized status label in two passes. resolveStatus maps status codes 0
 * to 6 to string resources, with the treatment flag splitting code 4 and the review flag splitting
 * code 5. getStatusText then swaps some of those labels for coarser ones by comparing resolved
 * text against freshly loaded resources.
 */
package com.garvoza.client.freight.map;

import android.text.TextUtils;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.app.App;

public class OrderStatusText {

    /**
     * @param order 用于获取订单状态的信息
     * @return 返回订单状态描述
     */
    public static String getStatusText(HYOrder order) {
        // A null order or an unknown code gives null. TextUtils.equals treats null as unequal to
        // any loaded string, so null is returned unchanged.
        String statusText = resolveStatus(order);
        // Matching is by text rather than by code. For example, status 0 resolves to new_order and
        // is shown as assign, and status 2 resolves to accept_order and is shown as running.
        if(TextUtils.equals(statusText, App.getStringRes(R.string.new_order))) {
            statusText = App.getStringRes(R.string.assign);
        } else if(TextUtils.equals(statusText, App.getStringRes(R.string.accept_order))) {
            statusText = App.getStringRes(R.string.running);
        } else if(TextUtils.equals(statusText, App.getStringRes(R.string.arrived_place))
                || TextUtils.equals(statusText, App.getStringRes(R.string.processing))) {
            statusText = App.getStringRes(R.string.processing);
        }
        return statusText;
    }

    private static String resolveStatus(HYOrder order) {
        if(order == null) return null;
        String strStatus = null;
        // A code outside 0 to 6 matches no case and leaves strStatus null.
        switch (order.status) {
            case 0:
                strStatus = App.getStringRes(R.string.new_order);
                break;
            case 1:
                strStatus = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                strStatus = App.getStringRes(R.string.accept_order);
                break;
            case 3:
                strStatus = App.getStringRes(R.string.arrived_place);
                break;
            case 4:
                // Code 4 shows no_pay when treatment is true and processing otherwise.
                strStatus = order.treatment ? App.getStringRes(R.string.no_pay) : App.getStringRes(R.string.processing);
                break;
            case 5:
                // Code 5 shows finish once reviewed and no_rate until then.
                strStatus = order.review ? App.getStringRes(R.string.finish) : App.getStringRes(R.string.no_rate);
                break;
            case 6:
                strStatus = App.getStringRes(R.string.delete_order);
                break;

        }
        return strStatus;
    }
}
