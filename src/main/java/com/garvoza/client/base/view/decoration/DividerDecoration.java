/*
 * Draws the theme's list-divider drawable around each visible child of a RecyclerView and reserves
 * matching space for it. The constructor stores the drawable in a ThreadLocal, and every later
 * read goes through get() on the calling thread. getItemOffsets combines the span count with the
 * adapter's total item count to decide whether a position is in the last row or last column, then
 * reserves right and/or bottom space sized to the drawable's intrinsic width and height.
 * onDrawOver paints a strip below each child and a strip to its right into that space.
 */
package com.garvoza.client.base.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds a single attribute, so index 0 of the TypedArray built from it is the listDivider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final ThreadLocal<Drawable> divider = new ThreadLocal<>();


    public DividerDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.divider.set(a.getDrawable(0));
        // The drawable has already been taken out, so the TypedArray can be recycled straight
        // away.
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the children are drawn, so both strips are painted over item
        // content wherever they overlap.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        // Returns -1 for any other layout manager. Both helpers only use spanCount inside their
        // Grid or Staggered branches, so the -1 never reaches the modulo arithmetic; both return
        // false, and every item gets the full right and bottom offset.
        return spanCount;
    }

    /**
     * Paints a strip of the drawable's intrinsic height just below each child's bottom margin. It
     * runs from the left margin edge to past the right margin by the intrinsic width, which also
     * fills the corner next to the strip from drawHorizontal. For example, a child at 0..100 with
     * no margins and a 2x2 drawable gets bounds (0, bottom, 102, bottom+2).
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // 获得child的布局信息
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + this.divider.get().getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + this.divider.get().getIntrinsicHeight();
            this.divider.get().setBounds(left, top, right, bottom);
            this.divider.get().draw(c);
        }
    }

    /**
     * Paints a strip of the drawable's intrinsic width just right of each child's right margin,
     * spanning the child's height including its top and bottom margins.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        //以下计算主要用来确定绘制的位置
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // 获得child的布局信息
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + this.divider.get().getIntrinsicWidth();

            this.divider.get().setBounds(left, top, right, bottom);
            this.divider.get().draw(c);
        }
    }

    /**
     * 判断是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        // For a grid, position p is in the last column when p+1 is a multiple of spanCount; with
        // span 3 that is positions 2, 5 and 8.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // 1 is StaggeredGridLayoutManager.VERTICAL, where columns follow the grid rule.
            // Otherwise the layout is horizontal, the axes swap, and the final group of items
            // forms the last column.
            if (orientation == 1) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Drops the final span, full or partial. For example, 10 items with span 3 give
                // 9, so only position 9 qualifies.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        // Mirrors isLastColumn: grids and vertical staggered layouts treat the final group of
        // spanCount items as the last row, while horizontal staggered layouts use the
        // multiple-of-spanCount rule.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Example: 10 items in 3 columns drop the final row of 1 and give 9, so only position
            // 9 counts as the last row; 9 items give 6, so positions 6 to 8 count.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();

            if (orientation == 1) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount) {
                    return true;
                }
            } else {
                // In a horizontal staggered layout each span is a row, so every spanCount-th item
                // ends one.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks last row before last column, so an item that is both takes the first branch. With 9
     * items in 3 columns, position 8 reserves only right space, position 2 only bottom space and
     * position 0 both.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's total count rather than the attached children, so the last row is
        // judged over the whole data set.
        int childCount = parent.getAdapter().getItemCount();

        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(
                    0,
                    0,
                    this.divider.get().getIntrinsicWidth(),
                    0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, this.divider.get().getIntrinsicHeight());
        } else {
            outRect.set(
                    0, 0,
                    this.divider.get().getIntrinsicWidth(),
                    this.divider.get().getIntrinsicHeight()
            );
        }
    }
}
