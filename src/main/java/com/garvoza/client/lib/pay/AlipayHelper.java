package com.garvoza.client.lib.pay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The pay calls of {@link com.garvoza.client.lib.alipay.AlipayHelper} under the names zhuanche
 * uses.
 */
public class AlipayHelper {

    private final com.garvoza.client.lib.alipay.AlipayHelper helper =
            new com.garvoza.client.lib.alipay.AlipayHelper();

    public void payByJson(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void payByUrl(Activity activity, String orderInfo, ResultListener listener) {
        helper.pay(activity, orderInfo, listener);
    }

    public static void payByOrderString(Context context, String url) {
        com.garvoza.client.lib.alipay.AlipayHelper.payOrder(context, url);
    }

    public static void payByChannel(Activity activity, String url) {
        com.garvoza.client.lib.alipay.AlipayHelper.payOrder(activity, url);
    }

    public static int parseResultCode(String resultStatus) {
        return com.garvoza.client.lib.alipay.AlipayHelper.getResultStatus(resultStatus);
    }

    public interface ResultListener extends com.garvoza.client.lib.alipay.AlipayHelper.PayCallback {
    }
}
