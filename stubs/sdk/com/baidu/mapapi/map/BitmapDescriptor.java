// Stand-in for the Baidu map SDK's BitmapDescriptor: remembers the view an icon was made from;
// no bitmap is decoded.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** Stand-in only, for tests: the view, or null. */
    public View getView() {
        return view;
    }
}
