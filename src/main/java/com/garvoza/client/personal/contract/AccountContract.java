/*
 * Ties the account-detail list together: a MorePresenter subclass pairs AModel, which returns one
 * page of AccountItem entries for a phone number, with AccountView, a MoreView of the same items.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observable;

/**
 * 账目明细
 */
public interface AccountContract {

    interface AccountView extends MoreView<AccountItem> {
    }

    interface AModel extends Model {
        /**
         * page and limit select the slice; the Observable emits the Page itself rather than an
         * EmResult wrapper.
         */
        Observable<Page<AccountItem>> queryAccountPage(String phone, int page, int limit);
    }

    abstract class Presenter extends MorePresenter<AModel, AccountView> {
    }

}
