/*
 * Pairs a MorePresenter with a model that fetches ZXOrder records one page at a time, given a page
 * number and a page size, and a MoreView of those orders.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public interface OrderZXContract {

    abstract class Presenter extends MorePresenter<OZXModel, View2> {
    }

    interface View2 extends MoreView<ZXOrder> {
    }

    interface OZXModel extends Model {

        rx.Observable<Page<ZXOrder>> loadOrders(int page, int limit);
    }
}
