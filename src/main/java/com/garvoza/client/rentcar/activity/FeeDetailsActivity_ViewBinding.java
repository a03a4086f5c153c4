/*
 * Connects FeeDetailsActivity's view fields and click handlers to its inflated layout and detaches
 * them again. The constructor looks up each id in the source view, casts the result to the field's
 * type and stores it, and wires debounced click listeners that call showDay and ensure. It keeps
 * the two clicked views so unbind can remove their listeners. unbind may run only once.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class FeeDetailsActivity_ViewBinding implements Unbinder {
  private FeeDetailsActivity target;

  /**
   * Kept only so unbind can clear the listener on the rent amount view.
   */
  private View viewTvRentMoney;

  private View viewZuEnsure;

  public FeeDetailsActivity_ViewBinding(final FeeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type throws, and the quoted text names
    // the field or method that needed the view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFee1 = Utils.findRequiredViewAsType(source, R.id.rv_fee1, "field 'rvFee1'", RecyclerView.class);
    target.tvBasicPremium = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium, "field 'tvBasicPremium'", TextView.class);
    target.tvBasicPremium2 = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'", TextView.class);
    target.tvCounterFee = Utils.findRequiredViewAsType(source, R.id.tv_counterFee, "field 'tvCounterFee'", TextView.class);
    target.tvCounterFee2 = Utils.findRequiredViewAsType(source, R.id.tv_counterFee2, "field 'tvCounterFee2'", TextView.class);
    target.tvIllegalDeposit = Utils.findRequiredViewAsType(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'", TextView.class);
    target.tvPregrant = Utils.findRequiredViewAsType(source, R.id.tv_pregrant, "field 'tvPregrant'", TextView.class);
    // The rent amount view is both a field and the showDay click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_rent_money, "field 'tvRentMoney' and method 'showDay'");
    target.tvRentMoney = Utils.castView(view, R.id.tv_rent_money, "field 'tvRentMoney'", TextView.class);
    viewTvRentMoney = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, which limits
    // double taps on these handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDay();
      }
    });
    target.tvTakeCar = Utils.findRequiredViewAsType(source, R.id.tv_take_car, "field 'tvTakeCar'", TextView.class);
    target.tvBackFee = Utils.findRequiredViewAsType(source, R.id.tv_back_fee, "field 'tvBackFee'", TextView.class);
    target.tvSiteShop = Utils.findRequiredViewAsType(source, R.id.tv_site_shop, "field 'tvSiteShop'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPreMoney = Utils.findRequiredViewAsType(source, R.id.pre_money, "field 'tvPreMoney'", TextView.class);
    target.calendarView = Utils.findRequiredView(source, R.id.rent_calendar, "field 'calendarView'");
    target.rentVp = Utils.findRequiredViewAsType(source, R.id.rent_vp, "field 'rentVp'", ViewPager.class);
    // The confirm view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.zu_ensure, "method 'ensure'");
    viewZuEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind() {
    FeeDetailsActivity target = this.target;
    // target becomes null on the first call, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvFee1 = null;
    target.tvBasicPremium = null;
    target.tvBasicPremium2 = null;
    target.tvCounterFee = null;
    target.tvCounterFee2 = null;
    target.tvIllegalDeposit = null;
    target.tvPregrant = null;
    target.tvRentMoney = null;
    target.tvTakeCar = null;
    target.tvBackFee = null;
    target.tvSiteShop = null;
    target.tvTotal = null;
    target.tvPreMoney = null;
    target.calendarView = null;
    target.rentVp = null;

    // Removing the listeners stops the views from holding references back to the activity after
    // unbinding.
    viewTvRentMoney.setOnClickListener(null);
    viewTvRentMoney = null;
    viewZuEnsure.setOnClickListener(null);
    viewZuEnsure = null;
  }
}
