/*
 * Fills MapTitle's webView and progressBar fields by view id from the inflated layout, and clears
 * them again in unbind. unbind can succeed only once.
 */
package com.garvoza.client.base.fragment;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class MapTitle_ViewBinding implements Unbinder {
  private MapTitle target;

  public MapTitle_ViewBinding(MapTitle target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    MapTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second unbind call hits the exception above.
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
