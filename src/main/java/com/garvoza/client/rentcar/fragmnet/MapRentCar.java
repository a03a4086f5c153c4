/*
 * Lets the user pick where and when a rental car is taken and returned, then hands the choice on
 * to car selection. createPresenter attaches an MRentPresenter, initView asks it to load the rent
 * config, and the presenter answers through showConfig, which fills in cities, service hours and
 * default times and only then registers the two switch listeners. The switches decide whether an
 * address click opens a store list or an address picker, and each picker comes back through
 * onActivityResult under its own request code. Chosen stores, ways and times are written into the
 * shared RentData singleton before chooseCar opens CarActivity.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.AddressActivity;
import com.garvoza.client.rentcar.activity.CarActivity;
import com.garvoza.client.rentcar.activity.StoreActivity;
import com.garvoza.client.rentcar.calendar.RentUtils;
import com.garvoza.client.rentcar.contract.MapRentContract;
import com.garvoza.client.rentcar.dialog.CalendarPicker;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.MRentModelImpl;
import com.garvoza.client.rentcar.presenter.MRentPresenter;

public class MapRentCar extends BaseFragment implements CompoundButton.OnCheckedChangeListener,MapRentContract.MapRentView{

    @BindView(R.id.zuche_start_time)
    TextView zuStartTime1;
    @BindView(R.id.zuche_start_time2)
    TextView zuStartTime2;
    @BindView(R.id.zuche_end_time)
    TextView zuEndTime1;
    @BindView(R.id.zuche_end_time2)
    TextView zuEndTime2;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.switch_qu)
    SwitchButton switchQu;
    @BindView(R.id.switch_huan)
    SwitchButton switchHuan;
    @BindView(R.id.zu_start_city)
    TextView zuTvCity;
    @BindView(R.id.zu_start_address)
    TextView zuStartAddress;
    @BindView(R.id.zu_end_city)
    TextView zuTvEndCity;
    @BindView(R.id.zu_end_address)
    TextView zuTvEndAddress;

    /**
     * Service hours passed to every CalendarPicker; null until showConfig runs, then either the
     * fixed all-day range or the config times formatted by MoneyFormatter.
     */
    private String serviceStartTime;
    private String serviceEndTime;
    /**
     * Pickup and return instants in epoch milliseconds; showConfig sets a default pair 4 hours
     * apart, and the pickers overwrite them.
     */
    private long bookTime;
    private long backTime;
    /**
     * True while the matching switch is unchecked; the address click then opens StoreActivity
     * instead of AddressActivity, and onCheckedChanged keeps RentData's way codes in step.
     */
    private boolean takeCarAtStore = true;
    private boolean returnAtStore = true;
    /**
     * Null until showConfig stores it, so every isRemote check made before then treats the city as
     * changeable.
     */
    private RentConfig rentConfig;
    private MRentPresenter presenter;

    /**
     * Request code 3 returns a RentStore and code 1 returns a Site; the current pickup city text
     * is passed along to either picker.
     */
    @OnClick(R.id.zu_start_address) void choiceStartAddress(){
        if (takeCarAtStore) {
            Intent intent = new Intent(activity, StoreActivity.class);
            intent.putExtra("forMap",true);
            intent.putExtra("city", zuTvCity.getText().toString());
            startActivityForResult(intent, 3);
        } else {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("select_city", zuTvCity.getText().toString());
            intent.putExtra("is_address", true);//证明是取车地址
            startActivityForResult(intent, 1);
        }
    }
    /**
     * Same split as choiceStartAddress but with codes 4 and 2; when the config's isRemote is 0 the
     * picker is also told the city may not change.
     */
    @OnClick(R.id.zu_end_address) void choiceEndAddress(){
        if (returnAtStore) {
            Intent intent = new Intent(activity, StoreActivity.class);
            intent.putExtra("forMap",true);
            intent.putExtra("city", zuTvEndCity.getText().toString());
            intent.putExtra("noChange",rentConfig != null && rentConfig.isRemote == 0);
            startActivityForResult(intent, 4);
        } else {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("select_city", zuTvEndCity.getText().toString());
            intent.putExtra("no_change",rentConfig != null && rentConfig.isRemote == 0);//不让改变城市
            intent.putExtra("is_address", true);//证明是还车地址
            startActivityForResult(intent, 2);
        }
    }
    /**
     * The earliest selectable instant is the current time. After a pick, bookTime is updated first
     * and choiceEndTime opens right away, so the return picker already uses the new pickup as its
     * lower bound.
     */
    @OnClick(R.id.zu_start_ll) void choiceStartTime(){
        CalendarPicker calendarPicker = new CalendarPicker(activity, System.currentTimeMillis(), serviceStartTime, serviceEndTime, getString(R.string.rent_qu_che_time));
        calendarPicker.setOnTimeSelectListener(new CalendarPicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long time) {
                bookTime = time;
                zuStartTime1.setText(MoneyFormatter.formatDateTime(bookTime, ""));
                zuStartTime2.setText(RentUtils.formatWeekday(bookTime) + " " + MoneyFormatter.formatDateTime(bookTime, ""));
                choiceEndTime();
            }
        });
        calendarPicker.show();
    }
    /**
     * The lower bound is bookTime plus 14,400,000 ms, so a 10:00 pickup gives a picker starting at
     * 14:00. The day count in tvPass comes from RentUtils.daysBetween on the two instants plus the
     * localized day suffix.
     */
    @OnClick(R.id.zu_end_ll) void choiceEndTime(){
        // 最早还车时间为取车后4小时
        CalendarPicker calendarPicker = new CalendarPicker(activity, bookTime+14400000L, serviceStartTime, serviceEndTime, getString(R.string.rent_huan_che_time));
        calendarPicker.setOnTimeSelectListener(new CalendarPicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long time) {
                backTime = time;
                zuEndTime1.setText(MoneyFormatter.formatDateTime(backTime,""));
                zuEndTime2.setText(RentUtils.formatWeekday(backTime) + " " + MoneyFormatter.formatDateTime(backTime,""));
                tvPass.setText(RentUtils.daysBetween(bookTime, backTime) +getString(R.string.rent_day));
            }
        });
        calendarPicker.show();
    }
    /**
     * A user who is not logged in is sent to Login3Activity and nothing else happens, so the
     * button must be pressed again afterwards. Both address texts must be non-empty, which is why
     * onCheckedChanged clears them. Only the two times are copied into RentData here; stores and
     * ways were stored as they were chosen.
     */
    @OnClick(R.id.zu_ensure) void chooseCar(){
        // 先去登录
        boolean isLogin = EmUtil.isLoggedIn();
        if (!isLogin) {
            Intent intent = new Intent(activity, Login3Activity.class);
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(zuTvEndAddress.getText()) || TextUtils.isEmpty(zuStartAddress.getText())) {
            ToastUtil.show(activity, R.string.rent_no_choice_site);
        } else {
            RentData.getInstance().bookTime = bookTime;
            RentData.getInstance().backTime = backTime;
            Intent intent = new Intent(activity, CarActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Relies on createPresenter having set presenter; the rest of the screen is filled in later by
     * showConfig.
     */
    @Override
    protected void initView(ViewGroup root, View contentView, Bundle savedInstanceState) {
        presenter.loadConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_fragment_car;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new MRentPresenter();
        presenter.attach(new MRentModelImpl(), this);
        return presenter;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Both cities start from the saved "city" preference, or empty when none is saved. The switch
     * listeners are attached only here, so toggling a switch before the config arrives does not
     * change takeCarAtStore, returnAtStore or RentData.
     */
    @Override
    public void showConfig(RentConfig rentConfig) {
        SharedPreferences preferences = App.getAppPreferences();
        zuTvCity.setText(preferences.getString("city",""));
        zuTvEndCity.setText(preferences.getString("city",""));
        switchQu.setOnCheckedChangeListener(this);
        switchHuan.setOnCheckedChangeListener(this);
        // Equal start and end service times are read as round-the-clock service, giving the range
        // 0:00 to 23:30.
        if (rentConfig.serviceStartTime == rentConfig.serviceEndTime) {
            serviceStartTime = "0:00";
            serviceEndTime = "23:30";
        } else {
            serviceStartTime = MoneyFormatter.formatDateTime(rentConfig.serviceStartTime,"");
            serviceEndTime = MoneyFormatter.formatDateTime(rentConfig.serviceEndTime,"");

        }
        // The default pickup comes from RentUtils.nextDayTimeMillis on the service start, and the
        // default return is 4 hours later, the same minimum gap choiceEndTime enforces.
        bookTime = RentUtils.nextDayTimeMillis(serviceStartTime);
        backTime = bookTime+14400000L;
        zuStartTime1.setText(MoneyFormatter.formatDateTime(bookTime,""));
        zuStartTime2.setText(RentUtils.formatWeekday(bookTime) + " " + MoneyFormatter.formatDateTime(bookTime,""));
        zuEndTime1.setText(MoneyFormatter.formatDateTime(backTime,""));
        zuEndTime2.setText(RentUtils.formatWeekday(backTime) + " " + MoneyFormatter.formatDateTime(backTime,""));
        tvPass.setText(RentUtils.daysBetween(bookTime, backTime) +getString(R.string.rent_day));
        // Stored last, so choiceEndAddress and onActivityResult see null until this method has
        // finished.
        this.rentConfig = rentConfig;
    }

    @Override
    public void showSuccess() {

    }

    /**
     * isPickup is ignored; the same no-range message is shown for pickup and return.
     */
    @Override
    public void onLoadError(boolean isPickup) {
        ToastUtil.show(activity, R.string.rent_no_range);
    }


    /**
     * Checked means the address picker rather than the store list; the way codes are 0 for store
     * and 1 for address. The address text is cleared so a selection made in the other mode cannot
     * satisfy chooseCar's empty check.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_qu) {
            takeCarAtStore = !isChecked;
            zuStartAddress.setText(null);
            if (takeCarAtStore) {
                RentData.getInstance().takeCarWay = 0;
            } else {
                RentData.getInstance().takeCarWay = 1;
            }
        } else if (id == R.id.switch_huan) {
            returnAtStore = !isChecked;
            zuTvEndAddress.setText(null);
            if (returnAtStore) {
                RentData.getInstance().backCarWay = 0;
            } else {
                RentData.getInstance().backCarWay = 1;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data leave every field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            // presenter.selectSite gets true for the pickup side together with the pickup city and
            // address views to fill.
            case 1: //远程取车
                Site site = data.getParcelableExtra("this is site flag");
                if (site != null) {//第一个是取车地址
                    presenter.selectSite(true,site, zuTvCity, zuStartAddress);
                }
            break;
            // A pickup store also becomes the return store while returning at a store; when
            // returning to an address and isRemote is 0, only the return city follows the store
            // and the return address is cleared so it is chosen again.
            case 3://店面取车
                RentStore rentStore0 = data.getParcelableExtra("rentStore");
                if (rentStore0 != null) {
                    zuTvCity.setText(rentStore0.city);
                    zuStartAddress.setText(rentStore0.shopName);
                    RentData.getInstance().setBookStore(rentStore0);
                    if (returnAtStore) {
                        zuTvEndCity.setText(rentStore0.city);
                        zuTvEndAddress.setText(rentStore0.shopName);
                        RentData.getInstance().setBackStore(rentStore0);
                    } else if (rentConfig != null && rentConfig.isRemote == 0) {
                        zuTvEndCity.setText(rentStore0.city);
                        zuTvEndAddress.setText(null);
                    }
                }
            break;
            // After selectSite, a config with isRemote 0 resets the return city to the site's city
            // and clears the return address text.
            case 2://远程还车
                Site site1 = data.getParcelableExtra("this is site flag");
                if (site1 != null) {//第二个是还车地址
                    presenter.selectSite(false,site1, zuTvEndCity, zuTvEndAddress);
                    if (rentConfig != null && rentConfig.isRemote == 0) {
                        zuTvEndCity.setText(site1.cityName);
                        zuTvEndAddress.setText(null);//只把city变换了
                    }
                }
            break;
            // Sets only the return side; the pickup store stays as it was.
            case 4://店面还车
                RentStore rentStore1 = data.getParcelableExtra("rentStore");
                if (rentStore1 != null) {
                    zuTvEndCity.setText(rentStore1.city);
                    zuTvEndAddress.setText(rentStore1.shopName);
                    RentData.getInstance().setBackStore(rentStore1);
                }
            break;
        }
    }
}
