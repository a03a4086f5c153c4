package com.garvoza.client.base.event;

/**
 * A finished share; value is the share's transaction (invite_from_wechat, invite_from_moments).
 */
public class ShareEvent {
    public String value;
}
