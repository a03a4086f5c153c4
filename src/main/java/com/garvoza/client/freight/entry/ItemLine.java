/*
 * Holds one saved route: its id, an address name and its list of stops.
 */
package com.garvoza.client.freight.entry;

import java.util.List;

/**
 * @describe 我的路线
 */

public class ItemLine {
    public long id;
    public String addressName;
    public List<WayPoint> waypoints;
}
