/*
 * Plain data of one notice, read from the server's answer.
 */
package com.garvoza.client.personal.entry;

/**
 * 公告消息
 */
public class Notice {
    public long created;
    public String content;
    /**
     * 详情链接，可为空
     */
    public String url;
}
