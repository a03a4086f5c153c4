/*
 * Shows a read-only summary of a completed order: the driver's photo, name and number, the
 * driver's score and the user's own score, the amount paid, the time, the start and end addresses,
 * and the order content. initData injects orderId from the intent and asks the presenter to load
 * the order. The presenter answers through showOrder, showLoading, showError and showMessage. The
 * screen takes no input, and both RatingBars only display scores.
 */
package com.garvoza.client.zhuanxian.activity;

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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.OrderReviewContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderReviewModel;
import com.garvoza.client.zhuanxian.presenter.OrderReviewPresenter;

/**
 * description：专线业务 -> 订单评价界面
 */
@Route(path = "/zhuanxian/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.View2 {

    @BindView(R2.id.toolbar)      Toolbar  toolbar;         // 导航栏
    @BindView(R2.id.driver_rating)RatingBar driverRating;   // 司机星级
    @BindView(R2.id.rating)       RatingBar myRating;       // 用户自己给的星级
    @BindView(R2.id.driver_photo) ImageView driverPhoto;    // 司机头像
    @BindView(R2.id.name)         TextView tvName;          // 司机姓名
    @BindView(R2.id.driver_no)    TextView tvNo;            // 司机工号
    @BindView(R2.id.all_pay)      TextView tvAllPay;        // 总共消费
    @BindView(R2.id.tv_time)      TextView tvTime;          // 时间
    @BindView(R2.id.tv_start_place)TextView tvStartPlace;   // 用车地点
    @BindView(R2.id.tv_to_place)  TextView tvToPlace;       // 目的地
    @BindView(R2.id.tv_content)   TextView tvContent;       // 订单内容

    /**
     * Public so the injector can set it; read only in initData.
     */
    @Autowired public long orderId;          // 订单ID

    @Override
    protected int getLayoutId() {
        return R.layout.zx_activity_order_review;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before loadOrder, otherwise orderId would still be 0.
        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.order_complete));

        presenter.loadOrder(orderId);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showError() {
        hideLoading();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showOrder(ZXOrder order) {
        // Without an order there is nothing to show, so the screen shows a toast and closes.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
        } else {
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
            tvName.setText(order.employName);
            tvNo.setText(order.employNo);
            // Both scores are cast to float for the star bars: the driver's overall score and this
            // order's score.
            driverRating.setStarMark((float) order.employScore);
            myRating.setStarMark((float) order.orderScore);
            // The paid amount uses the pattern "0.00" and the time uses "yyyy-MM-dd HH:mm", both
            // passed through MoneyFormatter.
            tvAllPay.setText(MoneyFormatter.format(order.realPay, "0.00"));
            tvTime.setText(MoneyFormatter.formatDate(order.serverTime, "yyyy-MM-dd HH:mm"));
            tvStartPlace.setText(order.startAddress);
            tvToPlace.setText(order.endAddress);
            tvContent.setText(order.orderContent);
        }
    }
}
