/*
 * Looks up RuleActivity's toolbar and rule list by id, failing with IllegalStateException if
 * either is missing or of another class. unbind nulls both fields and rejects a second call,
 * because it sets its activity reference to null first.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class RuleActivity_ViewBinding implements Unbinder {
  private RuleActivity activity;

  public RuleActivity_ViewBinding(RuleActivity activity, View source) {
    this.activity = activity;

    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.rvRule = Utils.findRequiredViewAsType(source, R.id.rv_rule, "field 'rvRule'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RuleActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.toolbar = null;
    activity.rvRule = null;
  }
}
