/*
 * Loads the user's saved lines and reloads them after a removal. loadLines first sends a state
 * code to the view, then on the result sends one of two other codes or the list itself. deleteLine
 * calls the model's selectLine and reloads the whole list on success.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.LinesContract;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

import java.util.List;

public class LinesPresenterImpl extends LinesContract.Presenter {

    @Override
    public void onAttached() {

    }

    /**
     * 10002 is sent before the request. An error or a null list sends 10004, and an empty list
     * sends 10005. A non-empty list requires the view to be a LinesContract.View2, or the cast
     * fails.
     */
    public void loadLines() {
        // 显示正在加载
        view.showSelectedLine(10002);

        disposables.add(model.getLines().subscribe(new BaseSubscriber<List<ItemLine>>() {

            @Override
            public void onError(Throwable e) {
                view.showSelectedLine(10004);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(List<ItemLine> itemLines) {
                handleLines(itemLines);
            }

            public void handleLines(List<ItemLine> itemLines) {
                if (itemLines == null) {
                    // 加载失败
                    view.showSelectedLine(10004);
                } else {
                    if (itemLines.isEmpty()) {
                        // 没有路线
                        view.showSelectedLine(10005);
                    } else {
                        ((LinesContract.View2) view).showLines(itemLines);
                    }
                }
            }

        }));
    }

    /**
     * On error the list shown stays as it was; only a successful response triggers a new
     * loadLines.
     */
    public void deleteLine(long lineID) {
        disposables.add(model.selectLine(lineID).subscribe(new BaseSubscriber<Object>() {

            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                loadLines();
            }

        }));
    }

}
