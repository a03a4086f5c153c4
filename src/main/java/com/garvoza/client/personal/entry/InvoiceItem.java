/*
 * Plain data of one invoice request, read from the server's answer.
 */
package com.garvoza.client.personal.entry;

/**
 * 发票申请记录
 */
public class InvoiceItem {
    public double money;
    public long created;
    public String memo;
    /**
     * 1 已开票
     */
    public int status;
}
