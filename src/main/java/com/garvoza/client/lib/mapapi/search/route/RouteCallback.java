/*
 * Receives the outcome of a driving route search started by RoutePlanner, wrapped as a
 * RouteResult.
 */
package com.garvoza.client.lib.mapapi.search.route;

public interface RouteCallback {

    void onGeoCodeResult(RouteResult res);
}
