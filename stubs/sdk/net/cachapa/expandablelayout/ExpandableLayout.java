/*
 * Stand-in for net.cachapa:expandablelayout (not on a registry reached here): a frame that shows
 * its content when expanded and hides it when collapsed, without animation. It starts expanded
 * when the layout leaves it visible, collapsed when the layout sets it gone.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void expand() {
        expand(true);
    }

    /** animate is taken and ignored: the stand-in has no animation. */
    public void expand(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setVisibility(GONE);
    }
}
