/*
 * Static helpers for the client screens: login state kept in the app's SharedPreferences, request
 * URLs built from the stored location and token, coupon price arithmetic, order-status labels and
 * colours, permission snackbars, and the list of enabled services ordered by the build's main
 * business. saveLoginInfo writes the login state and logoutAndRedirect wipes it. isLoggedIn and
 * buildLocationParams read the "login" flag and "memberCompanyId" that saveLoginInfo leaves
 * behind. getOrderStatusColor derives its colour from the label that getOrderStatusText picks, so
 * both must be called with the same vMode. The service list and its order depend on the service_*
 * preference flags and on ServerConfig.mode.
 */
package com.garvoza.client.base.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.garvoza.client.base.R;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.AnimationUtil;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static and the class keeps no state of its own; each value is read from App
 * preferences, ServerConfig or ActivityStack.
 */
public class EmUtil {


    /**
     * Finishes only the topmost activity, and only when containsSession matches its class name;
     * otherwise nothing happens.
     */
    public static void logoutIfMatched(String session) {
        if (containsSession(session)) {
            ActivityStack.getInstance().finishTop();
        }
    }

    /**
     * A plain substring test on the top activity's class name, so "Login3" matches a name ending
     * in "login.Login3Activity". A null or empty top name gives false. An empty session matches
     * any non-empty name, because contains("") is true.
     */
    public static boolean containsSession(String session) {
        String topClassName = ActivityStack.getInstance().getTopClassName();
        return !TextUtils.isEmpty(topClassName) && topClassName.contains(session);
    }

    /**
     * 判断传进来的时间是否跟今天超过一天
     *
     * @param startTime 与今天判断的时间
     * @return true表示过期，false表示未过期
     */
    public static boolean isPastDay(long startTime) {
        // Compares now against midnight at the start of the day after startTime. The result turns
        // true once startTime's calendar day has ended, not 24 hours later: a start at 23:50
        // counts as past at 00:00:01 the next day. Both calendars use the default time zone.
        long time = System.currentTimeMillis();
        java.util.Date date = new java.util.Date(time);
        Calendar tod = Calendar.getInstance();
        tod.setTime(date);

        java.util.Date date2 = new java.util.Date(startTime);
        Calendar tod2 = Calendar.getInstance();
        tod2.setTime(date2);
        tod2.set(Calendar.YEAR, tod2.get(Calendar.YEAR));
        tod2.set(Calendar.MONTH, tod2.get(Calendar.MONTH));
        // Calendar is lenient by default, so adding one to the last day of a month rolls over to
        // the first of the next month.
        tod2.set(Calendar.DAY_OF_MONTH, tod2.get(Calendar.DAY_OF_MONTH) + 1);
        tod2.set(Calendar.HOUR_OF_DAY, 0);
        tod2.set(Calendar.MINUTE, 0);
        tod2.set(Calendar.SECOND, 0);
        return tod.after(tod2);
    }


    /**
     * Uses the same query string as getAreasUrl and differs only in the path; buildLocationParams
     * decides what the query holds.
     */
    public static String getAgreementUrl() {
        String agreementUrl = null;
        String temp = buildLocationParams();
        agreementUrl = ServerConfig.baseUrl + "member/api/rest/v3/agreement?" + temp;
        return agreementUrl;
    }

    public static String getAreasUrl() {
        String agreementUrl;
        String temp = buildLocationParams();
        agreementUrl = ServerConfig.baseUrl + "member/api/rest/v3/listAreas?" + temp;
        return agreementUrl;
    }

    /**
     * Builds the query shared by the two URL methods, adding each part only when it is present:
     * coordinates when lat and lng are both non-zero, AC_KEY when ServerConfig.token is non-empty,
     * and companyId when isLoggedIn is true. Example: lat 30.5, lng 114.25, a token and a
     * logged-in company 7 give latitude=30.5&longitude=114.25&AC_KEY= followed by the token and
     * &companyId=7.
     */
    private static String buildLocationParams() {
        SharedPreferences map1 = App.getAppPreferences();
        float lat = map1.getFloat("lat", 0);
        float lon = map1.getFloat("lng", 0);
        String temp = "";
        // 0 is also the getFloat default, so a missing coordinate and a zero coordinate are
        // treated alike, and either one drops the whole location part.
        if (lat != 0 && lon != 0) {
            temp = "latitude=" + lat + "&longitude=" + lon;
        }

        if (!TextUtils.isEmpty(ServerConfig.token)) {
            temp += "&AC_KEY=" + ServerConfig.token;
        }

        if (EmUtil.isLoggedIn()) {
            // memberCompanyId is written by saveLoginInfo; if the member was null at login, 0 is
            // sent.
            temp += "&" + "companyId=" + map1.getLong("memberCompanyId", 0);
        }
        return temp;
    }


