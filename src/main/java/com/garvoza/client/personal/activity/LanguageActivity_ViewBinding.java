package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View autoView;

  private View zhView;

  private View fonView;

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.language_auto, "method 'auto'");
    autoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.auto();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_zh, "method 'zh'");
    zhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zh();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_fon, "method 'fon'");
    fonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fon();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    autoView.setOnClickListener(null);
    autoView = null;
    zhView.setOnClickListener(null);
    zhView = null;
    fonView.setOnClickListener(null);
    fonView = null;
  }
}
