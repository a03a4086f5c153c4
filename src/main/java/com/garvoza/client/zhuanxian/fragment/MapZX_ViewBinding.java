/*
 * Butter Knife view binding for MapZX. The constructor looks up four required views by id into the
 * fragment's fields and sends taps on the search icon to searchLine. unbind nulls those fields and
 * removes the listener.
 */
package com.garvoza.client.zhuanxian.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanxian.R;

public class MapZX_ViewBinding implements Unbinder {
  private MapZX target;

  /**
   * The search view is kept so that unbind can detach its click listener.
   */
  private View searchView;

  public MapZX_ViewBinding(final MapZX target, View source) {
    this.target = target;

    View view;
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
    target.zxEdit = Utils.findRequiredViewAsType(source, R.id.zx_edit, "field 'zxEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imv_search, "method 'searchLine'");
    searchView = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap starts only one
    // search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchLine();
      }
    });
  }

  @Override
  public void unbind() {
    MapZX target = this.target;
    // unbind may run only once; a second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.zxEdit = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
