package com.garvoza.client.lib.alipay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The pay calls of {@link AlipayHelper} under the names paotui and rentcar use.
 */
public class PayUtil {

    private final AlipayHelper helper = new AlipayHelper();

    public void payWithOrder(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void wechatPay(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void payWithUrl(Activity activity, String orderInfo, PayResultListener listener) {
        helper.pay(activity, orderInfo, listener);
    }

    public void aliPay(Activity activity, String orderInfo, PayCallback callback) {
        helper.pay(activity, orderInfo, callback);
    }

    public static void openUrl(Context context, String url) {
        AlipayHelper.payOrder(context, url);
    }

    public static int getResultStatus(String resultStatus) {
        return AlipayHelper.getResultStatus(resultStatus);
    }

    public static int getResultCode(String resultStatus) {
        return AlipayHelper.getResultStatus(resultStatus);
    }

    public interface PayResultListener extends AlipayHelper.PayCallback {
    }

    public interface PayCallback extends AlipayHelper.PayCallback {
    }
}
