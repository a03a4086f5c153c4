// Stand-in for the Baidu search SDK's OnGetDistricSearchResultListener: receives DistrictSearch
// results.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
