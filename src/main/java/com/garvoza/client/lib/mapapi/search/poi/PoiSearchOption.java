/*
 * Parameters for a city POI search, set through chained calls; PoiSearcher.searchInCity requires a
 * non-empty city and keyword, and page 0 with 10 results per page are used unless changed.
 */
package com.garvoza.client.lib.mapapi.search.poi;

/**
 * POI城市搜索
 */
public class PoiSearchOption {

    String city;

    String keyword;

    int pageNum = 0;

    int pageCapacity = 10;

    boolean enabled = true;

    public PoiSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiSearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiSearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
