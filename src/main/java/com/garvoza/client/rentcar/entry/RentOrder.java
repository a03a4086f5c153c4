/*
 * Data holder for one rental order. It carries ids and numbers, passenger, company, shop and
 * driver details, the vehicle, booking, billing and return times, status, rating, and a fee
 * breakdown. Its fee fields share names with those RentData computes, such as rentFee, takeCarFee
 * and insurance. It also holds payment, prepayment, re-rent, deposit and violation data, plus
 * start and end coordinates and addresses. It has no logic of its own.
 */
package com.garvoza.client.rentcar.entry;

/**
 * 订单实体
 */
public class RentOrder {

    public long id;
    public String orderNo; //订单编号(APP显示编号)
    public long passengerId; //乘客端 userId
    public String passengerName; //乘客姓名
    public String passengerPhone; //乘客电话
    public String passengerPhoneUse;
    public String memo; //备注
    public long created; //下单时间
    public long bookTime; //取车时间,long类型
    public long rentTime; //开始计费时间
    public long backCarTime; //还车时间
    public long estimateRentTime; //预计结束时间
    public int status; //订单状态
    public long companyId; //公司id
    public String companyName; //公司名称
    public long shopId; //门店id
    public String shopName; //门店名称
    public long driverId; //service端 driverId
    public String driverName;
    public String driverPhone;
    public long vehicle; //车辆id
    public long carId;
    public RentCar ve;
    public String plateNo;//车牌号
    public String carType; //车辆名称
    public String category;//车型
    public long categoryId;
    public double score; //评分
    public String scoreMemo; //评价内容
    public double rentFee; //租金
    public double takeCarFee; //取车费
    public double backCarFee; //还车费
    public double remoteBackFee;//远程还车费
    public double safetySeatFee; //安全座椅费
    public double driverFee; //司机陪驾费
    public double gpsFee; //GPS费用
    public double gasFee;//加油费
    public double insurance; //保险费
    public double noDeductible; //免赔额
    public double counterFee; //托运券
    public double peccancyFee; //违章押金
    public String errorImage;
    public int payType;
    public long prepayRentTime;
    public double prepayRent;
    public double isBackPrepayRent;
    public double payed;
    public double assessFee;
    public long reRentTime;
    public double reRentFee;
    public double otherFee;
    public double overtimeFee;
    public double freightFee;
    public String error;
    public double peccancyForegift; //违章押金
    public int isBackPeccancyForegift;
    public long peccancyForegiftTime;
    public String peccancyForegiftType; //违章押金类型(0,微信  1，现金  2，已绑定)
    public int isPay; //租金支付状态
    public int prepayRentType; //租金支付类型
    public int backCarEmploy;
    public int takeCarWay;
    public int backCarWay;
    /**
     * Stored as given; nothing in this class recomputes it from the separate fee fields.
     */
    public double totalFee; //总费用
    public double violationFee; //违章手续费
    public double startLat;
    public double startLng;
    public String startAddress;
    public double endLat;
    public double endLng;
    public String endAddress;

    /**
     * Explicit no-argument constructor. Fields keep Java defaults of zero and null until assigned.
     */
    public RentOrder() {
        super();
    }

}
