/*
 * Holds one driver's name, vehicle, rating figures, status and coordinates as plain public fields
 * with no behavior.
 */
package com.garvoza.client.base.entry;

/**司机*/
public class Driver {

    public String driverName;
    public String zhuan_carNumber;
    public double driverStar;
    public int driverTimes;
    public int driverJialing;
    public long driverId;
    public int driverStatus;
    public String driverHead;
    public String zhuan_carName;
    public String zhuan_carTypeName;
    public double driverLat;
    public double driverLng;

}
