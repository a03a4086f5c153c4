/*
 * Wires PersonalCenterActivity's views and click handlers. The constructor looks up each view in
 * source, assigns the bound fields, and attaches a DebouncingOnClickListener that calls the
 * matching method on the activity. Ten clickable views are kept in private fields so unbind can
 * remove their listeners. unbind nulls the activity's view fields, detaches and drops each stored
 * listener view, and clears target, so a second call throws IllegalStateException.
 */
package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  /**
   * These ten fields exist only so unbind can reach each clicked view again; the toolbar and text
   * fields take no clicks and are not stored here.
   */
  private View personalHeadView;
  private View collectView;
  private View inVoiceView;
  private View messageView;
  private View rechargeView;
  private View couponView;
  private View accountView;
  private View expandView;
  private View settingsView;
  private View orderView;

  /**
   * A required id missing from source makes Utils fail at that lookup with the quoted description,
   * and no later lookups run.
   */
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.personalLv = Utils.findRequiredViewAsType(source, R.id.personal_lv, "field 'personalLv'", ImageView.class);
    View view;
    // personal_head is both a field and a click target, so it is found once as a plain View, then
    // cast to ImageView; the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.personal_head, "field 'personalHead' and method 'toPersonalData'");
    target.personalHead = Utils.castView(view, R.id.personal_head, "field 'personalHead'", ImageView.class);
    personalHeadView = view;
    // The listener captures the constructor parameter target, not the field, so it does not depend
    // on this.target; unbind removes the listener instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // DebouncingOnClickListener only calls doClick for a click it does not treat as a rapid
        // repeat, so quick double taps open one screen.
        target.toPersonalData();
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    target.personalBalance = Utils.findRequiredViewAsType(source, R.id.personal_balance, "field 'personalBalance'", TextView.class);
    target.personalCoupon = Utils.findRequiredViewAsType(source, R.id.personal_coupon, "field 'personalCoupon'", TextView.class);
    target.personalNumber = Utils.findRequiredViewAsType(source, R.id.personal_number, "field 'personalNumber'", TextView.class);
    target.personalMileage = Utils.findRequiredViewAsType(source, R.id.personal_mileage, "field 'personalMileage'", TextView.class);
    // viewCollect is declared as a plain View, so no cast is needed; it gets its listener whatever
    // its visibility.
    view = Utils.findRequiredView(source, R.id.p_collect, "field 'viewCollect' and method 'toCollect'");
    target.viewCollect = view;
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCollect();
      }
    });
    // From here on each view is click-only: the description names just the method, and no activity
    // field is set.
    view = Utils.findRequiredView(source, R.id.p_order, "method 'toOrder'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_settings, "method 'toSetUp'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_expand, "method 'toExpand'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_account, "method 'toAccount'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_coupon, "method 'toCoupon'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_recharge, "method 'toRecharge'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_message, "method 'toMessage'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_invoice, "method 'toInvoice'");
    inVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInvoice();
      }
    });
  }

  /**
   * Must be called at most once per binding.
   */
  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten annotated fields are cleared here; member and other activity state are left
    // alone.
    target.toolbar = null;
    target.personalLv = null;
    target.personalHead = null;
    target.personalName = null;
    target.personalBalance = null;
    target.personalCoupon = null;
    target.personalNumber = null;
    target.personalMileage = null;
    target.viewCollect = null;

    // Removing each listener stops the views from calling into the activity after unbind, and
    // nulling the field drops the view reference.
    personalHeadView.setOnClickListener(null);
    personalHeadView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    inVoiceView.setOnClickListener(null);
    inVoiceView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    orderView.setOnClickListener(null);
    orderView = null;
  }
}
