/*
 * Lays out items in pages of rows × columns cells, with pages side by side horizontally and each
 * page filled row by row. onLayoutChildren measures every item once and stores its rectangle in
 * itemRects, in unscrolled coordinates. scrollHorizontallyBy clamps the requested scroll to [0,
 * maxScrollX] and tracks the total in scrolledX. layoutVisibleItems then adds only the items whose
 * stored rectangle meets the visible window, shifted left by scrolledX. Both counts given to the
 * constructor must be positive, because layout divides by them.
 */
package com.garvoza.client.base.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
	/**
	 * scrolledX is the current horizontal scroll in pixels, 0 on the first page; maxScrollX is the
	 * left edge of the last page.
	 */
	int leftPageOffset = 0, maxScrollX = 0, startOffset = 0, scrolledX = 0;
	/**
	 * Space reported as already used when measuring a child, so each child is measured into about
	 * one cell: the available width minus (columns − 1) × itemWidth.
	 */
	private int extraWidth, extraHeight;
	/**
	 * Rectangles keyed by adapter position and reused across layouts; they are only valid for
	 * positions laid out by the last onLayoutChildren.
	 */
	private SparseArray<Rect> itemRects = new SparseArray<>();
	private int rows = 0, columns = 0, pageCount = 0, itemWidth = 0,
			itemHeight = 0, itemsPerPage = 0;

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
				RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	public HorizontalPageLayoutManager(int rowCount, int columnCount) {
		rows = rowCount;
		columns = columnCount;
		itemsPerPage = rows * columns;
	}

	@Override
	public boolean canScrollHorizontally() {
		return true;
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);// 分离并暂存当前的View
		int realOffset = dx;
		// if out of final, fix rest distance
		if ((scrolledX + dx) > maxScrollX) {
			realOffset = maxScrollX - scrolledX;
		} else if ((scrolledX + dx) < 0)
			realOffset = 0 - scrolledX;
		scrolledX += realOffset;
		offsetChildrenHorizontal(-realOffset);
		layoutVisibleItems(recycler, state);
		return realOffset;
	}

	private int getAvailableWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getAvailableHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {
		super.onMeasure(recycler, state, widthSpec, heightSpec);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler,
			RecyclerView.State state) {
		// 如果没有item,回收所有View后直接返回
		if (getItemCount() == 0) {
			removeAndRecycleAllViews(recycler);
			return;
		}
		// 跳过preLayout，preLayout主要用于支持动画
		if (state.isPreLayout()) {
			return;
		}
		// 计算item的宽高以及测量时预留的宽高
		itemWidth = getAvailableWidth() / columns;
		itemHeight = getAvailableHeight() / rows;
		extraWidth = (columns - 1) * itemWidth;
		extraHeight = (rows - 1) * itemHeight;
		// 根据item的总数计算分页
		pageCount = getItemCount()
				/ itemsPerPage
				+ (getItemCount() % itemsPerPage == 0 ? 0 : 1);
		maxScrollX = (pageCount - 1) * getAvailableWidth(); // 设置最大滚动
		detachAndScrapAttachedViews(recycler);// 分离并暂存当前View用于重新布局
		int itemCount = getItemCount();
		for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
			for (int currentRow = 0; currentRow < rows; currentRow++) {
				for (int currentColumn = 0; currentColumn < columns; currentColumn++) {
					// 当前排列序数
					int nextViewScore = pageIndex * itemsPerPage + currentRow
							* columns + currentColumn;
					// Setting every loop counter to its limit makes all three loops exit once the
					// last item is placed; break leaves only the innermost one.
					if (nextViewScore == itemCount) {
						// 所有item已排列完，结束全部循环
						currentColumn = columns;
						currentRow = rows;
						pageIndex = pageCount;
						break;
					}
					// Views are fetched here only to measure them and record their rectangles;
					// they are recycled at the end of each page.
					View view = recycler.getViewForPosition(nextViewScore);
					addView(view);
					measureChildWithMargins(view, extraWidth, extraHeight);
					// 取得item测量后的宽高
					final int childWidth = getDecoratedMeasuredWidth(view);
					final int childHeight = getDecoratedMeasuredHeight(view);
					// 根据排序取得item区域
					Rect itemRect = itemRects.get(nextViewScore);
					if (itemRect == null) {
						itemRect = new Rect();
					}
					// Example: available width 1080 with 4 columns gives itemWidth 270, so
					// position 10 (page 1, column 2) starts at x = 1080 + 540 = 1620.
					int offset = getAvailableWidth() * pageIndex
							+ currentColumn * itemWidth;
					final int left = offset;
					final int top = currentRow * itemHeight;
					itemRect.set(left, top, left + childWidth, top + childHeight);
					// 将item的Rect记录
					itemRects.put(nextViewScore, itemRect);
				}
			}
			removeAndRecycleAllViews(recycler);// 移除并回收所有当前的View
		}
		// 布局当前可见区域内的item
		layoutVisibleItems(recycler, state);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView,
			RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		// Resetting the scroll makes a reattached list draw from the first page; the stored
		// rectangles are unchanged.
		scrolledX = 0;
		startOffset = 0;
	}

	private void layoutVisibleItems(RecyclerView.Recycler recycler,
			RecyclerView.State state) {
		// 跳过preLayout，preLayout主要用于支持动画
		if (state.isPreLayout()) {
			return;
		}
		// 将屏幕、item区域转换为Rect
		Rect displayRect = new Rect(getPaddingLeft() + scrolledX, getPaddingTop(),
				getWidth() - getPaddingLeft() - getPaddingRight() + scrolledX, getHeight() - getPaddingTop()
						- getPaddingBottom());
		Rect childRect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			childRect.left = getDecoratedLeft(child);
			childRect.top = getDecoratedTop(child);
			childRect.right = getDecoratedRight(child);
			childRect.bottom = getDecoratedBottom(child);
			// 不在显示区域内
			if (!Rect.intersects(displayRect, childRect)) {
				// 移除并回收掉滑出屏幕的View
				removeAndRecycleView(child, recycler);
			}
		}
		int startPos = 0;
		int endPos = getItemCount();
		// 更新view，如果当前view在可显示范围内，进行绘制
		for (int i = startPos; i < endPos; i++) {
			Rect rect = itemRects.get(i);
			if (Rect.intersects(displayRect, rect)) {// item与显示区域相交时才布局
				View scrap = recycler.getViewForPosition(i);
				addView(scrap);
				measureChildWithMargins(scrap, extraWidth, extraHeight);
				Rect rect2 = itemRects.get(i);
				// Subtracting scrolledX turns the stored page coordinates into on-screen
				// positions.
				layoutDecorated(scrap,
						rect2.left - scrolledX,
						rect2.top,
						rect2.right - scrolledX,
						rect2.bottom);
			}
		}
	}
}
