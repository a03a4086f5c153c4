/*
 * Shows the signed-in member's rental orders in a list with pull-to-refresh and paging. initView
 * hands the stored member ID and decrypted phone to the presenter, then builds a MoreListHelper
 * that ties the presenter, adapter, state view, refresh layout and recycler together. The
 * presenter's onDataLoaded and onLoadError callbacks are passed straight to that helper. Tapping
 * an order serializes it to JSON for RentOrderDetailsActivity, and showing the fragment again
 * reloads the list.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.callback.Cancelable;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.RentOrderDetailsActivity;
import com.garvoza.client.rentcar.adapter.RentOrderAdapter;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.model.OrderMangeModel;
import com.garvoza.client.rentcar.presenter.OrderMangePresenter;

import java.util.List;

public class RentOrderManage extends BaseFragment implements Cancelable,RentOrderAdapter.OnOrderClickListener,OrderManageContract.OrderManageView{

    @BindView(R.id.more)
    MoreRecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.stateView)
    MultiStateView stateView;

    private OrderMangePresenter presenter;
    /**
     * Created in initView; the presenter callbacks use it, so it must exist before any load
     * finishes.
     */
    private MoreListHelper listHelper;
    @Override
    protected void initView(ViewGroup root, View contentView, Bundle savedInstanceState) {
        // The saved phone goes through EncryptUtil.decrypt before use, and a missing memberID
        // reads as 0.
        SharedPreferences preferences = App.getAppPreferences();
        String phone = preferences.getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        long mID = preferences.getLong("memberID", 0);
        presenter.setUser(mID, phone);
        RentOrderAdapter adapter = new RentOrderAdapter(activity);
        adapter.setOnOrderClickListener(this);
        listHelper = new MoreListHelper(activity, presenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new OrderMangePresenter();
        presenter.attach(new OrderMangeModel(), this);
        return presenter;
    }

    /**
     * Each time a hidden fragment becomes visible the list is reloaded through cancel, which
     * starts a presenter refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden ) {
            cancel();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activity,message);
    }

    @Override
    public void onLoadError(boolean fromRefresh) {
        listHelper.onLoadError(fromRefresh);
    }

    @Override
    public void onDataLoaded(List<RentOrder> orders, boolean fromRefresh, boolean hasMore) {
        listHelper.onDataLoaded(orders, fromRefresh, hasMore);
    }

    /**
     * A null order is ignored; the detail screen receives the whole order as a JSON string under
     * "rent_order".
     */
    @Override
    public void onOrderClick(RentOrder order) {
        if (null == order) {
            return;
        }
        String orderJson = GsonUtil.toJson(order);
        Intent intent = new Intent(activity, RentOrderDetailsActivity.class);
        intent.putExtra("rent_order", orderJson);
        startActivity(intent);
    }

    /**
     * Shows the refresh spinner before asking the presenter for fresh data, so the user sees the
     * reload even when it was not started by a swipe.
     */
    @Override
    public void cancel() {
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }
}
