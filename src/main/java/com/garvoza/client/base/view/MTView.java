/*
 * A text view that reports itself focused at all times, so TextView behaviour tied to focus, such
 * as marquee scrolling, runs as though it had focus.
 */
package com.garvoza.client.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MTView extends AppCompatTextView {
    public MTView(final Context context) {
        super(context);
    }

    public MTView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MTView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
