/*
 * MVP contract for a station's paged review list. The model fetches one page of GasEvaluate by
 * station id, page and rows; ListView and Presenter add nothing to MoreView and MorePresenter.
 */
package com.garvoza.client.gasstation.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;

public interface GasEvaluateContract {
    interface GasEvaluateModel extends Model {
        rx.Observable<Page<GasEvaluate>> queryEvaluates(long gasStationId, int page, int rows);
    }

    interface ListView extends MoreView<GasEvaluate> {

    }

    abstract class Presenter extends MorePresenter<GasEvaluateModel, ListView> {

    }
}
