/*
 * Pages through the stored phone's invoice records, ten per page, with a zero-based index.
 * onAttached loads and decrypts the phone. refresh resets to page 0, and loadNextPage requests the
 * current index. As in CouponPresenter, the last-page test adds one page's size to the index times
 * ten.
 */
package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;

public class InvoiceRecordPresenter extends InvoiceRecordContract.Presenter {
    private boolean firstLoad = true;
    /**
     * Defaults to 0, so a loadNextPage before any refresh also starts at the first page.
     */
    private int pageIndex;
    private String phone;

    @Override
    public void loadNextPage() {
        loadPage();
    }

    @Override
    public void refresh() {
        pageIndex = 0;
        loadPage();
    }

    @Override
    public void onAttached() {
        phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
    }

    private void loadPage() {
        // With no phone, nothing is requested and the view gets no callback.
        if (phone == null) {
            return;
        }

        disposables.add(model.queryInvoicePage(phone, pageIndex,10)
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
                        handlePage((Page<InvoiceItem>) o);
                    }

                    private void handlePage(Page<InvoiceItem> page) {
                        if (page == null || page.content == null) {
                            view.onLoadError(firstLoad);
                            return;
                        }

                        ((InvoiceRecordContract.InvoiceRecordView) view).onDataLoaded(page.content,
                                pageIndex * 10 + 10 >= page.totalElements,
                                pageIndex == 0);

                        // Example with totalElements 10: page 0 gives 0 + 10 >= 10, so it is last
                        // and the index stays at 0. With totalElements 11, the index moves to 1.
                        firstLoad = false;
                        if (pageIndex * 10 + 10 < page.totalElements) {
                            pageIndex++;
                        }
                    }
                }));
    }
}
