/*
 * Holds the booking under construction in one process-wide instance and prices it. Callers set
 * car, config, bookTime, backTime, the pickup store or site, the return store or site, and the
 * RentFee extras, then call setAllFee. setAllFee resets the extras, prices the enabled fees, calls
 * setBaseFee for insurance, counter, return, dispatch and rent charges, and sums them into
 * totalFee. getRentFee splits the rental into whole days priced by getOneFee plus a partly charged
 * last day, and records each day's amount in moneyList for getMoney.
 */
package com.garvoza.client.rentcar.entry;

import android.text.TextUtils;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.util.DistanceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.rentcar.calendar.RentUtils;

import java.util.ArrayList;
import java.util.List;

public class RentData {
	
	public static final int ONLINE_TYPE = 1;
	public static final int OFFLINE_TYPE = 2;

	private static class SingletonHolder {
		private static final RentData instance = new RentData();
	}
	
	private final static String TAG = "RentData";

	public int payType = OFFLINE_TYPE; //默认线下支付
	public double totalFee;//总费用
	public double insurance;//保险费
	public double counterFee;
	public double peccancyFee;//违章押金
	public double safetySeatFee;
	public double driverFee;
	public double gpsFee;
	public double noDeductible;
	public double gasFee;
	public double remoteBackFee;//异地还车费用
	public double takeCarFee;//取车远程调度费用
	public double backCarFee;
	public double baseFee;//基础费用
	public int takeCarWay = 0; //取车方式 <-- 0:门店 1:上门
	public int backCarWay = 0; //还车方式 <-- 0:门店 1:上门
	public double takeCarDis;
	public double backCarDis;
	public RentCar car;//车辆
	public RentConfig config;
	public long bookTime; //取车时间
	public long backTime; //还车时间
	private Site bookSite;//取车位置
	private Site backSite;//还车位置
	private RentStore bookStore;//取车门店
	private RentStore backStore;//还车门店
	/**
	 * This store's city, id, coordinates and distance price the return. setBaseFee falls back to
	 * backStore when it is null, and setBackStore clears it.
	 */
	private RentStore nearBackStore;
	private List<RentFee> fees;

	/**
	 * getRentFee refills this list with one amount per whole day, plus one for a charged partial
	 * day. getMoney removes the amounts from the front.
	 */
	List<Double> moneyList = new ArrayList<>();
	
	private RentData (){}

	public static RentData getInstance(){
		return SingletonHolder.instance;
	}
	
	public void setFees(List<RentFee> fees) {
		this.fees = fees;
	}
	
	/**
	 * 设置所有的费用(基础费用 + 附加费用)
	 */
	public void setAllFee() {
		totalFee = 0;
		safetySeatFee = 0;
		driverFee = 0;
		gpsFee = 0;
		noDeductible = 0;
		gasFee = 0;
		int passDay = getPassDay();
		if (fees != null) {
			for (RentFee fee : fees) {
				// Only enabled items count, and tags outside 1 to 5 are ignored. A later item with
				// the same tag overwrites an earlier one. Seat and fuel fees are flat, while tags
				// 2, 3 and 4 are multiplied by passDay.
				if (fee.isOpen) {
					switch (fee.tag) {
					case 1: //儿童座椅
						safetySeatFee = fee.itemMoney;
						break;
					case 2: //司机陪驾
						driverFee = fee.itemMoney * passDay;
						break;
					case 3: //GPS
						gpsFee = fee.itemMoney * passDay;
						break;
					case 4: //免赔额
						// Capped at getCapFee: itemMoney 50 over 4 days gives 200, so a cap of 150
						// charges 150. With no car the cap is Double.MAX_VALUE, so the full amount
						// applies.
						double tmpNoDeductible = fee.itemMoney * passDay;
						if (tmpNoDeductible < getInstance().getCapFee()) {
							noDeductible = tmpNoDeductible;
						} else {
							noDeductible = getInstance().getCapFee();
						}
						break;
					case 5: //加油费
						gasFee = fee.itemMoney;
						break;
					}
				}
			}
		}
		setBaseFee(); //属于固定费用项

		totalFee = baseFee + safetySeatFee + driverFee + gpsFee + noDeductible + gasFee;
	}
	
