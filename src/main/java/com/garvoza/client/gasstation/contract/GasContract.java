/*
 * MVP contract for the gas station list. GasModel supplies brand names and paged station searches
 * as Observables. ListView adds a brand display to MoreView's paging callbacks, and Presenter
 * binds the two through MorePresenter.
 */
package com.garvoza.client.gasstation.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;

import java.util.List;

public interface GasContract {
    interface GasModel extends Model {
        //获取所有加油的品牌
        rx.Observable<List<String>> getBrands();

        /**
         * Takes the same filters and paging arguments as GasStationApi.queryGasStations but no
         * appKey, and yields the Page itself rather than the EmResult envelope.
         */
        rx.Observable<Page<GasStation>> queryGasStations(String brand,
                                                      String gasNum,
                                                      boolean privilege,
                                                      double lng,
                                                      double lat,
                                                      int page,
                                                      int rows);
    }

    interface ListView extends MoreView<GasStation> {
        void showBrands(List<String> brands);
    }

    abstract class Presenter extends MorePresenter<GasModel, ListView> {
    }
}
