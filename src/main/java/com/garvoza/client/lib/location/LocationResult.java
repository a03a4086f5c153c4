/*
 * Holds one location fix for LocationListener callers; the constructor and setters are
 * package-private, so only classes in this package, such as LocationHelper, create and fill it.
 */
package com.garvoza.client.lib.location;

public class LocationResult {
    private double latitude;
    private double longitude;
    private float altitude;
    private float direction;
    /**
     * Accuracy radius as reported by the location SDK.
     */
    private float radius;

    private String city;
    private String address;

    /**
     * Set only for failed fixes; null on success.
     */
    private String error;

    /**
     * When false, only error is set and the numeric fields keep their default of zero.
     */
    private boolean success;

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    LocationResult() {
    }

    public double getLatitude() {
        return latitude;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    void setDirection(float direction) {
        this.direction = direction;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    void setError(String error) {
        this.error = error;
    }
}
