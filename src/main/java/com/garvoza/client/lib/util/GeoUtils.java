package com.garvoza.client.lib.util;

/**
 * The same distance as DistanceUtil, under the name some callers use.
 */
public class GeoUtils {

    /**
     * Distance in kilometres between two latitude/longitude points in degrees.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtil.getDistance(lat1, lng1, lat2, lng2);
    }
}
