/*
 * Turns a DJOrder's numeric status and its flags into a localized label. getRawStatus picks the
 * base label, and getDisplayStatus then swaps some of those labels for user-facing wording by
 * comparing the text.
 */
package com.garvoza.client.daijia.status;

import android.text.TextUtils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;

/**
 * 订单的状态转换
 */
public class OrderStatusHelper {

    /**
     * 获取订单显示的状态，部分订单状态的表述会有变化
     *
     * @return 订单显示的状态标题
     */
    public static String getDisplayStatus(DJOrder order) {
        // Matching is by resolved text. A new_order label becomes assign, accept_order becomes
        // running, and arrived_place or processing both become processing. A null order yields
        // null, which matches nothing and is returned as is.
        String status = getRawStatus(order);
        if (TextUtils.equals(status, App.getStringRes(R.string.new_order))) {
            status = App.getStringRes(R.string.assign);
        } else if (TextUtils.equals(status, App.getStringRes(R.string.accept_order))) {
            status = App.getStringRes(R.string.running);
        } else if (TextUtils.equals(status, App.getStringRes(R.string.arrived_place))
                || TextUtils.equals(status, App.getStringRes(R.string.processing))) {
            status = App.getStringRes(R.string.processing);
        }
        return status;
    }

    /**
     * Codes 3 and 6 share one branch. Status 2 with treatment set gives no_pay, and status 3 with
     * review unset gives no_rate. Code 4 and any other value fall to default and return null.
     */
    private static String getRawStatus(DJOrder order) {
        if (order == null) {
            return null;
        }
        String status = null;
        switch (order.status) {
            case 0:
                status = App.getStringRes(R.string.new_order);
                break;
            case 1:
                status = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                if (order.treatment) {
                    status = App.getStringRes(R.string.no_pay);
                } else {
                    status = App.getStringRes(R.string.servicing);
                }
                break;
            case 3:
            case 6:
                if (order.review) {
                    status = App.getStringRes(R.string.finish);
                } else {
                    status = App.getStringRes(R.string.no_rate);
                }
                break;
            case 5:
                status = App.getStringRes(R.string.delete_order);
                break;
            default:
                break;
        }
        return status;
    }
}
