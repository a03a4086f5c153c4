/*
 * Pricing settings read by RentData. basicPremium is charged per day and counterFee once.
 * dispatchCarFee, difShopReturnFee and offsiteReturnFee are charged per unit of distance.
 */
package com.garvoza.client.rentcar.entry;

public class RentConfig {

    public double basicPremium;
    public double counterFee;
    public double dispatchCarFee;
    public double difShopReturnFee;
    public double offsiteReturnFee;
    public double matchDriver;
    public double nightService; //夜间服务费
    public double childSafetyCost;

    public long serviceStartTime;
    public long serviceEndTime;
    public long gatherStartTime;
    public long gatherEndTime;

    public int isRemote; //是否支持异店还车
    public int isDifferentShop; //当前配置是否属于异店还车费用
}
