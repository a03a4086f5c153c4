/*
 * Lists rental orders from the MoreAdapter data, showing the order number, a status text, pick-up
 * and return dates with weekday and time, rental duration, both addresses and the car. RentOrder
 * times are in seconds and are multiplied by 1000 before formatting. A pay area appears only for
 * an unpaid order in status 0, and its button opens PayRentActivity with the order id. A tap
 * anywhere on the row goes to OnOrderClickListener. getStatusText turns the status and payment
 * fields into the label.
 */
package com.garvoza.client.rentcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.PayRentActivity;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.calendar.RentUtils;

/**
 * 自驾订单列表的适配器
 */
public class RentOrderAdapter extends MoreAdapter {

    private Context context;
    private OnOrderClickListener listener;

    public interface OnOrderClickListener{
        void onOrderClick(RentOrder order);
    }

    public RentOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_manage, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder1, int position) {
        OrderViewHolder holder = (OrderViewHolder) holder1;

        // data must hold RentOrder objects only, or this cast throws.
        final RentOrder order = (RentOrder) data.get(position);

        //订单号
        holder.orderNo.setText("订单号:" + order.orderNo);

        //状态
        holder.status.setText(getStatusText(order));

        //支付
        if (order.status == 0 && order.isPay == 0) {
            // The same condition getStatusText uses for NOT_PAY: status 0 with isPay 0. Both
            // branches set visibility because rows are recycled.
            holder.payView.setVisibility(View.VISIBLE);
        } else {
            holder.payView.setVisibility(View.GONE);
        }

        //时间
        holder.startDate.setText(MoneyFormatter.formatDate(order.bookTime * 1000L, "MM-dd"));
        // The 1000L factor makes the product a long, so a second count such as 1,500,000,000
        // becomes 1,500,000,000,000 ms without overflowing int.
        holder.startTime.setText(RentUtils.formatWeekday(order.bookTime * 1000L) + " " + MoneyFormatter.formatDate(order.bookTime * 1000L, "HH:mm"));
        holder.endDate.setText(MoneyFormatter.formatDate(order.rentTime * 1000L, "MM-dd"));
        holder.endTime.setText(RentUtils.formatWeekday(order.rentTime * 1000L) + " " + MoneyFormatter.formatDate(order.rentTime * 1000L, "HH:mm"));

        //用时
        holder.passText.setText(RentUtils.rentDurationText(context, order.bookTime * 1000L, order.rentTime * 1000L));

        //地址
        holder.startAddress.setText(order.startAddress);
        // Both addresses are set on every bind, so a recycled row never keeps the previous order's
        // text.
        holder.endAddress.setText(order.endAddress);

        //点击支付
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen opens only after a listener has been set; the order id goes
                // in the rent_order_id extra, and the listener itself is not called here.
                if (listener != null) {
                    Intent intent = new Intent(context, PayRentActivity.class);
                    intent.putExtra("rent_order_id", order.id);
                    context.startActivity(intent);
                }
            }
        });

        //点击
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(order);
                }
            }
        });

        //车
        if (order.ve != null) {
            // Brand and model are joined with no separator, and the spec line uses the same format
            // as the car list.
            holder.carName.setText(order.ve.brandName + order.ve.name);
            holder.carType.setText(order.ve.transmission + "|" + order.ve.displacement + "|" + order.ve.seat + "座");
            Glide.with(context).load(RentUtils.firstItem(order.ve.photos)).dontAnimate().into(holder.carImage);
        } else {
            // With no car, text and image are reset so that a recycled row does not keep the
            // previous order's car.
            holder.carName.setText(null);
            holder.carType.setText(null);
            Glide.with(context).load((String) null).dontAnimate().into(holder.carImage);
        }
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {

        View rootView; //根视图
        TextView orderNo; //订单编号
        TextView status; //订单状态
        View payView;
        Button payButton;
        ImageView carImage; //车辆图标
        TextView carName; //车型
        TextView carType;
        TextView startDate; //开始时间月-日
        TextView startTime; //开始时间星期几 小时:分钟
        TextView endDate;
        TextView endTime;
        TextView passText; //用时
        TextView startAddress; //取车地址
        TextView endAddress; //还车地址

        public OrderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            orderNo = (TextView) rootView.findViewById(R.id.tv_order_id);
            status = (TextView) rootView.findViewById(R.id.tv_status);
            payView = rootView.findViewById(R.id.view_pay);
            payButton = (Button) rootView.findViewById(R.id.zu_pay);
            carImage = (ImageView) rootView.findViewById(R.id.imv_car);
            carName = (TextView) rootView.findViewById(R.id.car_name);
            carType = (TextView) rootView.findViewById(R.id.car_type);
            startDate = (TextView) rootView.findViewById(R.id.zuche_start_time);
            startTime = (TextView) rootView.findViewById(R.id.zuche_start_time2);
            endDate = (TextView) rootView.findViewById(R.id.zuche_end_time);
            endTime = (TextView) rootView.findViewById(R.id.zuche_end_time2);
            passText = (TextView) rootView.findViewById(R.id.tv_pass);
            startAddress = (TextView) rootView.findViewById(R.id.tv_start);
            endAddress = (TextView) rootView.findViewById(R.id.tv_end);
        }
    }

    /**
     * Maps status and payment state to a label. Status 0 splits on isPay (0 gives NOT_PAY, 1 gives
     * WAIT_SURE), 10 gives WAIT_TAKE, 20 SERVE, -5 CANCEL and 35 END. Status 45 gives
     * WAIT_EVALUATE or FINISH. A null order, any other status, or status 0 with another isPay
     * value returns null.
     */
    private String getStatusText(RentOrder order) {

        if (order == null) {
            return null;
        }

        final String NOT_PAY = "未支付";
        final String WAIT_SURE = "待确定";
        final String WAIT_TAKE = "待取车";
        final String SERVE = "服务中";
        final String CANCEL = "已取消";
        final String FINISH = "已完成";
        final String WAIT_EVALUATE = "待评价";
        final String END = "还车结算中";

        int status = order.status;
        String showText = null;
        if (status == 0 && order.isPay == 0) {
            showText = NOT_PAY;
        } else if (status == 0 && order.isPay == 1) {
            showText = WAIT_SURE;
        } else if (status == 10) {
            showText = WAIT_TAKE;
        } else if (status == 20) {
            showText = SERVE;
        } else if (status == -5) {
            showText = CANCEL;
        } else if (status == 45) {
            // Still waiting for a rating only when there is neither a memo nor a score; for
            // example, status 45 with an empty memo and score 0 gives WAIT_EVALUATE, while score 4
            // gives FINISH.
            if (TextUtils.isEmpty(order.scoreMemo) && order.score == 0) {
                showText = WAIT_EVALUATE;
            } else {
                showText = FINISH;
            }
        } else if (status == 35) {
            showText = END;
        }

        return showText;
    }

    /**
     * The pay button and the row click both check this listener before acting.
     */
    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
