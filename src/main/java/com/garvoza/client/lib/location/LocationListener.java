package com.garvoza.client.lib.location;

/**
 * Called for every SDK fix, failed ones included. Check `isSuccess` first.
 */
public interface LocationListener {
    /**
     * 定位结果回调
     *
     * @param result 定位结果
     */
    void onLocationResult(LocationResult result);
}
