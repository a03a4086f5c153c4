package com.garvoza.keyboard;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Makes an EditText type with the in-app keyboard of a KeyboardController: when it is touched or
 * gains focus, the system keyboard is hidden, the controller is attached to it and shown. One
 * controller may serve several fields; it types into the last one touched or focused.
 */
public class KeyboardHelper {

    public static void attach(final KeyboardController controller, final EditText editText) {
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        }
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    open(controller, editText);
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    open(controller, editText);
                }
            }
        });
    }

    private static void open(KeyboardController controller, EditText editText) {
        controller.hideSoftInput(editText);
        controller.attachEditText(editText);
        controller.show();
    }
}
