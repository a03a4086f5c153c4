package com.garvoza.client.lib.widget.wheelView.config;

/**
 * How a wheel draws its items.
 */
public class WheelConfig {

    /**
     * Item text size in sp.
     */
    public int textSize = 16;
}
