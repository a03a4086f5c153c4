/*
 * Shows the fee breakdown for one designated-driving order and lets the user pick a payment
 * channel. initData injects orderId, registers with EventBus and asks the presenter to load the
 * order. The presenter calls back showPayOrder, which reveals the enabled channels and fills the
 * fee fields. Radio selections update payType, and the pay button hands payType to the presenter.
 * Progress comes back through showPayResult, PayCheckEvent, onActivityResult (for payType 5 only)
 * and onPayCompleted, which closes the page.
 */
package com.garvoza.client.daijia.activity;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.PayContract;
import com.garvoza.client.daijia.model.PayModel;
import com.garvoza.client.daijia.presenter.PayPresenter;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代驾费用结算界面
 */
@Route(path = "/daijia/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements
        RadioGroup.OnCheckedChangeListener, PayContract.PayView {

    /**
     * Filled by ARouter.inject in initData from the route's parameters; it stays 0 if injection
     * has not run before loadPayOrder.
     */
    @Autowired
    public long orderId;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.shuold_pay)
    TextView tvShoulPay;
    @BindView(R2.id.service_cash)
    TextView tvServiceFee;
    @BindView(R2.id.guolu_fee)
    TextView tvGLFee;
    @BindView(R2.id.yc_fee)
    TextView tvYcFee;
    @BindView(R2.id.other_fee)
    TextView tvOtherFee;
    @BindView(R2.id.pre_pay)
    TextView tvPrePay;
    @BindView(R2.id.coupon_money)
    TextView tvCoupon;

    @BindView(R2.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R2.id.wx_pay)
    RadioButton rbWx;
    @BindView(R2.id.alipay_pay)
    RadioButton rbAlipay;
    @BindView(R2.id.pay_sign)
    RadioButton rbSign;
    @BindView(R2.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R2.id.best_pay)
    RadioButton rbBestPay;

    /**
     * Created on the first showPayResult call and reused afterwards; it is not cancelable, so it
     * stays up until showPayResult(false) or onDestroy dismisses it.
     */
    private LoadingDialog loadingDialog2;

    /**
     * 支付方式: 1 微信支付; 2 支付宝支付; 3 余额支付(默认); 4 后付款支付; 5 银联支付; 6 最佳支付
     */
    private int payType = 3;

    /**
     * Sends the current payType to the presenter, which is 3 if the user never changed the
     * selection.
     */
    @OnClick(R2.id.pay_now)
    void toPay() {
        presenter.payByChannel(this, payType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dj_activity_pay;
    }

    /**
     * Any PayCheckEvent posted while this page is registered shows the checking dialog on the main
     * thread; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(PayCheckEvent event) {
        showPayResult(true);
    }

    /**
     * Injection must come before loadPayOrder so the real orderId is used, and the checked-change
     * listener is attached before data arrives so later selections update payType.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        setupToolbar(toolbar, getString(R.string.settlement));
        EventBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);
        presenter.loadPayOrder(orderId);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Routes the view contract's call to the base class overload with false.
     */
    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * A null order closes the page at once. Channel buttons are only ever made visible here, so
     * any channel the order does not enable keeps whatever visibility the layout gives it. The
     * payable amount has no unit appended, while every other fee gets the yuan unit.
     */
    @Override
    public void showPayOrder(PayOrderInfo payOrderInfo) {
        if (payOrderInfo == null) {
            finish();
            return;
        }
        if (payOrderInfo.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }

        if (payOrderInfo.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }

        if (payOrderInfo.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }

        if (payOrderInfo.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }

        if (payOrderInfo.bestPay) {
            rbBestPay.setVisibility(View.VISIBLE);
        }

        String unit = getString(R.string.yuan);

        tvShoulPay.setText(MoneyFormatter.format(payOrderInfo.payMoney, "0.00"));
        tvGLFee.setText(MoneyFormatter.format(payOrderInfo.guoluMoney, "0.00") + unit);
        tvYcFee.setText(MoneyFormatter.format(payOrderInfo.yuanchengMoney, "0.00") + unit);
        tvOtherFee.setText(MoneyFormatter.format(payOrderInfo.otherMoney, "0.00") + unit);
        tvPrePay.setText(MoneyFormatter.format(payOrderInfo.preyMoney, "0.00") + unit);
        tvCoupon.setText(MoneyFormatter.format(payOrderInfo.couponMoney, "0.00") + unit);
        // The service fee is derived, not sent directly. For example, realCash 100, yuanchengMoney
        // 20 and otherMoney 5 give 100 - 20 - 5 = 75, shown as 75.00 plus the unit.
        double serviceCash = payOrderInfo.realCash - payOrderInfo.yuanchengMoney - payOrderInfo.otherMoney;
        tvServiceFee.setText(MoneyFormatter.format(serviceCash, "0.00") + unit);
    }

    @Override
    public void onPayCompleted(long orderId) {
        // Cancels notification id 1 before leaving, then opens the rating page only if it is not
        // already on the activity stack, so it is never opened twice.
        ToastUtil.show(this, R.string.settlement_complete);
        NotificationHelper.cancelNotification(this, 1);
        // 评价界面未打开时才跳转
        if (!ActivityStack.getInstance().hasActivity("daijia.activity.OrderEstimateActivity")) {
            // The order id is passed to the rating page as the orderId query parameter of the
            // route URI.
            Uri uri = Uri.parse("arouter://app.example/daijia/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        finish();
    }

    /**
     * Does nothing once the page is finishing. true shows the dialog only if it is not already
     * showing, so repeated PayCheckEvents do not stack dialogs; false dismisses it.
     */
    @Override
    public void showPayResult(boolean isChecking) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this, getString(R.string.check_pay_result));
            loadingDialog2.setCancelable(false);
        }
        if (isChecking) {
            if (!loadingDialog2.isShowing()) {
                if (!this.isFinishing()) {
                    loadingDialog2.show();
                }
            }
        } else {
            if (!this.isFinishing()) {
                loadingDialog2.dismiss();
            }
        }
    }


    /**
     * Maps the checked radio id to the payType codes listed above. Any id not matched, including
     * the -1 sent when the group is cleared, leaves payType unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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

    /**
     * Any returned result is treated as a UnionPay result whenever payType is 5, whatever the
     * requestCode or resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payType == 5) {
            //处理银联返回
            handlePayResult(data);
        }
    }

    /**
     * 处理银联支付结果
     */
    private void handlePayResult(Intent data) {
        // A null Intent is ignored. With extras, pay_result is compared case-insensitively: fail
        // and cancel only show a toast, and success only opens the checking dialog without
        // finishing the page. A null or unknown value does nothing.
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        if (data.getExtras() != null) {
            //银联返回的结果
            String str = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(str)) {
                ToastUtil.show(this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(str)) {
                ToastUtil.show(this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(str)) {
                showPayResult(true);
            }
        } else {
            String str = data.getStringExtra("result");
            if (!TextUtils.isEmpty(str) && str.contains("支付成功")) {
                showPayResult(true);
            }
        }


    }

    /**
     * Unregisters before super so no further events reach a destroyed activity. A showing dialog
     * is dismissed here, because leaving it attached to a destroyed window would leak it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        super.onDestroy();
    }
}
