/*
 * Map screen for ordering freight. It loads the freight types from its presenter, builds one tab
 * for each type, and asks for nearby drivers whenever the start site or the selected type changes.
 * The start site comes from the hosting MapActivity's MapPresenter, either directly in
 * onSiteSelected or through refreshSite. The chosen type and site are kept in fields, and both
 * navigation handlers need them before routing onward. Once types arrive, setupTabs runs and then
 * refreshSite, so drivers are only requested after a type exists.
 */
package com.garvoza.client.freight.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.callback.SiteCallback;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.EventDialogController;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.MapHYContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.model.MapHYModel;
import com.garvoza.client.freight.presenter.MapHYPresenter;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.List;

public class MapHY extends BaseFragment implements SiteCallback, MapHYContract.View2 {
  @BindView(R2.id.tv_out_set_place) TextView tvStart;
  @BindView(R2.id.tabs) TabLayout mTabLayout;
  @BindView(R2.id.tv_carrying_capacity) TextView tvCapacity;
  @BindView(R2.id.tv_len_width_height) TextView tvLWH;
  @BindView(R2.id.time_tv) TextView tvTime;
  private MapHYPresenter hyPresenter;
  private MapPresenter mapPresenter;
  /**
   * These stay null until the user confirms in the time picker, and they are passed to the next
   * screens even when null.
   */
  private String dayStr, hourStr, minStr;
  /**
   * Set only by onSiteSelected when both coordinates are nonzero. A failed fix keeps the previous
   * value.
   */
  private Site startSite;
  /**
   * Set by showFreightType. It starts as the first type of the loaded list, then follows the
   * selected tab.
   */
  private FreightType freightType;

  @Override
  protected void initView(ViewGroup container, View root, Bundle savedInstanceState) {
    // mapPresenter stays null when another activity hosts this fragment, so every use below checks
    // it first.
    if (activity != null && activity instanceof MapActivity) {
      mapPresenter = ((MapActivity) activity).getMapPresenter();
    }
    if (mapPresenter != null) {
      mapPresenter.showErrorCode(10002);
    }
    // Starts the chain showFreightTypes → setupTabs → refreshSite, which then supplies the site
    // and drivers. hyPresenter must already exist here, so createPresenter has to run before
    // initView.
    hyPresenter.loadFreightTypes();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.hy_fragment_map;
  }

  @Override
  protected BasePresenter createPresenter() {
    hyPresenter = new MapHYPresenter();
    hyPresenter.attach(new MapHYModel(), this);
    return hyPresenter;
  }

  @Override
  public void onSiteSelected(Site site) {
    // A zero latitude or longitude counts as a failed fix. For example, a site at (0, 113.2) shows
    // site_fail and leaves startSite unchanged.
    if (site == null || site.latitude == 0 || site.longitude == 0) {
      tvStart.setText(R.string.site_fail);
      return;
    }
    startSite = site;
    // The label falls back from name, to address, to a generic current-site string.
    if (!TextUtils.isEmpty(site.name)) {
      tvStart.setText(site.name);
    } else if (!TextUtils.isEmpty(site.address)) {
      tvStart.setText(site.address);
    } else {
      tvStart.setText(R.string.current_site);
    }
    // Drivers need a type id. Before types load, only the label changes, and refreshSite later
    // calls back here once a type is set.
    if (freightType != null) {
      hyPresenter.loadDrivers(site.latitude, site.longitude, freightType.id);
    }
  }

  /**
   * Both routing handlers send a logged-out user to login first. They then do nothing if the type
   * or site is still missing.
   */
  @OnClick(R2.id.ensure) void toFreight() {
    if (redirectIfNotLoggedIn()) {
      return;
    }
    if (freightType == null || startSite == null) {
      return;
    }

    ARouter.getInstance()
        .build("/freight/FreightActivity")
        .withParcelable("hy_type", freightType)
        .withParcelable("start_site", startSite)
        .withString("dayStr", dayStr)
        .withString("hourStr", hourStr)
        .withString("minStr", minStr)
        .navigation();
  }

  /**
   * Sends the type and the time but not the start site, although a start site is still required.
   */
  @OnClick(R2.id.tv_normal_routes) void toLine() {
    if (redirectIfNotLoggedIn()) {
      return;
    }
    if (freightType == null || startSite == null) {
      return;
    }
    ARouter.getInstance()
        .build("/freight/LinesActivity")
        .withParcelable("hy_type", freightType)
        .withString("dayStr", dayStr)
        .withString("hourStr", hourStr)
        .withString("minStr", minStr)
        .navigation();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each time the fragment is shown again, the site is re-read and events are reloaded.
    if (!hidden) {
      refreshSite();
    }
  }

