/*
 * Holds one address with its id, coordinates and a detail line.
 */
package com.garvoza.client.base.entry;

public class AddressInfo {
    public long id;
    public String address;
    public double latitude;
    public double longitude;
    public String addressDetail;
}
