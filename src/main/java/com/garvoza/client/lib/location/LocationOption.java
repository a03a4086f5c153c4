package com.garvoza.client.lib.location;

public class LocationOption {
    int interval;

    public LocationOption() {
        super();
        // Defaults to 1000 ms, which is also the lowest interval `LocationHelper` applies.
        interval = 1000;
    }

    /**
     * 设置定位间隔
     *
     * @param interval 间隔 ms
     * @return self
     */
    public LocationOption setInterval(int interval) {
        this.interval = interval;
        return this;
    }
}
