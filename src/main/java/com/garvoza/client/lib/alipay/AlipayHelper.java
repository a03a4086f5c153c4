package com.garvoza.client.lib.alipay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.garvoza.client.lib.R;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.share.ShareHelper;
import com.garvoza.client.lib.util.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * Starts the pay SDKs: WeChat pay, Alipay, and pay apps opened by URL (UnionPay, BestPay).
 */
public class AlipayHelper {

    private static final String TAG = "AlipayHelper";

    /**
     * Request code of the pay app opened by {@link #payOrder}; its answer comes back to the
     * activity's onActivityResult (UnionPay: extra "pay_result" success/fail/cancel).
     */
    public static final int PAY_REQUEST_CODE = 10;

    /**
     * WeChat pay with the prepay parameters signed by the server (appid, partnerid, prepayid,
     * noncestr, timestamp, package, sign). payFrom is stored first under "wxPayFrom":
     * WXPayEntryActivity reads it to know where to go once WeChat answers.
     */
    public void pay(Activity activity, JSONObject params, String payFrom) {
        if (params == null) {
            Logger.error(TAG, "wechat pay params is null");
            return;
        }
        App.getAppPreferencesEditor().putString("wxPayFrom", payFrom).apply();

        PayReq req = new PayReq();
        req.appId = params.optString("appid");
        req.partnerId = params.optString("partnerid");
        req.prepayId = params.optString("prepayid");
        req.nonceStr = params.optString("noncestr");
        req.timeStamp = params.optString("timestamp");
        req.packageValue = params.optString("package");
        req.sign = params.optString("sign");

        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareHelper.WX_APP_ID);
        api.registerApp(ShareHelper.WX_APP_ID);
        api.sendReq(req);
    }

    /**
     * Alipay with the order string signed by the server. The SDK call blocks, so it runs on the io
     * scheduler; the callback gets its resultStatus on the main thread.
     */
    public void pay(final Activity activity, final String orderInfo, final PayCallback callback) {
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).compose(RxSchedulers.<Map<String, String>>io_main())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> rawResult) {
                        AlipayResult result = new AlipayResult(rawResult);
                        Logger.debug(TAG, result.toString());
                        if (callback != null) {
                            callback.onPayResult(result.getResultStatus());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(TAG, "alipay failed: " + throwable);
                    }
                });
    }

    /**
     * Opens the pay app for the URL or trade string from the server. From an activity the app is
     * started for a result ({@link #PAY_REQUEST_CODE}).
     */
    public static void payOrder(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "pay url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, PAY_REQUEST_CODE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "no app opens " + url);
        }
    }

    /**
     * The message for an Alipay resultStatus: 9000 paid, 8000 processing, 6001 cancelled,
     * 6002 network error, anything else failed.
     */
    public static int getResultStatus(String resultStatus) {
        if (TextUtils.equals(resultStatus, "9000")) {
            return R.string.pay_result_succeed;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            return R.string.pay_result_processing;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            return R.string.pay_result_cancel;
        } else if (TextUtils.equals(resultStatus, "6002")) {
            return R.string.pay_result_network;
        }
        return R.string.pay_result_fail;
    }

    public interface PayCallback {
        void onPayResult(String resultStatus);
    }
}
