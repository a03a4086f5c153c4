package com.garvoza.client.freight.entry;

import com.garvoza.client.base.entry.Budget;

import java.util.List;

/**
 * Form data for one freight order, sent as a whole to submitVerify.
 */
public class FreRequest {

    //经停点
    public List<WayPoint> ways;
    //预算
    public Budget budget;
    //优惠券
    public long couponId;
    //开始时间
    public long startTime;
    //发车时间小时字符
    public String hourStr;
    //发车时间分钟字符
    public String minStr;
    //发车时间天字符
    public String dayStr;
    //车辆类型
    public long truckTypeId;
    //车辆类型字符
    public String truckTypeName;
    //是否需要回执
    public boolean isNeedReceipt;
    //是否需要移车
    public boolean isNeedMove;
    //是否需要返程
    public boolean isNeedReturnMoney;
    //返程费用
    public double returnMount;
    //抵扣信用额度
    public double deduction;
    //留言
    public String memo;

}
