/*
 * Contract for the rules screen. The model loads a list of Rule entries as an Observable, and the
 * view displays them and has hooks to show and hide loading.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.Rule;

import java.util.List;

public interface RuleContract {
    interface RuleView extends View2 {
        void showRules(List<Rule> rules);

        void showLoading();

        void hideLoading();
    }

    interface RuleModel extends Model {
        rx.Observable<List<Rule>> loadRules();
    }

    public abstract class Presenter extends BasePresenter<RuleModel, RuleView> {
    }
}
