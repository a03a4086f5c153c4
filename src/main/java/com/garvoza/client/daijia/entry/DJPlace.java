/*
 * Plain data holder pairing a coordinate with place text and a phone.
 */
package com.garvoza.client.daijia.entry;

public class DJPlace {
    public double lat;
    public double lng;
    public String place;
    public String phone;
}
