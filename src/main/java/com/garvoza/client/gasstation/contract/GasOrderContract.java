/*
 * MVP contract for the passenger's paged gas order list. queryOrders takes only page and rows,
 * with no passenger id or appKey, unlike GasStationApi.queryOrdersByPassengerId.
 */
package com.garvoza.client.gasstation.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;

public interface GasOrderContract {
    interface GasOrderModel extends Model {
        rx.Observable<Page<GasOrder>> queryOrders(int page, int rows);
    }

    interface ListView extends MoreView<GasOrder> {

    }

    abstract class Presenter extends MorePresenter<GasOrderModel, ListView> {

    }
}
