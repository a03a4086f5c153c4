/*
 * Lets the user rate a finished order and write a review, showing the driver's photo, name, car
 * and plate. initData first injects orderId from the intent, then sets up the rating bar and the
 * text box. It then asks the presenter to load the order, which comes back through showOrder. The
 * collect and upload buttons each forward to the presenter; upload sends the current star mark and
 * the review text. On estimateSucceed the activity shows a toast, cancels notification 2 through
 * NotificationHelper and closes.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderEstimateModel;
import com.garvoza.client.zhuanche.presenter.OrderEstimatePresenter;

@Route(path = "/zhuanche/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OrderEstimateView {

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
    @BindView(R.id.collect)
    Button collect;
    @BindView(R.id.edit_review)
    EditText editText;

    /**
     * Filled by ARouter injection from the intent extra "orderId"; it stays 0 if the extra is
     * missing.
     */
    @Autowired
    public long orderId;

    @OnClick(R.id.collect)
    void collectDriver(){
        presenter.collectDriver();
    }

    @OnClick(R.id.upload_review)
    void uploadReview(){
        // Reads the stars and the text at the moment of the click, so whatever is on screen is
        // submitted, including an empty string when nothing was typed.
        presenter.submitEstimate(ratingBar.getStarMark(), editText.getText().toString());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Must run before loadOrder below, otherwise orderId is still 0 when the order is
        // requested.
        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.rate));


        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Set before the listener is attached, so this starting mark of five does not pass through
        // onStarChange.
        ratingBar.setStarMark(5f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {

            @Override
            public void onStarChange(float mark) {
                // The thresholds pick a label. Below 0.5 prompts the user to rate, 0.5 up to below
                // 3 is ordinary, 3 up to below 4 is satisfaction, and 4 or more is very good. For
                // example, 2.5 gives ordinary and 3.0 gives satisfaction.
                if (mark < 0.5)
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
        return R.layout.zc_activity_order_estimate;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * 显示订单，司机信息到界面
     * @param order
     */
    @Override
    public void showOrder(ZCOrder order) {
        // A null order leaves nothing to rate, so the screen shows data_error and closes instead
        // of filling the views.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        // Shows default_head until the photo loads and skips Glide's transition animation.
        Glide.with(this)
                .load(order.employPhoto)
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverPhoto);

        tvName.setText(order.employName);
        driverInfo.setText(order.carName);
        carNumber.setVisibility(View.VISIBLE);
        carNumber.setText(order.carNumber);
        collect.setText(R.string.collect_driver);
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void dismissProgress() {
        hideLoading();
    }

    @Override
    public void estimateSucceed() {
        ToastUtil.show(this, R.string.estimate_succeed);
        NotificationHelper.cancelNotification(this, 2);
        finish();
    }
}
