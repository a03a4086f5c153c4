/*
 * Builds the update-check URL from fixed channel, platform and type values, the app's version code
 * and ServerConfig.appKey.
 */
package com.garvoza.client.base.overlay;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {

    public static String getUpdateUrl() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("channel", "OFFICIAL");
        paraMap.put("platform", "ANDROID");
        paraMap.put("type", String.valueOf(0));
        paraMap.put("shortVersion", String.valueOf(DeviceUtil.getVersionCode(App.getContext())));
        paraMap.put("appkey", ServerConfig.appKey);
        return ServerConfig.updateUrl + "api/v1/checkForUpdates?" + buildQueryString(paraMap);
    }

    private static String buildQueryString(Map<String, String> params) {
        String queryString = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Values are joined as given, without URL encoding, and a HashMap gives no fixed
            // parameter order.
            queryString += key + "=" + value + "&";
        }
        // Drops the trailing '&'; the map here always has five entries, so the string is never
        // empty.
        queryString = queryString.substring(0, queryString.length() - 1);
        return queryString;
    }
}
