/*
 * Declares a paged order list: the model loads one Page of orders per page number and size, and
 * the view and presenter build on MoreView and MorePresenter rather than View2 and BasePresenter.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import rx.Observable;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * 订单列表
 *
 */
public interface OrderZCContract {

    interface OrderZCView extends MoreView<ZCOrder> {
    }

    interface OZCModel extends Model {
        Observable<Page<ZCOrder>> loadOrders(int pageNum, int pageSize);
    }

    abstract class Presenter extends MorePresenter<OZCModel, OrderZCView> {
    }
}
