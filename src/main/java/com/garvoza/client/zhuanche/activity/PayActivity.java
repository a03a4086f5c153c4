/*
 * Runs the settlement screen for one order. initData copies orderId from the intent, registers for
 * events and radio changes, and asks the presenter for the bill. The presenter answers through
 * showPayOrder, which reveals the allowed payment options and fills in the amounts. The pay button
 * hands the selected payType code to the presenter, and the result-check dialog is raised by a
 * PayCheckEvent or by a union-pay activity result. On success showPayAmount opens the order
 * estimate page unless one is already open, then closes this screen.
 */
package com.garvoza.client.zhuanche.activity;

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
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.PayContract;
import com.garvoza.client.zhuanche.model.PayModel;
import com.garvoza.client.zhuanche.presenter.PayPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/zhuanche/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements RadioGroup.OnCheckedChangeListener, PayContract.PayView {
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
    TextView tvYCFee;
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

    // 1 wechat, 2 alipay, 3 balance, 4 sign, 5 unionpay, 6 bestpay
    private int payType = 3;

    /**
     * Sends whatever code onCheckedChanged last stored; with no change yet it is the default 3.
     */
    @OnClick(R2.id.pay_now)
    void toPay() {
        presenter.payByType(this, payType);
    }

    /**
     * Delivered on the main thread, which showPayStatus needs because it creates and shows a
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(PayCheckEvent event) {
        showPayStatus(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before loadPayInfo below, because it is what copies orderId out of the intent;
        // otherwise the bill would be requested for order 0.
        ARouter.getInstance().inject(this);
        setupToolbar(toolbar, getString(R.string.settlement));
        // Paired with the unregister in onDestroy; without it PayCheckEvent would never reach
        // showCheckLoading.
        EventBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);
        presenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zc_activity_pay;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showProgress() {
        showLoading(false);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showPayOrder(PayOrderInfo info) {
        // A missing bill closes the screen instead of showing empty amounts.
        if (info == null) {
            finish();
            return;
        }
        // Each flag only makes its option visible and never hides one, so for any false flag the
        // layout's own visibility stays.
        if (info.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }
        if (info.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }
        if (info.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }
        if (info.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }
        if (info.bestPay) {
            rbBestPay.setVisibility(View.VISIBLE);
        }
        String yuan = getString(R.string.yuan);
        tvShoulPay.setText(MoneyFormatter.format(info.payMoney, "0.00"));
        tvGLFee.setText(MoneyFormatter.format(info.guoluMoney, "0.00") + yuan);
        tvYCFee.setText(MoneyFormatter.format(info.yuanchengMoney, "0.00") + yuan);
        tvOtherFee.setText(MoneyFormatter.format(info.otherMoney, "0.00") + yuan);
        tvPrePay.setText(MoneyFormatter.format(info.preyMoney, "0.00") + yuan);
        tvCoupon.setText(MoneyFormatter.format(info.couponMoney, "0.00") + yuan);
        // Service fee is what remains of realCash after the remote and other fees, e.g. 50 - 8 - 2
        // = 40, shown as 40.00 followed by the currency text.
        double fee = info.realCash - info.yuanchengMoney - info.otherMoney;
        tvServiceFee.setText(MoneyFormatter.format(fee, "0.00") + yuan);
    }

    /**
     * Created on first use in showPayStatus and reused; onDestroy dismisses it if it is still
     * showing.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showPayAmount(long orderId) {
        ToastUtil.show(this, R.string.settlement_complete);
        NotificationHelper.cancelNotification(this, 2);
        // Only one estimate page is wanted on the stack; if none is open it is started by URI,
        // e.g. orderId 123 gives a query ending in ?orderId=123.
        if (!ActivityStack.getInstance().hasActivity("zhuanche.activity.OrderEstimateActivity")) {
            Uri uri = Uri.parse("arouter://client.rideapp.example/zhuanche/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        finish();
    }

    @Override
    public void showPayStatus(boolean show) {
        // No dialog is created or touched once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.check_pay_result));
            // Not cancelable, so back cannot close it while the result is checked; only
            // showPayStatus(false) or onDestroy does.
            loadingDialog.setCancelable(false);
        }
        if (show) {
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else if (!isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the code sent by toPay; an id outside these six leaves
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a union-pay (code 5) result is parsed here; for other codes the result goes to
        // super only.
        if (payType == 5) {
            handleResult(intent);
        }
    }

    private void handleResult(Intent data) {
        if (data == null) {
            return;
        }
        // pay_result is compared ignoring case: fail and cancel show a toast and stop, success
        // raises the checking dialog, and any other value or no extras falls through to the
        // "result" extra.
        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_pay_fail);
                return;
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_cancel_pay);
                return;
            } else if ("success".equalsIgnoreCase(result)) {
                showPayStatus(true);
                return;
            }
        }
        // Fallback: the checking dialog is shown only when "result" is non-empty and contains the
        // literal text below; otherwise nothing happens.
        String errMsg = data.getStringExtra("result");
        if (!TextUtils.isEmpty(errMsg) && errMsg.contains("支付成功")) {
            showPayStatus(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering to a destroyed activity, and dismisses a
        // still-showing dialog before super tears the window down.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
