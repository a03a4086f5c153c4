/*
 * Extends BaseOrder with a freight order's id, the employ fields, truck details, stops, scores,
 * the amount paid, and start and end coordinates, all as public fields.
 */
package com.garvoza.client.freight.entry;

import com.garvoza.client.base.entry.BaseOrder;

import java.util.List;

public class HYOrder extends BaseOrder {
    // 订单id
    public long id;

    public long employId;

    public String employName;

    public String employNo;

    public String employPhone;

    public String employPhoto;

    public double employScore;

    public String truckName;

    public String truckNumber;

    public String truckTypeName;

    public String orderContent;

    /**
     * Uses the same WayPoint type as ItemLine and FreRequest, so stops can move between these
     * types without conversion.
     */
    public List<WayPoint> wayPoints;

    public double orderScore;

    public double realPay;

    public double startLat;

    public double startLng;

    public double endLat;

    public double endLng;

}
