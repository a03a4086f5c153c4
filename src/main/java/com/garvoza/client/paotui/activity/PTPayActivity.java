/*
 * Shows the payment screen for one order. It reads orderId from the route, asks the presenter to
 * load that order, fills a fee breakdown from the returned PayOrderInfo and lets the user pick a
 * payment method. Radio selections map to the integer payType, which the ensure button passes to
 * the presenter. A PayCheckEvent from EventBus, or a success result returned through
 * onActivityResult while payType is 5, opens a non-cancelable checking dialog. onOrderPaid then
 * shows a toast, cancels notification 3, opens the evaluation route unless that activity is
 * already stacked, and finishes; the EventBus registration made in initData is undone in
 * onDestroy.
 */
package com.garvoza.client.paotui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.PayContract;
import com.garvoza.client.paotui.dialog.WeightDialog;
import com.garvoza.client.paotui.model.PayModel;
import com.garvoza.client.paotui.presenter.PayPresenter;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/paotui/PTPayActivity")
public class PTPayActivity extends MVPActivity<PayPresenter, PayModel>
        implements RadioGroup.OnCheckedChangeListener, PayContract.PayView {
    /**
     * Filled by ARouter.inject in initData from the intent's orderId extra; if the extra is absent
     * it stays 0, and that 0 is still passed to loadPayOrder.
     */
    @Autowired
    public long orderId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.expand_pt_sub)
    ExpandableLayout expandableLayout;
    @BindView(R.id.look_fee)
    TextView tvToggle;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.wx)
    RadioButton rbWx;
    @BindView(R.id.alipay)
    RadioButton rbAlipay;
    @BindView(R.id.sign_pay)
    RadioButton rbSign;
    @BindView(R.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R.id.best_pay)
    RadioButton rbBestPay;
    @BindView(R.id.tv_service)
    TextView tvServiceFee;
    @BindView(R.id.tv_gl_fee)
    TextView tvGLFee;
    @BindView(R.id.weight_fee)
    TextView tvWeightFee;
    @BindView(R.id.tv_run_time)
    TextView tvRunTime;
    @BindView(R.id.tv_run_money)
    TextView tvRunMoney;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_wait_money)
    TextView tvWaitMoney;
    @BindView(R.id.tv_other_fee)
    TextView tvOtherFee;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_prepay)
    TextView tvPrePay;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.tv_yc_fee)
    TextView tvYcFee;

    /**
     * Created on the first showCheckResult call and reused afterwards, so the checking dialog is
     * only built once per activity.
     */
    private LoadingDialog loadingDialog4;
    /**
     * Built once from the first non-null order info; later showPayInfo calls keep that first
     * weightPriceContent.
     */
    private WeightDialog feeDetailDialog;
    /**
     * Method code sent to the presenter (1 to 6, set in onCheckedChanged). It starts at 3, the
     * balance code, so paying without touching the group sends 3. Code 5 also makes
     * onActivityResult read the returned intent.
     */
    private int payType = 3;

    @OnClick(R.id.look_fee)
    void toggleFee() {
        // Collapsing moves the arrow below the label and expanding moves it above, so the
        // drawable's position tracks the layout state together with the text.
        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse(true);
            tvToggle.setText(R.string.pt_expand);
            Drawable drawable = getResources().getDrawable(R.drawable.pt_bottom_arrow);
            tvToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.pt_top_arrow);
            expandableLayout.expand(true);
            tvToggle.setText(R.string.pt_collapse);
            tvToggle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    @OnClick(R.id.img_wen)
    void lookWeight() {
        // The dialog exists only after showPayInfo has received a non-null order, so taps before
        // that do nothing.
        if (feeDetailDialog != null) {
            feeDetailDialog.show();
        }
    }

    @OnClick(R.id.ensure)
    void toPay() {
        // Sends whatever payType the radio group last set; nothing here checks that the matching
        // button was made visible.
        presenter.onPayTypeSelected(this, payType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pt_activity_pay;
    }

    @Override
    protected void initData(Bundle bundle) {
        setupToolbar(toolbar, getString(R.string.pt_pay));

        // Must run before loadPayOrder below, or orderId would still be 0 when the order is
        // requested.
        ARouter.getInstance().inject(this);
        // Paired with unregister in onDestroy; a second registration of the same subscriber would
        // make EventBus throw.
        EventBus.getDefault().register(this);

        rgPay.setOnCheckedChangeListener(this);

        presenter.loadPayOrder(orderId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // R.id.balance has no bound field but is still matched here; any other id leaves payType
        // unchanged.
        if (checkedId == R.id.wx) {
            // 微信
            payType = 1;
        } else if (checkedId == R.id.alipay) {
            // 支付宝
            payType = 2;
        } else if (checkedId == R.id.balance) {
            // 余额
            payType = 3;
        } else if (checkedId == R.id.sign_pay) {
            payType = 4;
        } else if (checkedId == R.id.union_pay) {
            payType = 5;
        } else if (checkedId == R.id.best_pay) {
            payType = 6;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(PayCheckEvent event) {
        showCheckResult(true);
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
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showPayInfo(PayOrderInfo orderInfo) {
        // A missing order closes the screen instead of showing empty fees.
        if (orderInfo == null) {
            finish();
            return;
        }
        // Buttons are only ever made visible here, never hidden, so a flag that becomes false in a
        // later call leaves its button shown.
        if (orderInfo.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }
        if (orderInfo.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }
        if (orderInfo.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }
        if (orderInfo.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }
        if (orderInfo.bestPay) {
            rbBestPay.setVisibility(View.VISIBLE);
        }

        String yuanUnit = getString(R.string.yuan);
        String strPrice = MoneyFormatter.format(orderInfo.payMoney, "0.00");
        // The headline amount has no currency unit appended, unlike the breakdown rows.
        tvPayMoney.setText(strPrice + "");
        tvGLFee.setText(MoneyFormatter.format(orderInfo.guoluMoney, "0.00") + yuanUnit);
        // Four amounts are shown as one row; for example otherMoney 3, thanksCash 2, goodsCash 0
        // and protectPrice 1 are displayed as a total of 6.
        tvOtherFee.setText(MoneyFormatter.format(
                orderInfo.otherMoney + orderInfo.thanksCash
                        + orderInfo.goodsCash + orderInfo.protectPrice, "0.00") + yuanUnit);
        tvPrePay.setText(MoneyFormatter.format(orderInfo.preyMoney, "0.00") + yuanUnit);
        // Derived by subtraction: realCash 50 minus yuanchengMoney 5, otherMoney 3, czMoney 2 and
        // guoluMoney 10 gives 30. Only otherMoney is subtracted here, not the thanks, goods or
        // protect amounts added in the row above.
        double serviceFee = orderInfo.realCash - orderInfo.yuanchengMoney - orderInfo.otherMoney
                - orderInfo.czMoney - orderInfo.guoluMoney;
        tvServiceFee.setText(MoneyFormatter.format(serviceFee, "0.00") + yuanUnit);
        tvWeightFee.setText(MoneyFormatter.format(orderInfo.weightPrice, "0.00") + yuanUnit);
        tvCoupon.setText(MoneyFormatter.format(orderInfo.couponMoney, "0.00") + yuanUnit);
        tvRunTime.setText("行驶时间费用(" + orderInfo.travelTime + "");
        tvRunMoney.setText(MoneyFormatter.format(orderInfo.travelTimeMoney, "0.00") + yuanUnit);
        tvWaitTime.setText("等待时长费用(" + orderInfo.waitedTime + "");
        tvWaitMoney.setText(MoneyFormatter.format(orderInfo.waitPrice, "0.00") + yuanUnit);
        tvYcFee.setText(MoneyFormatter.format(orderInfo.yuanchengMoney, "0.00") + yuanUnit);

        if (TextUtils.isEmpty(orderInfo.remark)) {
            // INVISIBLE keeps the memo's space in the layout rather than collapsing it.
            tvMemo.setVisibility(View.INVISIBLE);
        } else {
            tvMemo.setText(orderInfo.remark + "");
        }

        if (feeDetailDialog == null) {
            feeDetailDialog = new WeightDialog(this, orderInfo.weightPriceContent);
        }
    }

    @Override
    public void onOrderPaid(long orderId) {
        ToastUtil.show(this, R.string.settlement_complete);
        // Clears the notification with id 3 after a successful payment.
        NotificationHelper.cancelNotification(this, 3);

        // Skips navigation when the evaluation screen is already on the stack, so a second copy is
        // not opened; this screen finishes in either case.
        if (!ActivityStack.getInstance().hasActivity("paotui.activity.OrderEstimateActivity")) {
            Uri evaluateUri = Uri.parse("arouter://app.example/paotui/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(evaluateUri).navigation();
        }

        finish();
    }

    @Override
    public void showCheckResult(boolean isLoading) {
        // Creating or showing a dialog on a finishing activity is skipped to avoid window errors.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog4 == null) {
            loadingDialog4 = new LoadingDialog(this, getString(R.string.check_pay_result));
            loadingDialog4.setCancelable(false);
        }
        if (isLoading) {
            // The isShowing check keeps repeated events from calling show on the open dialog
            // again.
            if (!loadingDialog4.isShowing() && !isFinishing()) {
                loadingDialog4.show();
            }
        } else {
            if (!isFinishing()) {
                loadingDialog4.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only union pay results are read, and requestCode and resultCode are ignored.
        if (payType == 5) {
            handlePayResult(data);
        }
    }

    /**
     * 银联支付回调处理
     */
    private void handlePayResult(Intent data) {
        if (data == null) {
            return;
        }

        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            // Case is ignored, and a missing or unknown pay_result value does nothing.
            if ("fail".equalsIgnoreCase(result)) {
                ToastUtil.show(this, com.garvoza.client.base.R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtil.show(this, com.garvoza.client.base.R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(result)) {
                // Success only opens the checking dialog; the order is treated as paid only when
                // onOrderPaid is called.
                showCheckResult(true);
            }
        } else {
            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (result.contains("")) {
                showCheckResult(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a destroyed activity. The
        // fee dialog is dismissed to avoid leaking its window; the checking dialog is not
        // dismissed here.
        EventBus.getDefault().unregister(this);
        if (feeDetailDialog != null) {
            feeDetailDialog.dismiss();
        }
        super.onDestroy();
    }
}
