/*
 * Connects OrderEstimateActivity's fields to views in a source view and routes taps on collect and
 * upload_review to collectDriver and uploadReview. The two clicked views are kept in fields so
 * that unbind can detach their listeners. unbind clears every field and listener and may be called
 * only once.
 */
package com.garvoza.client.zhuanche.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;

/**
 * 订单评价和收藏司机界面
 */
public class OrderEstimateActivity_ViewBinding implements Unbinder {
  private OrderEstimateActivity target;

  /**
   * Kept so that unbind can remove the listener set on the collect view.
   */
  private View collectView;
  /**
   * upload_review has no field on the activity, so this is the binding's only reference for
   * removing its listener.
   */
  private View uploadReviewView;

  public OrderEstimateActivity_ViewBinding(final OrderEstimateActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'tvReview'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    // Fetched untyped first because the same view serves both the collect field and the click
    // handler; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'collectDriver'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", Button.class);
    collectView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
    // collectDriver twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectDriver();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'editText'", EditText.class);
    // Looked up only for its click handler, which is why the error description names the method
    // and no field.
    view = Utils.findRequiredView(source, R.id.upload_review, "method 'uploadReview'");
    uploadReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadReview();
      }
    });
  }

  @Override
  public void unbind() {
    OrderEstimateActivity target = this.target;
    // Throws on a second call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ratingBar = null;
    target.tvReview = null;
    target.driverPhoto = null;
    target.tvName = null;
    target.driverInfo = null;
    target.carNumber = null;
    target.collect = null;
    target.editText = null;

    // Removing the listeners stops the views from holding anonymous handlers that reference the
    // activity.
    collectView.setOnClickListener(null);
    collectView = null;
    uploadReviewView.setOnClickListener(null);
    uploadReviewView = null;
  }
}
