/*
 * Lists account records page by page and shows the details of a tapped record. MVPActivity
 * supplies the AccountPresenter, and MoreListHelper is given that presenter together with the
 * state view, the refresh layout, the recycler and the adapter. onDataLoaded and onLoadError only
 * forward to the helper. A tapped item is turned into a one-button dialog.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.AccountAdapter;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;
import com.garvoza.client.personal.model.AccountModel;
import com.garvoza.client.personal.presenter.AccountPresenter;

import java.util.List;

/**
 * 账户明细：分页的收支记录，点一条看详情
 */
public class AccountActivity extends MVPActivity<AccountPresenter, AccountModel>
        implements AccountContract.AccountView, AccountAdapter.AccountClickListener {

    /**
     * Built in initData, and the two load callbacks forward to it, so they depend on initData
     * having run first.
     */
    private MoreListHelper listController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_account));
        AccountAdapter adapter = new AccountAdapter(this);
        adapter.setListener(this);
        listController = new MoreListHelper(this, presenter,
                (MultiStateView) findViewById(R.id.stateView),
                (SwipeRefreshLayout) findViewById(R.id.refresh),
                (MoreRecyclerView) findViewById(R.id.more),
                adapter);
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        listController.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<AccountItem> data, boolean hasMore, boolean isRefresh) {
        listController.onDataLoaded(data, hasMore, isRefresh);
    }

    @Override
    public void onItemClick(AccountItem item) {
        // Three lines: the creation time as yyyy-MM-dd HH:mm, then the pay type with its amount,
        // then the balance. Both amounts use the 0.00 pattern followed by the yuan string.
        String message = MoneyFormatter.formatDate(item.recordCreatedStr, "yyyy-MM-dd HH:mm") + "\n"
                + item.recordPayType + "：" + MoneyFormatter.format(item.recordMoney, "0.00") + getString(R.string.yuan) + "\n"
                + getString(R.string.p_balance) + "：" + MoneyFormatter.format(item.recordBalance, "0.00") + getString(R.string.yuan);
        // The positive button's listener adds no action of its own.
        new CommonDialog.Builder(this)
                .setTitle(R.string.p_account)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }
}
