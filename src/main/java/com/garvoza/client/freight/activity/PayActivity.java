/*
 * Settlement screen for a freight order. initData injects orderId, registers for events, listens
 * to the pay-method group and asks the presenter for pay data, which comes back through
 * showPayOrder to reveal the offered methods and fill in the fees. Tapping pay sends the chosen
 * payType to the presenter. A PayCheckEvent or a UnionPay success result shows a non-cancelable
 * checking dialog through setPayEnabled(true); showPayId then confirms settlement, opens the
 * estimate screen if needed and closes this one. onDestroy unregisters and dismisses the dialog.
 */
package com.garvoza.client.freight.activity;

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
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.PayContract;
import com.garvoza.client.freight.model.PayModel;
import com.garvoza.client.freight.presenter.PayPresenter;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/freight/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements RadioGroup.OnCheckedChangeListener, PayContract.View2 {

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

    @SuppressWarnings("ResourceType")
    @OnClick(R2.id.pay_now)
    void toPay() {
        presenter.pay(this, payType);
    }

    /**
     * Starts as balance (3) until the user picks another button in the group.
     */
    private int payType = 3;//支付方式 3余额 1微信 2支付宝 4签约 5银联 6翼支付
    /**
     * Created on first use in setPayEnabled and reused after that.
     */
    private LoadingDialog loadingDialog3;

    @Autowired
    public long orderId;

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(PayCheckEvent event) {
        setPayEnabled(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.settlement));
        // Paired with the unregister in onDestroy; without it showCheckLoading would never be
        // called.
        EventBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);

        // The result comes back through showPayOrder, or through showError on failure.
        presenter.requestPayOrder(orderId);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_pay;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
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
    public void showPayOrder(PayOrderInfo payOrder) {
        // With no pay data the screen closes at once, without a message.
        if (payOrder == null) {
            this.finish();
            return;
        }

        // Each method button is only made visible, never hidden here, so the layout decides the
        // starting visibility; the balance option is not touched.
        if (payOrder.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }
        if (payOrder.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }
        if (payOrder.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }
        if (payOrder.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }
        if (payOrder.bestPay) {
            rbBestPay.setVisibility(View.VISIBLE);
        }

        String unit = getString(R.string.yuan);
        // The amount due is shown without the currency unit, unlike the fee lines below.
        tvShoulPay.setText(MoneyFormatter.format(payOrder.payMoney, "0.00"));
        tvGLFee.setText(MoneyFormatter.format(payOrder.guoluMoney, "0.00") + unit);
        tvYCFee.setText(MoneyFormatter.format(payOrder.yuanchengMoney, "0.00") + unit);
        tvOtherFee.setText(MoneyFormatter.format(payOrder.otherMoney, "0.00") + unit);
        tvPrePay.setText(MoneyFormatter.format(payOrder.preyMoney, "0.00") + unit);
        tvCoupon.setText(MoneyFormatter.format(payOrder.couponMoney, "0.00") + unit);

        // The service fee is derived rather than sent: realCash minus the remote and other fees.
        // For example realCash 120, yuanchengMoney 15 and otherMoney 5 give 100.00.
        double serviceCash = payOrder.realCash - payOrder.yuanchengMoney - payOrder.otherMoney;
        tvServiceFee.setText(MoneyFormatter.format(serviceCash, "0.00") + unit);


    }

    @Override
    public void showPayId(long id) {

        ToastUtil.show(this, R.string.settlement_complete);
        NotificationHelper.cancelNotification(this, 4);
        // Opens the estimate screen only when it is not already on the activity stack, passing the
        // settled id as orderId in the route URI.
        if (!ActivityStack.getInstance().hasActivity("freight.activity.OrderEstimateActivity")){
            Uri uri = Uri.parse("arouter://client.garvoza.com/freight/OrderEstimateActivity?orderId=" + id);
            ARouter.getInstance().build(uri).navigation();
        }

        this.finish();
    }

    @Override
    public void setPayEnabled(boolean enable) {
        // A dialog cannot be shown on an activity that is finishing, so calls at that stage do
        // nothing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this, getString(R.string.check_pay_result));
            loadingDialog3.setCancelable(false);
        }
        // Despite the name, true shows the checking dialog (only if not already showing) and false
        // dismisses it.
        if (enable) {
            if (!loadingDialog3.isShowing() && !isFinishing()) {
                loadingDialog3.show();
            }
        } else {
            if (!isFinishing()) {
                loadingDialog3.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to a payType code; an id not listed here leaves payType
        // unchanged.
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
        }else if (checkedId == R.id.best_pay) {
            payType = 6;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only UnionPay (5) reads returned data here; results after any other pay type are
        // ignored.
        if (payType == 5) {//银联支付
            handleResult(data);
        }
    }

    private void handleResult(Intent data) {
        if (data == null) {
            return;
        }
        // The pay_result extra is matched case-insensitively: fail and cancel show a toast,
        // success shows the checking dialog. Other values, or no extras, fall through to the
        // "result" check below.
        if (data.getExtras() != null) {//银联支付
            String result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_pay_fail);
                return;
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_cancel_pay);
                return;
            } else if ("success".equalsIgnoreCase(result)) {
                //支付成功，查询支付结果
                this.setPayEnabled(true);
                return;
            }
        }

        // Fallback: a "result" string containing the success phrase also shows the checking
        // dialog; an empty or other string does nothing.
        String resultAll = data.getStringExtra("result");
        if (!TextUtils.isEmpty(resultAll) && resultAll.contains("支付成功")) {
            this.setPayEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here, before super, stops further events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        super.onDestroy();
    }


}
