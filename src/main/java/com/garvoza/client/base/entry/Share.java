/*
 * Holds content to share: a title, a text, a thumbnail image and a link URL.
 */
package com.garvoza.client.base.entry;

public class Share {

    public String title;
    public String content;
    /**
     * 缩略图
     */
    public String image;
    public String shareURL;
}
