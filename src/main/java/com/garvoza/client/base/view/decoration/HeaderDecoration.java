/*
 * Draws section headers for a grouped RecyclerView list. A HeaderProvider maps each adapter
 * position to a HeaderInfo, or to null. getItemOffsets reserves headerHeight above the first item
 * of each group and dividerHeight above every other item. onDraw fills that gap with a grey bar
 * and the group text, and always draws a header for the topmost attached child, pinned to the top
 * padding and pushed up when that child is the last of its group. With no provider, no offsets are
 * added and nothing is drawn.
 */
package com.garvoza.client.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.client.base.R;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    private HeaderProvider provider;

    /**
     * 分割线高度
     */
    private int dividerHeight;
    /**
     * 标题高度
     */
    private int headerHeight;
    /**
     * 标题文字大小
     */
    private float textSize;
    /**
     * 标题文字画笔
     */
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Paint bgPaint;
    private float textPadding;

    public HeaderDecoration(Context context, HeaderProvider provider) {
        this.provider = provider;
        dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_divider_height);
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_height);
        textSize = context.getResources().getDimensionPixelOffset(R.dimen.header_textsize);
        // Keeps the header at least as tall as the text size in pixels; a 30px header with 36px
        // text becomes 36px.
        headerHeight = (int) Math.max(headerHeight, textSize);
        textPaint = new TextPaint();
        textPaint.setColor(Color.rgb(124, 124, 124));
        textPaint.setTextSize(textSize);
        // Metrics are cached once because the text size never changes after construction.
        fontMetrics = textPaint.getFontMetrics();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.rgb(243, 244, 245));
        // Converts 24dp to pixels for the left text inset; at density 2 it is 48px.
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so only top is ever set below.
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed may report -1 here, and that value is passed to the provider
        // unchanged.
        int position = parent.getChildAdapterPosition(view);

        if (provider != null) {
            HeaderInfo headerInfo = provider.getHeaderInfo(position);//根据position获取这个item的组信息
            if (headerInfo != null && headerInfo.isFirst()) {
                outRect.top = headerHeight;//每个新的组，偏移量为header高度,作为header显示
            } else {
                //同组的item间距
                outRect.top = dividerHeight;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();//屏幕上一共有多少个item
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);//屏幕上第i个item
            int position = parent.getChildAdapterPosition(view);//屏幕上第i个item的position
            if (provider != null) {
                HeaderInfo headerInfo = provider.getHeaderInfo(position);
                if (headerInfo == null) {
                    continue;
                }

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top;
                int bottom;
                // A child other than the topmost gets a header only at the start of a group, drawn
                // into the gap its offset reserved.
                if (i != 0) {
                    //不是第一个item，第position个物品，和第position－1个物品不一样，则表示不是同一组的
                    if (headerInfo.isFirst()) {
                        top = view.getTop() - headerHeight;
                        bottom = view.getTop();
                        drawHeader(c, headerInfo, left, top, right, bottom);
                    }
                } else {
                    //是第一个item
                    top = parent.getPaddingTop();
                    // The header follows the group's last item up the screen. With header 40, top
                    // padding 0 and a view bottom of 30, bottomOfHeader is -10, so the bar is
                    // drawn from -10 to 30.
                    if (headerInfo.isLast()) {
                        //是本组最后一个item，header随item一起上移
                        int bottomOfHeader = view.getBottom() - headerHeight;
                        if (bottomOfHeader < top) {
                            top = bottomOfHeader;
                        }
                    }

                    bottom = top + headerHeight;
                    drawHeader(c, headerInfo, left, top, right, bottom);
                }

            }
        }
    }

    private void drawHeader(Canvas c, HeaderInfo info, int l, int t, int r, int b) {
        int left = l;
        int top = t;
        int right = r;
        int bottom = b;
        c.drawRect(left, top, right, bottom, bgPaint);

        // Centres the text vertically. With height 40, ascent -28 and descent 8 the text box is
        // 36, the slack is 4 and the baseline lands at bottom - 2 - 8.
        float delta = bottom - top - (fontMetrics.descent - fontMetrics.ascent);
        float baseline = delta / 2;
        float x = left + textPadding;
        float y = bottom - baseline - fontMetrics.descent;
        c.drawText(info.getText(), x, y, textPaint);
    }

    /**
     * Returning null for a position skips that item's header drawing, and its offset falls back to
     * dividerHeight.
     */
    public interface HeaderProvider {
        HeaderInfo getHeaderInfo(int position);
    }
}
