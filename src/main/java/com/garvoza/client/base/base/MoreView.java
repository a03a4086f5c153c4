/*
 * View callbacks for paged results, with the same shape as MoreListHelper's onLoadError and
 * onDataLoaded.
 */
package com.garvoza.client.base.base;

import com.garvoza.client.lib.mvp.View2;

import java.util.List;

public interface MoreView<T> extends View2 {

    void onLoadError(boolean isRefresh);

    void onDataLoaded(List<T> data, boolean hasMore, boolean isRefresh);
}
