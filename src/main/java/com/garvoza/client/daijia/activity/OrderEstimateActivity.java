/*
 * Lets the user rate the driver of an order. initData injects orderId, sets the toolbar title and
 * the review box, starts the rating bar at five stars with a label that follows the score, and
 * then asks the presenter to load the order. showOrder fills in the driver's photo, name and
 * number. The upload button passes the stars and text to the presenter, and onSubmitSuccess
 * confirms the rating, cancels notification 1 and closes the screen.
 */
package com.garvoza.client.daijia.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.NotificationHelper;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.OrderEstimateContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.OrderEstimateModel;
import com.garvoza.client.daijia.presenter.OrderEstimatePresenter;
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

/**
 * 评分
 */
@Route(path = "/daijia/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel>
        implements OrderEstimateContract.EstimateView {

    /**
     * Set from the "orderId" Intent extra by inject in initData, and 0 if the extra is absent.
     */
    @Autowired
    public long orderId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.txt_review)
    TextView tvReview;
    @BindView(R.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.driver_info)
    TextView driverInfo;
    @BindView(R.id.car_number)
    TextView carNumber;
    @BindView(R.id.edit_review)
    EditText editText;

    @OnClick(R.id.upload_review)
    void uploadReview() {
        // Sends the current star value and the raw review text; orderId is not passed here,
        // because only loadOrder receives it.
        this.presenter.submitEstimate(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        this.setupToolbar(toolbar, this.getString(R.string.rate));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Set before the listener is attached, so this starting value does not go through
        // onStarChange.
        ratingBar.setStarMark(5f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float rateValue) {
                // Label bands are: below 0.5 the start prompt, 0.5 up to under 3 ordinary, 3 up to
                // under 4 satisfaction, and 4 or more very good. For example, 3.5 shows
                // satisfaction and 4.0 shows very good.
                if (rateValue < 0.5d)
                    tvReview.setText(R.string.start_rate);
                else if (rateValue < 3.0d)
                    tvReview.setText(R.string.ordinary);
                else if (rateValue < 4.0d)
                    tvReview.setText(R.string.satisfaction);
                else
                    tvReview.setText(R.string.very_good);
            }
        });
        editText.addTextChangedListener(new EditTextWatcher(editText));
        this.presenter.loadOrder(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dj_activity_order_estimate;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showOrder(DJOrder order) {
        // A null order counts as a data error and closes the screen.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        Glide.with(this).load(order.employPhoto)
                .placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        driverInfo.setText(order.employNo);
        // The car number row is hidden every time an order is shown.
        carNumber.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Maps the contract's no-argument call onto the base class's showLoading(true).
        this.showLoading(true);
    }

    @Override
    public void showNetworkError() {
        // A network error only hides the loading indicator; no message is shown here.
        this.hideLoading();
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.show(this, R.string.estimate_succeed);
        // Clears the notification with id 1 before the screen closes.
        NotificationHelper.cancelNotification(this, 1);
        finish();
    }
}
