/*
 * Builds a Baidu LatLngBounds from this package's LatLngPoint values and wraps the result,
 * exposing it through the public bounds field.
 */
package com.garvoza.client.lib.mapapi.geo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class LatLngBounds2 {

    public LatLngBounds bounds;

    private LatLngBounds2(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public static class Builder {

        private final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        public LatLngBounds2 build() {
            return new LatLngBounds2(builder.build());
        }

        /**
         * Null points are skipped and the builder is still returned, so chained calls go on and
         * the bounds cover only the points that were given.
         */
        public Builder include(LatLngPoint point) {
            if (point == null) {
                return this;
            }
            builder.include(new LatLng(point.latitude, point.longitude));
            return this;
        }
    }
}
