/*
 * Loads company and app settings and stores them in the app preferences. loadSettings first
 * settles a company id, either from preferences or by fetching company info, then fetches settings
 * with the companyId field that step left behind, saves them, and emits them on the main thread.
 * The id passes between steps through that shared field, not through the emitted value, so the
 * steps must keep their order. saveSettings writes the service flags and the share, about and
 * payment options, while saveContactPhones picks the emergency and hot line numbers.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import rx.Observable;
import rx.functions.Func1;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.entry.Tel;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.BizException;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

public class SplashModel implements SplashContract.SModel {

    /**
     * Set by the company step of loadSettings and by saveContactPhones, and read by fetchSettings.
     */
    private long companyId;

    @Override
    public Observable<Settings> loadSettings(final double lat, final double lng, boolean isSwitch,
                                      boolean isRefreshToken) {
        //是否已经登录
        SharedPreferences preferences = App.getAppPreferences();
        boolean isLogin = preferences.getBoolean("login", false);
        // Only sent to getCompanyInfo when the token is being refreshed, and null otherwise; it
        // reads 0 if never stored.
        Long memberCompanyId = isRefreshToken ? Long.valueOf(preferences.getLong("memberCompanyId", 0)) : null;

        Observable observable;
        // The cached company is used only for a logged-in member who is neither switching nor
        // refreshing the token. For example, login true, isSwitch false and isRefreshToken true
        // still goes to the network, which is what LoginApi.getSettings asks for.
        if (isLogin && !isSwitch && !isRefreshToken) {
            companyId = preferences.getLong("companyId", 0);
            // Wrapping the stored id in an Observable gives both branches the same shape for the
            // flatMap below, with the work kept on io.
            observable = Observable.just(Long.valueOf(companyId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        } else {
            // Raw Observable and Func1 types are used, so each step casts its argument; this
            // branch must emit a Long for the cast in the next step.
            observable = ApiManager
                    .getInstance()
                    .memberApi
                    .getCompanyInfo(ServerConfig.token, lat, lng, memberCompanyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .compose(RxSchedulers.<Company>sTransformer())
                    .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return saveCompany((Company) o);
                        }

                        public Long saveCompany(Company company) {
                            // Throwing inside map ends the stream with this BizException, which
                            // reaches the subscriber's onError.
                            if (company == null) {
                                throw new BizException("company is null", -999);
                            }
                            SharedPreferences.Editor editor = App.getAppPreferencesEditor();
                            editor.putLong("companyId", company.companyId);
                            editor.putString("companyName", company.companyName);
                            editor.apply();
                            // fetchSettings reads this field next, not the Long returned here.
                            SplashModel.this.companyId = company.companyId;
                            return SplashModel.this.companyId;
                        }
                    });
        }

        // flatMap waits for the company step to emit and then switches to the settings request.
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return fetchSettings((Long) o);
            }

            public Observable<Settings> fetchSettings(Long aLong) {
                return ApiManager
                        .getInstance()
                        .memberApi
                        .getAppSettings(ServerConfig.token, lat, lng, SplashModel.this.companyId)
                        .compose(RxSchedulers.<Settings>sTransformer());
            }
        })
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return saveSettings((Settings) o);
                    }

                    public Settings saveSettings(Settings setting) {
                        // Settings are written to preferences before the same object is passed on
                        // to subscribers.
                        SplashModel.this.saveSettings(setting);
                        return setting;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void saveSettings(Settings settings) {
        // Null settings or a missing serviceType end the stream with a BizException coded -999
        // before anything is written.
        if (settings == null) {
            throw new BizException("Setting is null", -999);
        }
        if (settings.serviceType == null) {
            throw new BizException("serviceType is null", -999);
        }

        // Phones are saved before the editor writes the settings below.
        saveContactPhones(settings.tels);

        //保存
        SharedPreferences.Editor editor = App.getAppPreferencesEditor();
        editor.putBoolean("service_paotui", settings.serviceType.paotui);
        editor.putBoolean("service_zhuanche", settings.serviceType.zhuanche);
        editor.putBoolean("service_huoyun", settings.serviceType.freight);
        editor.putBoolean("service_daijia", settings.serviceType.daijia);
        editor.putBoolean("service_zhuanxian", settings.serviceType.zhuanxian);
        editor.putBoolean("service_zuche", settings.serviceType.zuche);
        editor.putBoolean("service_gas_station", settings.serviceType.gasstation);
        editor.putString("customContent", settings.customContent);
        editor.putString("service_custom_title", settings.customTitle);
        // The about, share and onlinePay sections are optional; when one is null, its keys keep
        // their earlier values.
        if (settings.about != null) {
            editor.putString("aboutImage", settings.about.image);
            editor.putString("aboutWeb", settings.about.web);
            editor.putString("aboutTel", settings.about.tel);
        }
        if (settings.share != null) {
            editor.putString("shareContent", settings.share.content);
            editor.putString("shareImage", settings.share.image);
            editor.putString("shareTitle", settings.share.title);
            editor.putString("shareURL", settings.share.shareURL);
        }
        if (settings.onlinePay != null) {
            editor.putBoolean("wxPay", settings.onlinePay.weixinPay);
            editor.putBoolean("aliPay", settings.onlinePay.aliPay);
            editor.putBoolean("unionPay", settings.onlinePay.unionPay);
            editor.putBoolean("bestpay", settings.onlinePay.bestPay);
        }
        // These four values are written whatever the optional sections hold.
        editor.putLong("bookTimeZhuanxian", settings.bookTimeZhuanxian);
        editor.putBoolean("prePay", settings.prePay);
        editor.putBoolean("errandPrePay", settings.errandPrePay);
        editor.putBoolean("doubleFactor", settings.doubleFactor);
        editor.apply();

    }

    private void saveContactPhones(List<Tel> phones) {
        SharedPreferences share = App.getAppPreferences();
        boolean isLogin = share.getBoolean("login", false);
        // Nothing changes unless the member is logged in and the list holds at least one entry;
        // the old numbers then stay as they were.
        if (!isLogin) {
            //用户未登录
            return;
        }
        if (phones == null || phones.isEmpty()) {
            //数据为空
            return;
        }

        String currentCity = share.getString("city", "");
        // Reloads the field from preferences, which loadSettings may have just written.
        companyId = share.getLong("companyId", 0);

        //保存

        SharedPreferences.Editor editor = App.getAppPreferencesEditor();
        // Both numbers are cleared before a new pair is chosen.
        editor.remove("emergency phone");
        editor.remove("hot line phone");
        editor.apply();

        // Without a token the choice takes three passes: first the entry whose city equals the
        // stored city and whose companyId matches, then the first entry with isMain "1", then the
        // first entry. With city "X", companyId 5 and the list [B with isMain "1", A in "X" with
        // company 5], A is picked because the city pass runs first.
        if (TextUtils.isEmpty(ServerConfig.token)) {
            //未有token
            for (Tel tel1 : phones) {
                if (isSameCity(tel1.city, currentCity)
                        && companyId == tel1.companyId) {
                    //找到符合条件的电话，返回
                    editor.putString("emergency phone", tel1.emergencyPhone);
                    editor.putString("hot line phone", tel1.tel);
                    editor.apply();
                    return;
                }
            }

            //未找到符合条件的电话,查询主要电话
            for (Tel tel1 : phones) {
                if ("1".equals(tel1.isMain)) {
                    //找到主要的电话
                    editor.putString("emergency phone", tel1.emergencyPhone);
                    editor.putString("hot line phone", tel1.tel);
                    editor.apply();
                    return;
                }
            }
            //依然在未找到，找个默认的电话
            Tel tel = phones.get(0);
            editor.putString("emergency phone", tel.emergencyPhone);
            editor.putString("hot line phone", tel.tel);
            editor.apply();

        } else {
            //已加载token，使用返回的第一个电话
            Tel tel = phones.get(0);
            editor.putString("emergency phone", tel.emergencyPhone);
            editor.putString("hot line phone", tel.tel);
            editor.apply();
        }
    }

    private boolean isSameCity(String cityName1, String cityName2) {
        // The two fixed strings differ, so the result comes down to TextUtils.equals on the city
        // names, where two nulls count as equal.
        return TextUtils.equals("this_is_baidu_mapview", "this_is_google_mapview")
                || TextUtils.equals(cityName1, cityName2);
    }
}
