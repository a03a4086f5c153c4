/*
 * A focusable popup menu whose arrow points at the center of an anchor view. The constructor
 * measures the content and the arrow once, then stores the content width and the arrow's distance
 * from the popup's right edge; showAtAnchor uses both to place the window. orderType and role
 * decide which items are visible. Each item click is reported to the listener as a code from 1 to
 * 5, and every click dismisses the popup.
 */
package com.garvoza.client.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvoza.client.base.R;

/**
 * 更多(･･･)弹出菜单
 */
public class PopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Measured once in the constructor and subtracted in showAtAnchor, so the popup extends left
     * of the arrow.
     */
    private int contentWidth;
    /**
     * Distance from the popup's right edge to the arrow's center: the arrow's right margin plus
     * half its measured width, e.g. margin 10 and width 16 give 18.
     */
    private int arrowOffset = 0;
    private MenuItemClickListener itemListener;


    @SuppressLint("InflateParams")
    public PopupMenu(Context context, int orderType,int role) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches and the back key dismiss the window on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());

        // 获取视图
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        setContentView(rootView);

        // 测量视图及箭头的宽度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs before display gives the natural size without a parent,
        // which the placement math needs ahead of the first show.
        rootView.measure(widthSpec, heightSpec);
        contentWidth = rootView.getMeasuredWidth();
        View jiantouView = rootView.findViewById(R.id.popup_jiantou);
        jiantouView.measure(widthSpec, heightSpec);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) jiantouView.getLayoutParams();
        arrowOffset = marginLayoutParams.rightMargin;//线的向右位移
        arrowOffset += jiantouView.getMeasuredWidth() / 2;

        TextView chuiChuiItem = (TextView) rootView.findViewById(R.id.p_chui_chui);

        // 取消订单
        TextView cancelItem = (TextView) rootView.findViewById(R.id.p_cancel);

        //呼叫平台
        TextView callServiceItem = (TextView) rootView.findViewById(R.id.p_call_service);
        //紧急电话
        TextView callDriverItem = (TextView) rootView.findViewById(R.id.call_emergencyPhone);

        // 分享
        TextView shareItem = (TextView) rootView.findViewById(R.id.p_share);
        View shareLine = rootView.findViewById(R.id.pop_line);

        // 设置点击事件
        chuiChuiItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        callServiceItem.setOnClickListener(this);
        callDriverItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);

        // Any role other than 0 hides the chui item and the pop_line divider.
        if (role != 0){
            chuiChuiItem.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
        }


        // 根据订单类型，显示分享项
        if (orderType == 2 && role == 4) {
            // Share and its divider are only made visible for order type 2 with role 4; otherwise
            // they keep the layout's own visibility.
            shareItem.setVisibility(View.VISIBLE);
            View shareLine2 = rootView.findViewById(R.id.p_share_line);
            shareLine2.setVisibility(View.VISIBLE);
        }
    }

    // 设置点击事件
    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.itemListener = listener;
    }

    // 在锚点处显示
    public void showAtAnchor(View anchor) {
        // 获取控件坐标
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        //获取控件的padding
        int paddingLeft = anchor.getPaddingLeft();
        int paddingRight = anchor.getPaddingRight();

        // 展示在锚点的中央
        int paddingWidth = (anchor.getWidth() - paddingLeft - paddingRight);
        // x puts the arrow center over the center of the anchor's padded area. Example: anchor at
        // x 600, width 100, padding 10 each side, contentWidth 300, arrowOffset 18 gives
        // 600+18+40-300+10 = 368, and the arrow center lands at 368+300-18 = 650. y is the
        // anchor's vertical middle plus 12 pixels.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + arrowOffset + paddingWidth / 2 - contentWidth + paddingLeft,//各个控件的左位置
                location[1] + anchor.getHeight() / 2 + 12);//等于控件的顶部位置+一半高+12
    }

    // 点击后消失
    @Override
    public void dismiss() {
        super.dismiss();
    }

    // 点击
    @Override
    public void onClick(View v) {
        // Codes are 1 chui, 2 cancel, 3 call service, 4 emergency phone, 5 share. Any other id
        // sends nothing, and the popup is dismissed whether or not a listener is set.
        if (itemListener != null && v != null) {
            int id = v.getId();
            if (id == R.id.p_chui_chui) {
                itemListener.onItemSelected(1);
            }else if(id == R.id.p_cancel) {
                // 取消订单
                itemListener.onItemSelected(2);
            }
            // 联系客服
            else if (id == R.id.p_call_service) {
                itemListener.onItemSelected(3);
            } else if (id == R.id.call_emergencyPhone){
                //紧急电话
                itemListener.onItemSelected(4);
            }
            // 分享
            else if (id == R.id.p_share) {
                itemListener.onItemSelected(5);
            }
        }

        // 消失
        dismiss();
    }

    /**
     * 点击菜单项的回调接口
     */
    public interface MenuItemClickListener {

        /**
         * Receives the item code from 1 to 5 produced by onClick.
         */
        void onItemSelected(int orderStatus);
    }
}
