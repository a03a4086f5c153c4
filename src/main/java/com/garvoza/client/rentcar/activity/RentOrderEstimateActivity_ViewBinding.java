/*
 * Binds the toolbar, rating bar and text field of RentOrderEstimateActivity and routes clicks on
 * the ensure view to its rate method. unbind clears those fields and the listener, and it throws
 * IllegalStateException if called twice.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;

public class RentOrderEstimateActivity_ViewBinding implements Unbinder {
  private RentOrderEstimateActivity activity;

  private View viewEnsure;

  public RentOrderEstimateActivity_ViewBinding(final RentOrderEstimateActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    activity.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // This view is bound only for its click, so it is kept in viewEnsure for unbind rather than on
    // the activity. Because of debouncing, a rapid double tap calls rate once.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'rate'");
    viewEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.rate();
      }
    });
  }

  @Override
  public void unbind() {
    RentOrderEstimateActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.toolbar = null;
    activity.ratingBar = null;
    activity.etContent = null;

    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
  }
}
