/*
 * Holds one latitude and longitude pair, the type that RModel.getPlace emits.
 */
package com.garvoza.client.freight.entry;

public class HYPlace {
    public double Lat;
    public double Lng;
}
