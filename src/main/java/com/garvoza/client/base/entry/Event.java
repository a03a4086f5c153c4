/*
 * Describes one activity: start and end values, two image links, display location, service type
 * and link address.
 */
package com.garvoza.client.base.entry;

public class Event {
    /**
     * 活动Id
     */
    public long id;

    public long start;

    public long end;
    public String centreActivityImage;
    public String showLocation;
    public String serviceType;
    public String chainedAddress;
    public String businessActivityImage;

}
