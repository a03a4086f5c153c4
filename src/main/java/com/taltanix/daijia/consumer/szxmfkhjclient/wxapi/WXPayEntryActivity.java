/*
 * Receives WeChat pay results and routes the user according to where the payment started. The
 * starting point is read from the "wxPayFrom" preference on each create or new intent, before the
 * intent is passed to IWXAPI, whose onResp callback shows a success, cancel or failure toast. Only
 * a successful pay response calls routeAfterPay, which posts EventBus events, opens OrderActivity
 * through ARouter with a service flag, or finishes named activities through ActivityStack. Every
 * response then clears "wxPayFrom" and finishes the activity, so a later payment cannot reuse an
 * old origin.
 */
package com.taltanix.daijia.consumer.szxmfkhjclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltanix.daijia.consumer.szxmfkhjclient.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garvoza.client.base.event.CheckLoadingEvent;
import com.garvoza.client.base.event.PayCheckEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.widget.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Payment origin copied from preferences; null when none was stored, which routeAfterPay
     * treats as nothing to route.
     */
    private String payFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Read before the intent is handled: handleIntent answers through onResp, which routes by it.
        payFrom = App.getAppPreferences().getString("wxPayFrom", null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch when an existing instance is
        // reused.
        setIntent(intent);
        // Read again here, because a reused instance would otherwise route by the origin read at
        // creation.
        payFrom = App.getAppPreferences().getString("wxPayFrom", null);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        Logger.error("WXPayEntryActivity", "WxPay finish, errCode -->" + errCode);
        // type 5 is a WeChat pay response
        if (baseResp.getType() == 5 && errCode == 0) {
            ToastUtil.show(WXPayEntryActivity.this, R.string.base_pay_succeed);
            routeAfterPay();
        } else if (baseResp.getType() == 5 && errCode == -2) {
            ToastUtil.show(WXPayEntryActivity.this, R.string.base_cancel_pay);
        } else {
            Logger.error("WXPayEntryActivity", "type --> " + baseResp.getType() + ", errCode --> " + errCode);
            ToastUtil.show(WXPayEntryActivity.this, R.string.base_pay_fail);
        }
        //支付操作已进行，刷新支付来源
        SharedPreferences.Editor editor = App.getAppPreferencesEditor();
        // Cleared whatever the outcome, including cancel and failure, so the next payment must
        // store its origin again.
        editor.remove("wxPayFrom");
        editor.apply();
        finish();
    }

    private void routeAfterPay() {
        if (TextUtils.isEmpty(payFrom)) {
            Logger.error("WXPayEntryActivity", "wxPayFrom is empty");
            return;
        }
        switch (payFrom) {
            case "order_pay":
                // Order payments navigate nowhere here; they only post PayCheckEvent to its
                // subscribers.
                EventBus.getDefault().post(new PayCheckEvent());
                break;
            case "dai_jia_per_pay":
                ARouter.getInstance()
                        .build("/base/OrderActivity")
                        .withString("this_is_service_flag", "service_daijia")
                        .navigation();
                // After opening the order list, CheckLoadingEvent is posted for subscribers.
                EventBus.getDefault().post(new CheckLoadingEvent());
                break;
            case "gas_station_pay":
                //加油支付跳转回订单列表，finish掉详情页面 支付等
                ARouter.getInstance()
                        .build("/base/OrderActivity")
                        .withString("this_is_service_flag", "service_gas_station")
                        .navigation();
                ActivityStack.getInstance().finishActivitiesNamed("gasstation.activity.GasDetailActivity");
                ActivityStack.getInstance().finishActivitiesNamed("gasstation.activity.GasPayActivity");
                break;
            case "pao_tui_per_pay":
                ActivityStack.getInstance().finishActivitiesNamed("paotui.activity.PaotuiVerifyActivity");
                ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_paotui").navigation();
                break;
            // Rent car payments open no order list; they only close the two rent car screens.
            case "rent_car_pay":
                ActivityStack.getInstance().finishActivitiesNamed("rentcar.activity.RentOrderDetailsActivity");
                //租车支付完成后 还finish掉支付界面
                ActivityStack.getInstance().finishActivitiesNamed("rentcar.activity.PayRentActivity");
                break;
            case "zhuanche_perpay":
                ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zhuanche").navigation();
                ActivityStack.getInstance().finishActivitiesNamed("zhuanche.activity.ZhuanCheActivity");
                break;
            // Unknown origins are logged at debug level and cause no navigation.
            default:
                Logger.debug("WXPayEntryActivity", "from " + payFrom);
                break;
        }
    }

}
