package com.garvoza.client.lib.widget.wheelView.wheel;

/**
 * Told each time the wheel's current item changes, while scrolling too.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
