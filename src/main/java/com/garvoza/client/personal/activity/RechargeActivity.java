/*
 * Lets the user top up an account balance: it shows the member passed in the launching intent,
 * takes an amount from preset radio buttons or typed text, and takes a payment channel from radio
 * buttons that appear only when their preference flag is true. The text watcher and the shared
 * radio listener write the fields amount and payType, and recharge reads them. recharge checks
 * both values, asks for confirmation, then passes the decrypted stored phone, the amount and the
 * pay type to the presenter. The activity receives the payment result in onActivityResult, reads
 * it from a "pay_result" extra and reports it as a toast.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.RechargeContract;
import com.garvoza.client.personal.model.RechargeModel;
import com.garvoza.client.personal.presenter.RechargePresenter;

/**
 * 账户充值
 */
public class RechargeActivity extends MVPActivity<RechargePresenter, RechargeModel>
        implements RadioGroup.OnCheckedChangeListener, RechargeContract.RechargeView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recharge_account)
    TextView tvAccount;

    @BindView(R.id.recharge_name)
    TextView tvName;

    @BindView(R.id.recharge_balance)
    TextView tvBalance;

    @BindView(R.id.rg_money)
    RadioGroup rgMoney;

    @BindView(R.id.rc_et_money)
    EditText etMoney;

    @BindView(R.id.rg_type)
    RadioGroup rgType;

    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;

    @BindView(R.id.rb_wechat)
    RadioButton rbWechat;

    @BindView(R.id.rb_unionpay)
    RadioButton rbUnionpay;

    /**
     * Amount to recharge, set either by a preset button or by parsing the typed text; when the
     * text field becomes empty this keeps its last value.
     */
    private double amount;

    // 1 = WeChat, 2 = Alipay, 5 = UnionPay, -1 = none chosen
    private int payType = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_recharge2));
        // The member arrives as a parcelable under "pMember"; showMember handles it being absent.
        Member member = getIntent().getParcelableExtra("pMember");
        showMember(member);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    /**
     * Listener registration and channel visibility below run even when member is null, so the
     * screen stays usable without member details.
     */
    private void showMember(Member member) {
        if (member != null) {
            tvAccount.setText(getString(R.string.p_recharge_account) + "：" + member.memberAccount);
            tvName.setText(getString(R.string.p_name) + "：" + member.memberName);
            tvBalance.setText(MoneyFormatter.format(member.memberBalance) + getString(R.string.yuan));
        }

        rgMoney.setOnCheckedChangeListener(this);
        rgType.setOnCheckedChangeListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // A lone "0" is wiped at once, so typed input cannot start with a zero: typing "0"
                // leaves the field empty.
                if (value.length() == 1 && "0".equals(value)) {
                    s.clear();
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    // For example, typing "150" sets amount to 150.0.
                    amount = Double.parseDouble(s.toString());
                    // Typing after picking a preset drops the preset. clearCheck fires
                    // onCheckedChanged with -1, which empties nothing and sets no amount, so the
                    // typed value stays. setText then re-enters this watcher with no preset
                    // checked, so the watcher does not loop. setSelection(1) is safe because the
                    // text here is non-empty.
                    if (rgMoney.getCheckedRadioButtonId() != -1) {
                        rgMoney.clearCheck();
                        etMoney.setText(s);
                        etMoney.setSelection(1);
                    }
                }
            }
        });

        SharedPreferences sp = App.getAppPreferences();
        // Each channel flag defaults to false, so a channel that was never enabled is hidden.
        boolean aliPayKey = sp.getBoolean("aliPay", false);
        boolean wxPayKey = sp.getBoolean("wxPay", false);
        boolean unionPayKey = sp.getBoolean("unionPay", false);
        setViewVisible(rbAlipay, aliPayKey);
        setViewVisible(rbWechat, wxPayKey);
        setViewVisible(rbUnionpay, unionPayKey);

        // Starts with no channel chosen, so payType stays -1 until the user picks one; the -1
        // callback matches no branch.
        rgType.clearCheck();
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One listener serves both radio groups, told apart by group id; a -1 checkedId from
     * clearCheck leaves amount and payType unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();
        if (groupId == R.id.rg_money) {
            if (group.getCheckedRadioButtonId() != -1) {
                // Choosing a preset empties the typed text first; the watcher ignores the empty
                // text, and the preset amount is then assigned below.
                etMoney.setText(null);
            }
            if (checkedId == R.id.rb_lv1) {
                amount = 100;
            } else if (checkedId == R.id.rb_lv2) {
                amount = 300;
            } else if (checkedId == R.id.rb_lv3) {
                amount = 500;
            } else if (checkedId == R.id.rb_lv4) {       //1000
                amount = 1000;
            }
        } else if (groupId == R.id.rg_type) {
            if (checkedId == R.id.rb_alipay) {
                payType = 2;
            } else if (checkedId == R.id.rb_wechat) {
                payType = 1;
            } else if (checkedId == R.id.rb_unionpay) {
                payType = 5;
            }
        }
    }

    @OnClick(R.id.recharge_ensure)
    void recharge() {
        // Typed amounts below 100 are rejected, for example 99.5; every preset passes.
        if (amount < 100) {
            ToastUtil.show(this, R.string.p_min_money2);
            return;
        }

        String typeStr;
        if (payType == 2) {
            typeStr = getString(R.string.p_use_alipay);
        } else if (payType == 1) {
            typeStr = getString(R.string.p_use_wechat);
        } else if (payType == 5) {
            typeStr = getString(R.string.p_use_unionpay);
        } else {
            ToastUtil.show(this, "选择支付方式");
            return;
        }

        // Confirmation text is the channel phrase, the formatted amount, the currency unit and a
        // question mark.
        String message = typeStr + MoneyFormatter.format(amount) + getString(R.string.yuan) + "?";
        new CommonDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        // The phone is stored encrypted in preferences and is decrypted only when
                        // the user confirms. amount and payType are read at that moment as well.
                        String encryptPhone = App.getAppPreferences().getString("phone", null);
                        String phone = EncryptUtil.decrypt(encryptPhone, EncryptUtil.NULL_VALUE);
                        presenter.startRecharge(RechargeActivity.this, phone, amount, payType);
                    }
                })
                .setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its request or result code; handlePayResult filters
        // by content.
        super.onActivityResult(requestCode, resultCode, data);
        handlePayResult(data);
    }

    /**
     * 处理支付结果信息
     */
    private void handlePayResult(Intent data) {
        // A missing intent, a missing extra or any other string shows nothing; the comparison
        // ignores case.
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getStringExtra("pay_result");
        if ("fail".equalsIgnoreCase(str)) {
            ToastUtil.show(this, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(str)) {
            ToastUtil.show(this, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(str)) {
            ToastUtil.show(this, R.string.base_pay_succeed);
        }
    }
}
