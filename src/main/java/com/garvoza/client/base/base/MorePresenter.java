/*
 * Presenter base for paged lists: MoreListHelper calls loadNextPage on construction and on
 * load-more, and calls refresh on swipe and on error retry.
 */
package com.garvoza.client.base.base;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

public abstract class MorePresenter<M extends Model, V extends View2> extends BasePresenter<M, V> {
    public abstract void refresh();

    public abstract void loadNextPage();
}
