/*
 * Lets the user rate the driver of a freight order. initData injects orderId, sets up the star bar
 * and comment box, then asks the presenter to load the order, and showEstimate fills in the driver
 * photo, name and number. The submit button sends the current star mark and comment to the
 * presenter, which answers through showLoading, hideLoading3 and showError.
 */
package com.garvoza.client.freight.activity;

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
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.OrderEstimateContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.model.OrderEstimateModel;
import com.garvoza.client.freight.presenter.OrderEstimatePresenter;
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

@Route(path = "/freight/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.View2 {

    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(2131492964) ImageView driverPhoto;
    @BindView(R2.id.rating) RatingBar ratingBar;
    @BindView(R2.id.driver_info) TextView driverInfo;
    @BindView(2131492923) TextView carNumber;
    @BindView(R2.id.edit_review) EditText editText;
    @BindView(2131493292) TextView tvReview;
    @BindView(2131493084) TextView tvName;

    /**
     * Read from the "orderId" extra by inject, and it must be set before loadOrder runs in
     * initData.
     */
    @Autowired public long orderId;

    @OnClick(2131493299)
    void uploadReview(){
        // Sends whatever mark and text are current; the mark starts at 5 and the text may be
        // empty.
        presenter.submitEstimate(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before loadOrder so that the injected order id is the one used.
        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.rate));

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        ratingBar.setStarMark(5);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // 这里是打分时发生的动作。
                double del = .5;
                // Maps the mark to a label by thresholds below 0.5, below 3 and below 4, with the
                // top label otherwise. For example, 3.5 gives the satisfaction text and 4 gives
                // the very good text.
                if (mark < del)
                    tvReview.setText(R.string.start_rate);
                else if (mark < 3)
                    tvReview.setText(R.string.ordinary);
                else if (mark < 4)
                    tvReview.setText(R.string.satisfaction);
                else
                    tvReview.setText(R.string.very_good);
            }
        });

        editText.addTextChangedListener(new EditTextWatcher(editText));
        presenter.loadOrder(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_order_estimate;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showEstimate(HYOrder order) {
        // Without an order there is nothing to rate, so the screen shows an error and closes.
        if(order == null) {
            ToastUtil.show(this, R.string.data_error);
            this.finish();
        } else{
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
            tvName.setText(order.employName);
            driverInfo.setText(order.employNo);

            // The car number view is hidden for every loaded order.
            carNumber.setVisibility(View.GONE);
       }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    public void showError() {
        ToastUtil.show(this, R.string.estimate_succeed);
        // Removes the notification with id 4 before the screen closes.
        NotificationHelper.cancelNotification(this, 4);
        finish();
    }
}
