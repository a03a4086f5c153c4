/*
 * Pays for an existing rental order. initData reads the order id from the intent and asks the
 * presenter to load it. showOrder then displays the total and sets the amount to charge. The radio
 * group sets the payment method, and confirm sends the method and the amount, rounded to two
 * decimals, to the presenter, which reports back through showSuccess or showMessage.
 */
package com.garvoza.client.rentcar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.RentPayContract;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.model.PayRentModel;
import com.garvoza.client.rentcar.presenter.PayRentPresenter;

public class PayRentActivity extends MVPActivity<PayRentPresenter,PayRentModel>
        implements RadioGroup.OnCheckedChangeListener,RentPayContract.RentPayView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvPreText)
    TextView tvPreText;
    //合计
    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.rg_rent_pay)
    RadioGroup rgPay;

    @BindView(R.id.tv_pre)
    TextView tvPre;
    /**
     * Payment method code: 1 by default, the same code the first handled radio option sets; the
     * others set 2 and 3.
     */
    private int payMethod = 1;
    /**
     * Stays 0 until showOrder runs, so paying before the order loads sends 0.
     */
    private double payAmount;

    @OnClick(R.id.zu_ensure)
    void toPay(){
        presenter.pay(payMethod, MoneyFormatter.round(payAmount,2));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar,getString(R.string.rent_pay_order));
        long orderId = getIntent().getLongExtra("rent_order_id",0L);

        presenter.setActivity(this);
        presenter.loadOrder(orderId);

        rgPay.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_pay;
    }


    @Override
    public void showMessage(String message) {
        ToastUtil.show(this,message);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showSuccess() {

        showMessage(getString(R.string.pay_succeed));
        // Closing any open RentOrderDetailsActivity along with this one returns the user to the
        // screen before the order details.
        ActivityStack.getInstance().finishActivitiesOf(RentOrderDetailsActivity.class);
        finish();
    }

    @Override
    public void showOrder(RentOrder order) {
        if (order == null){
             ToastUtil.show(this,R.string.data_error);
             return;
        }

        tvTotal.setText("¥ " + MoneyFormatter.format(order.totalFee, "0.00"));
        // The full total is charged unless the order has vehicle data and payType is not 1. In
        // that case proportion percent of the total is charged: 800.00 at 25 gives 200.00. Without
        // vehicle data the prepay line keeps its layout text.
        payAmount = order.totalFee;
        if (order.ve != null) {
            tvPreText.setText("需刷信用卡预授权 ¥"+ MoneyFormatter.format(order.ve.pregrant, "0.00"));
            if (order.payType == 1) {
                tvPre.setText("¥ "+ MoneyFormatter.format(order.totalFee,"0.00"));
            } else {
                payAmount = order.totalFee * order.ve.proportion * 0.01;
                tvPre.setText("¥ "+MoneyFormatter.format(payAmount,"0.00"));
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // An id that matches none of the three options leaves the previous method in place.
        if (id == R.id.wx){
            payMethod = 1;
        } else if (id == R.id.alipay){
            payMethod = 2;
        } else if (id == R.id.balance){
            payMethod = 3;
        }
    }

}
