/*
 * Vehicle attribute record with an id, property and view names, and seq.
 */
package com.garvoza.client.rentcar.entry;

/**
 * 车辆维度
 */
public class RentProperty {
    public int id;
    public String propertyName;
    public int seq;
    public String viewName;
}
