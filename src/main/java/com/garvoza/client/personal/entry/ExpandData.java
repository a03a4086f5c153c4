package com.garvoza.client.personal.entry;

/**
 * 推广二维码数据
 */
public class ExpandData {
    /**
     * 二维码内容（推广链接）
     */
    public String qrCodeUrl;
    /**
     * 已推广的人数
     */
    public int expandCount;
    /**
     * 推广获得的奖励金额
     */
    public double expandMoney;
}