    /**
     * Marks the user as logged in and stores the phone through EncryptUtil.encrypt. Member fields
     * are copied to separate keys, and the whole member is also kept as JSON under member_key.
     * With a null member only the phone and the login flag are written, and member keys from an
     * earlier login stay as they were.
     */
    public static void saveLoginInfo(String phone, Member member) {
        SharedPreferences.Editor editor = App.getAppPreferencesEditor();
        editor.putString("phone", EncryptUtil.encrypt(phone, EncryptUtil.NULL_VALUE));
        editor.putBoolean("login", true);

        if (member != null) {
            editor.putLong("memberCompanyId", member.memberCompanyId);
            editor.putBoolean("memberInBlackList", member.memberInBlackList);
            editor.putInt("limitAmounts", member.limitAmounts);
            editor.putLong("memberID", member.memberId);
            editor.putString("user_name", member.memberName);
            editor.putString("user_photo", member.memberHead);
            editor.putBoolean("can_sign_pay", member.memberCanSign);
            editor.putString("member_key", GsonUtil.toJson(member));
        }
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so an
        // isLoggedIn call right after this already sees true.
        editor.apply();
    }

    /**
     * Logs out by wiping every preference except a few location and setting values, then opens the
     * login screen and finishes every other activity. If the activity or the preferences are null,
     * it returns without doing anything.
     */
    public static void logoutAndRedirect(Activity currentActivity) {
        if (currentActivity == null || App.getAppPreferences() == null) {
            return;
        }

        SharedPreferences sp = App.getAppPreferences();
        SharedPreferences.Editor editor = sp.edit();

        // The values that must survive are read before clear(). In one editor, clear() is applied
        // before the puts, so only the keys written back below remain; the login flag, member keys
        // and service_* flags are all removed.
        String city = sp.getString("city", null);
        String address = sp.getString("address", null);
        float inLat = sp.getFloat("lat", 0);
        float inLon = sp.getFloat("lng", 0);
        float inAccuracy = sp.getFloat("accuracy", 0);
        float inDirection = sp.getFloat("direction", 0);
        String type = sp.getString("business", null);
        boolean hint = sp.getBoolean("HINT_PERMISSION", false);
        boolean doubleFactor = sp.getBoolean("doubleFactor", false);

        editor.clear();
        editor.putFloat("lat", inLat);
        editor.putFloat("lng", inLon);
        editor.putFloat("accuracy", inAccuracy);
        editor.putFloat("direction", inDirection);
        editor.putString("business", type);
        editor.putString("address", address);
        editor.putString("city", city);
        editor.putBoolean("doubleFactor", doubleFactor);
        editor.putBoolean("HINT_PERMISSION", hint);
        editor.apply();

        // The login screen is started before the others are finished, and finishAllExcept is given
        // its class path fragment so that the new screen is kept.
        currentActivity.startActivity(new Intent(currentActivity, Login3Activity.class));
        ActivityStack.getInstance().finishAllExcept(new String[]{"base.login.Login3Activity"});
    }

    /**
     * Returns the price to pay after the coupon. couponType 0 is a discount in tenths, so 8 means
     * paying 80%, and the amount off is truncated to a whole number before it is subtracted.
     * Example: price 23.5 with couponDiscount 8 gives 23.5 × 0.2 ≈ 4.7, truncated to 4, so 19.5
     * goes to MoneyFormatter.round. couponType 1 subtracts couponMoney and never goes below 0. A
     * null coupon, any other type, or a discount of 0 or less returns the price unchanged.
     */
    public static double applyCoupon(double price, Coupon2 coupon) {
        if (coupon == null) {
            return price;
        }

        if (coupon.couponType == 0 && coupon.couponDiscount > 0) {
            int discount = (int) (price * (1 - 0.1 * coupon.couponDiscount));
            return MoneyFormatter.round(price - discount, 1);
        } else if (coupon.couponType == 1) {
            return MoneyFormatter.round(Math.max(0, price - coupon.couponMoney), 1);
        } else {
            return price;
        }
    }

