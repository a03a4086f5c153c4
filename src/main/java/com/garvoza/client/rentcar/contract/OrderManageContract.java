/*
 * Pairs the paging presenter of the order list with its model and view. The model pages RentOrder
 * results for a token and user id, and the view adds nothing beyond the MoreView callbacks it
 * inherits for RentOrder.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.rentcar.entry.RentOrder;

public interface OrderManageContract {
    public interface OrderMangeModel extends Model {
        rx.Observable<Page<RentOrder>> queryOrders(String token, long userId, int pageNo, int pageSize);
    }

    public interface OrderManageView extends MoreView<RentOrder> {
    }

    public abstract class Presenter extends MorePresenter<OrderMangeModel, OrderManageView> {
    }
}
