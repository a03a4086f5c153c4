/*
 * Builds two signed requests through the shared ApiManager and returns Observables that callers
 * subscribe to. getEvents reads the stored coordinates and member id from app preferences and
 * signs a parameter map. It then queries activities and trims the returned list to entries that
 * are current and shown at a "business" location, prefixing one image path on each with the image
 * base URL. queryOrder signs a list of values that includes a timestamp and calls the member order
 * query. Both chains issue the request on the IO scheduler and deliver results on the Android main
 * thread.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.EventRes;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 业务运营活动相关接口
 */
public class EventModel {

    /**
     * 获取活动
     */
    public Observable<List<Event>> getEvents(String serviceType) {
        SharedPreferences prefs = App.getAppPreferences();
        // Coordinates are stored as floats and widened to double here; if none are stored, both
        // default to 0 and are sent as "0.0".
        double lat = prefs.getFloat("lat", 0);
        double lng = prefs.getFloat("lng", 0);
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(lat));
        params.put("longitude", String.valueOf(lng));
        params.put("appKey", ServerConfig.appKey);
        params.put("serviceType", serviceType);
        // Only these four entries are signed; memberId and token travel with the request but are
        // not part of the signed map.
        String sign = SignUtil.signParams(params);
        // An empty token becomes null instead of being sent as an empty string.
        String token = !TextUtils.isEmpty(ServerConfig.token) ? ServerConfig.token : null;
        // Null when logged out; when logged in with no stored id it becomes 0.
        Long memberId = EmUtil.isLoggedIn() ? Long.valueOf(prefs.getLong("memberID", 0)) : null;
        return ApiManager.getInstance().serviceApi.queryActivities(lat, lng,
                ServerConfig.appKey, memberId, serviceType, sign, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<EventRes, List<Event>>() {
                    @Override
                    public List<Event> call(EventRes eventRes) {
                        // A null response or an empty content list yields null, not an empty list,
                        // so subscribers must handle null.
                        if (eventRes != null && eventRes.content != null && !eventRes.content.isEmpty()) {
                            // Removing through the iterator prunes the list in place while walking
                            // it; calling remove on the list itself here would throw
                            // ConcurrentModificationException.
                            Iterator<Event> it = eventRes.content.iterator();
                            while (it.hasNext()) {
                                Event e = it.next();
                                // 只保留展示位置包含business且在有效期内的活动
                                if (e.showLocation == null || !e.showLocation.contains("business")){
                                    it.remove();
                                } else {
                                    // An end of 0 means the activity never expires. With start
                                    // 1000 and now 5000, end 0 keeps the event and end 3000
                                    // removes it.
                                    if (e.start <= System.currentTimeMillis() && (e.end >= System.currentTimeMillis() || e.end == 0)) {
                                        // Only one image field gets the base URL: the business
                                        // image if it is non-empty, otherwise the centre image.
                                        if (!TextUtils.isEmpty(e.businessActivityImage)) {
                                            e.businessActivityImage = ServerConfig.imageBaseUrl + e.businessActivityImage;
                                        } else {
                                            e.centreActivityImage = ServerConfig.imageBaseUrl + e.centreActivityImage;
                                        }
                                    } else {
                                        it.remove();
                                    }
                                }
                            }
        
                            // The returned list is the response's own content list, pruned and
                            // modified in place.
                            return eventRes.content;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 签名后请求会员接口
     */
    public Observable<Object> queryOrder(long memberId, String orderNo) {
        // Two ids are involved: the memberId argument and memberID read from preferences, which is
        // 0 when absent. Both are sent and both are signed.
        long memberID = App.getAppPreferences().getLong("memberID", 0);
        // The millisecond timestamp is signed and also sent, which ties the signature to this
        // request time.
        long time = System.currentTimeMillis();
        String key = ServerConfig.signKey;
        // The values are passed to signValues in this order and end with the sign key. The key
        // itself is not sent as a request parameter.
        String sign = SignUtil.signValues(String.valueOf(memberId), String.valueOf(memberID),
                orderNo, ServerConfig.appKey, String.valueOf(time), key);
        return ApiManager.getInstance().memberApi.queryOrder(memberId, memberID, orderNo,
                ServerConfig.appKey, time, sign)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
