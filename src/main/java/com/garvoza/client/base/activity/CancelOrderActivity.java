/*
 * Screen where the user cancels an order, either with one of four preset reasons or with typed
 * text. The order type and id come from the launching intent. The reason field is set by the radio
 * group listener and cleared when the text box gains focus. The confirm button sends all three to
 * the presenter's cancelOrder.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.model.CancelOrderModel;
import com.garvoza.client.base.presenter.CancelPresenter;

/**
 * 订单取消的界面。
 */
@Route(path = "/base/CancelOrderActivity")
public class CancelOrderActivity extends MVPActivity<CancelPresenter, CancelOrderModel> implements RadioGroup
        .OnCheckedChangeListener, CancelOrderContract.View2 {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.edit_cancel)
    EditText etCancel;
    @BindView(R2.id.rg_reason)
    RadioGroup rgReason;

    /**
     * Read from the intent extras in initData; -1 and 0 are what remain when those extras are
     * missing.
     */
    private int orderType;
    private long orderId;
    /**
     * Starts as the same text onCheckedChanged sets for rb1, so confirming without touching
     * anything still sends a reason.
     */
    private String reason = "没有司机接单";

    @OnClick(R2.id.ensure_cancel)
    void cancel() {
        if (rgReason.getCheckedRadioButtonId() == -1) {
            reason = etCancel.getText().toString();
        }
        presenter.cancelOrder(orderType, orderId, reason);
    }

    @Override
    protected void initData(Bundle bundle) {
        setupToolbar(toolbar, getString(R.string.cancel_reason));
        rgReason.setOnCheckedChangeListener(this);
        orderType = getIntent().getIntExtra("order_type", -1);
        orderId = getIntent().getLongExtra("order_id", 0);
        etCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // clearCheck reports checkedId -1 to onCheckedChanged, which matches no branch, so
                // reason stays empty until the user types or picks a button again.
                if (hasFocus) {
                    reason = "";
                    rgReason.clearCheck();
                } else {
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager
                            .HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1) {
            reason = "没有司机接单";
        } else if (checkedId == R.id.rb2) {
            reason = "等待服务人员太久";
        } else if (checkedId == R.id.rb3) {
            reason = "服务人员不接电话";
        } else if (checkedId == R.id.rb4) {
            reason = "暂时不想要服务人员";
        }
    }

    @Override
    public void showMessage(String msg) {
        com.garvoza.client.lib.widget.ToastUtil.show(this, msg);
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
