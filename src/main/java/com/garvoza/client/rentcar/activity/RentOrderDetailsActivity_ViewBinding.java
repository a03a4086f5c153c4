/*
 * Connects RentOrderDetailsActivity to its inflated layout. The constructor looks up each view by
 * id, stores it in the activity's fields, and attaches click listeners that forward to the
 * activity's handler methods. unbind later reverses both steps. Views that only need a click
 * handler are kept in this object's own fields rather than the activity's, because unbind must
 * reach them to remove their listeners. The constructor needs the layout already present under
 * source, and unbind may be called only once per binding.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;

public class RentOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled here. unbind sets it to null, and that is how a
   * second unbind call is detected.
   */
  private RentOrderDetailsActivity activity;

  /**
   * Each View field in this class holds a clickable view so that unbind can clear its listener.
   * Only the tv_cancel_order2 view is also handed to the activity, as ensureCancel.
   */
  private View viewCancelOrder2;

  private View viewBack;

  private View viewRelet;

  private View viewPay;

  private View viewPayCancel;

  private View viewToRate;

  private View viewNavigation;

  private View viewCancelOrder;

  /**
   * Every lookup is required. If source lacks an id, or findRequiredViewAsType finds a view of
   * another class, the library throws IllegalStateException with the quoted description in its
   * message. A layout change that drops or retypes a view therefore fails here at binding time
   * instead of later with a null field.
   */
  public RentOrderDetailsActivity_ViewBinding(final RentOrderDetailsActivity activity, View source) {
    this.activity = activity;

    // This is a reused holder for each clickable view while its listener is attached.
    View view;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view is bound as a plain View with no type check, so any view class may sit under
    // root_view. The same holds for the layout and row fields bound below with findRequiredView.
    activity.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    activity.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    activity.rvFee1 = Utils.findRequiredViewAsType(source, R.id.rv_fee1, "field 'rvFee1'", RecyclerView.class);
    activity.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    activity.imvCar = Utils.findRequiredViewAsType(source, R.id.imv_car, "field 'imvCar'", ImageView.class);
    activity.tvCarName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'tvCarName'", TextView.class);
    activity.tvType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'tvType'", TextView.class);
    activity.tvStartTime = Utils.findRequiredViewAsType(source, R.id.zuche_start_time, "field 'tvStartTime'", TextView.class);
    activity.tvStartTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time2, "field 'tvStartTime2'", TextView.class);
    activity.tvEndTime = Utils.findRequiredViewAsType(source, R.id.zuche_end_time, "field 'tvEndTime'", TextView.class);
    activity.tvEndTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time2, "field 'tvEndTime2'", TextView.class);
    activity.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    activity.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStartAddress'", TextView.class);
    activity.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEndAddress'", TextView.class);
    activity.tvRentMoney = Utils.findRequiredViewAsType(source, R.id.tv_rent_money, "field 'tvRentMoney'", TextView.class);
    activity.tvBasicPremium = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium, "field 'tvBasicPremium'", TextView.class);
    activity.tvBasicPremium2 = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'", TextView.class);
    activity.tvCounterFee2 = Utils.findRequiredViewAsType(source, R.id.tv_counterFee2, "field 'tvCounterFee2'", TextView.class);
    activity.tvTakeCar = Utils.findRequiredViewAsType(source, R.id.tv_take_car, "field 'tvTakeCar'", TextView.class);
    activity.tvBackFee = Utils.findRequiredViewAsType(source, R.id.tv_back_fee, "field 'tvBackFee'", TextView.class);
    activity.tvSiteShop = Utils.findRequiredViewAsType(source, R.id.tv_site_shop, "field 'tvSiteShop'", TextView.class);
    activity.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    activity.layoutRate = Utils.findRequiredView(source, R.id.rate, "field 'layoutRate'");
    activity.layoutPapers = Utils.findRequiredView(source, R.id.papers, "field 'layoutPapers'");
    activity.layoutReview = Utils.findRequiredView(source, R.id.review, "field 'layoutReview'");
    activity.rkTake = Utils.findRequiredView(source, R.id.rl_take, "field 'rkTake'");
    // This view serves twice: as the activity's ensureCancel field and as the target whose clicks
    // call cancelOrder2. That is why the description string names both.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order2, "field 'ensureCancel' and method 'cancelOrder2'");
    activity.ensureCancel = view;
    viewCancelOrder2 = view;
    // DebouncingOnClickListener drops clicks that arrive while a click from any
    // DebouncingOnClickListener is still pending. A fast double tap therefore calls cancelOrder2
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.cancelOrder2();
      }
    });
    activity.rvBack = Utils.findRequiredView(source, R.id.rl_back, "field 'rvBack'");
    activity.tvMoneyTotal = Utils.findRequiredViewAsType(source, R.id.tv_money_total, "field 'tvMoneyTotal'", TextView.class);
    activity.tvMoneyPre = Utils.findRequiredViewAsType(source, R.id.tv_money_pre, "field 'tvMoneyPre'", TextView.class);
    activity.tvPreText = Utils.findRequiredViewAsType(source, R.id.tv_pre_text, "field 'tvPreText'", TextView.class);
    activity.rlPay = Utils.findRequiredView(source, R.id.rl_pay, "field 'rlPay'");
    activity.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    activity.tvRateText = Utils.findRequiredViewAsType(source, R.id.tv_rate_text, "field 'tvRateText'", TextView.class);
    activity.tvRegulation = Utils.findRequiredViewAsType(source, R.id.tv_regulation, "field 'tvRegulation'", TextView.class);
    activity.tvDamage = Utils.findRequiredViewAsType(source, R.id.tv_damage, "field 'tvDamage'", TextView.class);
    activity.tvIllegalDeposit = Utils.findRequiredViewAsType(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'", TextView.class);
    activity.tvPregrant = Utils.findRequiredViewAsType(source, R.id.tv_pregrant, "field 'tvPregrant'", TextView.class);
    activity.tvForegift = Utils.findRequiredViewAsType(source, R.id.tv_foregift, "field 'tvForegift'", TextView.class);
    activity.tvRegulation2 = Utils.findRequiredViewAsType(source, R.id.tv_regulation2, "field 'tvRegulation2'", TextView.class);
    activity.tvDamage2 = Utils.findRequiredViewAsType(source, R.id.tv_damage2, "field 'tvDamage2'", TextView.class);
    activity.tvIllegalDeposit2 = Utils.findRequiredViewAsType(source, R.id.tv_illegalDeposit2, "field 'tvIllegalDeposit2'", TextView.class);
    activity.tvPregrant2 = Utils.findRequiredViewAsType(source, R.id.tv_pregrant2, "field 'tvPregrant2'", TextView.class);
    activity.tvForegift2 = Utils.findRequiredViewAsType(source, R.id.tv_foregift2, "field 'tvForegift2'", TextView.class);
    activity.rateMemoLayout = Utils.findRequiredView(source, R.id.rate_memo_layout, "field 'rateMemoLayout'");
    // The seven bindings from here on follow the cancelOrder2 pattern but give the activity no
    // field. Each view is kept only in this class, and each click calls the named activity method
    // after debouncing.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'preBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.preBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relet, "method 'relet'");
    viewRelet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.relet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'toPay'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_cancel, "method 'payCancel'");
    viewPayCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.payCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_rate, "method 'toRate'");
    viewToRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'toNavigation'");
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toNavigation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "method 'takeCarCancel'");
    viewCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.takeCarCancel();
      }
    });
  }

  /**
   * Clears every activity view field and detaches every listener set in the constructor, so the
   * activity no longer refers to views of its layout. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    RentOrderDetailsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this reference first is what makes the next call hit the check above.
    this.activity = null;

    // ensureCancel is cleared here like the other fields, and its listener is removed below
    // through viewCancelOrder2.
    activity.toolbar = null;
    activity.rootView = null;
    activity.tvStatus = null;
    activity.rvFee1 = null;
    activity.tvOrder = null;
    activity.imvCar = null;
    activity.tvCarName = null;
    activity.tvType = null;
    activity.tvStartTime = null;
    activity.tvStartTime2 = null;
    activity.tvEndTime = null;
    activity.tvEndTime2 = null;
    activity.tvPass = null;
    activity.tvStartAddress = null;
    activity.tvEndAddress = null;
    activity.tvRentMoney = null;
    activity.tvBasicPremium = null;
    activity.tvBasicPremium2 = null;
    activity.tvCounterFee2 = null;
    activity.tvTakeCar = null;
    activity.tvBackFee = null;
    activity.tvSiteShop = null;
    activity.tvTotal = null;
    activity.layoutRate = null;
    activity.layoutPapers = null;
    activity.layoutReview = null;
    activity.rkTake = null;
    activity.ensureCancel = null;
    activity.rvBack = null;
    activity.tvMoneyTotal = null;
    activity.tvMoneyPre = null;
    activity.tvPreText = null;
    activity.rlPay = null;
    activity.ratingBar = null;
    activity.tvRateText = null;
    activity.tvRegulation = null;
    activity.tvDamage = null;
    activity.tvIllegalDeposit = null;
    activity.tvPregrant = null;
    activity.tvForegift = null;
    activity.tvRegulation2 = null;
    activity.tvDamage2 = null;
    activity.tvIllegalDeposit2 = null;
    activity.tvPregrant2 = null;
    activity.tvForegift2 = null;
    activity.rateMemoLayout = null;

    // Listeners are removed before the references are dropped. Otherwise each view would keep its
    // anonymous listener, and that listener holds the activity captured by the constructor.
    viewCancelOrder2.setOnClickListener(null);
    viewCancelOrder2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRelet.setOnClickListener(null);
    viewRelet = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewPayCancel.setOnClickListener(null);
    viewPayCancel = null;
    viewToRate.setOnClickListener(null);
    viewToRate = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
  }
}
