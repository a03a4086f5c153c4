/*
 * Binds the views of one layout into fields of a PaotuiVerifyActivity and routes their clicks,
 * plus one checkbox change, to that activity's methods. The constructor looks up each view by id
 * under the source view, casts it when the field has a narrower type, and stores it on the target.
 * For every view wired to a handler, it also keeps a private reference so the listener can be
 * detached later. unbind reverses this by nulling each target field it set, removing each listener
 * and dropping the kept references; it can run successfully only once per binding.
 */
package com.garvoza.client.paotui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;

public class PaotuiVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, and that null marks the binding as already
   * cleared.
   */
  private PaotuiVerifyActivity target;

  /**
   * This and the following View fields are the views that got a listener, one per handler method.
   * They exist only so unbind can detach those listeners, including views such as the fee-detail
   * and contact icons that have no field on the target.
   */
  private View viewEnsure;

  private View viewStartPlace;

  private View viewEndPlace;

  private View viewPhoto;

  private View viewTime;

  private View viewUnknownPrice;

  private View viewChangeIcon;

  private View viewFiltrate;

  private View viewCoupon;

  private View viewFeeDetail;

  private View viewStartCommon;

  private View viewEndCommon;

  private View viewChangePhone;

  private View viewStartContract;

  private View viewEndContract;

  /**
   * Runs all lookups against source, so source must contain every id below. A required view that
   * is missing makes the lookup throw, and the quoted description, naming the field and/or method,
   * is what that error reports. Field assignment and listener wiring are interleaved in one pass.
   */
  public PaotuiVerifyActivity_ViewBinding(final PaotuiVerifyActivity target, View source) {
    this.target = target;

    // Temporary reused for each view that needs both a target field and a kept listener reference.
    // It is fetched as a plain View first so the same object can be cast for the field and also
    // stored for unbinding.
    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.statePrice = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'statePrice'", MultiStateView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The lookup is untyped here and castView narrows it to Button afterwards, because the same
    // view must also go into viewEnsure and receive the click listener.
    view = Utils.findRequiredView(source, R.id.ensure, "field 'btnEnsure' and method 'ensureOrder'");
    target.btnEnsure = Utils.castView(view, R.id.ensure, "field 'btnEnsure'", Button.class);
    viewEnsure = view;
    // The debouncing listener suppresses a click that arrives before the previous bound click has
    // been processed, so a quick double tap does not call ensureOrder twice. Each anonymous
    // listener captures target, which is why unbind must detach them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ensureOrder();
      }
    });
    // Plain field bindings with no handler. findRequiredViewAsType checks the view against the
    // given class, so a layout widget of another type fails here rather than later in the
    // activity.
    target.ptRV = Utils.findRequiredViewAsType(source, R.id.pt_rv, "field 'ptRV'", RecyclerView.class);
    target.llNeed = Utils.findRequiredView(source, R.id.ll_need, "field 'llNeed'");
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.buy_title, "field 'tvBuy'", TextView.class);
    target.etBuy = Utils.findRequiredViewAsType(source, R.id.buy_edit, "field 'etBuy'", EditText.class);
    // Start-place text view: bound as a TextView field and, on click, forwarded to toStartPlace.
    view = Utils.findRequiredView(source, R.id.pt_start_place, "field 'ptStartPlace' and method 'toStartPlace'");
    target.ptStartPlace = Utils.castView(view, R.id.pt_start_place, "field 'ptStartPlace'", TextView.class);
    viewStartPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStartPlace();
      }
    });
    target.startDetailView = Utils.findRequiredView(source, R.id.start_detail_view, "field 'startDetailView'");
    target.startPlace = Utils.findRequiredView(source, R.id.start_place_con, "field 'startPlace'");
    target.etStartDetail = Utils.findRequiredViewAsType(source, R.id.start_detail, "field 'etStartDetail'", EditText.class);
    target.tvST = Utils.findRequiredViewAsType(source, R.id.start_title, "field 'tvST'", TextView.class);
    // End-place text view mirrors the start-place binding above, forwarding clicks to toEndPlace.
    view = Utils.findRequiredView(source, R.id.pt_end_place, "field 'ptEndPlace' and method 'toEndPlace'");
    target.ptEndPlace = Utils.castView(view, R.id.pt_end_place, "field 'ptEndPlace'", TextView.class);
    viewEndPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndPlace();
      }
    });
    target.endPlace = Utils.findRequiredView(source, R.id.end_place_con, "field 'endPlace'");
    target.endDetailView = Utils.findRequiredView(source, R.id.end_detail_view, "field 'endDetailView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.end_title, "field 'tvTitle'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.end_detail, "field 'etDetail'", EditText.class);
    // Start and end contact groups: a container view plus a title, a phone edit and a name edit
    // for each side.
    target.sPhoneView = Utils.findRequiredView(source, R.id.s_phone_view, "field 'sPhoneView'");
    target.sContractTitle = Utils.findRequiredViewAsType(source, R.id.start_contract_txt, "field 'sContractTitle'", TextView.class);
    target.startContractPhone = Utils.findRequiredViewAsType(source, R.id.start_contract_phone, "field 'startContractPhone'", EditText.class);
    target.startContractName = Utils.findRequiredViewAsType(source, R.id.start_contract_name, "field 'startContractName'", EditText.class);
    target.ePhoneView = Utils.findRequiredView(source, R.id.end_phone_view, "field 'ePhoneView'");
    target.eContractTitle = Utils.findRequiredViewAsType(source, R.id.end_contract_txt, "field 'eContractTitle'", TextView.class);
    target.endContractPhone = Utils.findRequiredViewAsType(source, R.id.end_contract_phone, "field 'endContractPhone'", EditText.class);
    target.endContractName = Utils.findRequiredViewAsType(source, R.id.end_contract_name, "field 'endContractName'", EditText.class);
    target.weightView = Utils.findRequiredView(source, R.id.view_weight, "field 'weightView'");
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    // photoView and timeView stay typed as View, so no cast is needed. Each is stored on the
    // target, kept for unbinding and given a click handler.
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'choicePhoto'");
    target.photoView = view;
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choicePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_set_time_rel, "field 'timeView' and method 'choiceTime'");
    target.timeView = view;
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.pt_out_time_txt, "field 'tvTimeTitle'", TextView.class);
    target.appointTime = Utils.findRequiredViewAsType(source, R.id.pt_out_time, "field 'appointTime'", TextView.class);
    target.thingsView = Utils.findRequiredView(source, R.id.rl_things, "field 'thingsView'");
    target.priceView = Utils.findRequiredView(source, R.id.price_con, "field 'priceView'");
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'etPrice'", EditText.class);
    // Unlike the other interactive views, this checkbox uses a checked-change listener, so
    // checkPrice receives the new checked state. Android also invokes it when setChecked changes
    // the state from code, not only when the user taps it.
    view = Utils.findRequiredView(source, R.id.unknown_price, "field 'cbUnknownPrice' and method 'checkPrice'");
    target.cbUnknownPrice = Utils.castView(view, R.id.unknown_price, "field 'cbUnknownPrice'", CheckBox.class);
    viewUnknownPrice = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.checkPrice(isChecked);
      }
    });
    target.rewardView = Utils.findRequiredView(source, R.id.reward_con, "field 'rewardView'");
    target.etReward = Utils.findRequiredViewAsType(source, R.id.edit_reward, "field 'etReward'", EditText.class);
    target.serviceView = Utils.findRequiredView(source, R.id.service_view, "field 'serviceView'");
    target.phoneCenter = Utils.findRequiredView(source, R.id.phone_center, "field 'phoneCenter'");
    target.etThings = Utils.findRequiredViewAsType(source, R.id.et_things, "field 'etThings'", EditText.class);
    target.hintTakePhoto = Utils.findRequiredViewAsType(source, R.id.hint_take_photo, "field 'hintTakePhoto'", TextView.class);
    // Clicking the change icon calls changeSite; the view is stored on the target as changePlace.
    view = Utils.findRequiredView(source, R.id.change_icon, "field 'changePlace' and method 'changeSite'");
    target.changePlace = view;
    viewChangeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSite();
      }
    });
    target.ptServiceRv = Utils.findRequiredViewAsType(source, R.id.pt_service_rv, "field 'ptServiceRv'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.rvFiltrate = Utils.findRequiredViewAsType(source, R.id.rv_filtrate, "field 'rvFiltrate'", RecyclerView.class);
    // The filtrate view is both a field and a click target: a click on it calls hide.
    view = Utils.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
    target.filtrate = view;
    viewFiltrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide();
      }
    });
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.pt_photo_rv, "field 'rvPhoto'", RecyclerView.class);
    // The coupon text view shows a value and, when tapped, calls choiceCoupon.
    view = Utils.findRequiredView(source, R.id.coupon_money, "field 'tvCoupon' and method 'choiceCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCoupon();
      }
    });
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'tvTotalMoney'", TextView.class);
    // From here on, the views are bound only for their click handlers. No target field is set, so
    // the kept reference is the only handle unbind has on each one.
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'toFeeDetail'");
    viewFeeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_start_common, "method 'toStartCommon'");
    viewStartCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStartCommon();
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_end_common, "method 'toEndCommon'");
    viewEndCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndCommon();
      }
    });
    // Change-phone and the two contact icons follow the same handler-only pattern as the
    // fee-detail and common-address views above.
    view = Utils.findRequiredView(source, R.id.change_phone_icon, "method 'changePhone'");
    viewChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_icon_1, "method 'toSContract'");
    viewStartContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSContract();
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_icon_2, "method 'toEContract'");
    viewEndContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEContract();
      }
    });
  }

  /**
   * Releases every binding made by the constructor. The order is: check and clear target, null the
   * activity's view fields, then detach each listener and drop its kept view.
   */
  @Override
  public void unbind() {
    PaotuiVerifyActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled. The local copy keeps the activity reachable
    // for the rest of this method.
    this.target = null;

    // Nulling the view fields lets the view hierarchy be collected even if the activity object
    // outlives it. Each field set in the constructor is nulled here.
    target.rootView = null;
    target.statePrice = null;
    target.toolbar = null;
    target.btnEnsure = null;
    target.ptRV = null;
    target.llNeed = null;
    target.tvBuy = null;
    target.etBuy = null;
    target.ptStartPlace = null;
    target.startDetailView = null;
    target.startPlace = null;
    target.etStartDetail = null;
    target.tvST = null;
    target.ptEndPlace = null;
    target.endPlace = null;
    target.endDetailView = null;
    target.tvTitle = null;
    target.etDetail = null;
    target.sPhoneView = null;
    target.sContractTitle = null;
    target.startContractPhone = null;
    target.startContractName = null;
    target.ePhoneView = null;
    target.eContractTitle = null;
    target.endContractPhone = null;
    target.endContractName = null;
    target.weightView = null;
    target.etWeight = null;
    target.photoView = null;
    target.timeView = null;
    target.tvTimeTitle = null;
    target.appointTime = null;
    target.thingsView = null;
    target.priceView = null;
    target.etPrice = null;
    target.cbUnknownPrice = null;
    target.rewardView = null;
    target.etReward = null;
    target.serviceView = null;
    target.phoneCenter = null;
    target.etThings = null;
    target.hintTakePhoto = null;
    target.changePlace = null;
    target.ptServiceRv = null;
    target.stateView = null;
    target.rvFiltrate = null;
    target.filtrate = null;
    target.rvPhoto = null;
    target.tvCoupon = null;
    target.tvTotalMoney = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // captured target.
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
    viewStartPlace.setOnClickListener(null);
    viewStartPlace = null;
    viewEndPlace.setOnClickListener(null);
    viewEndPlace = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    // Each pair detaches one listener and drops its kept view. The unknown-price checkbox after
    // this pair is cast back to CompoundButton, because its listener is a checked-change listener
    // and not a click listener.
    viewTime.setOnClickListener(null);
    viewTime = null;
    ((CompoundButton) viewUnknownPrice).setOnCheckedChangeListener(null);
    viewUnknownPrice = null;
    viewChangeIcon.setOnClickListener(null);
    viewChangeIcon = null;
    viewFiltrate.setOnClickListener(null);
    viewFiltrate = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    // Handler-only views are detached the same way, since the kept reference is the only place
    // they are held.
    viewFeeDetail.setOnClickListener(null);
    viewFeeDetail = null;
    viewStartCommon.setOnClickListener(null);
    viewStartCommon = null;
    viewEndCommon.setOnClickListener(null);
    viewEndCommon = null;
    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
    viewStartContract.setOnClickListener(null);
    viewStartContract = null;
    // After this last pair, no kept view or listener remains, and target is already null.
    viewEndContract.setOnClickListener(null);
    viewEndContract = null;
  }
}
