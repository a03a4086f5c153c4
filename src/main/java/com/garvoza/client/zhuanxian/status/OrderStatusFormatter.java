/*
 * Turns a ZXOrder's numeric status into display text in two steps. First, statusOf maps codes 0 to
 * 6 to string resources, with codes 4 and 5 split by the treatment and review flags. Then
 * formatStatus folds some of those labels into coarser ones by comparing the resolved text. A null
 * order or an unrecognized code gives null.
 */
package com.garvoza.client.zhuanxian.status;

import android.text.TextUtils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderStatusFormatter {
    public static String formatStatus(ZXOrder order) {
        String status = statusOf(order);
        // Matching uses the resolved text, so resources with identical text would be treated as
        // the same. Example: status 3 gives arrived_place, which folds into processing, while
        // status 1 passes through as assign_order.
        if (TextUtils.equals(status, App.getStringRes(R.string.new_order))) {
            return App.getStringRes(R.string.assign);
        }
        if (TextUtils.equals(status, App.getStringRes(R.string.accept_order))) {
            return App.getStringRes(R.string.running);
        }
        if (TextUtils.equals(status, App.getStringRes(R.string.arrived_place)) ||
                TextUtils.equals(status, App.getStringRes(R.string.processing))) {
            return App.getStringRes(R.string.processing);
        }
        return status;
    }

    private static String statusOf(ZXOrder order) {
        String statusResult = null;
        if (order == null) {
            return statusResult;
        }
        // A code outside 0 to 6 matches no case and leaves the result null.
        switch (order.status) {
            case 0:
                statusResult = App.getStringRes(R.string.new_order);
                break;
            case 1:
                statusResult = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                statusResult = App.getStringRes(R.string.accept_order);
                break;
            case 3:
                statusResult = App.getStringRes(R.string.arrived_place);
                break;
            case 4:
                statusResult = order.treatment ? App.getStringRes(R.string.no_pay) : App.getStringRes(R.string.processing);
                break;
            case 5:
                statusResult = order.review ? App.getStringRes(R.string.finish) : App.getStringRes(R.string.no_rate);
                break;
            case 6:
                statusResult = App.getStringRes(R.string.delete_order);
                break;
        }
        return statusResult;
    }
}
