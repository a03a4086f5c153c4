/*
 * Connects MemoActivity's views to its layout. The constructor looks up the toolbar, the editor
 * and the counter by id and routes confirm-button clicks to ensure(). unbind() reverses each of
 * those steps. The source view must already hold the inflated layout, since every lookup requires
 * its id to be present.
 */
package com.garvoza.client.base.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class MemoActivity_ViewBinding implements Unbinder {
  private MemoActivity target;

  private View viewEnsure;

  public MemoActivity_ViewBinding(final MemoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    // Kept in viewEnsure so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.bt_ensure, "method 'ensure'");
    viewEnsure = view;
    // The debouncing listener ignores clicks that follow the first one too quickly, so a double
    // tap does not run ensure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind() {
    MemoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et = null;
    target.tv_number = null;

    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
  }
}
