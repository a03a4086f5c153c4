/*
 * Connects RechargeActivity's annotated view fields to views found in the given source layout and
 * routes clicks on the confirm button to recharge. unbind reverses this. The constructor must run
 * before the activity uses any bound field, and unbind may run only once, because a second call
 * finds target null and throws.
 */
package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private RechargeActivity target;

    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View rechargeButton;

    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        // Each lookup is required and is cast to the field's type; the quoted text names the field
        // in the error raised when the view is missing.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.recharge_account, "field 'tvAccount'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.recharge_name, "field 'tvName'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.recharge_balance, "field 'tvBalance'", TextView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.rc_et_money, "field 'etMoney'", EditText.class);
        target.rgMoney = Utils.findRequiredViewAsType(source, R.id.rg_money, "field 'rgMoney'", RadioGroup.class);
        target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
        target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rbAlipay'", RadioButton.class);
        target.rbWechat = Utils.findRequiredViewAsType(source, R.id.rb_wechat, "field 'rbWechat'", RadioButton.class);
        target.rbUnionpay = Utils.findRequiredViewAsType(source, R.id.rb_unionpay, "field 'rbUnionpay'", RadioButton.class);

        View view = Utils.findRequiredView(source, R.id.recharge_ensure, "method 'recharge'");
        rechargeButton = view;
        // The debouncing listener ignores a click that follows another too closely, so a burst of
        // taps does not open several confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.recharge();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be nulled before the activity's fields are cleared.
        RechargeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.tvAccount = null;
        target.tvName = null;
        target.tvBalance = null;
        target.etMoney = null;
        target.rgMoney = null;
        target.rgType = null;
        target.rbAlipay = null;
        target.rbWechat = null;
        target.rbUnionpay = null;

        // The anonymous listener captured the constructor's target, so it must be removed for the
        // button to stop referencing the activity.
        rechargeButton.setOnClickListener(null);
        rechargeButton = null;
    }
}
