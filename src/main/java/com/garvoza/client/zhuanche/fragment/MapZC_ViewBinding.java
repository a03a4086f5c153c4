/*
 * Wires MapZC to its layout: the constructor looks up each required view by id, assigns the
 * fragment's view fields, and attaches click listeners that call the matching fragment methods.
 * Every clickable view is kept in a field so unbind can later remove its listener. unbind clears
 * the fragment's view fields and those listeners, and may run only once per binding.
 */
package com.garvoza.client.zhuanche.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.zhuanche.R;

public class MapZC_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private MapZC target;

  /**
   * These click targets are kept only so unbind can detach their listeners.
   */
  private View viewChoiceTime;

  private View viewChoiceStart;

  private View viewChoiceEnd;

  private View viewLocation;

  private View viewShowMore;

  private View viewToOutCollect;

  private View viewToEndCollect;

  private View viewToZhuanChe;

  /**
   * Throws when any id is missing from source, with the field or method description in the
   * message.
   */
  @UiThread
  public MapZC_ViewBinding(final MapZC target, View source) {
    this.target = target;

    View view;
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_out_set_place, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvEnd'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
    // rl_time is both the viewTime field and the choiceTime click target, so it is stored twice.
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'viewTime' and method 'choiceTime'");
    target.viewTime = view;
    viewChoiceTime = view;
    // Each listener filters rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    // viewNo has no click handler, so it is not kept for unbind.
    target.viewNo = Utils.findRequiredView(source, R.id.rl_no, "field 'viewNo'");
    target.imvNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'imvNo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_start, "method 'choiceStart'");
    viewChoiceStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_end, "method 'choiceEnd'");
    viewChoiceEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'showMore'");
    viewShowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_out_set_place, "method 'toOutCollect'");
    viewToOutCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOutCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_to_place, "method 'toEndCollect'");
    viewToEndCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toZhuanChe'");
    viewToZhuanChe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toZhuanChe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapZC target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding views after its layout is gone.
    target.tvStart = null;
    target.tvEnd = null;
    target.mTabLayout = null;
    target.etNo = null;
    target.viewTime = null;
    target.viewNo = null;
    target.imvNo = null;
    target.tvTime = null;

    // Removing listeners drops the views' references back to the fragment.
    viewChoiceTime.setOnClickListener(null);
    viewChoiceTime = null;
    viewChoiceStart.setOnClickListener(null);
    viewChoiceStart = null;
    viewChoiceEnd.setOnClickListener(null);
    viewChoiceEnd = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewToOutCollect.setOnClickListener(null);
    viewToOutCollect = null;
    viewToEndCollect.setOnClickListener(null);
    viewToEndCollect = null;
    viewToZhuanChe.setOnClickListener(null);
    viewToZhuanChe = null;
  }
}
