/*
 * Declares the MVP contract for the saved freight routes. LinesModel loads the routes and selects
 * one by id, and View2 lists the routes and marks one as selected.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import java.util.List;

/**
 * @describe 我的路线
 */

public interface LinesContract {

    interface View2 extends BaseView {
        void showLines(List<ItemLine> lines);
        void showSelectedLine(int position);
    }

    interface LinesModel extends Model {
        Observable<List<ItemLine>> getLines();

        /**
         * Takes an ItemLine id, while showSelectedLine takes a list position, so the two have to
         * be matched through the loaded list.
         */
        Observable<Object> selectLine(long id);

    }

    abstract class Presenter extends BasePresenter<LinesModel, View2> {

    }

}
