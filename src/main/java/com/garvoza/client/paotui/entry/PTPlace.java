package com.garvoza.client.paotui.entry;

/**
 * One address point with its contact phone and coordinates.
 */
public class PTPlace {

    public String phone;    //手机号
    public String place;    //地点
    public double lat;      //纬度
    public double lng;      //经度
}
