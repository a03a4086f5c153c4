/*
 * Lets the user rate a rental order. initData reads the order id from the launching intent and
 * presets the rating. The ensure click hands the id, the star count and the typed text to
 * RentEstimatePresenter. The presenter reports back through showMessage, the loading methods and
 * showSuccess.
 */
package com.garvoza.client.rentcar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.RentEstimateContract;
import com.garvoza.client.rentcar.model.RentEstimateModelImp;
import com.garvoza.client.rentcar.presenter.RentEstimatePresenter;

public class RentOrderEstimateActivity extends MVPActivity<RentEstimatePresenter, RentEstimateModelImp>
        implements RentEstimateContract.RentEstimateView {

    /**
     * This value comes from the rent_order_id extra and stays 0 when the launching intent lacks
     * it.
     */
    private long orderId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_order_estimate));
        // The bar starts at five stars, so submitting without touching it sends 5.
        ratingBar.setStarMark(5);
        orderId = getIntent().getLongExtra("rent_order_id", 0);
    }

    @OnClick(R.id.ensure)
    void rate() {
        presenter.estimate(orderId, ratingBar.getStarMark(), etContent.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_order_estimate;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showSuccess() {
        ToastUtil.show(this, getString(R.string.rent_evaluate_success));
        // After a successful rating, this passes RentOrderDetailsActivity.class to
        // ActivityStack.finishActivitiesOf and then closes this screen.
        ActivityStack.getInstance().finishActivitiesOf(RentOrderDetailsActivity.class);
        finish();
    }
}
