/*
 * Builds the home screen from the enabled services. Each service whose fragment class can be
 * loaded gets a tab, and selecting a tab swaps that service's fragment in the container over the
 * map. Once the map is ready, location starts and each finished camera move becomes a site lookup
 * at the new centre. Results reach the screen through the MapContract.View2 methods. The
 * presenter's public locating flag is shared state: setting it makes the next finished camera move
 * be ignored once.
 */
package com.garvoza.client.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.callback.SiteCallback;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.MapModel;
import com.garvoza.client.base.overlay.DriverOverlay;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapStatusInfo;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: the map with the site under its centre, and one tab per enabled service, each
 * showing that service's fragment over the map.
 */
public class MapActivity extends MVPActivity<MapPresenter, MapModel> implements MapContract.View2,
        EMapView.MapReadyListener, MapController.MapStatusListener {

    /** The fragment of each service tag, by class name, so a part that is not built is skipped. */
    private static final Map<String, String> FRAGMENTS = new HashMap<>();

    static {
        // Each named class is created with newInstance and cast to BaseFragment in showService, so
        // it needs a public no-argument constructor and must extend BaseFragment.
        FRAGMENTS.put("service_daijia", "com.garvoza.client.daijia.fragment.MapDJ");
        FRAGMENTS.put("service_zhuanche", "com.garvoza.client.zhuanche.fragment.MapZC");
        FRAGMENTS.put("service_paotui", "com.garvoza.client.paotui.fragment.MapPT");
        FRAGMENTS.put("service_huoyun", "com.garvoza.client.freight.fragment.MapHY");
        FRAGMENTS.put("service_zhuanxian", "com.garvoza.client.zhuanxian.fragment.MapZX");
        FRAGMENTS.put("service_zuche", "com.garvoza.client.rentcar.fragmnet.MapRentCar");
        FRAGMENTS.put("service_gas_station", "com.garvoza.client.gasstation.fragment.GasFragment");
        FRAGMENTS.put("service_custom_title", "com.garvoza.client.base.fragment.MapTitle");
    }

    private EMapView mapView;
    private TabLayout serviceTab;
    private TextView mapStatus;
    /**
     * Null until onMapViewReady receives a controller, so the camera methods do nothing before
     * then.
     */
    private MapController mapController;
    /**
     * Also set in onMapViewReady; showDrivers returns early while it is null.
     */
    private DriverOverlay driverOverlay;
    /**
     * The fragment now shown: showService hides it when another is chosen, and back presses and
     * found sites go to it first.
     */
    private BaseFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mapView = (EMapView) findViewById(R.id.map_view);
        serviceTab = (TabLayout) findViewById(R.id.service_tab);
        mapStatus = (TextView) findViewById(R.id.map_status);
        findViewById(R.id.personal_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/personal/PersonalCenterActivity").navigation(MapActivity.this);
            }
        });
        // Loading only starts here; the controller, the overlay and location come later, in
        // onMapViewReady.
        mapView.loadMap(this);
        // The tabs and the first service's fragment are set up without waiting for the map.
        initServiceTabs();

        // A target_url extra opens another screen through ARouter once the home screen is built.
        String targetUrl = getIntent().getStringExtra("target_url");
        if (!TextUtils.isEmpty(targetUrl)) {
            ARouter.getInstance().build(Uri.parse(targetUrl)).navigation(this);
        }
    }

    public MapPresenter getMapPresenter() {
        return presenter;
    }

    private void initServiceTabs() {
        List<EmService> services = EmUtil.getEnabledServices(this);
        for (EmService service : services) {
            // A service whose fragment class is not found gets no tab, so every tab tag resolves
            // in showService.
            if (fragmentClass(service.serviceTag) == null) {
                continue;
            }
            TabLayout.Tab tab = serviceTab.newTab().setText(service.serviceName);
            tab.setTag(service.serviceTag);
            // Added unselected (false), so no selection fires before the listener below is
            // attached.
            serviceTab.addTab(tab, false);
        }
        // With a single service the tab bar is hidden, but the selection below still shows its
        // fragment.
        serviceTab.setVisibility(serviceTab.getTabCount() > 1 ? View.VISIBLE : View.GONE);
        serviceTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showService((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting the first tab after the listener exists is what shows the first fragment; with
        // no tabs nothing is shown and currentFragment stays null.
        if (serviceTab.getTabCount() > 0) {
            serviceTab.getTabAt(0).select();
        }
    }

    /** Shows the service's fragment, created the first time, and hides the one shown before. */
    private void showService(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are found by service tag, so each service's fragment is created once and
        // afterwards only shown or hidden, keeping its state.
        Fragment target = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            try {
                // If creating the fragment fails, the failure is logged and the screen stays as it
                // was.
                target = (Fragment) fragmentClass(tag).newInstance();
            } catch (Exception e) {
                Logger.error("MapActivity", "no fragment for " + tag + ": " + e);
                return;
            }
            ft.add(R.id.fl_fragment, target, tag);
        } else {
            ft.show(target);
        }
        // Comparing with target keeps a fragment from being hidden in the same transaction that
        // shows it.
        if (currentFragment != null && currentFragment != target) {
            ft.hide(currentFragment);
        }
        // commitNow applies the change before returning, so currentFragment matches the screen at
        // once.
        ft.commitNow();
        currentFragment = (BaseFragment) target;
    }

    /** The fragment class of a service tag, or null when the tag has none or its part is not built. */
    private static Class<?> fragmentClass(String tag) {
        // An unmapped tag yields null without a lookup; a mapped name whose module is absent makes
        // Class.forName throw ClassNotFoundException, which also yields null.
        String name = FRAGMENTS.get(tag);
        try {
            return name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onMapViewReady(MapController controller) {
        // With a null controller, mapController and driverOverlay stay null and location is not
        // started from here.
        if (controller == null) {
            return;
        }
        mapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setCompassEnabled2(false)
                .setRotateEnabled(false);
        mapController = controller;
        controller.setMapStatusListener(this);
        driverOverlay = new DriverOverlay(controller, this);
        // Location starts last, after the status listener and the overlay exist.
        presenter.startLocation(this);
    }

    @Override
    public void onMapStatusChangeStart2(MapStatusInfo info) {
    }

    @Override
    public void onMapStatusChange2(MapStatusInfo info) {
    }

    /** The site under the map's centre, unless the move came from a fragment showing a site. */
    @Override
    public void onMapStatusChangeFinish2(MapStatusInfo info) {
        // The flag is consumed: one skipped move clears it, so the user's next move looks up a
        // site again.
        if (presenter.locating) {
            presenter.locating = false;
            return;
        }
        // Example: a move ending at 30.5, 114.3 calls presenter.locate(30.5, 114.3).
        if (info != null && info.position != null) {
            presenter.locate(info.position.latitude, info.position.longitude);
        }
    }

    @Override
    public void showSite(Site site) {
        // 10001 is neither 10002 nor 10004, so this hides the status line.
        showStatus(10001);
        // Only the current fragment hears of the site, and only if it implements SiteCallback.
        if (currentFragment instanceof SiteCallback) {
            ((SiteCallback) currentFragment).onSiteSelected(site);
        }
    }

    @Override
    public void showDrivers(List<Driver> drivers, String serviceTag) {
        if (driverOverlay == null) {
            return;
        }
        Site site = presenter.getCurrentSite();
        // The overlay is detached before its service type, drivers and centre change and is
        // attached again afterwards, so the changes are made while it is off the map.
        driverOverlay.detach();
        driverOverlay.setServiceType(serviceTag);
        driverOverlay.setDrivers(drivers);
        // The centre is the presenter's current site, not the map's centre.
        driverOverlay.setCenter(new LatLngPoint(site.latitude, site.longitude));
        driverOverlay.attach();
        // Fitting the camera to the drivers is no move of the user's: it must not locate again.
        presenter.locating = true;
        driverOverlay.refresh();
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        if (mapController != null) {
            mapController.moveTo(latitude, longitude);
        }
    }

    @Override
    public void moveCameraWithZoom(double latitude, double longitude, float zoom) {
        if (mapController != null) {
            mapController.moveToZoom(latitude, longitude, zoom);
        }
    }

    /** 10002 locating, 10004 failed; anything else hides the status. */
    @Override
    public void showStatus(int status) {
        if (status == 10002) {
            mapStatus.setText(R.string.locating);
            mapStatus.setVisibility(View.VISIBLE);
        } else if (status == 10004) {
            mapStatus.setText(R.string.base_site_fail);
            mapStatus.setVisibility(View.VISIBLE);
        } else {
            mapStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onBackPressed() {
        // The current fragment handles back first; the activity's default back runs only when it
        // returns false.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map view's onCreate is tied to onStart; each later lifecycle step is passed on to it
        // as well.
        mapView.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // onPause and onDestroy reach the map before the activity's own handling, while onStart,
        // onResume and onStop reach it after.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
