/*
 * Shows a finished freight order: driver photo, name, number and rating, the user's own rating,
 * amount paid, time, start and end addresses, content and any intermediate way points. initData
 * injects the router extras, sets the toolbar, then asks the presenter to load the order by id;
 * the presenter answers through showOrder, showLoading or showError. A null order shows an error
 * toast and closes the screen.
 */
package com.garvoza.client.freight.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.WayPointTextAdapter;
import com.garvoza.client.freight.contract.OrderReviewContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.model.OrderReviewModel;
import com.garvoza.client.freight.presenter.OrderReviewPresenter;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

/**
 * The router opens this screen by this path, and the generated injector then fills the Autowired
 * fields.
 */
@Route(path = "/freight/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel>
        implements OrderReviewContract.View2 {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.driver_rating)
    RatingBar driverRating;
    @BindView(R2.id.rating)
    RatingBar myRating;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.driver_no)
    TextView tvNo;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.all_pay)
    TextView tvAllPay;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_start_place)
    TextView tvStartPlace;
    @BindView(R2.id.tv_to_place)
    TextView tvToPlace;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.rv_way)
    RecyclerView rvWay;

    /**
     * Filled from the "orderId" extra by ARouter injection; stays 0 if the extra is absent.
     */
    @Autowired
    public long orderId;
    /**
     * Filled from the "type" extra; nothing in this class reads it.
     */
    @Autowired(name = "type")
    public int orderType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before loadOrder below, or orderId would still hold its default.
        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.order_complete));

        presenter.loadOrder(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_order_review;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showOrder(HYOrder order) {
        // Without order data nothing can be shown, so the user gets an error toast and the screen
        // closes.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            this.finish();
            return;
        }

        // The default head image is shown until the driver photo loads, and dontAnimate skips
        // Glide's fade-in.
        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        tvNo.setText(order.employNo);
        driverRating.setStarMark((float) order.employScore);
        myRating.setStarMark((float) order.orderScore);
        tvAllPay.setText(MoneyFormatter.format(order.realPay, "0.00"));
        tvTime.setText(MoneyFormatter.formatDate(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(order.startAddress);
        tvToPlace.setText(order.endAddress);
        tvContent.setText(order.orderContent);

        // The list's first and last entries are the start and end points, already shown in the
        // address views, so only the middle ones go to the list. It needs more than two entries to
        // leave any; a list of four leaves two. The removals change order.wayPoints in place, and
        // with two or fewer entries the list view gets no adapter.
        if (order.wayPoints != null && order.wayPoints.size() > 2) {
            order.wayPoints.remove(0);
            order.wayPoints.remove(order.wayPoints.size() - 1);//去掉起始点和到达点
            WayPointTextAdapter wayPointAdapter = new WayPointTextAdapter(order.wayPoints);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvWay.setLayoutManager(layoutManager);
            rvWay.setAdapter(wayPointAdapter);
        }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showError() {
        // An error only hides the loading indicator; messages arrive through showMessage.
        hideLoading();
    }
}
