/*
 * Connects a ZhuanXianActivity to its layout and routes taps on its views to the activity's
 * methods. The constructor looks up each view by ID under `source`, writes it into the matching
 * activity field, and attaches debounced click listeners that call methods on the activity. Views
 * that carry a listener are also kept in this object's own fields, so `unbind` can detach the
 * listeners after the activity fields are cleared. Construct it once the layout is in place and
 * call `unbind` once when the views are no longer needed; a second `unbind` throws.
 */
package com.garvoza.client.zhuanxian.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;

public class ZhuanXianActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. `unbind` treats null as the sign that it has
   * already run.
   */
  private ZhuanXianActivity target;

  /**
   * Same view object as `target.tvStartCity`. It is kept here because `unbind` nulls the activity
   * field before it removes the listener. The other private View fields below serve the same
   * purpose.
   */
  private View startCityView;

  private View endCityView;

  private View startPlaceView;

  private View endPlaceView;

  private View carNumberView;

  private View jiView;

  private View changeView;

  private View couponView;

  private View ensureView;

  private View phoneView;

  private View remarkView;

  private View feeDetailView;

  private View timeView;

  /**
   * Every lookup is required: a missing ID or a wrong type throws IllegalStateException, and the
   * message includes the quoted description. For example, a layout without R.id.start_city fails
   * with a message naming "field 'tvStartCity' and method 'chooseStartCity'". So the activity and
   * the layout must change together.
   */
  public ZhuanXianActivity_ViewBinding(final ZhuanXianActivity target, View source) {
    this.target = target;

    // Scratch holder for views that need both a field and a listener, reused for each such view.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_type, "field 'mTabLayout'", TabLayout.class);
    // Looks the view up once as a plain View. The next line casts it for the field, and the uncast
    // reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.start_city, "field 'tvStartCity' and method 'chooseStartCity'");
    target.tvStartCity = Utils.castView(view, R.id.start_city, "field 'tvStartCity'", TextView.class);
    startCityView = view;
    // The debouncing listener drops a repeat tap that arrives before it re-arms, so a fast double
    // tap opens the city chooser only once. The callback uses the final `target` parameter, not
    // `this.target`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_city, "field 'tvEndCity' and method 'chooseEndCity'");
    target.tvEndCity = Utils.castView(view, R.id.end_city, "field 'tvEndCity'", TextView.class);
    endCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndCity();
      }
    });
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.start_addr, "field 'tvStartAddr'", TextView.class);
    target.tvEndAddr = Utils.findRequiredViewAsType(source, R.id.end_addr, "field 'tvEndAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_place, "field 'tvStartPlace' and method 'chooseStart'");
    target.tvStartPlace = Utils.castView(view, R.id.start_place, "field 'tvStartPlace'", TextView.class);
    startPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_place, "field 'tvEndPlace' and method 'chooseEnd'");
    target.tvEndPlace = Utils.castView(view, R.id.end_place, "field 'tvEndPlace'", TextView.class);
    endPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEnd();
      }
    });
    // `viewCarNumber`, `viewJi` and `viewChange` are stored without a cast, so any View type at
    // these IDs is accepted.
    view = Utils.findRequiredView(source, R.id.ll_car_number, "field 'viewCarNumber' and method 'chooseNum'");
    target.viewCarNumber = view;
    carNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ji, "field 'viewJi' and method 'jiHuo'");
    target.viewJi = view;
    jiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiHuo();
      }
    });
    target.imvNum = Utils.findRequiredViewAsType(source, R.id.num_imv, "field 'imvNum'", ImageView.class);
    target.tvNumType = Utils.findRequiredViewAsType(source, R.id.use_number_type, "field 'tvNumType'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'viewChange' and method 'startEndChange'");
    target.viewChange = view;
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEndChange();
      }
    });
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'tvTotalNumber'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.coupon_money, "field 'tvCoupon' and method 'choiceCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCoupon();
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.tvToName = Utils.findRequiredViewAsType(source, R.id.user_to_name, "field 'tvToName'", TextView.class);
    target.tvToPhone = Utils.findRequiredViewAsType(source, R.id.user_to_phone, "field 'tvToPhone'", TextView.class);
    // The order button calls `createOrder`. Debouncing here keeps a quick double tap from
    // submitting twice in one burst.
    view = Utils.findRequiredView(source, R.id.ensure, "field 'btnEnsure' and method 'createOrder'");
    target.btnEnsure = Utils.castView(view, R.id.ensure, "field 'btnEnsure'", Button.class);
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
    // This view and the next three only have click handlers and no activity field, so this object
    // holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.imv_phone, "method 'toContacts'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark, "method 'toMemo'");
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'toFeeDetail'");
    feeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the reference, then nulls the field before any cleanup, so a repeated call fails the
    // null check with "Bindings already cleared." instead of clearing twice.
    ZhuanXianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field that the constructor set on the activity, so the activity no longer
    // holds views after unbinding.
    target.toolbar = null;
    target.mTabLayout = null;
    target.tvStartCity = null;
    target.tvEndCity = null;
    target.tvStartAddr = null;
    target.tvEndAddr = null;
    target.tvStartPlace = null;
    target.tvEndPlace = null;
    target.viewCarNumber = null;
    target.viewJi = null;
    target.imvNum = null;
    target.tvNumType = null;
    target.tvUserPhone = null;
    target.tvUserName = null;
    target.viewChange = null;
    target.tvTotalNumber = null;
    target.tvRemark = null;
    target.tvTime = null;
    target.priceState = null;
    target.tvCoupon = null;
    target.totalMoney = null;
    target.tvToName = null;
    target.tvToPhone = null;
    target.btnEnsure = null;

    // Removing each listener releases the anonymous listener that captured the activity. This has
    // to go through the private fields, because the activity's own fields were nulled above and
    // four of these views never had one.
    startCityView.setOnClickListener(null);
    startCityView = null;
    endCityView.setOnClickListener(null);
    endCityView = null;
    startPlaceView.setOnClickListener(null);
    startPlaceView = null;
    endPlaceView.setOnClickListener(null);
    endPlaceView = null;
    carNumberView.setOnClickListener(null);
    carNumberView = null;
    jiView.setOnClickListener(null);
    jiView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    feeDetailView.setOnClickListener(null);
    feeDetailView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
