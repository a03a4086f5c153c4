/*
 * Pages through the account records of the stored phone, ten per page, starting at page 1.
 * onAttached loads the phone, refresh resets to the first page, and loadNextPage asks for the
 * current pageIndex. Each result goes to the view with flags for the last page and the first page.
 */
package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;

public class AccountPresenter extends AccountContract.Presenter {
    private boolean firstLoad = true;
    private int pageIndex = 1;
    /**
     * Null until onAttached runs, and also null if no phone is stored. In both cases loadPage does
     * nothing.
     */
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
        pageIndex = 1;
        loadPage();
    }

    private void loadPage() {
        // No loading state or error is shown for a missing phone, so the view gets no callback at
        // all.
        if (phone == null) {
            return;
        }

        disposables.add(model.queryAccountPage(phone, pageIndex, 10)
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: a result of any other type fails here with a
                        // ClassCastException.
                        handlePage((Page<AccountItem>) o);
                    }

                    private void handlePage(Page<AccountItem> page) {
                        if (page == null || page.content == null) {
                            view.onLoadError(firstLoad);
                            return;
                        }

                        ((AccountContract.AccountView) view).onDataLoaded(page.content,
                                pageIndex * 10 >= page.totalElements,
                                pageIndex == 1);

                        // Example with totalElements 25: page 1 gives 10 < 25, so the index
                        // becomes 2; page 2 gives 20 < 25, so it becomes 3. Page 3 gives 30 >= 25,
                        // so it is reported as last and the index stays at 3.
                        firstLoad = false;
                        if (pageIndex * 10 < page.totalElements) {
                            pageIndex++;
                        }
                    }
                }));
    }
}
