/*
 * Loads the user's saved addresses and deletes one by id, then refreshes the list. loadUsualSites
 * shows status 10002, then gives the view status 10004 for a null result, 10005 for an empty list,
 * or the list itself. deleteSite calls loadUsualSites again after the model reports success, so
 * the list is reloaded from the model.
 */
package com.garvoza.client.base.presenter;

import rx.Observer;

import com.garvoza.client.base.contract.UsualSiteContract;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.exception.ExceptionUtil;

import java.util.List;

public class UsualSitePresenter extends UsualSiteContract.Presenter {

    public void loadUsualSites() {
        view.showStatus(10002);
        disposables.add(model.loadUsualSites().subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                // The raw Observer gets Object, so the value is cast to List and used as
                // AddressInfo items without checking them.
                onSitesLoaded((List) o);
            }

            public void onSitesLoaded(List<AddressInfo> sites) {
                if (sites == null) {
                    view.showStatus(10004);
                } else {
                    if (sites.isEmpty()) {
                        view.showStatus(10005);
                    } else {
                        ((UsualSiteContract.View2) view).showUsualSites(sites);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error uses the same status 10004 as a null list and also shows the error
                // message.
                view.showStatus(10004);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    public void deleteSite(long siteId) {
        disposables.add(model.deleteSite(siteId).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object aVoid) {
                // Each success reloads the whole list; on error only a message is shown and the
                // old list stays on screen.
                loadUsualSites();
            }
        }));
    }

    @Override
    public void onAttached() {

    }
}
