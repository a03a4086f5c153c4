/*
 * Adds no behaviour to the platform Switch: both constructors pass straight through, so inflated
 * from XML it reads its attributes just as a Switch does.
 */
package com.garvoza.client.lib.widget.switchButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch (a CompoundButton: setChecked, isChecked, setOnCheckedChangeListener).
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
