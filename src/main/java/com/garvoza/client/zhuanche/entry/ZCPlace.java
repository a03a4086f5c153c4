/*
 * Plain place record: a name string, coordinates and a phone.
 */
package com.garvoza.client.zhuanche.entry;

public class ZCPlace {
    public String place;
    public double lat;
    public double lng;
    public String phone;
}
