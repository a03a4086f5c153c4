package com.garvoza.client.zhuanxian.entry;

/**
 * 拼车、包车请求参数
 */

public class ZxOrderRequest {
    // 线路Id
    public long lineId;
    // 日期
    public long startTime;
    /** 上车地点*/
    public String startAddress;
    /** 上车地点纬度*/
    public double startLat;
    /** 上车地点经度*/
    public double startLng;
    /** 下车地点*/
    public String endAddress;
    /** 下车地点纬度*/
    public double endLat;
    /** 下车地点经度*/
    public double endLng;
    /** 乘客人数*/
    public int peopleNumber;
    //乘客姓名
    public String takeDeliveryName;
    //乘客电话
    public String takeDeliveryPhone;
    //备注信息
    public String memo;
    public String showName;
    public String showPhone;
    //订单类型
    public int orderType;
    //价格
    public double budgetPay;
    //线路名称
    public String lineName;
    //优惠券id
    public Long couponId;


}
