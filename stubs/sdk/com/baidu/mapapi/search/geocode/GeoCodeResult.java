// Stand-in for the Baidu search SDK's GeoCodeResult: named by the listener only; the stand-in
// never produces one (only reverse geocoding is offered).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult() {
    }
}
