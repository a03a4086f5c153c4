/*
 * A flat set of order values: booking time, memo, passenger, company and shop, category, start and
 * end coordinates and addresses, pickup and return modes and distances, each fee, vehicle,
 * rentTime and payType. Its fee and distance fields share names with RentData's computed fields,
 * such as takeCarDis and noDeductible. No code here fills them.
 */
package com.garvoza.client.rentcar.entry;

public class RentParameter {

	public long bookTime;
	public String memo;
	public String passengerPhone;
    public String passengerPhoneUse;
    public String passengerName;
    public long passengerId;
    public long companyId; //公司id
    public String companyName; //公司名称
    public long shopId; //门店id
    public String shopName; //门店名称
    public String category;
    public double startLat;
    public double startLng;
    public String startAddress;
    public double endLat;
    public double endLng;
    public String endAddress;
    public int takeCarWay;
    public int backCarWay;
    public double takeCarFee;
    public double backCarFee;
    public double remoteBackFee;
    public double takeCarDis;
    public double backCarDis;
	public double totalFee;
    public double rentFee;
    public double insurance;
    public double counterFee;
    public double safetySeatFee;
    public double driverFee;
    public double gpsFee;
    public double noDeductible;
    public double gasFee;
    public double peccancyFee;
    public long vehicle;
    public long rentTime;
    public int payType;
    
}
