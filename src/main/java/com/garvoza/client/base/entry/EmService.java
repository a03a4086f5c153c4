/*
 * Pairs a service name and tag with a sort key. compareTo orders by ascending sort, so sort 2
 * comes before sort 5; sort stays 0 unless set, because the constructor leaves it alone.
 */
package com.garvoza.client.base.entry;

public class EmService implements Comparable<EmService>{

    public String serviceName;
    public String serviceTag;
    public int sort;

    public EmService(String serviceName, String serviceTag) {
        this.serviceName = serviceName;
        this.serviceTag = serviceTag;
    }

    @Override
    public int compareTo(EmService another) {
        return sort - another.sort;
    }
}
