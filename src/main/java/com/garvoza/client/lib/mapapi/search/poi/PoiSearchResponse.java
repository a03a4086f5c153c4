/*
 * Outcome of a POI search, created and filled only inside this package; on failure success is
 * false and results stays null, while a successful search carries a list that may be empty.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import com.garvoza.client.lib.mapapi.poi.PoiItem;

import java.util.List;

/**
 * Poi搜索响应实体
 */

public class PoiSearchResponse {

	private boolean success;

	private String error;

	private List<PoiItem> results;

	PoiSearchResponse() {

	}

	public List<PoiItem> getResults() {
		return results;
	}

	public boolean isSuccess() {
		return success;
	}

	void setSuccess(boolean success) {
		this.success = success;
	}

	void setError(String errorMessage) {
		error = errorMessage;
	}

	void setResults(List<PoiItem> results) {
		this.results = results;
	}
}
