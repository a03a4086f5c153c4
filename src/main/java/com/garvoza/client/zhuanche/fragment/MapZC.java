/*
 * Lets the user pick a service type from tabs or a bottom sheet, choose start and end sites,
 * optionally a time and a number, then opens the ZhuanCheActivity route with all of them. The
 * serviceType chosen in selectServiceType decides where picked sites live: for jieji and songji
 * one end sits in the presenter's startSite, for jiezhan and songzhan one end in its endSite, and
 * the other end, or both ends for other types, in this fragment's startSite and endSite.
 * toZhuanChe reads them back by the same rule. Picks arrive through onActivityResult and
 * refreshLocation; the presenter reports drivers, sites, events and a time offset through the view
 * callbacks.
 */
package com.garvoza.client.zhuanche.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.callback.SiteCallback;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.EventDialogController;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.MapZCContract;
import com.garvoza.client.zhuanche.dialog.ServiceTypeSheet;
import com.garvoza.client.zhuanche.model.MapZCModel;
import com.garvoza.client.zhuanche.presenter.MapZCPresenter;
import com.garvoza.pickerlibrary.view.TimePicker;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 专车业务地图模块
 */

public class MapZC extends BaseFragment implements MapZCContract.MapZCView, SiteCallback, ServiceTypeSheet.OnTypeSelectedListener {

