/*
 * Shows a read-only summary of a completed order: the employee's photo, name, number and score,
 * the order's rating, the amount paid, the service time, both addresses and the order content.
 * initData lets ARouter fill orderId, sets the toolbar title and asks the presenter to load the
 * order. The presenter answers through showOrder. Loading indicators are passed to the base
 * MVPActivity.
 */
package com.garvoza.client.paotui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.OrderReviewContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.OrderReviewModel;
import com.garvoza.client.paotui.presenter.OrderReviewPresenter;

/**
 * ARouter opens this screen at this path, with the order id in the "orderId" extra.
 */
@Route(path = "/paotui/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.OrderReviewView {

    /**
     * This stays 0 until the ARouter injection in initData.
     */
    @Autowired
    public long orderId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.driver_rating)
    RatingBar driverRating;
    @BindView(R.id.rating)
    RatingBar myRating;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.driver_no)
    TextView tvNo;
    @BindView(R.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R.id.all_pay)
    TextView tvAllPay;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_place)
    TextView tvStartPlace;
    @BindView(R.id.tv_to_place)
    TextView tvToPlace;
    @BindView(R.id.tv_content)
    TextView tvContent;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // This runs before loadOrder, so the request uses the id from the Intent rather than 0.
        ARouter.getInstance().inject(this);
        setupToolbar(toolbar, getString(R.string.order_complete));
        presenter.loadOrder(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pt_activity_order_review;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showOrder(PTOrder order) {
        // A null result shows a data error toast and closes the screen without touching any view.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        tvNo.setText(order.employNo);
        // Scores are narrowed to float because the rating bar takes a float mark.
        driverRating.setStarMark((float) order.employScore);
        myRating.setStarMark((float) order.orderScore);
        tvAllPay.setText(MoneyFormatter.format(order.realPay, "0.00"));
        tvTime.setText(MoneyFormatter.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(order.startAddress);
        tvToPlace.setText(order.endAddress);
        tvContent.setText(order.orderContent);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }
}
