package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.DecimalInputWatcher;
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.InvoiceContract;
import com.garvoza.client.personal.model.InvoiceModel;
import com.garvoza.client.personal.presenter.InvoicePresenter;

/**
 * 发票申请
 */

public class InvoiceActivity extends MVPActivity<InvoicePresenter, InvoiceModel>
        implements InvoiceContract.InvoiceView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.invoice_remark)
    EditText etRemark;
    @BindView(R2.id.et_invoice)
    EditText etMoney;
    @BindView(R2.id.invoice_limit)
    TextView tvLimit;
    @BindView(R2.id.btn_invoice)
    Button btnInvoice;

    @OnClick(R2.id.btn_invoice)
    void applyForInvoice() {
        double invoice = MoneyFormatter.parse(etMoney.getText().toString());
        if (invoice <= 0) {
            ToastUtil.show(this, R.string.p_invoice_tips4);
            return;
        }
        String invoiceRemark = etRemark.getText().toString();
        invoiceRemark = TextUtils.isEmpty(invoiceRemark) ? null : invoiceRemark;
        presenter.submitInvoice(userPhone, invoice, invoiceRemark);
    }

    @OnClick(R2.id.toolbar_tv_right)
    void toRecord() {
        openRecord();
    }

    private DecimalInputWatcher moneyWatcher;
    private String userPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_invoice));
        etRemark.addTextChangedListener(new EditTextWatcher(etRemark));
        moneyWatcher = new DecimalInputWatcher(etMoney);
        etMoney.addTextChangedListener(moneyWatcher);
        userPhone = App.getAppPreferences().getString("phone", null);
        userPhone = EncryptUtil.decrypt(userPhone, EncryptUtil.NULL_VALUE);
        presenter.loadInvoiceAmount(userPhone);
    }

    private void openRecord() {
        Intent intent = new Intent(this, InvoiceRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }


    @Override
    public void showInvoiceAmount(double amount) {
        tvLimit.setText(getString(R.string.p_invoice_money_limit) + " " +
                MoneyFormatter.format(amount)  + " " + getString(R.string.yuan));
        moneyWatcher.setMaxValue(amount);
        if (amount <= 0) {
            ToastUtil.show(this, R.string.p_invoice_tips3);
            etMoney.setEnabled(false);
            etRemark.setEnabled(false);
            btnInvoice.setEnabled(false);
        } else {
            etMoney.setEnabled(true);
            etRemark.setEnabled(true);
            btnInvoice.setEnabled(true);
        }
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(this, R.string.p_apply_succeed);
        openRecord();
        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }
}
