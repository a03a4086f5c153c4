/*
 * Binds the personal-data screen's views into fields of the given activity and routes clicks on
 * five views to the activity's methods; unbind undoes all of it. The constructor looks up each id
 * in the source view and stores the result on the activity. It also keeps its own reference to
 * every clickable view so unbind can detach those listeners later. unbind may run only once after
 * construction: it clears the activity reference first, so a second call throws.
 */
package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.personal.R;

public class ThePersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the already-unbound flag.
   */
  private ThePersonalDataActivity activity;

  /**
   * Kept only so unbind can clear its click listener; the activity's head-image field is cleared
   * separately.
   */
  private View headView;
  private View toNameView;
  private View toCarNumView;
  private View toContactsView;
  private View toDestinationView;

  public ThePersonalDataActivity_ViewBinding(final ThePersonalDataActivity activity, View source) {
    this.activity = activity;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the headImv field and the choicePic click, so the description names
    // both in the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.imv_head, "field 'headImv' and method 'choicePic'");
    activity.headImv = Utils.castView(view, R.id.imv_head, "field 'headImv'", CircleImageView.class);
    headView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap calls choicePic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.choicePic();
      }
    });
    activity.tvName = Utils.findRequiredViewAsType(source, R.id.pd_name, "field 'tvName'", TextView.class);
    activity.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.pd_car_number, "field 'tvCarNumber'", TextView.class);
    activity.tvContacts = Utils.findRequiredViewAsType(source, R.id.pd_contacts, "field 'tvContacts'", TextView.class);
    activity.tvDestination = Utils.findRequiredViewAsType(source, R.id.pd_destination, "field 'tvDestination'", TextView.class);
    // The four views pd_tv1 to pd_tv4 get only click handlers; the text fields they relate to were
    // bound separately above.
    view = Utils.findRequiredView(source, R.id.pd_tv1, "method 'toName'");
    toNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toName();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv2, "method 'toCarNum'");
    toCarNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toCarNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv3, "method 'toContacts'");
    toContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv4, "method 'toDestination'");
    toDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.toDestination();
      }
    });
  }

  @Override
  public void unbind() {
    ThePersonalDataActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so a repeated call fails at the null check instead of
    // running the cleanup twice.
    this.activity = null;

    activity.toolbar = null;
    activity.headImv = null;
    activity.tvName = null;
    activity.tvCarNumber = null;
    activity.tvContacts = null;
    activity.tvDestination = null;

    // Removing each listener releases the anonymous class, which holds the activity it captured.
    headView.setOnClickListener(null);
    headView = null;
    toNameView.setOnClickListener(null);
    toNameView = null;
    toCarNumView.setOnClickListener(null);
    toCarNumView = null;
    toContactsView.setOnClickListener(null);
    toContactsView = null;
    toDestinationView.setOnClickListener(null);
    toDestinationView = null;
  }
}
