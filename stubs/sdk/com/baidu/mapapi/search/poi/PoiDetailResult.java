// Stand-in for the Baidu search SDK's PoiDetailResult: named by the listener only; the stand-in
// never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    PoiDetailResult() {
    }
}
