/*
 * Defines the contract for a paged order list. The model fetches one Page of DJOrder for an action
 * and a page number, and the MorePresenter and MoreView base types carry the list handling.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;

public interface OrderDJContract {

    public interface ODJModel extends Model {

        rx.Observable<Page<DJOrder>> fetchOrders(int action, int page);
    }

    public interface OrderListView extends MoreView<DJOrder> {

    }

    public abstract class Presenter extends MorePresenter<ODJModel, OrderListView> {
    }
}
