/*
 * Shows the user's orders for each enabled business on one screen, with one tab per service from
 * EmUtil.getServices and one fragment per service in fl_content. initFragments picks the starting
 * service from the "this_is_service_flag" extra or falls back to the first service, then builds
 * that fragment by class name and shows it. Tab selections create other fragments on first use and
 * swap them in by hiding and showing. Each fragment is added with its class name as tag, which is
 * how the fields find them again after the activity is recreated.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.callback.Cancelable;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.NotificationHelper;
import com.garvoza.client.lib.util.Logger;

import java.util.List;

@Route(path = "/base/OrderActivity")
public class OrderActivity extends GeneralActivity {
    @BindView(R.id.top_tab) TabLayout topTab;

    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * The fragment now shown; switchFragment hides it before showing the next one, and onRestart
     * cancels it.
     */
    private BaseFragment currentFragment;
    /**
     * One lazily built fragment per service. Each stays null until its service is first chosen or
     * restored from the fragment manager, or if building it failed.
     */
    private BaseFragment daijiaFragment;
    private BaseFragment freightFragment;
    private BaseFragment paotuiFragment;
    private BaseFragment zhuancheFragment;
    private BaseFragment zhuanxianFragment;
    private BaseFragment rentCarFragment;
    private BaseFragment gasStationFragment;

    @Override protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.my_order));

        initFragments(savedInstanceState);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override protected void onRestart() {
        super.onRestart();

        // A Cancelable fragment is told to cancel each time the screen returns from the stopped
        // state.
        if (currentFragment != null && currentFragment instanceof Cancelable) {
            ((Cancelable) currentFragment).cancel();
        }
    }

    @Override protected void onDestroy() {
        NotificationHelper.cancelNotification(this, 98);

        super.onDestroy();
    }

    private void initFragments(Bundle savedInstanceState) {
        // With no services there is nothing to show, so the tab bar and content stay as inflated.
        final List<EmService> services = EmUtil.getServices(this);
        if (services == null || services.isEmpty()) {
            Logger.error("OrderActivity", "sorry, no any business");
            return;
        }

        String serviceTag = getIntent().getStringExtra("this_is_service_flag");

        // After recreation the fragment manager has already re-added the earlier fragments. They
        // are found by the class-name tags used when adding them, and all are hidden so only the
        // chosen one shows again.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();

            daijiaFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.daijia.fragment.OrderDJFragment");
            freightFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.freight.fragment.OrderHYFragment");
            paotuiFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.paotui.fragment.OrderPTFragment");
            zhuancheFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.zhuanche.fragment.OrderZCFragment");
            zhuanxianFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.zhuanxian.fragment.OrderZXFragment");
            rentCarFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.rentcar.fragmnet.RentOrderManage");
            gasStationFragment = (BaseFragment) fm.findFragmentByTag("com.garvoza.client.gasstation.fragment.GasOrderFragment");

            FragmentTransaction ft = fm.beginTransaction();
            BaseFragment[] fragments = {
                    daijiaFragment,
                    zhuancheFragment,
                    paotuiFragment,
                    freightFragment,
                    zhuanxianFragment,
                    rentCarFragment,
                    gasStationFragment
            };
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
            ft.commit();

            // A recreated screen restarts on the first service, whatever the extra said.
            serviceTag = services.get(0).serviceTag;
        }

        if (TextUtils.isEmpty(serviceTag)) {
            serviceTag = services.get(0).serviceTag;
        }

        // An unknown tag matches no case and leaves currentFragment null, so showFragment only
        // logs an error.
        switch (serviceTag) {
            case "service_daijia":
                if (daijiaFragment == null) {
                    daijiaFragment = createFragment("com.garvoza.client.daijia.fragment.OrderDJFragment");
                }
                currentFragment = daijiaFragment;
                break;
            case "service_zhuanche":
                if (zhuancheFragment == null) {
                    zhuancheFragment = createFragment("com.garvoza.client.zhuanche.fragment.OrderZCFragment");
                }
                currentFragment = zhuancheFragment;
                break;
            case "service_zuche":
                if (rentCarFragment == null) {
                    rentCarFragment = createFragment("com.garvoza.client.rentcar.fragmnet.RentOrderManage");
                }
                currentFragment = rentCarFragment;
                break;
            case "service_paotui":
                if (paotuiFragment == null) {
                    paotuiFragment = createFragment("com.garvoza.client.paotui.fragment.OrderPTFragment");
                }
                currentFragment = paotuiFragment;
                break;
            case "service_huoyun":
                if (freightFragment == null) {
                    freightFragment = createFragment("com.garvoza.client.freight.fragment.OrderHYFragment");
                }
                currentFragment = freightFragment;
                break;
            case "service_zhuanxian":
                if (zhuanxianFragment == null) {
                    zhuanxianFragment = createFragment("com.garvoza.client.zhuanxian.fragment.OrderZXFragment");
                }
                currentFragment = zhuanxianFragment;
                break;
            case "service_gas_station":
                if (gasStationFragment == null) {
                    gasStationFragment = createFragment("com.garvoza.client.gasstation.fragment.GasOrderFragment");
                }
                currentFragment = gasStationFragment;
                break;
        }

        showFragment(currentFragment);

        // A single service needs no tab bar, because its fragment fills the screen.
        if (services.size() <= 1) {
            topTab.setVisibility(View.GONE);
        } else {
            TabLayout.Tab tab = null;
            for (EmService service : services) {
                TabLayout.Tab temp = topTab.newTab().setText(service.serviceName);
                // Each tab carries its service tag, which the listener reads back to pick the
                // fragment.
                temp.setTag(service.serviceTag);

                if (TextUtils.equals(service.serviceTag, serviceTag)) {
                    tab = temp;
                }

                topTab.addTab(temp);
            }

            // TabLayout selects the first tab added, and select() then moves to the starting
            // service. Both happen before the listener is attached, so neither causes a fragment
            // switch.
            if (tab != null) {
                tab.select();
            }

            // Clearing old listeners first means only the listener below reacts.
            topTab.clearOnTabSelectedListeners();
            topTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabSelected(TabLayout.Tab tab) {
                    String serviceTag = (String) tab.getTag();
                    Logger.debug("OrderActivity", "tab tag --> " + serviceTag);

                    if (TextUtils.isEmpty(serviceTag)) {
                        return;
                    }

                    // An unknown tag matches no case and keeps the current fragment visible.
                    switch (serviceTag) {
                        case "service_daijia":
                            if (daijiaFragment == null) {
                                daijiaFragment = createFragment("com.garvoza.client.daijia.fragment.OrderDJFragment");
                            }
                            switchFragment(daijiaFragment);
                            break;
                        case "service_zhuanche":
                            if (zhuancheFragment == null) {
                                zhuancheFragment = createFragment("com.garvoza.client.zhuanche.fragment.OrderZCFragment");
                            }
                            switchFragment(zhuancheFragment);
                            break;
                        case "service_zuche":
                            if (rentCarFragment == null) {
                                rentCarFragment = createFragment("com.garvoza.client.rentcar.fragmnet.RentOrderManage");
                            }
                            switchFragment(rentCarFragment);
                            break;
                        case "service_paotui":
                            if (paotuiFragment == null) {
                                paotuiFragment = createFragment("com.garvoza.client.paotui.fragment.OrderPTFragment");
                            }
                            switchFragment(paotuiFragment);
                            break;
                        case "service_huoyun":
                            if (freightFragment == null) {
                                freightFragment = createFragment("com.garvoza.client.freight.fragment.OrderHYFragment");
                            }
                            switchFragment(freightFragment);
                            break;
                        case "service_zhuanxian":
                            if (zhuanxianFragment == null) {
                                zhuanxianFragment = createFragment("com.garvoza.client.zhuanxian.fragment.OrderZXFragment");
                            }
                            switchFragment(zhuanxianFragment);
                            break;
                        case "service_gas_station":
                            if (gasStationFragment == null) {
                                gasStationFragment = createFragment("com.garvoza.client.gasstation.fragment.GasOrderFragment");
                            }
                            switchFragment(gasStationFragment);
                            break;
                    }
                }

                @Override public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * Used for the first fragment. A fragment not yet in the manager is added to fl_content,
     * tagged with its class name; one already added is shown instead. A null target, from an
     * unknown tag or a failed creation, is only logged.
     */
    private void showFragment(BaseFragment target) {
        if (target != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (target.isAdded()) {
                ft.hide(currentFragment).show(target);
            } else {
                ft.add(R.id.fl_content, target, target.getClass().getName());
            }
            ft.commit();

            currentFragment = target;
        } else {
            Logger.error("OrderActivity", "sorry,first fragment is null");
        }
    }

    /**
     * Hides the visible fragment and shows the target, adding it first if needed. Both must be
     * non-null; a failed creation leaves the old fragment visible while the tab has moved, and the
     * next selection of that tab tries to build it again.
     */
    private void switchFragment(BaseFragment target) {
        if (currentFragment == null || target == null) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (target.isAdded()) {
            ft.hide(currentFragment).show(target);
        } else {
            ft.hide(currentFragment).add(R.id.fl_content, target, target.getClass().getName());
        }
        ft.commit();

        currentFragment = target;
    }

    /**
     * Builds a fragment from its class name through the no-argument constructor. A missing class
     * or failed construction is printed and turned into null, which callers treat as nothing to
     * show.
     */
    private BaseFragment createFragment(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            return (BaseFragment) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
