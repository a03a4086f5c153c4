/*
 * Plain data holder for one rental vehicle. It carries ids and names for type, displacement, brand
 * and transmission, plus the daily rent, seat count, its shop's id, name and coordinates, and
 * pricing inputs such as discount, deposits and cap. RentData reads rent, holiday, discount, cap,
 * illegalDeposit, shopId, shopLat, shopLng and distance when it prices a booking.
 */
package com.garvoza.client.rentcar.entry;

import java.util.List;

/**
 * 租车车辆实体
 */
public class RentCar {

    public long id;
    public String name;//车名
    public String type;//车型
    public long typeId;//车型id
    public long displacementId; //排量id
    public String displacement; //排量
    public long brandId;
    public String brandName;//品牌
    public String transmission;//变速箱
    public long transmissionId;
    public int seat; //座位数
    public double rent; //日租金
    public long shopId; //门店ID
    public String shopName; //门店名
    public double shopLat;
    public double shopLng;
    public double distance; //距离约车点距离,单位KM
    public String photos; //车辆照片
    public double proportion; //异店还车加收费用比例
    /**
     * RentData.getOneFee checks these windows in list order, and the first one that matches the
     * day sets that day's price. Their begin and end times are in seconds.
     */
    public List<Holiday> holiday;
    /**
     * Used as a percentage: for online payment, a day priced at 200 with discount 85 becomes 170.
     */
    public double discount; //平台折扣
    public double illegalDeposit; //违章保证金
    public double pregrant; //预授权
    public double deductible; //车损险
    public double gpsfree;
    public double refuelingFee; //加油费
    /**
     * Upper limit on the no-deductible charge, read through RentData.getCapFee.
     */
    public double cap;
    public int isGrounding;
    public boolean isOpen;

    public static class Money {
        public long time;
        public double money;
    }

    public static class Holiday {
        public long vehicleId;
        public long beginTime;
        public long endTime;
        public String name;
        public double money;
    }

}
