/*
 * Shows a screen where the user rates a finished order and writes a review. initData first lets
 * ARouter fill orderId from the Intent, then sets up the star bar and text box and asks the
 * presenter to load that order. The presenter answers through showOrder, which fills in the
 * employee photo, name and number. Pressing the upload button passes the star mark and typed text
 * to the presenter. Its success callback, onSubmitSucceed, clears a notification and closes the
 * screen, and loading indicators are handed to the base MVPActivity.
 */
package com.garvoza.client.paotui.activity;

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
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.OrderEstimateContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.OrderEstimateModel;
import com.garvoza.client.paotui.presenter.OrderEstimatePresenter;

/**
 * ARouter opens this screen by this path, and callers pass the order id as the "orderId" extra.
 */
@Route(path = "/paotui/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OrderEstimateView {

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
        // No checks happen here, so an empty review is passed on as an empty string along with
        // whatever mark the bar holds.
        presenter.submitEstimate(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This must run before loadOrder below, or orderId would still be its default 0.
        ARouter.getInstance().inject(this);
        setupToolbar(toolbar, getString(R.string.rate));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ratingBar.setStarMark(5.0f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The bands are half-open, so 0.4 shows start_rate, 2.5 shows ordinary, 3.0 shows
                // satisfaction, and 4.0 or more shows very_good.
                if (mark < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (mark < 3) {
                    tvReview.setText(R.string.ordinary);
                } else if (mark < 4) {
                    tvReview.setText(R.string.satisfaction);
                } else {
                    tvReview.setText(R.string.very_good);
                }
            }
        });
        editText.addTextChangedListener(new EditTextWatcher(editText));
        presenter.loadOrder(orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pt_activity_order_estimate;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showOrder(PTOrder order) {
        // A null order closes the screen after a toast, so nothing can be submitted for it.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        driverInfo.setText(order.employNo);
        carNumber.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onSubmitSucceed() {
        ToastUtil.show(this, R.string.estimate_succeed);
        // This removes the notification posted with id 3 for this context before closing.
        NotificationHelper.cancelNotification(this, 3);
        finish();
    }
}
