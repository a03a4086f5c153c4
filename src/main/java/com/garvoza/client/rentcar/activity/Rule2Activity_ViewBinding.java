/*
 * Looks up the toolbar and text view of Rule2Activity's layout and stores them in its fields. No
 * listeners are attached, so unbind only nulls the two fields, and it throws IllegalStateException
 * if the bindings were already cleared.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class Rule2Activity_ViewBinding implements Unbinder {
  private Rule2Activity activity;

  public Rule2Activity_ViewBinding(Rule2Activity activity, View source) {
    this.activity = activity;

    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    Rule2Activity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.toolbar = null;
    activity.tv = null;
  }
}
