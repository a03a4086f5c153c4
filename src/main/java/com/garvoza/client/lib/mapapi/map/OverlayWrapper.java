/*
 * Holds an SDK overlay behind a package-private constructor and exposes only its removal from the
 * map; remove does nothing when no overlay is held.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.Overlay;

public class OverlayWrapper {

    private Overlay overlay;

    OverlayWrapper(Overlay overlay) {
        this.overlay = overlay;
    }

    /**
     * 从地图上移除覆盖物
     */
    public void remove() {
        if (overlay != null) {
            overlay.remove();
        }
    }
}
