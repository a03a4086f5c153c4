/*
 * Settlement screen for one order. initData injects orderId, registers with EventBus and asks the
 * presenter to load the payment details. Those details come back through showPayOrder, which
 * reveals the allowed payment buttons and fills in the fee lines. Checking a radio button sets
 * payType, and the pay button hands that type to the presenter. A payment-check event, or a
 * success result from another activity, shows a blocking "check result" dialog. showOrderId ends
 * the flow: it opens the order estimate screen if needed and finishes. The EventBus registration
 * made in initData is undone in onDestroy.
 */
package com.garvoza.client.zhuanxian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.event.PayCheckEvent;
import com.garvoza.client.base.overlay.NotificationHelper;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.PayContract;
import com.garvoza.client.zhuanxian.model.PayModel;
import com.garvoza.client.zhuanxian.presenter.PayPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 结算页
 */
@Route(path = "/zhuanxian/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements RadioGroup.OnCheckedChangeListener, PayContract.View2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shuold_pay)
    TextView tvShoulPay;
    @BindView(R.id.service_cash)
    TextView tvServiceFee;
    @BindView(R.id.guolu_fee)
    TextView tvGLFee;
    @BindView(R.id.yc_fee)
    TextView tvYCFee;
    @BindView(R.id.other_fee)
    TextView tvOtherFee;
    @BindView(R.id.pre_pay)
    TextView tvPrePay;
    @BindView(R.id.coupon_money)
    TextView tvCoupon;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.wx_pay)
    RadioButton rbWx;
    @BindView(R.id.alipay_pay)
    RadioButton rbAlipay;
    @BindView(R.id.pay_sign)
    RadioButton rbSign;
    @BindView(R.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R.id.best_pay)
    RadioButton rbBestpay;

    /**
     * Filled from the "orderId" Intent extra by ARouter.getInstance().inject in initData. If the
     * extra is absent, it stays at its default of 0.
     */
    @Autowired
    public long orderId;

    /**
     * Payment type code sent to the presenter. It starts at 3, the code onCheckedChanged gives the
     * balance_pay button, and keeps its value until another listed button is checked.
     */
    private int payType = 3;

    @OnClick(R.id.pay_now)
    void toPay() {
        presenter.payByType(this, payType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zx_activity_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Injection must run before loadPayOrder below; otherwise the order is requested with
        // orderId still 0.
        ARouter.getInstance().inject(this);
        setupToolbar(toolbar, getString(R.string.settlement));
        // Paired with the unregister in onDestroy. showCheckLoading receives events only while the
        // activity is registered.
        EventBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);
        presenter.loadPayOrder(orderId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showError() {
        hideLoading();
    }

    @Override
    public void showPayOrder(PayOrderInfo orderInfo) {
        // A null order info closes the screen instead of leaving the fields empty.
        if (orderInfo == null) {
            finish();
            return;
        }
        // Buttons are only ever made visible here, never hidden, so a button the order does not
        // allow keeps whatever visibility the layout gives it.
        if (orderInfo.aliPay)
            rbAlipay.setVisibility(View.VISIBLE);
        if (orderInfo.weixinPay)
            rbWx.setVisibility(View.VISIBLE);
        if (orderInfo.overdraw)
            rbSign.setVisibility(View.VISIBLE);
        if (orderInfo.unionPay)
            rbUnionpay.setVisibility(View.VISIBLE);
        if (orderInfo.bestPay)
            rbBestpay.setVisibility(View.VISIBLE);
        String yuan = getString(R.string.yuan);
        // Every amount uses the "0.00" pattern. The payable total is shown without the yuan suffix
        // that the fee lines below get.
        tvShoulPay.setText(MoneyFormatter.format(orderInfo.payMoney, "0.00"));
        tvGLFee.setText(MoneyFormatter.format(orderInfo.guoluMoney, "0.00") + yuan);
        tvYCFee.setText(MoneyFormatter.format(orderInfo.yuanchengMoney, "0.00") + yuan);
        tvOtherFee.setText(MoneyFormatter.format(orderInfo.otherMoney, "0.00") + yuan);
        tvPrePay.setText(MoneyFormatter.format(orderInfo.preyMoney, "0.00") + yuan);
        tvCoupon.setText(MoneyFormatter.format(orderInfo.couponMoney, "0.00") + yuan);
        // The service fee is derived rather than read: realCash minus the remote fee minus the
        // other fee. For example, 100.00 - 15.00 - 5.00 shows 80.00.
        double serviceCash = orderInfo.realCash - orderInfo.yuanchengMoney - orderInfo.otherMoney;
        tvServiceFee.setText(MoneyFormatter.format(serviceCash, "0.00") + yuan);
    }

    @Override
    public void showOrderId(long orderId) {
        // Runs once payment is settled: shows a toast and clears notification 5 before leaving.
        ToastUtil.show(this, R.string.settlement_complete);
        NotificationHelper.cancelNotification(this, 5);
        // Opens the estimate screen, with this orderId in the route's query string, only when no
        // such activity is already in the stack. This avoids stacking a second copy.
        if (!ActivityStack.getInstance().hasActivity("zhuanxian.activity.OrderEstimateActivity")) {
            Uri uri = Uri.parse("arouter://client.app.example/zhuanxian/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        finish();
    }

    /**
     * Creates one non-cancelable dialog and reuses it. Here it is never shown or dismissed once the
     * activity is finishing, because a dialog on a finishing window can throw; onDestroy dismisses
     * it.
     */
    @Override
    public void showPayResult(boolean isLoading) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.check_pay_result));
            loadingDialog.setCancelable(false);
        }
        // A true flag shows the dialog only if it is not already visible, so repeated check events
        // do not call show again.
        if (isLoading) {
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Shared by showPayResult and onDestroy. It stays null until showPayResult first runs on a
     * non-finishing activity.
     */
    private LoadingDialog loadingDialog;

    /**
     * Delivered on the main thread because it touches the dialog. Any PayCheckEvent posted while
     * the activity is registered opens the checking dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(PayCheckEvent ev) {
        showPayResult(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to a payment type code from 1 to 6. An id not listed leaves
        // payType unchanged.
        if (checkedId == R.id.wx_pay) {
            payType = 1;
        } else if (checkedId == R.id.alipay_pay) {
            payType = 2;
        } else if (checkedId == R.id.balance_pay) {
            payType = 3;
        } else if (checkedId == R.id.pay_sign) {
            payType = 4;
        } else if (checkedId == R.id.union_pay) {
            payType = 5;
        } else if (checkedId == R.id.best_pay) {
            payType = 6;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned data is inspected only while type 5 (the union_pay button) is selected; results
        // for other types are ignored here.
        if (payType == 5) {
            handlePayResult(data);
        }
    }

    /**
     * Accepts two result shapes. With an extras bundle, "pay_result" is compared
     * case-insensitively against fail, cancel and success. Without extras, the "result" string
     * extra is searched for a fixed success phrase.
     */
    private void handlePayResult(Intent data) {
        // A result returned without an Intent is ignored.
        if (data == null) {
            return;
        }
        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            // Only success opens the checking dialog. Fail and cancel just show a toast, and any
            // other value, including null, does nothing.
            if ("fail".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(result)) {
                showPayResult(true);
            }

        } else {
            // Reached only when the Intent has no extras bundle at all. An empty or missing string
            // does nothing.
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result) && result.contains("支付成功")) {
                showPayResult(true);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event reaches this activity.
        EventBus.getDefault().unregister(this);
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
