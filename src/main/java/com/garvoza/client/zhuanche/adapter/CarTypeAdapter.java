/*
 * Lists car types in a RecyclerView, each row showing a name, a count and an image, with add,
 * subtract and row taps that report a count change to a listener. The adapter never changes
 * carNumber itself: the listener must update the bean, and notifyDataSetChanged then rebinds every
 * row from the list shared with the caller. Summary methods read the same list to give the total
 * count, total price, total discount, a checked car type and a service type id.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.CarTypeBean;

import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnCountChangeListener countListener;
    private Context context;
    private String unit;
    private List<CarTypeBean> carTypes;

    public CarTypeAdapter(Context context, List<CarTypeBean> carTypes) {
        this.context = context;
        // Unit suffix is read once from resources and appended only to positive counts.
        unit = context.getString(R.string.zc_liang);
        this.carTypes = carTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zc_item_car, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CarViewHolder carHolder = (CarViewHolder) holder;
        final CarTypeBean carType = carTypes.get(position);

        carHolder.carTypeText.setText(carType.typeName);

        // A positive count shows with the unit suffix, and zero or less shows the bare number; the
        // same test below picks the checked image over the normal one.
        if (carType.carNumber > 0) {
            carHolder.numberText.setText(String.valueOf(carType.carNumber) + unit);
        } else {
            carHolder.numberText.setText(String.valueOf(carType.carNumber));
        }

        String imageUrl;
        if (carType.carNumber > 0) {
            // 选中状态图片
            imageUrl = carType.getCheckedImg();
        } else {
            // 正常图片
            imageUrl = carType.getImg();
        }

        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.mipmap.zc_default_car)
                .dontAnimate()
                .into(carHolder.carImage);

        // Listeners are set again on every bind so each one captures this row's bean rather than
        // the bean a recycled holder showed before.
        carHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(carHolder, carType, countListener, 1);
            }
        });

        carHolder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(carHolder, carType, countListener, -1);
            }
        });

        carHolder.carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击item改变数量
                changeCount(carHolder, carType, countListener, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return carTypes == null ? 0 : carTypes.size();
    }

    /**
     * Skips the call when any argument is null, the step is zero, or a decrease is asked for while
     * the count is already zero or less, so subtract on an empty row does nothing. The position
     * sent is the holder's current adapter position, and a full refresh follows rather than a
     * single item change.
     */
    private void changeCount(CarViewHolder carViewHolder, CarTypeBean carTypeBean, OnCountChangeListener listener, int num) {
        // 监听对象为空 则无法通知更改。
        if (carViewHolder == null
                || carTypeBean == null
                || listener == null
                || num == 0
                || (num < 0 && carTypeBean.carNumber <= 0)) {
            return;
        }

        listener.onCountChanged(carViewHolder.getAdapterPosition(), num, carTypeBean);
        notifyDataSetChanged();
    }

    public void setCountListener(OnCountChangeListener listener) {
        this.countListener = listener;
    }

    /**
     * 获取车型列表
     */
    public List<CarTypeBean> getCarTypes() {
        return carTypes;
    }

    /**
     * 获取选中的车型
     */
    public CarTypeBean getCheckedCarType() {
        // Returns the first bean with a positive count whose couponType is neither 0 nor 1, so
        // counted rows with coupon type 0 or 1 are never returned.
        if (carTypes == null || carTypes.isEmpty()) {
            return null;
        }
        for (CarTypeBean carTypeBean : carTypes) {
            if (carTypeBean.carNumber > 0 && carTypeBean.couponType != 0 && carTypeBean.couponType != 1) {
                return carTypeBean;
            }
        }

        return null;
    }

    /**
     * 查找次支持的ServiceTypeId
     */
    public long findServiceTypeId(String key) {
        // Only the first car type is consulted; -1 means the list is empty or its first entry is
        // null.
        if (carTypes == null || carTypes.isEmpty()) {
            return -1;
        }

        CarTypeBean carTypeBean = carTypes.get(0);
        if (carTypeBean == null) {
            return -1;
        }

        return carTypeBean.getServiceTypeId(key);
    }

    /**
     * 获取总车辆数
     */
    public int getTotalCarCount() {
        int count = 0;
        if (carTypes == null || carTypes.isEmpty()) {
            return count;
        } else {
            // Sums carNumber over every bean, so rows with a zero count add nothing.
            for (CarTypeBean carTypeBean : carTypes) {
                count += carTypeBean.carNumber;
            }

            return count;
        }
    }

    /**
     * 获取总金额
     */
    public double getTotalPrice() {
        double total = 0;
        if (carTypes != null) {
            for (CarTypeBean carTypeBean : carTypes) {
                // Each counted type adds carNumber times money minus one discount from EmUtil,
                // which is computed from the coupon fields and the unit money and is not
                // multiplied by carNumber. Example: 2 cars at 30 with a discount of 5 add 55.
                if (carTypeBean.carNumber > 0) {
                    // 活动优惠的金额
                    double discount = EmUtil.calculateDiscountedPrice(
                            carTypeBean.couponType,
                            carTypeBean.couponDiscount,
                            carTypeBean.couponMoney,
                            carTypeBean.money);
                    // 车型总道总价 -活动优惠的金额
                    total += carTypeBean.carNumber * carTypeBean.money - discount;
                }
            }
        }

        return total;
    }

    /**
     * 获取活动的折扣的金额
     */
    public double getTotalDiscount() {
        double discount = 0;
        if (carTypes != null) {
            for (CarTypeBean carTypeBean : carTypes) {
                if (carTypeBean.carNumber > 0) {
                    // Adds the same per-type discount that getTotalPrice subtracts, so total price
                    // plus this value equals the sum of carNumber times money over counted types.
                    discount += EmUtil.calculateDiscountedPrice(
                            carTypeBean.couponType,
                            carTypeBean.couponDiscount,
                            carTypeBean.couponMoney,
                            carTypeBean.money);
                }
            }
        }

        return discount;
    }

    /**
     * Views are looked up once per holder so that each bind only sets values.
     */
    private class CarViewHolder extends RecyclerView.ViewHolder {

        private ImageView carImage;
        private TextView carTypeText;
        private ImageView addButton;
        private ImageView subButton;
        private TextView numberText;
        private RelativeLayout carLayout;

        CarViewHolder(View itemView) {
            super(itemView);

            carImage = (ImageView) itemView.findViewById(R.id.car_img);
            carTypeText = (TextView) itemView.findViewById(R.id.car_type);
            addButton = (ImageView) itemView.findViewById(R.id.img_add);
            subButton = (ImageView) itemView.findViewById(R.id.img_sub);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            carLayout = (RelativeLayout) itemView.findViewById(R.id.rl_car);
        }
    }

    /**
     * Receives the adapter position, the step (1 or -1 from this adapter) and the bean; changing
     * carNumber is left to the implementer.
     */
    public interface OnCountChangeListener {
        void onCountChanged(int position, int num, CarTypeBean carTypeBean);
    }
}
