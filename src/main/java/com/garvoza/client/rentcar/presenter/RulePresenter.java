/*
 * Fetches the rental rules from the model under a loading indicator and hands the list to the rule
 * view. The list is passed on as emitted, even when it is null, and an error ends loading and
 * shows its message instead.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.RuleContract;
import com.garvoza.client.rentcar.entry.Rule;

import java.util.List;

public class RulePresenter extends RuleContract.Presenter {
    @Override
    public void onAttached() {

    }

    public void loadRules() {
        view.showLoading();
        disposables.add(
                ((RuleContract.RuleModel)model)
                .loadRules()
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onRulesLoaded((List<Rule>)o);
                    }

                    public void onRulesLoaded(List<Rule> rules) {
                        view.hideLoading();
                        ((RuleContract.RuleView)view).showRules(rules);
                    }
                })
        );
    }
}