	/**
	 * 设置基础费用(不含附加费用)：保险 + 托运券 + 异地还车费 + 送取车费 + 租金
	 */
	public void setBaseFee() {
		// nearBackStore or backStore must be set before this runs, because the shop comparison
		// below reads nearBackStore.id.
		if (nearBackStore == null) {
			nearBackStore = backStore;
		}

		baseFee   = 0;
		insurance = 0;
		counterFee= 0;
        peccancyFee = 0;
		remoteBackFee= 0;
		takeCarFee  = 0;
		backCarFee  = 0;
		takeCarDis  = 0;
		backCarDis  = 0;

		int passDay = getPassDay();
		if (null != config) {
			insurance  = config.basicPremium * passDay;
			counterFee = config.counterFee;
		}
        if (car != null) {
            peccancyFee = car.illegalDeposit;
        }
		//是否相同门店
        boolean isOffsite = false;
        boolean isDifferentShop = false;
		String bookCity = null;
		if (bookStore != null) {
			bookCity = bookStore.city;
		} else if (bookSite != null) {
			bookCity = bookSite.cityName;
		}
		String backCity = null;
		if (nearBackStore != null) {
			backCity = nearBackStore.city;
		}
		if (bookCity != null && backCity != null && !TextUtils.equals(bookCity, backCity)) {
			isOffsite = true;
		}
        // Counts as a different shop when the return is off-site, or when nearBackStore's id
        // differs from the pickup store's id. Without a pickup store, the car's own shopId is
        // compared instead, so car is then required.
        if (isOffsite || ((isBookStore()? bookStore.id : car.shopId) != nearBackStore.id)) {
        	isDifferentShop = true;
        }
    	//距离
    	double takeCarDis = 0;
    	if (takeCarWay == 1) { //远程取车
    		if (isBookStore()) {
    			if (bookStore != null) {
    				takeCarDis = bookStore.distance;
    			}
    		} else { 
    			if (car != null) {
        			takeCarDis = car.distance;
        		}
    		}
    	}
    	double backCarDis = 0;
    	if (backCarWay == 1 && nearBackStore != null) {
    		backCarDis = nearBackStore.distance;
    	}
    	double offsiteDis = 0; //异地距离
		if (isDifferentShop) { 
			if (isBookStore()) {
				if (bookStore != null) {
					offsiteDis = DistanceUtil.getDistance(bookStore.lat, bookStore.lng, nearBackStore.lat, nearBackStore.lng);
				}
			} else { 
				if (car != null) {
					offsiteDis = DistanceUtil.getDistance(car.shopLat, car.shopLng, nearBackStore.lat, nearBackStore.lng);
				}
			}
		}
		
		// The off-site rate takes precedence over the different-shop rate, and each multiplies
		// offsiteDis: rate 2 over distance 15 gives 30. Both branches read config, so config must
		// be set whenever the shops differ.
		if (isOffsite) { //异地还车
			remoteBackFee = config.offsiteReturnFee * offsiteDis;
		} else if (isDifferentShop){ //异店还车
			remoteBackFee = config.difShopReturnFee * offsiteDis;
		}
		this.takeCarDis = takeCarDis;
		this.backCarDis = backCarDis;
		if (config != null) {
			takeCarFee = takeCarDis * config.dispatchCarFee;
			backCarFee = backCarDis * config.dispatchCarFee;
		}
		
		baseFee = insurance + counterFee + remoteBackFee + takeCarFee + backCarFee;
		baseFee += getRentFee(); //租金

	}
	
	public void setBookStore(RentStore bookStore) {
		this.bookStore = bookStore;
		this.bookSite = null;
		takeCarWay = 0;
	}
	
	public void setBookSite(Site bookSite) {
		this.bookSite = bookSite;
		this.bookStore = null;
		takeCarWay = 1;
	}
	
	/**
	 * Clearing nearBackStore makes setBaseFee fall back to this store until setNearBackStore is
	 * called again.
	 */
	public void setBackStore(RentStore backStore) {
		this.backStore = backStore;
		this.nearBackStore = null;
		this.backSite = null;
		backCarWay = 0;
	}
	
	public void setBackSite(Site backSite) {
		this.backSite = backSite;
		this.backStore = null;
		backCarWay = 1;
	}
	
	public void setNearBackStore(RentStore nearBackStore) {
		this.nearBackStore = nearBackStore;
	}
	
	public boolean isBookStore() {
		return bookStore != null;
	}
	
	public boolean isBackStore() {
		return backStore != null;
	}
	
	public RentStore getBookStore() {
		return bookStore;
	}
	
	public RentStore getBackStore() {
		return backStore;
	}
	
	public Site getBookSite() {
		return bookSite;
	}
	
