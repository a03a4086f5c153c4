/*
 * Shows a finished order without letting the user edit it. initData injects orderId, sets the
 * toolbar title and asks the presenter to load the order. The presenter then hands the order to
 * showOrder, which fills in the driver details, both ratings, the amount, the service time, the
 * addresses and the content. A null order shows a data error and closes the screen.
 */
package com.garvoza.client.daijia.activity;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.OrderReviewContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.OrderReviewModel;
import com.garvoza.client.daijia.presenter.OrderReviewPresenter;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

/**
 * 订单详情
 */
@Route(path = "/daijia/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter,OrderReviewModel>
        implements OrderReviewContract.ReviewView {
    /**
     * Set from the "orderId" Intent extra by inject in initData, and 0 if the extra is absent; it
     * is the id passed to loadOrder.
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
      ARouter.getInstance().inject(this);
      this.setupToolbar(toolbar,getString(R.string.order_complete));
      this.presenter.loadOrder(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dj_activity_order_review;
    }

    @Override
    public void showMessage(String message) {
      ToastUtil.show(this,message);
    }

    @Override
    public void showOrder(DJOrder order) {
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        Glide.with(this).load(order.employPhoto)
                .placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        tvNo.setText(order.employNo);
        // employScore and orderScore are cast to float for the rating bars; the driver's score
        // goes to driverRating and the order's score to myRating.
        driverRating.setStarMark((float) order.employScore);
        myRating.setStarMark((float) order.orderScore);
        // budgetPay uses the "0.00" pattern and serverTime the date pattern, both through
        // MoneyFormatter.format.
        tvAllPay.setText(MoneyFormatter.format(order.budgetPay, "0.00"));
        tvTime.setText(MoneyFormatter.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(order.startAddress);
        tvToPlace.setText(order.endAddress);
        tvContent.setText(order.orderContent);
    }

    @Override
    public void showLoading() {
        // Maps the contract's no-argument call onto the base class's showLoading(true).
        this.showLoading(true);
    }

    @Override
    public void showNetworkError() {
        // A network error only hides the loading indicator and leaves the screen open.
        this.hideLoading();
    }
}
