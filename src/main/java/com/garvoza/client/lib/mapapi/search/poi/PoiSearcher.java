/*
 * Wraps the Baidu PoiSearch for keyword searches inside a city or around a point, reporting
 * results as PoiSearchResponse objects. A caller creates an instance, sets a PoiListener, then
 * calls searchInCity or searchNearby; the SDK answers asynchronously through onGetPoiResult, which
 * filters and converts the SDK POIs before notifying the listener. Both search methods share that
 * one callback, and destroy releases the SDK searcher.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.poi.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POI地点搜索【城市内搜索】和【周边搜索】
 */

public class PoiSearcher implements OnGetPoiSearchResultListener {

	private final PoiSearch searcher;

	private PoiListener listener;

	private PoiSearcher() {
		searcher = PoiSearch.newInstance();
	}

	public static PoiSearcher create() {
		return new PoiSearcher();
	}

	/**
	 * A null listener is ignored; otherwise this object becomes the SDK callback, which is what
	 * lets onGetPoiResult run.
	 */
	public void setListener(PoiListener listener) {
		if (searcher == null || listener == null) {
			return;
		}
		this.listener = listener;
		searcher.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * 城市内检索
	 *
	 * @param query
	 *            搜索实体
	 * @return 是否发起搜索
	 */
	public boolean searchInCity(PoiSearchOption query) {
		// With no listener the request is refused and only logged, since there is nowhere to
		// report it.
		if (listener == null) {
			Logger.error("EPoiSearch", "you invoking setOnGetPoiSearchResultListener method ?");
			return false;
		}

		// Invalid input is reported twice: the listener gets a failed response right away,
		// synchronously, and the method also returns false.
		if (query == null || TextUtils.isEmpty(query.keyword) || TextUtils.isEmpty(query.city)) {
			Logger.error("EPoiSearch", "option is null, or Keyword is empty\nyou should avoid keyword is empty");
			PoiSearchResponse response = new PoiSearchResponse();
			response.setSuccess(false);
			response.setError("EPoiCitySearchOption is null or keyword is empty");
			listener.onPoiResult(response);
			return false;
		}

		PoiCitySearchOption option = new PoiCitySearchOption().city(query.city).keyword(query.keyword)
				.pageNum(query.pageNum).pageCapacity(query.pageCapacity);

		// The returned flag means the request was started; an IllegalStateException from the SDK
		// is printed and turned into false.
		boolean isStart = false;
		try {
			isStart = searcher.searchInCity(option);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return isStart;
	}

	/**
	 * 周边搜索
	 * 
	 * @param query
	 *            搜索实体
	 * @return 是否发起搜索
	 */
	public boolean searchNearby(NearbySearchOption query) {
		if (listener == null) {
			Logger.error("EPoiSearch", "you invoking setOnGetPoiSearchResultListener method ?");
			return false;
		}

		// Same pattern as searchInCity: a missing keyword or location produces an immediate failed
		// response to the listener plus a false return.
		if (query == null || TextUtils.isEmpty(query.keyword) || query.location == null) {
			Logger.error("EPoiSearch", "something is null,or keyword is empty");
			PoiSearchResponse response = new PoiSearchResponse();
			response.setSuccess(false);
			response.setError("something is null,or keyword is empty");
			listener.onPoiResult(response);
			return false;
		}

		// The option values are copied as they are, so an unset radius of -1 and the paging
		// defaults reach the SDK unchanged; the point is converted to a Baidu LatLng.
		PoiNearbySearchOption option = new PoiNearbySearchOption().pageCapacity(query.pageCapacity)
				.pageNum(query.pageNum).keyword(query.keyword).radius(query.radius)
				.location(new LatLng(query.location.latitude, query.location.longitude));

		boolean isStart = false;
		try {
			isStart = searcher.searchNearby(option);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return isStart;
	}

	/**
	 * 销毁搜索
	 */
	public void destroy() {
		if (searcher != null) {
			searcher.destroy();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		if (listener == null) {
			return;
		}

		PoiSearchResponse response = new PoiSearchResponse();
		// Results from both search kinds arrive here; a null result or any status other than
		// NO_ERROR becomes a failed response.
		if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiItem> list = new ArrayList<>();
			List<PoiInfo> infos = poiResult.getAllPoi();
			if (infos != null) {
				for (int i = 0; i < infos.size(); i++) {
					PoiInfo info = infos.get(i);
					// Entries missing a name, address or location are skipped; for example, of
					// three SDK POIs where one has an empty address, two items are reported.
					if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.address) || info.location == null) {
						continue;
					}
					// Only name, address and location are copied, and city is left unset on these
					// items.
					PoiItem item = new PoiItem();
					item.name = info.name;
					item.address = info.address;
					item.location = new LatLngPoint(info.location.latitude, info.location.longitude);
					list.add(item);
				}
			}
			response.setSuccess(true);
			response.setResults(list);
		} else {
			response.setSuccess(false);
			response.setError("poi fail,error");
		}
		listener.onPoiResult(response);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}
}
