/*
 * Lets the user rate a finished order and write a review. initData injects orderId from the
 * intent, sets a default of five stars, keeps the label under the stars matched to the score, and
 * asks the presenter to load the order. The presenter then answers through showOrder, showLoading,
 * showError, showMessage and showSuccess. The submit button hands the current mark and text to the
 * presenter, and showSuccess cancels a notification and closes the screen.
 */
package com.garvoza.client.zhuanxian.activity;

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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderEstimateModel;
import com.garvoza.client.zhuanxian.presenter.OrderEstimatePresenter;

/**
 * description：专线业务 -> 订单评价界面
 */
@Route(path = "/zhuanxian/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.View2 {

    @BindView(R2.id.toolbar)       Toolbar   toolbar;       // 导航栏
    @BindView(R2.id.rating)        RatingBar ratingBar;     // 评分条
    @BindView(R2.id.txt_review)    TextView  tvReview;      // 评价
    @BindView(R2.id.driver_photo)  ImageView driverPhoto;   // 司机头像
    @BindView(R2.id.name)          TextView  tvName;        // 司机姓名
    @BindView(R2.id.driver_info)   TextView  driverInfo;    // 司机信息
    @BindView(R2.id.car_number)    TextView  carNumber;     // 车牌号
    @BindView(R2.id.edit_review)   EditText  editText;      // 评价内容

    /**
     * Public so the injector can assign it directly; it is read by loadOrder in initData.
     */
    @Autowired public long orderId;          // 订单ID

    @Override
    protected int getLayoutId() {
        return R.layout.zx_activity_order_estimate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before presenter.loadOrder below; otherwise orderId is still 0.
        ARouter.getInstance().inject(this);

        setupToolbar(toolbar, getString(R.string.rate));

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        ratingBar.setStarMark(5.0f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Below 0.5 asks for a rating, 0.5 up to 3.0 is ordinary, 3.0 up to 4.0 is
                // satisfied, and 4.0 or more is very good. For example, 3.5 shows the satisfaction
                // text and 5.0 shows very good.
                if (mark < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (mark < 3.0) {
                    tvReview.setText(R.string.ordinary);
                } else if (mark < 4.0) {
                    tvReview.setText(R.string.satisfaction);
                } else {
                    tvReview.setText(R.string.very_good);
                }
            }
        });
        editText.addTextChangedListener(new EditTextWatcher(editText));

        presenter.loadOrder(orderId);
    }

    /**
     * No check is made here; the current mark and text, possibly empty, go to the presenter as
     * they are.
     */
    @OnClick(R2.id.upload_review)
    void uploadReview() {
        presenter.submitEstimate(ratingBar.getStarMark(), editText.getText().toString());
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
    public void showSuccess() {
        ToastUtil.show(this, R.string.estimate_succeed);
        NotificationHelper.cancelNotification(this, 5);
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showOrder(ZXOrder order) {
        // A null order cannot be displayed, so the screen shows a toast and closes.
        if (order == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
        } else {
            // Glide shows default_head until the photo loads, and dontAnimate skips the transition
            // into the image.
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
            tvName.setText(order.employName);
            // The employee number goes into driverInfo, and the car number view is hidden instead
            // of filled.
            driverInfo.setText(order.employNo);
            carNumber.setVisibility(View.GONE);
        }
    }
}
