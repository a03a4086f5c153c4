/*
 * Binds LicenseNumActivity's toolbar and license EditText from the source view, and clears both
 * fields on unbind. unbind clears target first, so a second call finds it null and throws
 * IllegalStateException instead of touching the activity.
 */
package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LicenseNumActivity_ViewBinding implements Unbinder {
  private LicenseNumActivity target;

  public LicenseNumActivity_ViewBinding(LicenseNumActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // If a required id is absent from source, Utils fails here with an error naming the quoted
    // field.
    target.etLicense = Utils.findRequiredViewAsType(source, R.id.et_license, "field 'etLicense'", EditText.class);
  }

  @Override
  public void unbind() {
    LicenseNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etLicense = null;
  }
}