    /**
     * Returns the amount saved, not the new price. Type 0 with a discount above 0 gives the
     * truncated amount off, matching applyCoupon: oldPrice 23.5 with discount 8 gives 4. Other
     * cases subtract the after-coupon price from oldPrice. Type 1 with couponMoney 50 on oldPrice
     * 30 floors the new price at 0 and returns 30, so the saving never exceeds the price. Every
     * other case returns 0.
     */
    public static double calculateDiscountedPrice(int couponType, double discount, double couponMoney, double oldPrice) {
        if (couponType == 0 && discount > 0) {
            double discountPrice =  oldPrice * (1 - 0.1 * discount);
            return (int) (discountPrice);
        } else {
            double couponMoney2 =couponType == 1 ? MoneyFormatter.round(Math.max(0, oldPrice - couponMoney), 1) : oldPrice;
            return MoneyFormatter.round(oldPrice-couponMoney2,1);
        }
    }

    /**
     * Joins the "use" string, the raw discount or money value and the matching suffix string. A
     * null context, or a coupon type other than 0 or 1, returns null; a null coupon returns the
     * no-coupon text.
     */
    public static String getCouponText(Context context, Coupon2 coupon) {
        if (context == null) {
            return null;
        }

        if (coupon == null) {
            return context.getString(R.string.have_no_coupons);
        }
        if (coupon.couponType == 0) {
            return context.getString(R.string.use) + coupon.couponDiscount + context.getString(R.string.coupon2);
        } else if (coupon.couponType == 1) {
            return context.getString(R.string.use) + coupon.couponMoney + context.getString(R.string.coupon3);
        }
        return null;
    }

