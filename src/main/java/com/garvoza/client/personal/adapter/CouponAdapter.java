/*
 * Shows a user's coupons in a RecyclerView list run by MoreAdapter. Each bind reads a Coupon and
 * its couponRule, then shows a used or expired stamp based on status and the rule's end time. It
 * picks a type label from the couponType string and shows either a money amount or a discount,
 * depending on the rule type. It builds the validity text from the rule's start and end times. The
 * context passed to the constructor supplies the string resources used while binding.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.Coupon;

/**
 * 个人/优惠券适配器
 */
public class CouponAdapter extends MoreAdapter{
    private Context context;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When the coupon or its rule is null, nothing is bound and only a log line is written.
        Coupon coupon = (Coupon) data.get(position);

        if(coupon == null || coupon.couponRule == null){
            Logger.log("CouponAdapter","coupon or couponRule is null");
            return;
        }

        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        // 已使用和已过期的只收状态图标
        if(coupon.status == 1){
            couponViewHolder.usedIcon.setVisibility(View.GONE);
        }else if(coupon.status == 2){
            couponViewHolder.usedIcon.setVisibility(View.VISIBLE);
            couponViewHolder.usedIcon.setImageResource(R.mipmap.p_coupon_used);
        }else if(coupon.status == 3 || coupon.couponRule.end < System.currentTimeMillis()){
            couponViewHolder.usedIcon.setVisibility(View.VISIBLE);
            couponViewHolder.usedIcon.setImageResource(R.mipmap.p_coupon_expired);
        }

        // 优惠券类型
        String couponType = coupon.couponRule.couponType;
        // A null or empty couponType, or a value not listed below, leaves the label text
        // unchanged. Only "paotui" lets the rule's own couponTypeName, when not empty, replace the
        // default string.
        if(!TextUtils.isEmpty(couponType)){
            switch (couponType){
                case "daijia":
                    couponViewHolder.type.setText(R.string.p_dai_jia_coupon);
                    break;
                case "freight":
                    couponViewHolder.type.setText(R.string.p_huo_yun_coupon);
                    break;
                case "paotui":
                    if(TextUtils.isEmpty(coupon.couponRule.couponTypeName)){
                        couponViewHolder.type.setText(R.string.p_pao_tui_coupon);
                    }else {
                        couponViewHolder.type.setText(coupon.couponRule.couponTypeName);
                    }
                    break;
                case "zhuanche":
                    couponViewHolder.type.setText(R.string.p_zhuan_che_coupon);
                    break;
                case "zhuanxian":
                    couponViewHolder.type.setText(R.string.p_zhuan_xian_coupon);
                    break;
                case "gasstation":
                    couponViewHolder.type.setText("加油券");
                    break;
            }
        }

        // 判断优惠券类型是打折还是代金券(折扣券直接展示折扣字段，代金券直接展示金额字段)
        if(coupon.couponRule.type == 1){
            String money = MoneyFormatter.formatNumber(coupon.couponRule.money);
            couponViewHolder.money.setText(money + context.getString(R.string.yuan));
        }else {
            String discount = MoneyFormatter.formatNumber(coupon.couponRule.discount);
            couponViewHolder.money.setText(discount + context.getString(R.string.p_discount));
        }

        // 有效期时间，如果结束时间为0表示无限制
        String endStr = "";
        // An end of 0 means no end date, so only the start date is filled into the start-from
        // template. Otherwise the text is the start and end dates joined by three dashes.
        if(coupon.couponRule.end == 0){
            endStr = String.format(context.getString(R.string.p_start_from),
                    MoneyFormatter.formatDate(coupon.couponRule.start, "yyyy-MM-dd"));
        }else {
            endStr = MoneyFormatter.formatDate(coupon.couponRule.start, "yyyy-MM-dd") + "---" + MoneyFormatter.formatDate(coupon.couponRule.end, "yyyy-MM-dd");
        }
        // The chosen range text is then placed inside the valid-time template.
        String couponTime = String.format(context.getString(R.string.p_valid_time), endStr);
        couponViewHolder.time.setText(couponTime);
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder{
        TextView money;
        TextView type;
        TextView time;
        ImageView usedIcon;

        CouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            money = (TextView) itemView.findViewById(R.id.coupon_money);
            type = (TextView) itemView.findViewById(R.id.coupon_type);
            time = (TextView) itemView.findViewById(R.id.coupon_time);
            usedIcon = (ImageView)  itemView.findViewById(R.id.coupon_used);
        }
    }
}
