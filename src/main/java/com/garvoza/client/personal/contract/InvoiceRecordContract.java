/*
 * Pairs IRModel, which returns one page of a phone number's invoice records, with
 * InvoiceRecordView, a MoreView of InvoiceItem, through a MorePresenter subclass.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.personal.entry.InvoiceItem;

import rx.Observable;

/**
 * 发票记录
 *
 */
public interface InvoiceRecordContract {

    interface IRModel extends Model {
        /**
         * Takes the same phone, page and limit as MemberApi.queryReceipts, which also sends
         * timestamp, appKey and token.
         */
        Observable<Page<InvoiceItem>> queryInvoicePage(String phone, int page, int limit);
    }

    interface InvoiceRecordView extends MoreView<InvoiceItem> {
    }

    abstract class Presenter extends MorePresenter<IRModel, InvoiceRecordView> {

    }

}
