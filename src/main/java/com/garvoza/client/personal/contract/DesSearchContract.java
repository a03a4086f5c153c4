/*
 * Defines the search screen for a usual destination: the view either lists matching sites or shows
 * an empty state, and DSModel adds nothing beyond Model.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import java.util.List;

/**
 * 常用终点搜索
 *
 */
public interface DesSearchContract {

    interface DesSearchView extends BaseView {
        void showSites(List<Site> sites);

        void showEmpty();
    }

    interface DSModel extends Model {
    }

    abstract class Presenter extends BasePresenter<DSModel, DesSearchView> {
    }

}
