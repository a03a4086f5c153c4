// Stand-in for the Baidu map SDK's MapView: a plain android View that owns one BaiduMap (whose
// state is kept in plain fields) and records zoom-control and lifecycle calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    /** Stand-in only, for tests. */
    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Stand-in only, for tests: true between onResume and onPause/onDestroy. */
    public boolean isResumed() {
        return resumed;
    }

    /** Stand-in only, for tests. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
