// Stand-in for the Baidu map SDK's BitmapDescriptor: remembers what the icon was made from (an
// asset path, a resource id or a view); no bitmap is decoded.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    private final String assetPath;
    private final int resourceId;
    private final View view;

    BitmapDescriptor(String assetPath, int resourceId, View view) {
        this.assetPath = assetPath;
        this.resourceId = resourceId;
        this.view = view;
    }

    /** Stand-in only, for tests: the asset path, or null. */
    public String getAssetPath() {
        return assetPath;
    }

    /** Stand-in only, for tests: the resource id, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only, for tests: the view, or null. */
    public View getView() {
        return view;
    }
}