    @BindView(R.id.tv_out_set_place)
    TextView tvStart;
    @BindView(R.id.tv_to_place)
    TextView tvEnd;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.et_no)
    EditText etNo;
    @BindView(R.id.rl_time)
    View viewTime;
    @BindView(R.id.rl_no)
    View viewNo;
    @BindView(R.id.iv_no)
    ImageView imvNo;
    @BindView(R.id.time_tv)
    TextView tvTime;

    /**
     * Set only by selectServiceType; null until the first type is applied, and showSite ignores
     * calls while it is null.
     */
    private String serviceType;
    /**
     * -1 means no time picked; otherwise the millisecond time from the picker, forwarded as
     * start_off_time.
     */
    private long startOffTime = -1;
    /**
     * Filled by showOrderId; added to the current time for the picker's initial time and forwarded
     * as appointment_time.
     */
    private long appointmentTime;
    /**
     * Created in createPresenter; the other methods use it without a null check.
     */
    private MapZCPresenter zhuanChePresenter;
    /**
     * This fragment's own ends, used for every end not held in the presenter's startSite or
     * endSite.
     */
    private Site startSite, endSite;
    /**
     * Taken from the host only when it is a MapActivity, so each use is null-checked.
     */
    private MapPresenter mapPresenter;
    private TimePicker timePicker;
    /**
     * Bottom sheet built from the same label array as the tabs; rebuilt on each setupTabs call.
     */
    private ServiceTypeSheet tabController;

    /**
     * Opens site search for the start; request code 2 routes the result to onSiteSelected, and
     * jiezhan or jieji preset a search keyword.
     */
    @OnClick(R.id.to_start)
    void choiceStart() {
        Intent intent = new Intent(activity, ChoiceSiteActivity.class);
        if (TextUtils.equals(serviceType, "jiezhan")) {
            intent.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(serviceType, "jieji")) {
            intent.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Mirror of choiceStart for the end; request code 1 routes the result to setEndSite, and
     * songzhan or songji preset the keyword.
     */
    @OnClick(R.id.to_end)
    void choiceEnd() {
        Intent intent = new Intent(activity, ChoiceSiteActivity.class);
        if (TextUtils.equals(serviceType, "songzhan")) {
            intent.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(serviceType, "songji")) {
            intent.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Does nothing when the host is not a MapActivity.
     */
    @OnClick(R.id.imv_location)
    void location() {
        if (mapPresenter != null) {
            mapPresenter.startLocation(activity);
        }
    }

    /**
     * The sheet's choice comes back through onTypeSelected.
     */
    @OnClick(R.id.rl_more)
    void showMore() {
        if (tabController != null) tabController.show();
    }

    /**
     * Logged-in users pick a saved site with request code 4, handled like a start pick; others go
     * to login and the click is dropped.
     */
    @OnClick(R.id.rl_collect_out_set_place)
    void toOutCollect() {
        if (EmUtil.isLoggedIn()) {
            startActivityForResult(new Intent(activity, UsualSiteActivity.class), 4);
        } else {
            startActivity(new Intent(activity, Login3Activity.class));
        }
    }

    /**
     * As toOutCollect but with request code 5, handled like an end pick.
     */
    @OnClick(R.id.rl_collect_to_place)
    void toEndCollect() {
        if (EmUtil.isLoggedIn()) {
            startActivityForResult(new Intent(activity, UsualSiteActivity.class), 5);
        } else {
            startActivity(new Intent(activity, Login3Activity.class));
        }
    }

    /**
     * The first click builds the picker; every click shows it, later ones reuse the existing
     * instance.
     */
    @OnClick(R.id.rl_time)
    void choiceTime() {
        if (timePicker == null) {
            // Initial time is now plus appointmentTime, so a 0 offset starts the picker at the
            // current moment.
            timePicker = new TimePicker(activity, System.currentTimeMillis() + appointmentTime);
            timePicker.setOnTimeSelectListener(new TimePicker.TimeSelectListener() {
                @Override
                public void onTimeSelected(long time) {
                    // Stores the pick for toZhuanChe and shows it formatted in the China locale.
                    startOffTime = time;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
                    String result = simpleDateFormat.format(time);
                    tvTime.setText(result);
                }
            });
            if (startOffTime != -1) timePicker.setTime(startOffTime);
        }
        timePicker.show();
    }


    /**
     * Without login it opens the login page and stops. Otherwise it resolves both ends by
     * serviceType; for example songji takes the start from this fragment's startSite and the end
     * from the presenter's startSite, then routes to ZhuanCheActivity.
     */
    @OnClick(R.id.ensure)
    void toZhuanChe() {
        if (!EmUtil.isLoggedIn()) {
            startActivity(new Intent(activity, Login3Activity.class));
            return;
        }
        Site startS = null, endS = null;
        if (TextUtils.equals(serviceType, "jieji")) {
            startS = zhuanChePresenter.startSite;
            endS = endSite;
        } else if (TextUtils.equals(serviceType, "songji")) {
            endS = zhuanChePresenter.startSite;
            startS = startSite;
        } else if (TextUtils.equals(serviceType, "jiezhan")) {
            startS = zhuanChePresenter.endSite;
            endS = endSite;
        } else if (TextUtils.equals(serviceType, "songzhan")) {
            endS = zhuanChePresenter.endSite;
            startS = startSite;
        } else {
            // Types without a presenter-held end, such as liji or yuyue, use both of this
            // fragment's sites.
            startS = startSite;
            endS = endSite;
        }

        // startOffTime is sent as -1 when no time was picked, and ban_ci carries the number
        // field's text even when its row is hidden.
        ARouter.getInstance().build("/zhuanche/ZhuanCheActivity").withParcelable("start_site", startS)
                .withParcelable("end_site", endS).withString("type_tag", serviceType).withLong("start_off_time",
                startOffTime).withLong("appointment_time", appointmentTime).withString("ban_ci", etNo.getText().toString()).navigation();
    }

    @Override
    protected void initView(ViewGroup superContainer, View rootView, Bundle savedInstanceState) {
        // Tab 0 becomes the initial type, and the sheet receives the same array so its positions
        // match the tabs.
        int[] tabs = {R.string.zc_li_ji, R.string.zc_yu_yue, R.string.zc_jie_ji, R.string.zc_song_ji,
                R.string.zc_jie_zhan, R.string.zc_song_zhan, R.string.zc_ban_ri, R.string.zc_ri_zu};
        // Runs before refreshLocation so serviceType is already set when onSiteSelected routes the
        // current site.
        setupTabs(tabs);

        if (activity != null && activity instanceof MapActivity)
            mapPresenter = ((MapActivity) activity).getMapPresenter();

        refreshLocation();
        zhuanChePresenter.loadDeadline();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zc_fragment_map;
    }

    /**
     * Attaches the model and this view before returning; the field keeps the presenter for direct
     * calls elsewhere.
     */
    @Override
    protected BasePresenter createPresenter() {
        zhuanChePresenter = new MapZCPresenter();
        zhuanChePresenter.attach(new MapZCModel(), this);
        return zhuanChePresenter;
    }

    @Override
    public void onSiteSelected(Site site) {
        // A null site or one with a zero coordinate counts as a failed location and only sets the
        // failure text.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
            return;
        }


        // The accepted start goes to the presenter for jieji and jiezhan, otherwise to this
        // fragment.
        if (TextUtils.equals(serviceType, "jieji")) {
            zhuanChePresenter.startSite = site;
        } else if (TextUtils.equals(serviceType, "jiezhan")) {
            zhuanChePresenter.endSite = site;
        } else {
            startSite = site;
        }

        // Label falls back from name to address to a generic current-site text.
        if (!TextUtils.isEmpty(site.name)) tvStart.setText(site.name);
        else if (!TextUtils.isEmpty(site.address)) tvStart.setText(site.address);
        else tvStart.setText(R.string.current_site);

        // Nearby drivers are reloaded around every accepted start.
        zhuanChePresenter.loadNearbyDrivers(site.latitude, site.longitude);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-applies the current location and reloads events.
        if (!hidden) {
            refreshLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and results without data are logged and ignored.
        if (resultCode != Activity.RESULT_OK) {
            Logger.log("MapZC", "request fail");
            return;
        }
        if (data == null) {
            Logger.log("MapZC", "request fail, intent data is null");
            return;
        }

        switch (requestCode) {
            // Codes 1 and 5 come from choiceEnd and toEndCollect.
            case 1:
            case 5:
                Site site = data.getParcelableExtra("this is site flag");
                setEndSite(site);
                break;

            // Codes 2 and 4 come from choiceStart and toOutCollect; the map is centred on the
            // pick, with locating set, before the site is applied.
            case 2:
            case 4:
                Site cSite = data.getParcelableExtra("this is site flag");
                if (mapPresenter != null) {
                    mapPresenter.locating = true;
                    mapPresenter.showLocation(cSite.latitude, cSite.longitude);
                }
                onSiteSelected(cSite);
                break;
        }
    }

    /**
     * Reuses the map presenter's current site when it has one, otherwise starts a location
     * request; events load even without a map presenter.
     */
    private void refreshLocation() {
        if (mapPresenter != null) {
            mapPresenter.showErrorCode(10002);
            Site site = mapPresenter.getCurrentSite();
            if (site != null) {
                onSiteSelected(site);
            } else {
                mapPresenter.startLocation(activity);
            }
        }

        zhuanChePresenter.loadEvents();
    }

    /**
     * Silently ignores null or zero-coordinate sites, unlike onSiteSelected, which shows a failure
     * text. songji and songzhan store the end in the presenter, other types in endSite; the label
     * uses name, else address.
     */
    private void setEndSite(Site site) {
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            return;
        }

        if (TextUtils.equals(serviceType, "songji")) {
            zhuanChePresenter.startSite = site;
        } else if (TextUtils.equals(serviceType, "songzhan")) {
            zhuanChePresenter.endSite = site;
        } else {
            endSite = site;
        }

        if (!TextUtils.isEmpty(site.name)) tvEnd.setText(site.name);
        else tvEnd.setText(site.address);
    }

    /**
     * Empty keys are ignored. Labels reset to this fragment's own sites and both optional rows are
     * hidden, then the key is matched against the tab strings; a key matching none leaves
     * serviceType unchanged. Example: the zc_yu_yue label sets yuyue and shows the time row.
     */
    private void selectServiceType(CharSequence key) {
        if (TextUtils.isEmpty(key)) return;

        if (endSite != null) {
            tvEnd.setText(endSite.name);
        } else {
            tvEnd.setText(null);
        }

        if (startSite != null) tvStart.setText(startSite.name);
        else tvStart.setText(null);

        viewTime.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);

        String name = key.toString();
        if (TextUtils.equals(name, getString(R.string.zc_ban_ri))) {
            serviceType = "banrizu";
        } else if (TextUtils.equals(name, getString(R.string.zc_ri_zu))) {
            serviceType = "rizu";
        } else if (TextUtils.equals(name, getString(R.string.zc_li_ji))) {
            serviceType = "liji";
        } else if (TextUtils.equals(name, getString(R.string.zc_yu_yue))) {
            viewTime.setVisibility(View.VISIBLE);
            serviceType = "yuyue";
        } else if (TextUtils.equals(name, getString(R.string.zc_jie_ji))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_plane);
            serviceType = "jieji";
            zhuanChePresenter.searchStartSite();
            etNo.setHint(R.string.zc_hangban);
        } else if (TextUtils.equals(name, getString(R.string.zc_song_ji))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_plane);
            serviceType = "songji";
            zhuanChePresenter.searchStartSite();
            etNo.setHint(R.string.zc_hangban);
        } else if (TextUtils.equals(name, getString(R.string.zc_jie_zhan))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            serviceType = "jiezhan";
            zhuanChePresenter.searchEndSite();
        } else if (TextUtils.equals(name, getString(R.string.zc_song_zhan))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            serviceType = "songzhan";
            zhuanChePresenter.searchEndSite();
        }

    }

    /**
     * Clears old tabs and listeners so a repeated call neither duplicates tabs nor stacks
     * listeners.
     */
    private void setupTabs(@StringRes int... tabArray) {
        mTabLayout.removeAllTabs();
        for (int tabId : tabArray) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(getString(tabId));
            mTabLayout.addTab(tab);
        }
        mTabLayout.clearOnTabSelectedListeners();

        tabController = new ServiceTypeSheet(activity, tabArray);
        tabController.setOnTypeSelectedListener(this);

        // Only new selections reach selectServiceType; reselecting the current tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectServiceType(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached after the tabs are added, so the first tab's initial selection
        // never reaches it; this call applies it explicitly.
        selectServiceType(getString(tabArray[0]));
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    /**
     * Forwards drivers to the map tagged service_zhuanche; dropped when there is no map presenter.
     */
    @Override
    public void showDrivers(List<Driver> list) {
        if (mapPresenter != null) mapPresenter.showDrivers(list, "service_zhuanche");
    }

    /**
     * Null sites, or a call before any type is chosen, are ignored. Type 2 updates only for
     * jiezhan (start label) or songzhan (end label), type 1 only for jieji (start) or songji
     * (end).
     */
    @Override
    public void showSite(Site site, int type) {
        if (site == null || serviceType == null) return;

        switch (type) {
            case 2:
                if (TextUtils.equals(serviceType, "jiezhan")) {
                    tvStart.setText(site.name);
                } else if (TextUtils.equals(serviceType, "songzhan")) {
                    tvEnd.setText(site.name);
                }
                break;
            case 1:
                if (TextUtils.equals(serviceType, "jieji")) {
                    tvStart.setText(site.name);
                } else if (TextUtils.equals(serviceType, "songji")) {
                    tvEnd.setText(site.name);
                }
                break;
        }
    }

    /**
     * Each call builds a new dialog controller for these events.
     */
    @Override
    public void showEvents(List<Event> events) {
        new EventDialogController(this, "zhuanche", events).showEvents();
    }

    /**
     * Kept as appointmentTime, the offset used by the time picker and sent with the order.
     */
    @Override
    public void showOrderId(long orderId) {
        appointmentTime = orderId;
    }

    /**
     * Moves the tab strip to pos, then applies the key directly.
     */
    @Override
    public void onTypeSelected(String key, int pos) {
        mTabLayout.setScrollPosition(pos, 0, true);
        selectServiceType(key);
    }
}
