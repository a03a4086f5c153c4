/*
 * Turns an errand order's numeric status into display text in two steps. getBaseStatus maps each
 * status code to a string resource, and getStatusText swaps some of those strings for other
 * wording by comparing the resolved texts.
 */
package com.garvoza.client.paotui.status;

import android.text.TextUtils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.entry.PTOrder;

public class OrderStatusHelper {

    /**
     * For example, status 0 becomes the assign text, status 2 the running text, and status 3
     * without treatment the processing text. Other results, such as status 3 with treatment or a
     * null, are returned unchanged.
     */
    public static String getStatusText(PTOrder order) {
        String sts = getBaseStatus(order);
        if (TextUtils.equals(sts, App.getStringRes(R.string.new_order))) {
            return App.getStringRes(R.string.assign);
        } else if (TextUtils.equals(sts, App.getStringRes(R.string.accept_order))) {
            return App.getStringRes(R.string.running);
        } else if (TextUtils.equals(sts, App.getStringRes(R.string.arrived_place))
                || TextUtils.equals(sts, App.getStringRes(R.string.processing))) {
            return App.getStringRes(R.string.processing);
        }
        return sts;
    }

    private static String getBaseStatus(PTOrder order) {
        if (order == null) {
            return null;
        }
        String str = null;
        switch (order.status) {
            case 0:
                str = App.getStringRes(R.string.new_order);
                break;
            case 1:
                str = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                str = App.getStringRes(R.string.accept_order);
                break;
            case 3:
                str = order.treatment ? App.getStringRes(R.string.no_pay) : App.getStringRes(R.string.processing);
                break;
            case 4:
                str = order.review ? App.getStringRes(R.string.finish) : App.getStringRes(R.string.no_rate);
                break;
            case 5:
                str = App.getStringRes(R.string.delete_order);
                break;
            // Codes outside 0 to 5 leave str null, just as a null order yields null.
            default:
                break;
        }
        return str;
    }

}
