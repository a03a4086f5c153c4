/*
 * Draws five stars from one shared path that is rebuilt for each star: first in light grey, then
 * in gold clipped to the filled part. It also turns touches into whole marks. The width inside the
 * padding is split into five equal cells, and drawing and touch both use starWidth, so a tap lands
 * on the star drawn under it. A touch goes through setStarMark, and the listener hears only marks
 * that changed.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a mark from 0 to 5; part of a star is filled for a fractional mark. While
 * enabled, a touch sets a whole mark from 1 to 5 and tells the listener.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private float starMark;
    private OnStarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // Clamps into 0 to 5, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24 dp per star, as far as the measure spec allows. At density 2 that is 48 px,
        // so the view wants 240 px plus padding wide and 48 px plus padding high.
        int starSize = (int) (24 * getResources().getDisplayMetrics().density);
        int width = resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Returning true for the down event keeps the move and up events coming to this view.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float starWidth = starWidth();
            // Rounds up to the cell under the finger: with 48 px cells, 100 px past the padding
            // gives 2.08, so mark 3. The width check covers a view not yet laid out.
            float mark = starWidth <= 0 ? 0 : (float) Math.ceil((event.getX() - getPaddingLeft()) / starWidth);
            // A touch left of the padding yields 0 or less and becomes 1, so a touch never clears
            // the mark.
            mark = Math.max(1, Math.min(STAR_COUNT, mark));
            if (mark != starMark) {
                setStarMark(mark);
                if (listener != null) {
                    listener.onStarChange(mark);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is 90% of half the smaller of cell width and content height, which leaves a
        // margin between stars.
        float radius = Math.min(size, height) / 2 * 0.9f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            buildStar(left + size / 2, cy, radius);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(starPath, paint);
            // The share of this star to fill: a mark of 3.5 fills stars 0 to 2 fully, star 3 half,
            // and star 4 not at all.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                // The right edge starts at the left of the star's circle and runs across fill
                // times its diameter. Save and restore keep the clip to this one star.
                canvas.clipRect(left, 0, left + size / 2 - radius + 2 * radius * fill, getHeight());
                paint.setColor(Color.rgb(255, 183, 0));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private float starWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        // Places ten points 36 degrees apart, starting straight up at minus 90 degrees. They
        // alternate between the outer radius and 40% of it.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
