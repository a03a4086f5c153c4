package com.garvoza.client.lib.pay;

import android.app.Activity;
import android.content.Context;

import com.garvoza.client.lib.alipay.AlipayHelper;

import org.json.JSONObject;

/**
 * The pay calls of {@link AlipayHelper} under the names zhuanxian uses.
 */
public class PayHelper {

    private final AlipayHelper helper = new AlipayHelper();

    public void payOrder(Activity activity, JSONObject params, String payFrom) {
        helper.pay(activity, params, payFrom);
    }

    public void payByUrl(Activity activity, String orderInfo, PayCallback callback) {
        helper.pay(activity, orderInfo, callback);
    }

    public static void payByString(Context context, String url) {
        AlipayHelper.payOrder(context, url);
    }

    public static void payByPrepay(Activity activity, String url) {
        AlipayHelper.payOrder(activity, url);
    }

    public static int parseResultCode(String resultStatus) {
        return AlipayHelper.getResultStatus(resultStatus);
    }

    public interface PayCallback extends AlipayHelper.PayCallback {
    }
}
