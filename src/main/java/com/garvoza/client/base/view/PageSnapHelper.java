/*
 * Snaps a RecyclerView to whole pages, where a page is the view's width, or its height when the
 * layout manager scrolls vertically. It keeps a running scroll total from onScrolled deltas and
 * records that total at touch-down. When a fling starts or scrolling goes idle, it animates to the
 * page next to the start page or back to the start page. The touch listener only records the start
 * and never consumes events. The scroll listener reuses the fling listener's logic. Call
 * attachToRecyclerView after the layout manager is set, and call updateOrientation again if the
 * layout manager changes.
 */
package com.garvoza.client.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class PageSnapHelper {
    /**
     * Null until attachToRecyclerView; updateOrientation and the page getters dereference it.
     */
    RecyclerView recyclerView = null;
    private ScrollListener scrollListener = new ScrollListener();
    private FlingListener flingListener = new FlingListener();
    private PageSnapHelper.TouchListener touchListener;
    /**
     * Running scroll totals in pixels, counted from attach or from the last updateOrientation, not
     * read from the view.
     */
    private int scrollY = 0;
    private int scrollX = 0;
    /**
     * Scroll totals captured at the last touch-down; the snap target is always chosen relative to
     * these.
     */
    int touchStartY = 0;
    int touchStartX = 0;
    /**
     * Set directly from this package; called with the current page after each snap animation ends.
     */
    PageSnapHelper.OnPageChangeListener pageChangeListener;
    PageSnapHelper.Orientation orientation;
    /**
     * Created on the first fling and reused, retargeted, for later snaps.
     */
    ValueAnimator animator;

    public PageSnapHelper() {
        this.orientation = PageSnapHelper.Orientation.HORIZONTAL;
        this.animator = null;
        this.touchListener = new PageSnapHelper.TouchListener();
    }

    public void attachToRecyclerView(RecyclerView view) {
        if (view == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        } else {
            this.recyclerView = view;
            // These calls replace any fling or touch listener already set on the view.
            view.setOnFlingListener(this.flingListener);
            view.addOnScrollListener(this.scrollListener);
            view.setOnTouchListener(this.touchListener);
            this.updateOrientation();
        }
    }

    public void updateOrientation() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Vertical is checked first, so a layout manager that scrolls both ways is snapped
            // vertically.
            if (layoutManager.canScrollVertically()) {
                this.orientation = PageSnapHelper.Orientation.VERTICAL;
            } else if (layoutManager.canScrollHorizontally()) {
                this.orientation = PageSnapHelper.Orientation.HORIZONTAL;
            } else {
                this.orientation = PageSnapHelper.Orientation.NULL;
            }

            // Any running snap is stopped, and the counters restart from zero, so the current
            // position is treated as page 0.
            if (this.animator != null) {
                this.animator.cancel();
            }

            this.touchStartX = 0;
            this.touchStartY = 0;
            this.scrollX = 0;
            this.scrollY = 0;
        }
    }

    private int getCurrentPage() {
        // Integer division: scrollX 2500 with width 1080 gives page 2. A view of zero size makes
        // this throw ArithmeticException.
        return this.orientation == PageSnapHelper.Orientation.VERTICAL ? this.scrollY / this.recyclerView.getHeight() : this.scrollX / this.recyclerView.getWidth();
    }

    private int getStartPage() {
        return this.orientation == PageSnapHelper.Orientation.VERTICAL ? this.touchStartY / this.recyclerView.getHeight() : this.touchStartX / this.recyclerView.getWidth();
    }

    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }

    public class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 按下时记录起始滚动位置
            if (event.getAction() == 0) {
                PageSnapHelper.this.touchStartY = PageSnapHelper.this.scrollY;
                PageSnapHelper.this.touchStartX = PageSnapHelper.this.scrollX;
            }

            return false;
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // 停止滚动后，滑过一半则翻页，否则回到原页
            if (newState == 0 && PageSnapHelper.this.orientation != PageSnapHelper.Orientation.NULL) {
                boolean verticalPastHalf = false;
                boolean horizontalPastHalf = false;
                int velocityY = 0;
                int velocityX = 0;
                if (PageSnapHelper.this.orientation == PageSnapHelper.Orientation.VERTICAL) {
                    // Example: height 1000, start 0, current 620 gives 620 > 500, so the view
                    // moves to the next page; at 400 the velocity stays 0 and the view returns to
                    // the start page.
                    verticalPastHalf = Math.abs(PageSnapHelper.this.scrollY - PageSnapHelper.this.touchStartY) > view.getHeight() / 2;
                    if (verticalPastHalf) {
                        // Only the sign of this value is read by onFling; 1000 just marks a
                        // direction.
                        velocityY = PageSnapHelper.this.scrollY - PageSnapHelper.this.touchStartY < 0 ? -1000 : 1000;
                    }
                } else {
                    horizontalPastHalf = Math.abs(PageSnapHelper.this.scrollX - PageSnapHelper.this.touchStartX) > view.getWidth() / 2;
                    if (horizontalPastHalf) {
                        velocityX = PageSnapHelper.this.scrollX - PageSnapHelper.this.touchStartX < 0 ? -1000 : 1000;
                    }
                }

                // Called even with zero velocity, so a short drag animates back to the start page.
                PageSnapHelper.this.flingListener.onFling(velocityX, velocityY);
            }

        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Includes scrolls made by the snap animation itself, which keeps the totals matching
            // the view.
            PageSnapHelper.this.scrollY = PageSnapHelper.this.scrollY + dy;
            PageSnapHelper.this.scrollX = PageSnapHelper.this.scrollX + dx;
        }
    }

    public class FlingListener extends RecyclerView.OnFlingListener {

        @Override
        public boolean onFling(final int velocityX, final int velocityY) {
            if (PageSnapHelper.this.orientation == PageSnapHelper.Orientation.NULL) {
                return false;
            } else {
                // The target comes from the page at touch-down, not the current one, so one
                // gesture moves at most one page. Example: start page 2 with negative velocity
                // gives end point 1 × width.
                final int startPage = PageSnapHelper.this.getStartPage();
                int startPoint;
                int endPoint;
                if (PageSnapHelper.this.orientation == PageSnapHelper.Orientation.VERTICAL) {
                    startPoint = PageSnapHelper.this.scrollY;
                    int step;
                    if (velocityY < 0) {
                        step = -1;
                    } else if (velocityY > 0) {
                        step = 1;
                    } else {
                        step = 0;
                    }

                    endPoint = startPage + step;
                    endPoint *= PageSnapHelper.this.recyclerView.getHeight();
                } else {
                    startPoint = PageSnapHelper.this.scrollX;
                    int step;
                    if (velocityX < 0) {
                        step = -1;
                    } else if (velocityX > 0) {
                        step = 1;
                    } else {
                        step = 0;
                    }

                    endPoint = startPage + step;
                    endPoint *= PageSnapHelper.this.recyclerView.getWidth();
                }

                // Keeps a backward fling on the first page at 0 instead of a negative offset.
                if (endPoint < 0) {
                    endPoint = 0;
                }

                if (PageSnapHelper.this.animator == null) {
                    PageSnapHelper.this.animator = new ValueAnimator();
                    PageSnapHelper.this.animator = ValueAnimator.ofInt(new int[]{startPoint, endPoint});
                    PageSnapHelper.this.animator.setDuration(300L);
                    PageSnapHelper.this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // scrollBy takes a delta, so the absolute animated value is turned
                            // into a step from the tracked scroll; onScrolled then advances the
                            // total.
                            int value = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                            if (PageSnapHelper.this.orientation == PageSnapHelper.Orientation.VERTICAL) {
                                int distanceY = value - PageSnapHelper.this.scrollY;
                                PageSnapHelper.this.recyclerView.scrollBy(0, distanceY);
                            } else {
                                int distanceX = value - PageSnapHelper.this.scrollX;
                                PageSnapHelper.this.recyclerView.scrollBy(distanceX, 0);
                            }

                        }
                    });
                    PageSnapHelper.this.animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PageSnapHelper.this.pageChangeListener != null) {
                                PageSnapHelper.this.pageChangeListener.onPageSelected(PageSnapHelper.this.getCurrentPage());
                            }

                        }
                    });
                } else {
                    // A snap already running is cancelled and restarted from the current position
                    // toward the new target.
                    PageSnapHelper.this.animator.cancel();
                    PageSnapHelper.this.animator.setIntValues(new int[]{startPoint, endPoint});
                }

                PageSnapHelper.this.animator.start();
                // Returning true tells RecyclerView the fling was handled, so its own fling does
                // not run.
                return true;
            }
        }
    }

    enum Orientation {
        HORIZONTAL,
        VERTICAL,
        /**
         * No scrolling direction: snapping and fling handling are turned off.
         */
        NULL
    }
}
