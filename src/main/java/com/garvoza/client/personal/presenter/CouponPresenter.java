package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.entry.Coupon;

/**
 * Pages through the stored phone's coupons, ten per page, with a zero-based page index. refresh
 * resets to page 0, and loadNextPage requests the current index. Unlike AccountPresenter, the
 * last-page test adds one page's size, because the index counts pages already skipped.
 */
public class CouponPresenter extends CouponContract.Presenter {
    private boolean firstLoad = true;
    private int pageIndex = 0;
    private String phone;

    @Override
    public void onAttached() {
        phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);

    }

    @Override
    public void loadNextPage() {
        loadPage();
    }

    @Override
    public void refresh() {
        // Zero-based, unlike AccountPresenter and EventPresenter, which restart at 1.
        pageIndex = 0;
        loadPage();
    }

    private void loadPage() {
        // A phone that is missing or could not be decrypted makes every load a silent no-op.
        if (phone == null) {
            return;
        }

        disposables.add(model.queryCouponPage(phone, pageIndex, 10)
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePage((Page<Coupon>) o);
                    }

                    private void handlePage(Page<Coupon> page) {
                        if (page == null || page.content == null) {
                            view.onLoadError(firstLoad);
                            return;
                        }

                        ((CouponContract.CouponView) view).onDataLoaded(page.content,
                                pageIndex * 10 + 10 >= page.totalElements,
                                pageIndex == 0);

                        // Example with totalElements 25: page 0 gives 10 < 25, so the index
                        // becomes 1; page 1 gives 20 < 25, so it becomes 2. Page 2 gives 30 >= 25,
                        // so it is last and the index stays at 2.
                        firstLoad = false;
                        if (pageIndex * 10 + 10 < page.totalElements) {
                            pageIndex++;
                        }
                    }
                }));
    }
}
