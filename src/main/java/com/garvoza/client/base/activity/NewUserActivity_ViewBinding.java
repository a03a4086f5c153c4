/*
 * Binds NewUserActivity's toolbar, gender group and two text fields to their layout views, and
 * routes clicks on the confirm button to ensure(). unbind() clears those fields and the click
 * listener and may run only once, since a second call throws. Each lookup fails when its id is
 * missing from the inflated layout, so the layout and the @BindView ids must stay in step.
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

public class NewUserActivity_ViewBinding implements Unbinder {
  private NewUserActivity target;

  private View viewEnsure;

  public NewUserActivity_ViewBinding(final NewUserActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'gender'", RadioGroup.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIntroducer = Utils.findRequiredViewAsType(source, R.id.et_introducer, "field 'etIntroducer'", EditText.class);
    // The button is needed only for its click, so it is held in viewEnsure rather than in a field
    // of the activity.
    view = Utils.findRequiredView(source, R.id.btn_ensure, "method 'ensure'");
    viewEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Debounced, so a fast double tap does not start two introducer checks.
        target.ensure();
      }
    });
  }

  @Override
  public void unbind() {
    NewUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gender = null;
    target.etName = null;
    target.etIntroducer = null;

    // Detaching the listener stops the button from calling into an activity whose fields are now
    // null.
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
  }
}
