/*
 * Holds a company's name, id and area id as plain fields.
 */
package com.garvoza.client.base.entry;

public class Company {

    public String companyName;
    public int areaId;
    public int companyId;
}
