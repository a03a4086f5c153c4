/*
 * Pages through a member's rental orders five at a time, using the member id and token set by
 * setUser. refresh always requests page 1 and resets pageIndex when its answer arrives, while
 * loadNextPage requests the current pageIndex. Both move pageIndex on only after a successful page
 * that has more results. Until setUser supplies a nonzero member id and a non-null token, both
 * loaders return without sending a request.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;

public class OrderMangePresenter extends OrderManageContract.Presenter {
    private String token;
    private long memberId;
    /**
     * Passed to onLoadError until any page succeeds.
     */
    private boolean firstLoad = true;
    private int pageIndex = 1;

    @Override
    public void onAttached() {

    }

    @Override
    public void loadNextPage() {
        if (memberId == 0 || token == null) {
            return;
        }
        disposables.add(
            ((OrderManageContract.OrderMangeModel)model)
            .queryOrders(
                    token,
                    memberId,
                    pageIndex,
                    5
            )
            .subscribe(new BaseSubscriber() {
                @Override
                public void onError(Throwable throwable) {
                    view.onLoadError(firstLoad);
                    view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                }

                @Override
                public void onNext(Object o) {
                    onMoreOrders((Page<RentOrder>)o);
                }

                public void onMoreOrders(Page<RentOrder> orderPage) {
                    if (orderPage == null || orderPage.rows == null) {
                        view.onLoadError(firstLoad);
                    } else {
                        ((OrderManageContract.OrderManageView) view).onDataLoaded(orderPage.rows, pageIndex * 5 >= orderPage.total, pageIndex == 1);
                        firstLoad = false;
                        if (pageIndex * 5 < orderPage.total) {
                            pageIndex++;
                        }
                    }
                }
            })
        );
    }

    @Override
    public void refresh() {
        if (memberId == 0 || token == null) {
            return;
        }
        // Page 1 is requested directly, not pageIndex, so a refresh does not depend on how far
        // paging has gone.
        disposables.add(
                ((OrderManageContract.OrderMangeModel)model)
                        .queryOrders(
                                token,
                                memberId,
                                1,
                                5
                        )
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onError(Throwable throwable) {
                                view.onLoadError(firstLoad);
                                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                            }

                            @Override
                            public void onNext(Object o) {
                                onOrdersRefreshed((Page<RentOrder>)o);
                            }

                            public void onOrdersRefreshed(Page<RentOrder> orderPage) {
                                // The reset happens once the answer arrives: an onError keeps the
                                // previous pageIndex, while a null page still resets it.
                                pageIndex = 1;
                                if (orderPage == null || orderPage.rows == null) {
                                    view.onLoadError(firstLoad);
                                } else {
                                    ((OrderManageContract.OrderManageView) view).onDataLoaded(orderPage.rows, pageIndex * 5 >= orderPage.total, true);
                                    firstLoad = false;
                                    if (pageIndex * 5 < orderPage.total) {
                                        pageIndex++;
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Must be called before refresh or loadNextPage, and it starts no load by itself.
     */
    public void setUser(long memberId, String token) {
        this.memberId = memberId;
        this.token = token;
    }
}
