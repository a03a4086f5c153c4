/*
 * Callback through which PoiSearcher reports search outcomes, including immediate failures for
 * invalid queries.
 */
package com.garvoza.client.lib.mapapi.search.poi;

/**
 * POI搜索监听
 */

public interface PoiListener {

	void onPoiResult(PoiSearchResponse response);

}
