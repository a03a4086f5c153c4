/*
 * Drives the map booking screen: it sets a start from the map or location, an end from a site
 * chooser, a time, a coupon and whose phone to use, then submits the order. MapDJPresenter is
 * created in createPresenter and does the network work, answering through the MapDJView callbacks.
 * The MapPresenter borrowed from a hosting MapActivity draws drivers and moves the map. Child
 * screens answer through onActivityResult, keyed by request codes 1 to 6. Each change of start or
 * end site goes through requestRoute, which hands both sites to the presenter.
 */
package com.garvoza.client.daijia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.callback.SiteCallback;
import com.garvoza.client.base.callback.TextCallback;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.event.CheckLoadingEvent;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.EventDialogController;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.MapDJContract;
import com.garvoza.client.daijia.model.MapDJModel;
import com.garvoza.client.daijia.presenter.MapDJPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.util.ContactPicker;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapDJ extends BaseFragment implements TextCallback, SiteCallback, MapDJContract.MapDJView,
        MultiStateView.StateClickListener {

    @BindView(R2.id.rootView)
    View rootView;
    /**
     * The price area uses three statuses here: 10002 while loading (also the initial status),
     * 10004 on network error, which onStateClick retries, and 10001 once a budget is shown.
     */
    @BindView(R2.id.priceState)
    MultiStateView priceState;
    @BindView(R2.id.tvTime)
    TextView tvTime;
    @BindView(R2.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R2.id.tvStart)
    TextView tvStart;
    @BindView(R2.id.tvEnd)
    TextView tvEnd;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.view_phone)
    View viewPhone;
    @BindView(R2.id.tvEstimate)
    TextView tvEstimate;
    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Taken from a hosting MapActivity in initView and null under any other host, so every use is
     * null-checked.
     */
    private MapPresenter mapPresenter;
    private MapDJPresenter mapDJPresenter;
    private LoadingDialog loadingDialog;

    /**
     * startSite is set only by onSiteSelected and endSite only by setEndSite, both only for
     * non-zero coordinates; endSite can still be null when a route is requested.
     */
    private Site startSite;
    private Site endSite;
    /**
     * Stays null until showBudget receives a non-null budget; createOrder refuses to submit while
     * it is null.
     */
    private Budget budget;
    private Coupon2 coupon;
    /**
     * Index into the presenter's coupon list, sent to ValidCouponActivity and updated only when
     * request 6 returns an index the presenter resolves to a coupon.
     */
    private int couponIndex;

    /**
     * Mirrors the selected tab's tag: "wei_zi_ji" uses the stored phone on submit, and any other
     * value requires a typed phone.
     */
    private String payType = "wei_zi_ji";
    /**
     * day, hour and minute keep the last confirmed picker values; createOrder parses them only
     * when the time label shows neither "now" string.
     */
    private String day = "今天";
    private String hour;
    private String minute = "";


    @OnClick(R2.id.tv_time_test)
    void lookFee() {
        Intent intent = new Intent(activity, FeeDetailActivity.class);
        // Passes the current budget, which is null until a budget has been shown.
        intent.putExtra("budget", budget);
        startActivity(intent);
    }

    @OnClick(R2.id.tv_select_time)
    void choiceTime() {
        // The positive listener reads the selected values back from this builder, so cancelling
        // leaves day, hour and minute unchanged.
        TimePickerDialog.TimePickerBuilder builder = new TimePickerDialog
                .TimePickerBuilder(activity);
        builder.setTitle(getString(R.string.base_choice_time));
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                day = builder.getSelectedDay();
                hour = builder.getSelectedHour();
                minute = builder.getSelectedMinute();
                // A new label that differs from both "now" strings makes createOrder use the
                // parsed picker time instead of the current time.
                tvTime.setText(TimePickerDialog.formatDisplayTime(day, hour, minute));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R2.id.ll_end)
    void choiceEnd() {
        // Request code 1; onActivityResult applies the returned site as the end site.
        startActivityForResult(new Intent(activity, ChoiceSiteActivity.class), 1);
    }

    @OnClick(R2.id.iv_phone)
    void choiceContacts() {
        // Asks for READ_CONTACTS with request code 1; only on grant does the contact picker open,
        // and its answer comes back as request 3.
        requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                ContactPicker.pickContact(MapDJ.this, 3);
            }

            @Override
            public void onDenied(int requestCode) {
                EmUtil.showPermissionSnackbar(activity, rootView, R.string.tips2);
            }

            @Override
            public void onShowRationale(String[] deniedPermissions, int requestCode) {
                EmUtil.showPermissionRequestSnackbar(activity, rootView, R.string.tips,
                        deniedPermissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Opens the login screen and returns true so callers abort the current action; returns false
     * when already logged in.
     */
    private boolean redirectIfNotLogin() {
        if (!EmUtil.isLoggedIn()) {
            startActivity(new Intent(activity, Login3Activity.class));
            return true;
        }
        return false;
    }

    @OnClick(R2.id.tvCoupon)
    void lookCoupon() {
        if (redirectIfNotLogin()) return;
        List<Coupon2> coupons = mapDJPresenter.getCoupons();
        // With no coupons loaded the click does nothing; otherwise the list goes as JSON with the
        // current index, and request 6 returns the chosen index.
        if (coupons == null || coupons.isEmpty()) return;
        Intent intent = new Intent(activity, ValidCouponActivity.class);
        intent.putExtra("coupon_index", couponIndex);
        intent.putExtra("coupon_list", GsonUtil.toJson(coupons));
        startActivityForResult(intent, 6);
    }

    @OnClick(R2.id.ll_start)
    void choiceStart() {
        // Request code 2; onActivityResult only moves the map to the returned site, and startSite
        // is not changed there.
        startActivityForResult(new Intent(activity, ChoiceSiteActivity.class), 2);
    }

    @OnClick(R2.id.iv_ss)
    void toOutCollect() {
        if (redirectIfNotLogin()) return;
        // Request 4 is handled like request 2 (moving the map) and request 5 like request 1
        // (setting the end site).
        startActivityForResult(new Intent(activity, UsualSiteActivity.class), 4);
    }

    @OnClick(R2.id.iv_es)
    void toEndCollect() {
        if (redirectIfNotLogin()) return;
        startActivityForResult(new Intent(activity, UsualSiteActivity.class), 5);
    }

    /**
     * Checks in order login, the stored blacklist flag, a loaded budget, a valid start time and a
     * phone; the first failing check shows a toast and stops the submit.
     */
    @OnClick(R2.id.tvCreate)
    void createOrder() {
        if (redirectIfNotLogin()) {
            return;
        }
        //用户在黑名单
        boolean re = App.getAppPreferences().getBoolean("memberInBlackList", false);
        if (re) {
            ToastUtil.show(activity, R.string.back_list);
            return;
        }
        // With no budget there is no price to send, so a network-error toast is shown instead.
        if (budget == null) {
            ToastUtil.show(activity, R.string.base_net_error);
            return;
        }
        long startTime;
        // Either "now" label means an immediate order at the device clock. Any other label is
        // parsed from the picker, and a parsed time already in the past is rejected with the
        // server time toast.
        if (tvTime.getText().equals(getString(R.string.yu_yue_xian_zai)) || tvTime.getText().equals(getString(R.string.now))) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = TimePickerDialog.parseToMillis(day, hour, minute);
            if (startTime < System.currentTimeMillis()) {
                ToastUtil.show(activity, R.string.server_time_error);
                return;
            }
        }
        // 0 is sent when no coupon is selected.
        long couponId = coupon == null ? 0 : coupon.couponId;
        String phone;
        // The own-phone tab decrypts the phone stored in preferences, passing
        // EncryptUtil.NULL_VALUE as the second argument. The other tab requires the phone field to
        // be non-empty.
        if (TextUtils.equals(payType, "wei_zi_ji")) {
            phone = EncryptUtil.decrypt(
                    App.getAppPreferences().getString("phone", null),
                    EncryptUtil.NULL_VALUE);
        } else {
            if (TextUtils.isEmpty(etPhone.getText())) {
                ToastUtil.show(activity, R.string.dj_phone_empty);
                return;
            }
            phone = etPhone.getText().toString();
        }
        // Sends budget.money, the raw amount, not the coupon-adjusted figure shown in tvEstimate;
        // the coupon travels separately as couponId.
        mapDJPresenter.submitOrder(startSite, endSite, startTime, budget.money, couponId, phone);
    }

    @OnClick(R2.id.ivLocation)
    void location() {
        // Re-centres on the device location only when a map presenter exists.
        if (mapPresenter != null) {
            mapPresenter.startLocation(activity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dj_fragment_map;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a field as well as returned, because click handlers and view callbacks call the
        // presenter directly.
        mapDJPresenter = new MapDJPresenter();
        mapDJPresenter.attach(new MapDJModel(), this);
        return mapDJPresenter;
    }

    @Override
    protected void initView(ViewGroup root, View view, Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Registration here is paired with the unregister in onDetach.
        EventBus.getDefault().register(this);
        // Given the activity before refreshState starts the first loads.
        mapDJPresenter.setActivity(activity);
        priceState.setOnClickStateListener(this);
        // Starts in the loading status until a budget or a network error arrives.
        priceState.setStatus(10002);
        if (activity != null && activity instanceof MapActivity) {
            mapPresenter = ((MapActivity) activity).getMapPresenter();
        }
        initTabs();
        refreshState();
    }

    /**
     * Runs at view setup, when the fragment is shown again, and on retry without a start site. It
     * uses the map's current site if known, otherwise starts locating, and always reloads events.
     */
    private void refreshState() {
        if (!EmUtil.isLoggedIn()) {
            // Guests see an underlined login prompt in place of coupon text.
            tvCoupon.setText(Html.fromHtml("<u>" + getString(R.string.coupon_tips2) + "</u>"));
        }
        if (mapPresenter != null) {
            mapPresenter.showErrorCode(10002);
            Site site = mapPresenter.getCurrentSite();
            if (site != null) {
                onSiteSelected(site);
            } else {
                mapPresenter.startLocation(activity);
            }
        }
        mapDJPresenter.loadEvents();
    }

    @Override
    public void onSiteSelected(Site site) {
        // A null site or a zero latitude or longitude counts as a failed location: the label shows
        // the failure text, startSite keeps its old value, and no drivers or route are requested.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
            return;
        }
        startSite = site;
        // The label falls back from name to address to a generic current-site text.
        if (!TextUtils.isEmpty(site.name)) {
            tvStart.setText(site.name);
        } else if (!TextUtils.isEmpty(site.address)) {
            tvStart.setText(site.address);
        } else {
            tvStart.setText(R.string.current_site);
        }
        mapDJPresenter.loadNearbyDrivers(site.latitude, site.longitude);
        requestRoute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-runs refreshState, so site, drivers, route and events are
        // reloaded.
        if (!hidden) {
            refreshState();
        }
    }

    private void initTabs() {
        // Clearing tabs and listeners first stops repeated calls from stacking duplicate tabs or
        // listeners.
        mTabLayout.removeAllTabs();
        mTabLayout.clearOnTabSelectedListeners();
        // Tab tags are the payType values. TabLayout selects the first tab added, which matches
        // payType's initial value. The listener is attached after the tabs, so that initial
        // selection does not fire it.
        TabLayout.Tab wzj = mTabLayout.newTab().setText(R.string.dj_wei_zi_ji).setTag("wei_zi_ji");
        mTabLayout.addTab(wzj);
        TabLayout.Tab wbr = mTabLayout.newTab().setText(R.string.dj_wei_bie_ren).setTag("wei_bie_ren");
        mTabLayout.addTab(wbr);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
                payType = tag;
                // The phone field is hidden for the own tab and shown for the other tab.
                if (TextUtils.equals(tag, "wei_zi_ji")) {
                    viewPhone.setVisibility(View.GONE);
                } else if (TextUtils.equals(tag, "wei_bie_ren")) {
                    viewPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showDrivers(List<Driver> drivers) {
        if (mapPresenter != null) {
            // Drivers are drawn only with a map presenter, tagged with the service flag.
            mapPresenter.showDrivers(drivers, "service_daijia");
        }
    }

    @Override
    public void showLoading() {
        priceState.setStatus(10002);
    }

    @Override
    public void showNetworkError() {
        priceState.setStatus(10004);
    }

    @Override
    public void showBudget(Budget budget2, Coupon2 coupon2) {
        coupon = coupon2;
        // The coupon above has already been replaced when a null budget returns here, leaving the
        // price status and the old budget untouched.
        if (budget2 == null) return;
        priceState.setStatus(10001);
        double less = EmUtil.applyCoupon(budget2.money, coupon);
        tvEstimate.setText(MoneyFormatter.format(less, "0.00"));
        budget = budget2;
        if (!EmUtil.isLoggedIn()) {
            tvCoupon.setText(Html.fromHtml("<u>" + getString(R.string.coupon_tips2) + "</u>"));
        } else {
            if (coupon == null) {
                tvCoupon.setText(R.string.have_no_coupons);
            } else {
                tvCoupon.setText(EmUtil.getCouponText(activity, coupon2));
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // Skips when the activity is gone or finishing; the dialog is created once, reused, and
        // shown only if not already visible.
        if (activity == null || activity.isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            if (activity.isFinishing()) return;
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (activity != null && !activity.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showUnfinishedDialog() {
        // The dialog cannot be cancelled, and its only button opens the order page.
        new CommonDialog.Builder(activity)
                .setTitle(R.string.tips3)
                .setMessage(R.string.dj_unfinished_order)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        openOrderPage();
                    }
                }).create().setCancelable(false).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(CheckLoadingEvent event) {
        // Delivered on the main thread; any CheckLoadingEvent resets the presenter's coupons.
        mapDJPresenter.resetCoupons();
    }

    @Override
    public void openOrderPage() {
        // Navigates by route path with the service flag, then resets the presenter's coupons.
        ARouter.getInstance()
                .build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_daijia")
                .navigation();
        mapDJPresenter.resetCoupons();
    }

    @Override
    public void showEvents(List<Event> events) {
        new EventDialogController(this, "daijia", events).showEvents();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onSuccess(String resultCode) {
        // Result codes are compared ignoring case; any other code, including null, is ignored.
        if ("fail".equalsIgnoreCase(resultCode)) {
            ToastUtil.show(activity, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(resultCode)) {
            ToastUtil.show(activity, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(resultCode)) {
            openOrderPage();
        }
    }

    @Override
    public void onError(String error) {
        if (!TextUtils.isEmpty(error)) {
            // An error whose text contains the payment-success phrase is still handled as a
            // completed payment.
            if (error.contains("支付成功")) {
                openOrderPage();
            }
        }
    }

    private void requestRoute() {
        // Without a start site, a toast is shown instead of a route; endSite may be null when
        // passed on.
        if (startSite == null) {
            ToastUtil.show(activity, R.string.dj_invalid_start);
            return;
        }
        mapDJPresenter.setRoute(startSite, endSite);
    }

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach, matching the register in initView.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onStateClick(int requestStatu, View view) {
        // Only the network-error status retries: without a start site the full refresh runs again,
        // otherwise only the route is requested.
        if (requestStatu == 10004) {
            if (startSite == null) {
                refreshState();
            } else {
                requestRoute();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or that come without data, are logged and ignored.
        if (resultCode != Activity.RESULT_OK) {
            Logger.log("MapDJ", "request fail");
            return;
        }
        if (data == null) {
            Logger.log("MapDJ", "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            // Codes 1 and 5 set the end site, 2 and 4 move the map, 3 is the contact pick and 6
            // the coupon choice.
            case 1:
            case 5:
                setEndSite((Site) data.getParcelableExtra("this is site flag"));
                break;
            case 2:
            case 4:
                Site site = (Site) data.getParcelableExtra("this is site flag");
                if (mapPresenter != null) {
                    // Only the map moves; startSite is not changed here.
                    mapPresenter.showLocation(site.latitude, site.longitude);
                }
                break;
            case 3:
                // The picked contact's phone fills the phone field; a null parse shows a toast and
                // leaves the field unchanged.
                ContactPicker.ContactInfo contactInfo = ContactPicker.parseResult(activity, resultCode, data);
                if (contactInfo == null) {
                    ToastUtil.show(activity, R.string.phone_fail);
                    return;
                }
                etPhone.setText(contactInfo.phone);
                break;
            case 6:
                // The index defaults to 0 when absent. It is applied only if the presenter returns
                // a coupon for it, and showBudget then redraws the estimate using the existing
                // budget.
                int index = data.getIntExtra("coupon_index", 0);
                Coupon2 c2 = mapDJPresenter.getCoupon(index);
                if (c2 != null) {
                    couponIndex = index;
                    mapDJPresenter.setSelectedCoupon(c2);
                    showBudget(budget, c2);
                }
                break;
            default:
                break;
        }
    }

    private void setEndSite(Site targetSite) {
        // Null or zero-coordinate sites are ignored, so a bad pick keeps the previous end; the
        // label falls back from name to address.
        if (targetSite == null || targetSite.latitude == 0 || targetSite.longitude == 0) return;
        endSite = targetSite;
        if (!TextUtils.isEmpty(targetSite.name)) {
            tvEnd.setText(targetSite.name);
        } else {
            tvEnd.setText(targetSite.address);
        }
        requestRoute();
    }
}
