/*
 * Looks up each view of an AddressActivity's layout by id, stores it in the matching field, and
 * wires the city label's click to choiceCity. A missing view makes the constructor fail. unbind
 * undoes all of this once, and any later call throws.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.LetterIndexView;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.rentcar.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  /**
   * Kept so unbind can still remove the click listener after the target's tvCity field has been
   * cleared.
   */
  private View cityView;

  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cityLayout = Utils.findRequiredView(source, R.id.city_view, "field 'cityLayout'");
    target.addressLayout = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.city_listview, "field 'rvCity'", RecyclerView.class);
    target.letterIndexView = Utils.findRequiredViewAsType(source, R.id.city_LetterIndexView, "field 'letterIndexView'", LetterIndexView.class);
    target.myCity = Utils.findRequiredViewAsType(source, R.id.my_city, "field 'myCity'", TextView.class);
    // The city label is looked up once and used both as the tvCity field and as the click source
    // for choiceCity.
    view = Utils.findRequiredView(source, R.id.city, "field 'tvCity' and method 'choiceCity'");
    target.tvCity = Utils.castView(view, R.id.city, "field 'tvCity'", TextView.class);
    cityView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap does not run choiceCity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCity();
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.txt_center, "field 'tvCenter'", TextView.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // target is cleared before the fields, so a second unbind hits this exception instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cityLayout = null;
    target.addressLayout = null;
    target.rvCity = null;
    target.letterIndexView = null;
    target.myCity = null;
    target.tvCity = null;
    target.tvCenter = null;
    target.etCity = null;
    target.stateView = null;
    target.rvAddress = null;
    target.etAddress = null;

    // The listener is removed through the saved view, because the target's tvCity field is already
    // null at this point.
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
