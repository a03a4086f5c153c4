// Stand-in for the Baidu search SDK's MassTransitRouteResult: named by OnGetRoutePlanResultListener only; the
// stand-in never produces one (only driving routes are offered).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {

    MassTransitRouteResult() {
    }
}
