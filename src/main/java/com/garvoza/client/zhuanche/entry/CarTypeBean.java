/*
 * Holds one car type's quote, coupon and service-type data, and derives image URLs from the
 * comma-separated photo field and per-name ids from the serverTypes list.
 */
package com.garvoza.client.zhuanche.entry;

import android.text.TextUtils;

import com.garvoza.client.base.ServerConfig;

import java.util.List;

public class CarTypeBean {
    public int  carNumber = 0;
    public long typeId;
    public String typeName;
    public double startPrice;
    public long time;
    public double mileage;
    public double mileagePrice;
    public double travelTimePrice;
    public double money;
    public long newAreaId;
    public long couponId;
    public double couponMoney;
    public String pay_detail;
    public int couponType = -2;
    public double couponDiscount;
    public List<ServerTypeBean> serverTypes;
    public String photo;
    public String employIds;


    /**
     * Returns imageHost plus the first photo entry, or null when photo is empty; for "a.png,b.png"
     * it gives imageHost + "a.png".
     */
    public String getCheckedImg() {
        if (!TextUtils.isEmpty(photo)) {
            String[] imgs = photo.split(",");
            if (imgs.length > 0) return ServerConfig.imageHost + imgs[0];
        }
        return null;
    }

    /**
     * Uses the second photo entry instead, so a single-entry photo such as "a.png" yields null.
     */
    public String getImg() {
        if (!TextUtils.isEmpty(photo)) {
            String[] imgs = photo.split(",");
            if (imgs.length > 1) return ServerConfig.imageHost + imgs[1];
        }
        return null;
    }

    /**
     * Returns the priceId of the first serverTypes entry whose name equals the argument; 0 when
     * the list is null or nothing matches.
     */
    public long getpriceId(String name){
        if (serverTypes != null){
            for (ServerTypeBean bean :
                    serverTypes) {
                if (bean.name.equals(name)) return bean.priceId;
            }
        }
        return 0;
    }

    /**
     * Same search as getpriceId, returning typeId instead.
     */
    public long getServiceTypeId( String name){
        if (serverTypes != null){
            for (ServerTypeBean bean :
                    serverTypes) {
                if (bean.name.equals(name)) return bean.typeId;
            }
        }
        return 0;
    }
}
