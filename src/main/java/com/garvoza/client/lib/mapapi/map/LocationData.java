/*
 * Immutable location fix holding coordinates, speed, heading, accuracy and satellite count, read
 * by MapController.setLocation to feed the map's location layer. The constructor is
 * package-private, so code outside the package creates instances only through LocationDataBuilder.
 */
package com.garvoza.client.lib.mapapi.map;

public class LocationData {

    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float direction;
    public final float accuracy;
    public final int satellites;

    LocationData(double latitude, double longitude, float speed, float direction, float accuracy, int satellites) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.direction = direction;
        this.accuracy = accuracy;
        this.satellites = satellites;
    }

    /**
     * Holds a mutable copy of every field, but only latitude, longitude and direction have
     * setters, so speed, accuracy and satellites stay at their default of 0 in a built object.
     */
    public static class LocationDataBuilder {

        private double latitude;
        private double longitude;
        private float speed;
        private float direction;
        private float accuracy;
        private int satellites;

        /**
         * 设置纬度
         *
         * @param latitude 纬度
         * @return LocationDataBuilder
         */
        public LocationDataBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * 设置经度
         *
         * @param longitude 经度
         * @return LocationDataBuilder
         */
        public LocationDataBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * 设置方向
         *
         * @param direction 方向
         * @return LocationDataBuilder
         */
        public LocationDataBuilder setDirection(float direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Each call makes a new LocationData from the current values, so one builder can produce
         * several fixes as its setters change.
         */
        public LocationData build() {
            return new LocationData(latitude, longitude, speed, direction, accuracy, satellites);
        }
    }
}
