/*
 * Collects free-text feedback and submits it through a LogoutModel's submit call while a loading
 * indicator is shown. On success it thanks the user and closes the screen; on failure it shows the
 * error message. The subscription is tracked so onDestroy can cancel a request that is still
 * running.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.model.LogoutModel;

public class SuggestionActivity extends GeneralActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_suggestion)
    EditText etSuggestion;

    private SubscriptionManager subscriptions;

    private LogoutModel suggestionModel = new LogoutModel();

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_suggestion));
        // The manager is created in initData, so onDestroy checks for null in case it runs before
        // this.
        subscriptions = new SubscriptionManager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @OnClick(R.id.btn_commit)
    void commit() {
        String suggestion = etSuggestion.getText().toString();
        // Only empty text is rejected; text made of spaces is still submitted.
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtil.show(this, R.string.p_no_suggestion);
            return;
        }
        showLoading(true);

        // The subscription is registered so that clearing it on destroy stops the callbacks from
        // reaching a finished activity.
        subscriptions.add(suggestionModel.submit(suggestion)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Both callbacks hide the loading indicator first, so it never stays on
                        // screen after a result.
                        hideLoading();
                        ToastUtil.show(SuggestionActivity.this, ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        hideLoading();
                        ToastUtil.show(SuggestionActivity.this, R.string.p_thanks_suggestion);
                        finish();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }
}
