/*
 * Binds the CancelOrderActivity fields to its views and routes clicks on the confirm button to
 * cancel(). unbind undoes both.
 */
package com.garvoza.client.base.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View ensureCancelView;

  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCancel = Utils.findRequiredViewAsType(source, R.id.edit_cancel, "field 'etCancel'", EditText.class);
    target.rgReason = Utils.findRequiredViewAsType(source, R.id.rg_reason, "field 'rgReason'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ensure_cancel, "method 'cancel'");
    ensureCancelView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap does not send two cancel requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etCancel = null;
    target.rgReason = null;

    ensureCancelView.setOnClickListener(null);
    ensureCancelView = null;
  }
}
