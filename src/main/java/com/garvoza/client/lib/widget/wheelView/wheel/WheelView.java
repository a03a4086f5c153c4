/*
 * Draws a vertical wheel of adapter text and turns touch into changes of the current item. Touch
 * events go to WheelScroller, whose onScroll2 callback feeds pixel deltas to doScroll. doScroll
 * adds each delta to scrollingOffset, turns every whole item height into a step of currentItem
 * through setCurrentItem, and keeps the remainder. onScrollFinished calls justify, which starts
 * one more scroll to reach a rest place. onDraw paints the rows around currentItem, moved by
 * scrollingOffset, and adapter changes arrive through dataObserver.
 */
package com.garvoza.client.lib.widget.wheelView.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.client.lib.widget.wheelView.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items; the middle one of the five shown is the current item.
 * Dragging and flinging move it (WheelScroller), and it settles on a whole item. A cyclic
 * wheel goes round past its ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /** Pixels the items are moved down from their rest place, less than one item height. */
    private int scrollingOffset;
    /**
     * Called from setCurrentItem, once for each doScroll that changes the item, so on a large
     * delta old and new can be several items apart.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final WheelScroller scroller;

    /**
     * setViewAdapter also runs this directly. requestLayout is needed because a new config may
     * bring another text size, which changes itemHeight and so the measured height.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            scrollingOffset = 0;
            // A shorter list keeps the wheel on its last item.
            currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        scroller = new WheelScroller(context, new WheelScroller.ScrollListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollEnded() {
            }

            @Override
            public void onScrollFinished() {
                justify();
            }

            @Override
            public void onScroll2(int delta) {
                doScroll(delta);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * The old adapter is unregistered so its later changes stop reaching this wheel. The closing
     * onChanged clamps currentItem to the new range, which is 0 for a null adapter.
     */
    public void setViewAdapter(WheelTextAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataObserver.onChanged();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Moves to the item at once; an index out of range is brought into it (or round, when
     * cyclic). Listeners are told if the item changes.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps both ways. With count 5, index 7 gives 2 and index -1 gives (-1 + 5) % 5 = 4;
            // Java's % keeps the dividend's sign, so count is added.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTextSize();
        // Five rows plus padding. For example, 16sp text at 2x density is 32px text, so rows are
        // 80px and the height is 400px plus padding.
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        // Stops a scrolling parent from taking over the vertical drag. The request is sent on
        // every event except ACTION_UP.
        if (getParent() != null && event.getAction() != MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        updateTextSize();
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // Ascent is negative. With ascent -24 and descent 6 this is -9, which puts the baseline
        // 9px below y and centres the glyphs on it.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        // half is 3, so seven rows are drawn, one past each edge of the five shown, to fill the
        // gap a partial scroll opens.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // With 80px rows and an offset of 50, the row above the current one lies 30px from the
            // centre, so it takes the dark colour instead.
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(selected ? Color.rgb(51, 51, 51) : Color.rgb(170, 170, 170));
            canvas.drawText(adapter.getText(index).toString(), centerX, y - textOffset, textPaint);
        }
    }

    /**
     * With 80px rows, currentItem 5, offset 30 and delta +100, the offset becomes 130, steps is 1,
     * target is 4 and the offset drops back to 50. Division truncates toward zero, so an offset of
     * -130 gives steps -1 and target 6.
     */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        scrollingOffset += delta;
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            steps = currentItem;
            target = 0;
        } else if (target >= count) {
            steps = currentItem - count + 1;
            target = count - 1;
        }
        scrollingOffset -= steps * itemHeight;
        if (!cyclic) {
            // Past the first or last item the wheel moves at most half an item further.
            if (target == 0) {
                scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
            }
            if (target == count - 1) {
                scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
            }
        }
        // setCurrentItem zeroes scrollingOffset, so the remainder is saved and put back to leave
        // the rows where the drag left them.
        int offset = scrollingOffset;
        setCurrentItem(target);
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * Scrolls the rest of the way to the nearest whole item.
     */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        int itemHeight = itemHeight();
        // Goes back to the current item by default, so an offset of 30 gives distance -30. Past
        // half an item it goes on to the neighbour: offset 50 gives 80 - 50 = 30.
        int distance = -scrollingOffset;
        boolean atEnd = !cyclic && ((scrollingOffset > 0 && currentItem == 0)
                || (scrollingOffset < 0 && currentItem == itemsCount() - 1));
        if (!atEnd && Math.abs(scrollingOffset) > itemHeight / 2) {
            distance = (scrollingOffset > 0 ? itemHeight : -itemHeight) - scrollingOffset;
        }
        // The scroller reports the distance with its sign turned over.
        scroller.startScroll(-distance, 0);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void updateTextSize() {
        int size = adapter == null ? 16 : adapter.getConfig().textSize;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    private int itemHeight() {
        updateTextSize();
        // 2.5 times the text size in pixels, and at least 1 so the division in doScroll never
        // divides by zero.
        return Math.max(1, (int) (textPaint.getTextSize() * 2.5f));
    }
}
