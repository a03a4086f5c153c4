package com.garvoza.client.lib.alipay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The pay calls of {@link AlipayHelper} under the names freight and personal use.
 */
public class AlipayUtil {

    private final AlipayHelper helper = new AlipayHelper();

    public void payByOrder(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void payOrder(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void payByUrl(Activity activity, String orderInfo, OnPayResultListener listener) {
        helper.pay(activity, orderInfo, listener);
    }

    public void payUrl(Activity activity, String orderInfo, OnPayListener listener) {
        helper.pay(activity, orderInfo, listener);
    }

    public static void openUrl(Context context, String url) {
        AlipayHelper.payOrder(context, url);
    }

    public static int parseResultCode(String resultStatus) {
        return AlipayHelper.getResultStatus(resultStatus);
    }

    public interface OnPayResultListener extends AlipayHelper.PayCallback {
    }

    public interface OnPayListener extends AlipayHelper.PayCallback {
    }
}