    /**
     * The snackbar stays until it is dismissed, and its action opens this app's system settings
     * page. If the view or the activity is null, nothing is shown.
     */
    public static void showPermissionSnackbar(final Activity context, View rootView, int res) {
        if (rootView == null || context == null) {
            return;
        }

        Snackbar.make(rootView, res, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.openAppSettings(context);
                    }
                })
                .show();
    }

    /**
     * The same kind of snackbar, but its action asks for the permissions again. The answer arrives
     * in the activity's onRequestPermissionsResult with this requestCode.
     */
    public static void showPermissionRequestSnackbar(final Activity context, View rootView, int res, final String[] permissions, final int requestCode) {
        if (rootView == null || context == null) {
            return;
        }

        Snackbar.make(rootView, res, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(context, permissions, requestCode);
                    }
                })
                .show();
    }

    /**
     * True only between saveLoginInfo and logoutAndRedirect, whose clear() removes the flag.
     */
    public static boolean isLoggedIn() {
        return App.getAppPreferences().getBoolean("login", false);
    }

    /**
     * Picks a status table by vMode: 1 uses getStatusTextV3, 3 uses getStatusTextV1, and 2, 4 and
     * 5 all end in getStatusTextV2. Any other vMode, or a null order, gives null.
     */
    public static String getOrderStatusText(BaseOrder order,int vMode) {
        if (order == null) {
            return null;
        }

        String text = null;
        if (vMode==1){
            text = getStatusTextV3(order);
        } else if (vMode==2){
            text = getStatusTextV2(order);
        } else if (vMode==3){
            text = getStatusTextV1(order);
        } else if (vMode==4){
            text = getStatusTextFallback(order);
        }else if (vMode==5){
            text = getStatusTextDefault(order);
        }
        return text;
    }


    /**
     * Grey (128,128,128) when the label for this vMode is the finished or not-rated text, and
     * orange (250,109,37) otherwise, including a null label. The colour follows the label text, so
     * any status that maps to those two strings is grey.
     */
    public static int getOrderStatusColor(BaseOrder order,int vMode) {
        final String STATUS_FINISH = App.getStringRes(R.string.finish);
        final String STATUS_NO_EVALUATE = App.getStringRes(R.string.no_rate);

        int color;
        String statusText = getOrderStatusText(order,vMode);
        if (TextUtils.equals(statusText,STATUS_FINISH)||TextUtils.equals(statusText,STATUS_NO_EVALUATE)){
            color = Color.argb(255,(128),128,128);
        }else {
            color = Color.argb(255,(250),109,37);
        }
        return color;
    }


    /**
     * Table for vMode 3, covering statuses 0 to 5. Status 3 splits on treatment into unpaid or
     * processing, and 4 splits on review into finished or not rated. Any other status gives null.
     */
    private static String getStatusTextV1(BaseOrder order) {
        if (order == null) {
            return null;
        }

        String orderStatus = null;
        switch (order.status) {
            case 0:
                orderStatus = App.getStringRes(R.string.new_order);
                break;
            case 1:
                orderStatus = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                orderStatus = App.getStringRes(R.string.accept_order);
                break;
            case 3:
                if (order.treatment) {
                    orderStatus = App.getStringRes(R.string.no_pay);
                } else {
                    orderStatus = App.getStringRes(R.string.processing);
                }
                break;
            case 4:
                if (order.review) {
                    orderStatus = App.getStringRes(R.string.finish);
                } else {
                    orderStatus = App.getStringRes(R.string.no_rate);
                }
                break;
            case 5:
                orderStatus = App.getStringRes(R.string.delete_order);
                break;
            default:
                break;
        }
        return orderStatus;
    }

    private static String getStatusTextDefault(BaseOrder order) {
        return getStatusTextV2(order);
    }

    /**
     * Table behind vMode 2, 4 and 5. It matches getStatusTextV1 but adds an arrived step at 3,
     * which moves unpaid/processing to 4, finished/not rated to 5 and deleted to 6.
     */
    private static String getStatusTextV2(BaseOrder order) {
        if (order == null) {
            return null;
        }
        String orderStatus = null;
        switch (order.status) {
            case 0:
                orderStatus = App.getStringRes(R.string.new_order);
                break;
            case 1:
                orderStatus = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                orderStatus = App.getStringRes(R.string.accept_order);
                break;
            case 3:
                orderStatus = App.getStringRes(R.string.arrived_place);
                break;
            case 4:
                if (order.treatment) {
                    orderStatus = App.getStringRes(R.string.no_pay);
                } else {
                    orderStatus = App.getStringRes(R.string.processing);
                }
                break;
            case 5:
                if (order.review) {
                    orderStatus = App.getStringRes(R.string.finish);
                } else {
                    orderStatus = App.getStringRes(R.string.no_rate);
                }
                break;
            case 6:
                orderStatus = App.getStringRes(R.string.delete_order);
                break;
            default:
                break;
        }
        return orderStatus;
    }


    private static String getStatusTextFallback(BaseOrder order) {
        return getStatusTextV2(order);
    }

    /**
     * Table for vMode 1. Status 2 is unpaid when treatment is set and in service otherwise; 3 and
     * 6 both become finished or not rated according to review; 5 is deleted. Status 4 and unknown
     * values give null, which getOrderStatusColor shows in orange.
     */
    private static String getStatusTextV3(BaseOrder order) {
        if (order == null) {
            return null;
        }

        String orderStatus = null;
        switch (order.status) {
            case 0:
                orderStatus = App.getStringRes(R.string.new_order);
                break;
            case 1:
                orderStatus = App.getStringRes(R.string.assign_order);
                break;
            case 2:
                if (order.treatment) {
                    orderStatus = App.getStringRes(R.string.no_pay);
                } else {
                    orderStatus = App.getStringRes(R.string.servicing);
                }
                break;
            case 5:
                orderStatus = App.getStringRes(R.string.delete_order);
                break;
            case 6:
            case 3:
                if (order.review) {
                    orderStatus = App.getStringRes(R.string.finish);
                } else {
                    orderStatus = App.getStringRes(R.string.no_rate);
                }
                break;
            default:
                break;
        }
        return orderStatus;
    }



    /**
     * Delegates to AnimationUtil.shake with fixed arguments and no callback.
     */
    public static void shakeView(View v) {
        AnimationUtil.shake(0f, -16f, 600, v, null);
    }

    /**
     * Both lists hold only built-in services whose service_* flag is true; this one may also add
     * the custom service.
     */
    public static List<EmService> getEnabledServices(Context context) {
        return buildServiceList(context, true);
    }

    public static List<EmService> getServices(Context context) {
        return buildServiceList(context, false);
    }

    /**
     * context must not be null, because every service name is read through it. Each built-in
     * service gets its index from getServiceSortIndex, and Collections.sort then orders the list
     * by EmService's natural ordering.
     */
    private static List<EmService> buildServiceList(Context context, boolean filter) {
        SharedPreferences map = App.getAppPreferences();

        boolean daijia = map.getBoolean("service_daijia", false);
        boolean zhuanche = map.getBoolean("service_zhuanche", false);
        boolean paotui = map.getBoolean("service_paotui", false);
        boolean huoyun = map.getBoolean("service_huoyun", false);
        boolean zhuanxian = map.getBoolean("service_zhuanxian", false);
        boolean zuche = map.getBoolean("service_zuche", false);
        boolean gas = map.getBoolean("service_gas_station", false);

        List<EmService> services = new ArrayList<>();

        addServiceIfEnabled(services, context.getString(R.string.dai_jia), "service_daijia", daijia);
        addServiceIfEnabled(services, context.getString(R.string.zhuan_che), "service_zhuanche", zhuanche);
        addServiceIfEnabled(services, context.getString(R.string.pao_tui), "service_paotui", paotui);
        addServiceIfEnabled(services, context.getString(R.string.huo_yun), "service_huoyun", huoyun);
        addServiceIfEnabled(services, context.getString(R.string.zhuan_xian), "service_zhuanxian", zhuanxian);
        addServiceIfEnabled(services, context.getString(R.string.zu_che), "service_zuche", zuche);
        addServiceIfEnabled(services, context.getString(R.string.gas_station), "service_gas_station", gas);

        if (filter) {
            String content = map.getString("customContent", null);
            String serviceName = map.getString("service_custom_title", null);
            // The custom entry needs both a non-empty customContent and a non-empty title. Its
            // sort value of 1000 is above every index getServiceSortIndex returns, which is at
            // most 99.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(serviceName)) {
                final String tag = "service_custom_title";
                final EmService service = new EmService(serviceName, tag);
                service.sort = 1000;
                services.add(service);
            }
        }
        Collections.sort(services);
        return services;
    }

    /**
     * A disabled service is skipped and logged, so each disabled flag writes a log line on every
     * call. An empty name or tag, or a null list, is skipped the same way.
     */
    private static void addServiceIfEnabled(List<EmService> services, String serviceName, String tag, boolean open) {
        if (TextUtils.isEmpty(serviceName) || services == null || !open || TextUtils.isEmpty(tag)) {
            Logger.log("EMUtil", "serviceName is empty, tag is empty or services is null, " + serviceName + "-->" + open);
            return;
        }

        EmService emService = new EmService(serviceName, tag);
        emService.sort = getServiceSortIndex(tag);
        services.add(emService);
    }

    // The build's main business is sorted first; the others keep their usual order.
    private static int getServiceSortIndex(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 99;
        }

        // An empty tag, or any tag not listed, gets 99 and sorts after every known service.
        // Example: mode 3 gives paotui 0, then daijia 1, zhuanche 2, zuche 3, huoyun 4, zhuanxian
        // 5 and gas station 6.
        switch (ServerConfig.mode) {
            case 0: {
                switch (tag) {
                    case "service_daijia":
                        return 0;

                    case "service_zhuanche":
                        return 1;

                    case "service_zuche":
                        return 2;

                    case "service_paotui":
                        return 3;

                    case "service_huoyun":
                        return 4;

                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    default:
                        return 99;
                }
            }

            case 1: {
                switch (tag) {
                    case "service_daijia":
                        return 1;

                    case "service_zhuanche":
                        return 0;

                    case "service_zuche":
                        return 2;

                    case "service_paotui":
                        return 3;

                    case "service_huoyun":
                        return 4;

                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    default:
                        return 99;
                }
            }

            case 2: {
                switch (tag) {
                    case "service_daijia":
                        return 1;

                    case "service_zhuanche":
                        return 2;

                    case "service_zuche":
                        return 0;

                    case "service_paotui":
                        return 3;

                    case "service_huoyun":
                        return 4;

                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    default:
                        return 99;
                }
            }

            case 3: {
                switch (tag) {
                    case "service_daijia":
                        return 1;

                    case "service_zhuanche":
                        return 2;

                    case "service_zuche":
                        return 3;

                    case "service_paotui":
                        return 0;

                    case "service_huoyun":
                        return 4;

                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    default:
                        return 99;
                }
            }

            case 4: {
                switch (tag) {
                    case "service_daijia":
                        return 1;

                    case "service_zhuanche":
                        return 2;

                    case "service_zuche":
                        return 3;

                    case "service_paotui":
                        return 4;

                    case "service_huoyun":
                        return 0;

                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    default:
                        return 99;
                }
            }

            case 5: {
                switch (tag) {
                    case "service_daijia":
                        return 1;

                    case "service_zhuanche":
                        return 2;

                    case "service_zuche":
                        return 3;

                    case "service_paotui":
                        return 4;

                    case "service_huoyun":
                        return 5;

                    case "service_zhuanxian":
                        return 0;
                    case "service_gas_station":
                        return 6;
                    default:
                        return 99;
                }
            }

            case 6: {
                switch (tag) {
                    case "service_daijia":
                        return 1;

                    case "service_zhuanche":
                        return 2;

                    case "service_zuche":
                        return 3;

                    case "service_paotui":
                        return 4;

                    case "service_huoyun":
                        return 5;

                    case "service_zhuanxian":
                        return 6;
                    case "service_gas_station":
                        return 0;
                    default:
                        return 99;
                }
            }

            // A mode without a case here shows a toast through App.getContext and then throws a
            // RuntimeException naming the mode. That breaks the whole service list build, so a new
            // main business needs its own case.
            default:
                ToastUtil.show(App.getContext(), "没有该类型主业务,请检查打包");
                throw new RuntimeException("error main business index -->" + ServerConfig.mode);

        }

    }

}
