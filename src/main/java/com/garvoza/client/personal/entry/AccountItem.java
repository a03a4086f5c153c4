package com.garvoza.client.personal.entry;

/**
 * 账目明细的一条记录
 */
public class AccountItem {
    /**
     * 记录时间（毫秒数或已格式化的文字）
     */
    public String recordCreatedStr;
    /**
     * 金额，正数为收入，负数为支出
     */
    public double recordMoney;
    /**
     * 记录后的余额
     */
    public double recordBalance;
    /**
     * 支付方式
     */
    public String recordPayType;
}
