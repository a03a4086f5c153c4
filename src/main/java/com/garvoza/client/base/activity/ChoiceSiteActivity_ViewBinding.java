/*
 * Binds the ChoiceSiteActivity views to its fields and routes clicks on the cancel-search button
 * and the city label to cancel() and toCity(). unbind undoes all of it.
 */
package com.garvoza.client.base.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.MultiStateView;

public class ChoiceSiteActivity_ViewBinding implements Unbinder {
  private ChoiceSiteActivity target;

  /**
   * Both clickable views are also held here, so unbind can detach their listeners even after the
   * activity fields are nulled.
   */
  private View cancelSearchView;
  private View cityView;

  public ChoiceSiteActivity_ViewBinding(final ChoiceSiteActivity target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvView'", RecyclerView.class);
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    View view;
    // cancel_search is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch' and method 'cancel'");
    target.cancelSearch = view;
    cancelSearchView = view;
    // Debouncing drops a click that comes too soon after another, so a double tap does not run
    // cancel() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCityName' and method 'toCity'");
    // findRequiredView returns a plain View, so castView checks that it is a TextView and throws
    // with the field name if not.
    target.tvCityName = Utils.castView(view, R.id.tv_city, "field 'tvCityName'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCity();
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceSiteActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.mMapView = null;
    target.rvView = null;
    target.mapContainer = null;
    target.cancelSearch = null;
    target.etSearch = null;
    target.tvCityName = null;

    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
