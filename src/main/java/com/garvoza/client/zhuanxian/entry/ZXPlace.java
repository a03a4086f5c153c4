/*
 * Plain holder for a saved place: its text, a phone and its coordinates.
 */
package com.garvoza.client.zhuanxian.entry;

/**
 * 常用地址
 */
public class ZXPlace {

    public String place;
    public String phone;
    public double latitude;
    public double longitude;

}
