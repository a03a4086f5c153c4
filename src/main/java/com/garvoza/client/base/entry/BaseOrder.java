/*
 * Holds fields common to orders: two addresses, server time, status, booking status and two flags.
 */
package com.garvoza.client.base.entry;

public class BaseOrder {

    public String startAddress;
    public String endAddress;

    public long serverTime;

    public int status;

    //预定状态
    public int bookStatus;
    public boolean treatment;
    public boolean review;
}
