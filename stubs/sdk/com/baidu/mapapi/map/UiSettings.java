// Stand-in for the Baidu map SDK's UiSettings: keeps the gesture/compass switches in fields.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean overlookingGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    /** Stand-in only, for tests. */
    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }

    /** Stand-in only, for tests. */
    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    /** Stand-in only, for tests. */
    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
