/*
 * Callback through which DistrictSearcher reports a finished district search, successful or not.
 */
package com.garvoza.client.lib.mapapi.search.district;

public interface DistrictListener {
    void onDistrictResult(DistrictResponse districtResult);
}