  @OnClick(R2.id.rl_time) void choiceTime() {
    // Declared final so the positive-button listener can read the selected values back from the
    // builder.
    final TimePickerDialog.TimePickerBuilder builder =
        new TimePickerDialog.TimePickerBuilder(activity);
    builder.setTitle(getString(R.string.base_choice_time));
    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dayStr = builder.getSelectedDay();
        hourStr = builder.getSelectedHour();
        minStr = builder.getSelectedMinute();
        tvTime.setText(TimePickerDialog.formatDisplayTime(dayStr, hourStr, minStr));
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  @OnClick(R2.id.imv_location) void location() {
    if (mapPresenter != null) {
      mapPresenter.startLocation(activity);
    }
  }

  /**
   * @return true重定向
   */
  private boolean redirectIfNotLoggedIn() {
    // Returns true after launching the login screen, so callers stop at that point.
    if (!EmUtil.isLoggedIn()) {
      startActivity(new Intent(activity, Login3Activity.class));
      return true;
    }
    return false;
  }

  private void refreshSite() {
    if (mapPresenter != null) {
      mapPresenter.showErrorCode(10002);
      // Uses the map presenter's current site when it has one; otherwise it asks the presenter to
      // start locating.
      Site site = mapPresenter.getCurrentSite();
      if (site != null) {
        onSiteSelected(site);
      } else {
        mapPresenter.startLocation(activity);
      }
    }
    // Events are requested even when there is no map presenter.
    hyPresenter.loadEvents();
  }

  private void setupTabs(List<FreightType> types) {
    // A null or empty list is logged and leaves the existing tabs untouched.
    if (types == null || types.isEmpty()) {
      Logger.error("MapHY", "types is null or empty");
      return;
    }

    // Shows the first type before any tab exists, so freightType is set before refreshSite runs.
    showFreightType(types.get(0));
    mTabLayout.removeAllTabs();
    // Clearing old listeners stops a reload of types from stacking duplicate handlers.
    mTabLayout.clearOnTabSelectedListeners();
    for (FreightType type : types) {
      //可入城时在类型名称后追加“入城”
      String title = type.cangointotown ? type.typeName + "入城" : type.typeName;
      // The tag carries the FreightType so the selection listener can recover it without keeping a
      // list.
      TabLayout.Tab tab = mTabLayout.newTab().setText(title).setTag(type);
      mTabLayout.addTab(tab);
    }
    // The listener is attached only after the tabs are added, so TabLayout's automatic selection
    // of the first tab does not trigger a driver load here.
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        FreightType type = (FreightType) tab.getTag();
        showFreightType(type);
        // Without a start site, switching tabs updates only the capacity and size labels.
        if (type != null && startSite != null) {
          if (mapPresenter != null) {
            mapPresenter.showErrorCode(10002);
          }
          hyPresenter.loadDrivers(startSite.latitude, startSite.longitude, type.id);
        }
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  private void showFreightType(FreightType freightType) {
    // A null type is ignored and the previous one stays in place. The labels read
    // "<load_weight>：capacity" and "<l_w_h>：len*width*height", with each number formatted by the
    // "0.0" pattern.
    if (freightType != null) {
      this.freightType = freightType;
      tvCapacity.setText(getString(R.string.load_weight)
          + "："
          + MoneyFormatter.format(this.freightType.carryingCapacity, "0.0"));
      tvLWH.setText(getString(R.string.l_w_h)
          + "："
          + MoneyFormatter.format(this.freightType.len, "0.0")
          + "*"
          + MoneyFormatter.format(this.freightType.width, "0.0")
          + "*"
          + MoneyFormatter.format(this.freightType.height, "0.0"));
    }
  }

  @Override public void showMessage(String message) {
    ToastUtil.show(getContext(), message);
  }

  @Override public void showDrivers(List<Driver> drivers) {
    // Drivers are passed to the map with a service tag and dropped when there is no map presenter.
    if (mapPresenter != null) {
      mapPresenter.showDrivers(drivers, "service_huoyun");
    }
  }

  @Override public void showFreightTypes(List<FreightType> types) {
    // A null or empty result is only logged. It builds no tabs and does not refresh the site, so
    // no drivers are requested.
    if (types == null) {
      Logger.error("MapHY", "---->数据出错");
    } else if (types.isEmpty()) {
      Logger.log("MapHY", "--->数据为空");
    } else {
      setupTabs(types);
      refreshSite();
    }
  }

  @Override public void showEvents(List<Event> events) {
    // A new controller is built for every event list.
    new EventDialogController(this, "freight", events).showEvents();
  }
}
