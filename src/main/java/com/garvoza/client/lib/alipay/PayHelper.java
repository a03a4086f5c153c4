package com.garvoza.client.lib.alipay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The pay calls of {@link AlipayHelper} under the names paotui and gasstation use.
 */
public class PayHelper {

    private final AlipayHelper helper = new AlipayHelper();

    public void pay(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void payWeixin(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void pay(Activity activity, String orderInfo, PayCallback callback) {
        helper.pay(activity, orderInfo, callback);
    }

    public static void startAlipayApp(Context context, String url) {
        AlipayHelper.payOrder(context, url);
    }

    public static void startUnionPay(Activity activity, String url) {
        AlipayHelper.payOrder(activity, url);
    }

    public static void payUnionPay(Activity activity, String url) {
        AlipayHelper.payOrder(activity, url);
    }

    public static void payBestPay(Activity activity, String url) {
        AlipayHelper.payOrder(activity, url);
    }

    public static int getResultCode(String resultStatus) {
        return AlipayHelper.getResultStatus(resultStatus);
    }

    public static int parseResultCode(String resultStatus) {
        return AlipayHelper.getResultStatus(resultStatus);
    }

    public interface PayCallback extends AlipayHelper.PayCallback {
    }
}
