/*
 * Shows a completed order with the driver's photo, name, number and score, the user's own rating,
 * the amount paid, the service time, the start and end addresses and the order content. A button
 * lets the user collect the driver. initData injects orderId from the intent and then asks the
 * presenter to load that order; the result arrives through showOrder. Both rating bars are only
 * filled from the order, and no star-change listener is attached to either.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderReviewContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderReviewModel;
import com.garvoza.client.zhuanche.presenter.OrderReviewPresenter;

@Route(path = "/zhuanche/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.OrderReviewView {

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
    @BindView(R.id.collect)
    Button collect;

    /**
     * Set by ARouter injection before loadOrder; it is 0 when the intent carries no "orderId".
     */
    @Autowired
    public long orderId;


    @OnClick(R.id.collect)
    void collectDriver(){
        presenter.collectDriver();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Runs before loadOrder so that orderId holds the intent's value rather than 0.
        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.order_complete));


        presenter.loadOrder(orderId);
    }

  @Override
  protected int getLayoutId() {
    return R.layout.zc_activity_order_review;
  }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showOrder(ZCOrder order) {
        // A null order closes the screen after a data_error toast and leaves the views unfilled.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
    }

    Glide.with(this)
        .load(order.employPhoto)
        .placeholder(R.mipmap.default_head)
        .dontAnimate()
        .into(driverPhoto);

    tvName.setText(order.employName);
    tvNo.setText(order.employNo);
    // The scores are cast because setStarMark takes a float.
    driverRating.setStarMark((float)order.employScore);
    myRating.setStarMark((float)order.orderScore);
    // Both values go through MoneyFormatter.format with a pattern: "0.00" for the amount paid and
    // "yyyy-MM-dd HH:mm" for serverTime.
    tvAllPay.setText(MoneyFormatter.format(order.realPay, "0.00"));
    tvTime.setText(MoneyFormatter.format(order.serverTime, "yyyy-MM-dd HH:mm"));
    tvStartPlace.setText(order.startAddress);
    tvToPlace.setText(order.endAddress);
    tvContent.setText(order.orderContent);
    collect.setText(R.string.collect_driver);
  }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

}
