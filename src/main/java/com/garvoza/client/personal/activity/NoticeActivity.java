/*
 * Shows a paged, refreshable list of notices. The presenter loads pages and reports through
 * onDataLoaded or onLoadError, and both pass straight to a MoreListHelper that owns the state
 * view, refresh layout, recycler view and adapter. A tap on a link inside a notice opens the web
 * route, and destroying the screen cancels one notification.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.overlay.NotificationHelper;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.NoticeAdapter;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;
import com.garvoza.client.personal.model.NoticeModel;
import com.garvoza.client.personal.presenter.NoticePresenter;

import java.util.List;

/**
 * 消息通知
 */
@Route(path = "/personal/NoticeActivity")
public class NoticeActivity extends MVPActivity<NoticePresenter, NoticeModel> implements NoticeAdapter.NoticeClickListener,
        NoticeContract.NoticeView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;//刷新控件
    @BindView(R.id.more)
    MoreRecyclerView recyclerView;

    private MoreListHelper moreListController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_inform));
        NoticeAdapter adapter = new NoticeAdapter();
        adapter.setListener(this);
        // The helper must exist before any load result arrives, since both callbacks below
        // dereference it. It gets the presenter, so it can request pages on refresh and scroll.
        moreListController = new MoreListHelper(this, presenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    public void onLoadError(boolean isrefresh) {
        // isrefresh tells the helper whether the failed load was a refresh or a later page.
        moreListController.onLoadError(isrefresh);
    }

    @Override
    public void onDataLoaded(List<Notice> newlist, boolean hasMore, boolean isFirstPage) {
        // hasMore and isFirstPage are passed unchanged; the helper decides whether to replace or
        // append the list.
        moreListController.onDataLoaded(newlist, hasMore, isFirstPage);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * url点击跳转
     */
    @Override
    public void onUrlClick(String url) {
        // The url and title travel under the literal string keys shown, so the receiving screen
        // must read exactly these keys. The title is always the details string.
        ARouter.getInstance().build("/base/WebActivity").withString("this is web url", url).
                withString("this is web title", getString(R.string.details)).navigation();
    }

    @Override
    protected void onDestroy() {
        // Cancels the notification with id 0x63 before the base class tears down the screen.
        NotificationHelper.cancelNotification(this, 0x63);
        super.onDestroy();
    }
}
