/*
 * Binds RealNameActivity's views from a source view into the activity's fields and attaches
 * debounced click listeners that call the activity's front, reverse, carPhoto and commit methods.
 * The constructor does every lookup at once, and ButterKnife's Utils throws if a required view is
 * missing or has the wrong type. The clicked views are kept in private fields so that unbind can
 * detach their listeners. unbind works only once: it clears target first, so a second call throws.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  /**
   * Kept only so unbind can remove the listener set on imv_front; the other three view fields
   * below serve the same purpose for their views.
   */
  private View viewFront;

  private View viewReverse;

  private View viewCar;

  private View viewCommit;

  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imv_front, "field 'imvFront' and method 'front'");
    target.imvFront = Utils.castView(view, R.id.imv_front, "field 'imvFront'", ImageView.class);
    viewFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.front();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_reverse, "field 'imvReverse' and method 'reverse'");
    target.imvReverse = Utils.castView(view, R.id.imv_reverse, "field 'imvReverse'", ImageView.class);
    viewReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reverse();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_car, "field 'imvCar' and method 'carPhoto'");
    target.imvCar = Utils.castView(view, R.id.imv_car, "field 'imvCar'", ImageView.class);
    viewCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.carPhoto();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.etDriver = Utils.findRequiredViewAsType(source, R.id.et_driver, "field 'etDriver'", EditText.class);
    // tv_commit has no matching field in the activity, so only the view reference and its click
    // handler are kept.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means any later unbind call hits the check above
    // instead of running again.
    this.target = null;

    target.toolbar = null;
    target.imvFront = null;
    target.imvReverse = null;
    target.imvCar = null;
    target.etName = null;
    target.etId = null;
    target.etDriver = null;

    // Removing the listeners matters because each anonymous listener captures target, and would
    // otherwise keep the activity reachable through its view.
    viewFront.setOnClickListener(null);
    viewFront = null;
    viewReverse.setOnClickListener(null);
    viewReverse = null;
    viewCar.setOnClickListener(null);
    viewCar = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
