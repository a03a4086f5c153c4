/*
 * Handles invoices for a phone that the caller passes in. loadInvoiceAmount fetches the
 * invoiceable total and always shows some amount, using 0.0 on error or on null. submitInvoice
 * sends the amount and invoice head, then reports success to the view. Both methods do nothing for
 * an empty or null phone.
 */
package com.garvoza.client.personal.presenter;

import android.text.TextUtils;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.personal.contract.InvoiceContract;

public class InvoicePresenter extends InvoiceContract.Presenter {

    @Override
    public void onAttached() {
    }

    public void loadInvoiceAmount(String phone) {
        // Returns before showLoading, so an empty phone leaves the view unchanged and does not
        // reset the amount.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        view.showLoading();
        disposables.add(model.queryReceiptTotal(phone)
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                        // On error the amount shown is reset to 0.0, so no stale value stays
                        // visible.
                        view.showInvoiceAmount(0.0);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A result that is not a Double fails this cast.
                        handleAmount((Double) o);
                    }

                    private void handleAmount(Double amount) {
                        view.hideLoading();
                        // A null total is shown as 0.0 rather than passed to MoneyFormatter.
                        if (amount == null) {
                            view.showInvoiceAmount(0.0);
                            return;
                        }

                        view.showInvoiceAmount(MoneyFormatter.round(amount, 1));
                    }
                }));
    }

    public void submitInvoice(String phone, double amount, String invoiceHead) {
        if (TextUtils.isEmpty(phone)) {
            // An empty phone sends no request and shows nothing.
            return;
        }

        view.showLoading();
        disposables.add(model.createReceipt(phone, amount, invoiceHead)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only onSuccess is called here; hideLoading and showMessage are called
                        // only on the error path.
                        view.onSuccess();
                    }
                }));
    }
}
