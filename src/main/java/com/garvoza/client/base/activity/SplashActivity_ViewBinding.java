/*
 * Connects SplashActivity's rootView field to the activity_splash view on bind and clears it on
 * unbind.
 */
package com.garvoza.client.base.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The view is required because the snackbars need it; the description string names the field
    // in the error if it is missing.
    target.rootView = Utils.findRequiredView(source, R.id.activity_splash, "field 'rootView'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Nulling target below makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