	public Site getBackSite() {
		return backSite;
	}
	
	public int getPassDay() {
		return RentUtils.daysBetween(bookTime, backTime);
	}

	/**
	 * 获取每一个的具体金额
	 */
	public double getMoney() {
		// Returns and removes the next day's amount in booking order. Returns 0 once the list is
		// empty.
		if (moneyList != null && !moneyList.isEmpty()) {
			double money = moneyList.remove(0);
			return money;
		}
		return 0;
	}

	/**
	 * 租车费用
	 */
	public double getRentFee() {
		moneyList.clear();
		double sum = 0;
		// Splits the span into whole days and leftover hours: 2 days and 3 hours gives day 2 and
		// hour 3.0.
		long time = backTime - bookTime;
		int day = (int) (time / (24 * 3600 * 1000));
		float hour = (int) (time % (24 * 3600 * 1000)) / (float) (3600 * 1000);

		long tmpStart = bookTime / 1000L;
		for (int i = 0; i < day; i++) {
			double money = getOneFee(tmpStart);
			moneyList.add(money);
			sum += money;
			tmpStart += 24 * 3600L;
		}
		double money = getOneFee(tmpStart);
		// The leftover is charged by quarters. 3.5 hours or more pays a full day, 2.5 or more pays
		// 75%, 1.5 or more pays 50%, 0.5 or more pays 25%, and less is free. For 2 days 3 hours at
		// 100 per day the sum is 275.
		if (hour >= 3.5f) {
			sum += money;
			moneyList.add(money);
		} else if (hour >= 2.5f) {
			sum += money * 0.75f;
			moneyList.add(money * 0.75d);
		} else if (hour >= 1.5f) {
			sum += money * 0.50f;
			moneyList.add(money * 0.50d);
		} else if (hour >= 0.5f) {
			sum += money * 0.25f;
			moneyList.add(money * 0.25d);
		}
		return sum;
	}

	/**
	 * 租车的最后一天的费用
	 */
	public double getLastDayMoney() {
		// Uses the same split as getRentFee but leaves moneyList alone. Unlike getRentFee, a
		// leftover under 0.5 hours still returns 25% here.
		long time = backTime - bookTime;
		int day = (int) (time / (24 * 3600 * 1000));
		float hour = (int) (time % (24 * 3600 * 1000)) / (float) (3600 * 1000);

		long tmpStart = bookTime / 1000L;
		for (int i = 0; i < day; i++) {
			tmpStart += 24 * 3600L;
		}
		double money = getOneFee(tmpStart);
		if (hour >= 3.5f) {
			return money;
		} else if (hour >= 2.5f) {
			return money * 0.75f;
		} else if (hour >= 1.5f) {
			return money * 0.50f;
		} else {
			return money * 0.25f;
		}
	}

	/**
	 * time is in seconds. The day gets a holiday price when time lies inside a holiday window, or
	 * when its yyyy-MM-dd string from MoneyFormatter.format equals that holiday's begin or end
	 * string. Otherwise it gets car.rent, and without a car the price is 0.
	 */
	public double getOneFee(long time) { //当前日期费用
		double money = 0;
		if (car != null) {
			if (car.holiday != null && !car.holiday.isEmpty()) {
				for (RentCar.Holiday holiday : car.holiday) {
					if (holiday.beginTime <= time && time <= holiday.endTime) {
						money = holiday.money;
						break;
					} else {
					    String begin = MoneyFormatter.format(holiday.beginTime * 1000L, "yyyy-MM-dd");
					    String end = MoneyFormatter.format(holiday.endTime * 1000L, "yyyy-MM-dd");
					    String formatTime = MoneyFormatter.format(time * 1000L, "yyyy-MM-dd");
					    if (TextUtils.equals(begin, formatTime)) {
					    	money = holiday.money;
                            break;
                        } else if (TextUtils.equals(end, formatTime)) {
                            money = holiday.money;
                            break;
                        } else {
                        	money = car.rent;
                        }
					}
				}
			} else {
				money = car.rent;
			}
		}
		// Online payment applies the car's discount as a percentage.
		if (payType == RentData.ONLINE_TYPE) {
			if (car != null) {
				money = money * car.discount * 0.01;
			}
		}
		Logger.log(TAG, "money --->" +money);
		return money;
	}

	/**
	 * 免赔额顶额
	 */
	public double getCapFee() {
		if (car != null) {
			return car.cap;
		}
		return Double.MAX_VALUE; //默认最大值
	}

}
