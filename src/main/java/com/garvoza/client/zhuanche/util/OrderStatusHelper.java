/*
 * Turns an order's numeric status into display text in two steps: getStatusName maps status codes
 * 0 to 6 to string resources, and getStatusText then folds some of those names into coarser labels
 * by comparing the resolved strings.
 */
package com.garvoza.client.zhuanche.util;

import android.text.TextUtils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * 订单状态管理
 *
 */
public class OrderStatusHelper {

    /**
     * @param order 订单
     * @return 订单状态名称
     */
    public static String getStatusText(ZCOrder order) {
        String status = getStatusName(order);
        // For status 0 the name is new_order and the text shown is assign; status 3 gives
        // arrived_place, shown as processing. Names not matched here, such as no_pay or finish,
        // pass through unchanged.
        if (TextUtils.equals(status, App.getStringRes(R.string.new_order))) {
            return App.getStringRes(R.string.assign);
        } else if (TextUtils.equals(status, App.getStringRes(R.string.accept_order))) {
            return App.getStringRes(R.string.running);
        } else if (TextUtils.equals(status, App.getStringRes(R.string.arrived_place))
                || TextUtils.equals(status, App.getStringRes(R.string.processing))) {
            return App.getStringRes(R.string.processing);
        }
        return status;
    }

    /**
     * @param order 订单
     * @return 订单状态名称
     */
    private static String getStatusName(ZCOrder order) {
        // A null order, or a status outside 0 to 6, gives a null name.
        if (order == null)
            return null;

        String name = null;
        switch (order.status) {
            case 0:
                name = App.getStringRes(R.string.new_order);
                break;
            case 1:
                name = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                name = App.getStringRes(R.string.accept_order);
                break;
            case 3:
                name = App.getStringRes(R.string.arrived_place);
                break;
            case 4:
                // Statuses 4 and 5 also depend on a flag: status 4 becomes no_pay when treatment
                // is true, and status 5 becomes finish only when review is true, otherwise
                // no_rate.
                name = order.treatment ? App.getStringRes(R.string.no_pay) :
                        App.getStringRes(R.string.processing);
                break;
            case 5:
                name = order.review ? App.getStringRes(R.string.finish) :
                        App.getStringRes(R.string.no_rate);
                break;
            case 6:
                name = App.getStringRes(R.string.delete_order);
                break;
        }
        return name;
    }
}
