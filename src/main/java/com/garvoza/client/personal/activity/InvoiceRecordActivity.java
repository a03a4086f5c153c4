package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.InvoiceAdapter;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;
import com.garvoza.client.personal.model.InvoiceRecordModel;
import com.garvoza.client.personal.presenter.InvoiceRecordPresenter;

import java.util.List;

/**
 * 发票记录
 */

public class InvoiceRecordActivity extends MVPActivity<InvoiceRecordPresenter, InvoiceRecordModel>
        implements InvoiceRecordContract.InvoiceRecordView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;

    private MoreListHelper listController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_invoice_record));

        InvoiceAdapter adapter = new InvoiceAdapter(this);
        listController = new MoreListHelper(this, presenter,
                stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        listController.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<InvoiceItem> data, boolean canLoadMore, boolean isRefresh) {
        listController.onDataLoaded(data, canLoadMore, isRefresh);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }
}
