/*
 * Map-screen panel for the errand service: a bottom sheet with a three-column grid of errand
 * types, plus the drivers near the current site. initView marks the panel as loading and asks the
 * presenter for types. showTypes reports the outcome, and only a non-empty list fills the grid and
 * starts loadSite, which takes the map's current site or starts locating, then loads drivers and
 * events. Clicking a type opens the verify screen with the type list and the chosen site. A
 * "refresh_pt_type" broadcast reloads types; its receiver is registered in initView and
 * unregistered in onDetach.
 */
package com.garvoza.client.paotui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.callback.Dismissable;
import com.garvoza.client.base.callback.SiteCallback;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.EventDialogController;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.lib.util.AnimationUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.adapter.TypeAdapter;
import com.garvoza.client.paotui.contract.MapPTContract;
import com.garvoza.client.paotui.entry.PTType;
import com.garvoza.client.paotui.model.MapPTModel;
import com.garvoza.client.paotui.presenter.MapPTPresenter;

import java.util.List;

public class MapPT extends BaseFragment implements Dismissable, SiteCallback,
        MultiStateView.StateClickListener, TypeAdapter.TypeClickListener, MapPTContract.MapPTView {

    @BindView(R2.id.pt_content_view)
    View ptContentView;
    @BindView(R2.id.pt_state)
    MultiStateView ptState;
    @BindView(R2.id.pt_row_icon)
    ImageView ptTopRow;
    @BindView(R2.id.pt_type_recycler)
    RecyclerView ptTypeRecycler;

    /**
     * Assigned only in createPresenter; initView calls it directly, so createPresenter must run
     * before initView.
     */
    private MapPTPresenter presenter; //控制器
    /**
     * Set only when the host is a MapActivity, and every use checks it for null, so with another
     * host the map, location and driver display calls are skipped.
     */
    private MapPresenter mapPresenter;

    private BottomSheetBehavior bottomSheet;

    /**
     * True between a tap on the row and the next expanded or collapsed callback, so the callback
     * does not rotate the arrow a second time.
     */
    private boolean userToggled;
    /**
     * Kept only by showTypes2, which rejects null or empty lists; onTypeClick ignores clicks while
     * it is still null.
     */
    private List<PTType> types;
    /**
     * Last site that passed the coordinate check in onSiteSelected, sent as the start site on a
     * type click; null until such a site arrives.
     */
    private Site site;
    private MapPT.RefreshReceiver refreshReceiver;

    @OnClick(R2.id.pt_row_con)
    void topRow() {
        // Example: tapping while collapsed expands the sheet and rotates the arrow 0 to 180 at
        // once; the callback then sees EXPANDED with userToggled true, skips its rotation and
        // clears the flag.
        boolean isExpend = (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        userToggled = true;
        if (!isExpend) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            AnimationUtil.rotate(ptTopRow, 0, 180, 200L);
        } else {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            AnimationUtil.rotate(ptTopRow, 180, 0, 200L);
        }
    }

    @OnClick(R2.id.imv_location)
    void location() {
        if (mapPresenter != null) {
            mapPresenter.startLocation(activity);
        }
    }

    /**
     * Shared by the retry click and the refresh broadcast; it sets the same status code initView
     * uses before its first request.
     */
    private void reloadTypes() {
        ptState.setStatus(10002);
        presenter.loadPTTypes();
    }

    @Override
    protected void initView(ViewGroup container, View root, Bundle savedInstanceState) {
        if (activity != null && activity instanceof MapActivity) {
            mapPresenter = ((MapActivity) activity).getMapPresenter();
        }
        ptState.setOnClickStateListener(this);
        ptState.setStatus(10002);
        setupBottomSheet();
        if (mapPresenter != null) {
            mapPresenter.showErrorCode(10002);
        }
        presenter.loadPTTypes();

        // Registration happens only with a non-null activity, and onDetach unregisters under the
        // same condition, so the pair stays balanced.
        if (activity != null) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter("refresh_pt_type");
            activity.registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pt_fragment_map;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new MapPTPresenter();
        presenter.attach(new MapPTModel(), this);
        return presenter;
    }

    private void setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(ptContentView);
        bottomSheet.setHideable(false);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet leaves userToggled false, so the arrow is rotated here; after
                // a tap the flag suppresses this rotation. Either way the flag is reset for the
                // next change.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (!userToggled) {//避免用户手动操作和动画的碰撞
                            AnimationUtil.rotate(ptTopRow, 0, 180, 200L);
                        }
                        userToggled = false;
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (!userToggled) {
                            AnimationUtil.rotate(ptTopRow, 180, 0, 200L);
                        }
                        userToggled = false;
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Builds a new adapter on each call, so a reload replaces the grid rather than appending to
     * it; null or empty input keeps the previous types and grid.
     */
    private void showTypes2(List<PTType> types) {
        if (types == null || types.isEmpty()) {
            Logger.error("MapPT", "types is empty");
            return;
        }
        this.types = types;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        ptTypeRecycler.setLayoutManager(gridLayoutManager);
        TypeAdapter typeAdapter = new TypeAdapter(this);
        typeAdapter.setListener(this);
        ptTypeRecycler.setAdapter(typeAdapter);
        typeAdapter.setTypes(types);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showDrivers(List<Driver> drivers) {
        if (mapPresenter != null) {
            mapPresenter.showDrivers(drivers, "service_paotui");
        }
    }

    @Override
    public void onSiteSelected(Site site) {
        //判断位置是否正确
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            Logger.error("MapPT", "pt location is error");
            return;
        }
        this.site = site;

        // The result reaches showDrivers, which passes the list to the map under the service key
        // "service_paotui".
        presenter.loadDrivers(site.latitude, site.longitude);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel becomes visible again, the site and drivers are reloaded and events
        // are requested again.
        if (!hidden) {
            //重新定位并重载司机
            loadSite();
        }
    }

    /**
     * Uses the map's current site when there is one; otherwise it starts locating and leaves site
     * selection to a later onSiteSelected call.
     */
    private void loadSite() {
        if (mapPresenter != null) {
            mapPresenter.showErrorCode(10002);
            Site site = mapPresenter.getCurrentSite();
            if (site != null) {
                onSiteSelected(site);
            } else {
                mapPresenter.startLocation(activity);
            }
        }
        // Events are requested even without a map presenter; showEvents passes them to
        // EventDialogController under the "paotui" key.
        presenter.loadEvents();
    }

    /**
     * A null list sets the state that onStateClick treats as retryable (10004), an empty list sets
     * 10005, and only a non-empty list fills the grid and starts loading the site and drivers.
     */
    @Override
    public void showTypes(List<PTType> types) {
        if (types == null) {
            ptState.setStatus(10004);
        } else {
            if (types.isEmpty()) {
                ptState.setStatus(10005);
            } else {
                ptState.setStatus(10001);
                showTypes2(types);
                loadSite();
            }
        }
    }

    @Override
    public void showEvents(List<Event> events) {
        new EventDialogController(this, "paotui", events).showEvents();
    }

    @Override
    public void onStateClick(int stateType, View view) {
        // Clicks on any other state are ignored, so retry is offered only after a null type list.
        if (stateType == 10004) {
            reloadTypes();
        }
    }


    @Override
    public void onTypeClick(int index) {//点击类型
        // Login is checked first, so a logged-out user gets the login screen even before types
        // have loaded.
        if (!EmUtil.isLoggedIn()) {//如果没有登录
            Intent intent = new Intent(activity, Login3Activity.class);
            startActivity(intent);
            return;
        }
        if (types == null) {
            return;
        }
        // The target screen receives the tapped index together with the whole type list as JSON,
        // so the index must match the order in which showTypes2 gave the types to the adapter; the
        // site may still be null.
        ARouter.getInstance().build("/paotui/PaotuiVerifyActivity")
                .withInt("pao_tui_index", index)
                .withString("pao_tui_type", GsonUtil.toJson(types))
                .withParcelable("start_site",site)
                .navigation();
    }

    /**
     * Request code 1 here is the only code onActivityResult acts on.
     */
    @Override
    public void dismiss() {
        Intent intent = new Intent(activity, ChoiceSiteActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            Logger.error("MapPT", "request fail");
            return;
        }
        if (data == null) {
            Logger.error("MapPT", "request fail, intent data is null");
            return;
        }
        if (requestCode == 1) {
            // The chosen site comes back under this exact extra key, and only its coordinates are
            // used, to move the map.
            Site siteData = data.getParcelableExtra("this is site flag");
            if (mapPresenter != null) {
                mapPresenter.showLocation(siteData.latitude, siteData.longitude);
            }
        }
    }

    /**
     * Unregisters before the superclass detaches, while activity is still available.
     */
    @Override
    public void onDetach() {
        if (activity != null && refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
        }
        super.onDetach();
    }

    /**
     * Inner class, so it calls reloadTypes on this fragment; null intents and other actions are
     * ignored.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger.debug("MapPT", "");
            if (TextUtils.equals(action, "refresh_pt_type")) {
                reloadTypes();
            }
        }
    }
}
