package com.garvoza.keyboard;

import android.widget.EditText;

/**
 * The same as KeyboardHelper, under the name some screens use.
 */
public class KeyboardUtil {

    public static void attach(KeyboardController controller, EditText editText) {
        KeyboardHelper.attach(controller, editText);
    }
}
