/*
 * Lists rentable car types for the booking held in the RentData singleton. It shows the booking's
 * pickup and return times and places, and lets the user sort by price, open a filter screen or
 * pick a car. Paging, refresh and load errors go through a MoreListHelper built on the presenter,
 * the state view, the refresh layout and the list. Picking a car first asks the presenter for the
 * user's real-name status; showRealNameStatus then opens RealNameActivity or shows a dialog for
 * that car. A sliding price panel is opened and closed with animations from several places, the
 * back key included.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.CarTypeAdapter;
import com.garvoza.client.rentcar.contract.CarContract;
import com.garvoza.client.rentcar.dialog.RealNameDialog;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.entry.Screen;
import com.garvoza.client.rentcar.model.CarModelImp;
import com.garvoza.client.rentcar.presenter.CarPresenterImp;

import java.util.List;

public class CarActivity extends MVPActivity<CarPresenterImp, CarModelImp> implements RadioGroup.OnCheckedChangeListener, CarTypeAdapter.OnCarClickListener, CarContract.CarView {


    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(2131493082)
    MoreRecyclerView recyclerView;
    @BindView(R2.id.price_view)
    View priceView;
    @BindView(R2.id.rg_price)
    RadioGroup rgPrice;
    @BindView(R2.id.tv_quTime)
    TextView tvQuTime;
    @BindView(R2.id.tv_huanTime)
    TextView tvHuanTime;
    @BindView(R2.id.tv_quAddress)
    TextView tvQuAddress;
    @BindView(R2.id.tv_huanAddress)
    TextView tvHuanAddress;

    @BindView(2131493229)
    MultiStateView stateView;
    @BindView(R2.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Created in initData and used by the load callbacks, so those callbacks rely on initData
     * having run.
     */
    private MoreListHelper listHelper;
    private RentCar selectedCar;

    @OnClick(2131493348)
    void toRule() {
        startActivity(new Intent(this, RuleActivity.class));
    }

    @OnClick(R2.id.price_view)
    void hide() {
        // Tapping the panel itself closes it; the out animation starts before the view is set to
        // gone.
        if(priceView.getVisibility() == View.VISIBLE) {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rent_out));
            priceView.setVisibility(View.GONE);
        }
    }

    @OnClick(2131493189)
    void toScreen() {
        startActivityForResult(new Intent(this, ScreenActivity.class), 1);
    }

    /**
     * Toggles the price panel: opening makes it visible before the in animation starts so the
     * animation can be seen, and closing starts the out animation first.
     */
    @OnClick(R2.id.view_price)
    void toViewPrice() {
        if(priceView.getVisibility() != View.VISIBLE) {
            priceView.setVisibility(View.VISIBLE);
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rent_in));
        } else {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rent_out));
            priceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_choose_type));
        rgPrice.setOnCheckedChangeListener(this);
        // Both times come from RentData, are shown as month/day hour:minute, and are also handed
        // to the adapter.
        long quTime = RentData.getInstance().bookTime;
        long huanTime = RentData.getInstance().backTime;
        tvQuTime.setText(MoneyFormatter.format(quTime, "MM/dd HH:mm"));
        tvHuanTime.setText(MoneyFormatter.format(huanTime, "MM/dd HH:mm"));
        // The pickup place comes from a store or a site, depending on isBookStore, and a missing
        // one leaves the label unchanged; the return place below follows the same rule.
        if(RentData.getInstance().isBookStore()) {
            RentStore quStore = RentData.getInstance().getBookStore();
            if(quStore != null) {
                tvQuAddress.setText(quStore.shopName);
            }
        } else {
            Site site = RentData.getInstance().getBookSite();
            if(site != null) {
                tvQuAddress.setText(site.name);
            }
        }
        if(RentData.getInstance().isBackStore()) {
            RentStore huanStore = RentData.getInstance().getBackStore();
            if(huanStore != null) {
                tvHuanAddress.setText(huanStore.shopName);
            }
        } else {
            Site site = RentData.getInstance().getBackSite();
            if(site != null) {
                tvHuanAddress.setText(site.name);
            }
        }
        CarTypeAdapter adapter = new CarTypeAdapter(this, quTime, huanTime);
        adapter.setOnCarClickListener(this);
        // The presenter is cast to MorePresenter for the helper, and the cast throws if
        // CarPresenterImp does not implement it.
        listHelper = new MoreListHelper(this, (MorePresenter) presenter, stateView, refreshLayout, recyclerView, adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_car;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onLoadError(boolean more) {
        listHelper.onLoadError(more);
    }

    @Override
    public void onDataLoaded(List<RentCar> data, boolean more, boolean lastPage) {
        listHelper.onDataLoaded(data, more, lastPage);
    }

    @Override
    public void onCarClick(int position, RentCar item) {
        // Kept for the dialog opened later by showRealNameStatus.
        selectedCar = item;
        // The stored phone is decrypted before it is sent for the real-name check.
        String phone = App.getAppPreferences().getString("phone", "");
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        presenter.checkRealName(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        if(data == null) {
            return;
        }
        // Request 1 is the filter screen opened by toScreen; its Screen is applied with the
        // refresh spinner showing and the state view switched to a new status first.
        if(requestCode == 1) {
            Screen screen = data.getParcelableExtra("screen");
            stateView.setStatus(10001);
            refreshLayout.setRefreshing(true);
            presenter.applyScreen(screen);
        }

    }

    @Override
    public void showRealNameStatus(int state) {
        // State 1 opens RealNameActivity, 2 or 3 opens the dialog for the last tapped car, and any
        // other value does nothing.
        if (state == 1) {
            startActivity(new Intent(this, RealNameActivity.class));
        } else if (state == 3 || state == 2) {
            new RealNameDialog(this, selectedCar).show();
        }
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any change in the price group first closes the panel if it is open.
        if(priceView.getVisibility() == View.VISIBLE) {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rent_out));
            priceView.setVisibility(View.GONE);
        }
        // Ascending sends sort type 1 and descending sends 0, each with the refresh spinner
        // showing; any other id only closes the panel.
        if(checkedId == R.id.asc) {
            refreshLayout.setRefreshing(true);
            presenter.setSortType(1);
        } else if(checkedId == R.id.desc) {
            refreshLayout.setRefreshing(true);
            presenter.setSortType(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open, back only closes it; super is not called, so the key does not
        // also leave the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && priceView.getVisibility() == View.VISIBLE) {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rent_out));
            priceView.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
