/*
 * Declares the contract for a paged list of city freight orders. The view and presenter build on
 * MoreView and MorePresenter, typed on HYOrder, and OHYModel fetches one Page by page number and
 * page size.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;

/**
 * @describe 同城货运订单
 */

public interface OrderHYContract {

    interface View2 extends MoreView<HYOrder> {
    }

    interface OHYModel extends Model {

        Observable<Page<HYOrder>> getOrders(int page, int limit);

    }

    abstract class Presenter extends MorePresenter<OHYModel, View2> {

    }

}
