/*
 * Station record used by the list screen, holding location, contact fields, a nested price list
 * per fuel grade and one review. When GasFragment opens a station's detail screen, it reads gsId,
 * distanceStr and the first Price's gasNum.
 */
package com.garvoza.client.gasstation.entry;

import java.util.List;

/**
 * @说明:加气站实体
 */
public class GasStation {

    public long gsId;
    public int companyId;
    public String companyName;
    public String name;
    public String address;
    public String brand;
    public double lat;
    public double lng;
    public boolean vip;
    public List<Price> priceList;
    public String serviceNo;
    public String appKey;
    public String provincial;
    public String city;
    public String county;
    public String telephone;
    public String contacts;
    public String contactsPhone;
    public String balance;
    /**
     * The detail screen receives the preformatted distanceStr, not this number.
     */
    public double distance;
    public String distanceStr;
    public boolean privilege;
    public double reviewScore;
    public Review review;
    public String version;

    /**
     * One fuel grade's price at a station; GasFragment passes gasNum on as the grade when opening
     * the detail screen.
     */
    public static class Price {
        public String straightDown;
        public long id;
        public String gasNum;
        public double price;
        public String created;
        public String updated;
        public long gsId;

    }

    /**
     * A single review attached to the station, with reviewer, order, station and score fields.
     */
    public static class Review {

        public int id;
        public String orderNo;
        public String serviceNo;
        public String appKey;
        public String clientPhone;
        public String clientName;
        public long updated;
        public long created;
        public String content;
        public double score;
        public String clientPhoto;
        public int gasStationId;
        public String gasStationName;


    }

}
