// Stand-in for the Baidu search SDK's SearchResult: base of every search result, carrying its
// error code (NO_ERROR when the search found something).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    public SearchResult() {
        this.error = ERRORNO.NO_ERROR;
    }
}
