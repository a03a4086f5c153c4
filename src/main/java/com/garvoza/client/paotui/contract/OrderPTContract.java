/*
 * Defines the MVP contract for a paged list of errand orders, reusing the MoreView and
 * MorePresenter bases.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.paotui.entry.PTOrder;

public interface OrderPTContract {

    interface OrderPTView extends MoreView<PTOrder> {
    }

    interface OPTModel extends Model {
        /**
         * page and rows pick the slice of orders one request returns, wrapped in a Page.
         */
        rx.Observable<Page<PTOrder>> queryOrders(int page, int rows);
    }

    abstract class Presenter extends MorePresenter<OPTModel, OrderPTView> {
    }

}
