/*
 * Connects AddLineActivity's annotated fields and click handlers to views in the inflated layout,
 * and undoes that in unbind. The constructor looks up eight views by id into the activity's fields
 * and attaches click listeners to four more that call saveLine, toStart, toEnd and addOneWay. The
 * clickable views are kept in fields so unbind can detach their listeners later; unbind works only
 * once per binding.
 */
package com.garvoza.client.freight.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class AddLineActivity_ViewBinding implements Unbinder {
  private AddLineActivity target;

  /**
   * Held only so unbind can remove the listener attached to it; the other three view fields serve
   * the same purpose.
   */
  private View viewSave;

  private View viewStart;

  private View viewEnd;

  private View viewAddWay;

  public AddLineActivity_ViewBinding(final AddLineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field if the layout has no
    // view with that id or it is of another type, so a layout change shows up at bind time rather
    // than as a null later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'etName'", EditText.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStart'", TextView.class);
    target.startPhone = Utils.findRequiredViewAsType(source, R.id.start_phone, "field 'startPhone'", TextView.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEnd'", TextView.class);
    target.endPhone = Utils.findRequiredViewAsType(source, R.id.end_phone, "field 'endPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveLine'");
    viewSave = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the main
    // thread has run once more, so a fast double tap on save does not submit the line twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'toStart'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'toEnd'");
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_jing_txt, "method 'addOneWay'");
    viewAddWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOneWay();
      }
    });
  }

  @Override
  public void unbind() {
    AddLineActivity target = this.target;
    // Clearing target first means a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields and removing the listeners drops the references between the activity
    // and its views.
    target.toolbar = null;
    target.scrollView = null;
    target.etName = null;
    target.tvStart = null;
    target.startPhone = null;
    target.rvWay = null;
    target.tvEnd = null;
    target.endPhone = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewAddWay.setOnClickListener(null);
    viewAddWay = null;
  }
}
