/*
 * Wires a ScreenActivity to its inflated layout: the constructor looks up the toolbar, the
 * RecyclerView and the RadioGroup by id and stores them in the activity's fields. It then attaches
 * a debounced click listener to the confirm view that calls ensure(). unbind() undoes all of this
 * and may run only once.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class ScreenActivity_ViewBinding implements Unbinder {
  private ScreenActivity target;

  private View ensureView;

  public ScreenActivity_ViewBinding(final ScreenActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_ensure, "method 'ensure'");
    // The view is kept in a field so unbind() can detach its listener later, because the local
    // variable is gone once the constructor returns.
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind() {
    ScreenActivity target = this.target;
    // A second unbind() fails here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvSelect = null;
    target.mRadioGroup = null;

    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
