/*
 * Shows the details of one rental order. initData parses the order passed as JSON in the
 * "rent_order" intent extra, asks the presenter for the store's phone, and calls showOrderStatus.
 * That method picks a status section, then fillOrderInfo and fillFeeInfo fill the shared header
 * and the fee breakdown. The parsed order stays in rentOrder and is read later by the click
 * handlers for paying, rating, navigation and cancelling. The call dialog uses
 * presenter.storePhone and appears only once that value is non-empty. A successful cancel reaches
 * showSuccess, which closes the screen.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.view.SelectDaohangDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.adapter.RentFeeAdapter;
import com.garvoza.client.rentcar.calendar.RentUtils;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;
import com.garvoza.client.rentcar.entry.RentFee;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.model.RentOrderDetailsModel;
import com.garvoza.client.rentcar.presenter.RentOrderDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 租车订单
 */
public class RentOrderDetailsActivity extends MVPActivity<RentOrderDetailsPresenter, RentOrderDetailsModel> implements RentOrderDetailsContract.RentOrderDetailsView {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rv_fee_1)
    RecyclerView rvFee1;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.imv_car)
    ImageView imvCar;
    @BindView(R.id.tv_pre_text)
    TextView tvPreText;
    @BindView(R.id.tv_money_pre)
    TextView tvMoneyPre;
    @BindView(R.id.tv_money_total)
    TextView tvMoneyTotal;
    @BindView(R.id.tv_start_time_2)
    TextView tvStartTime2;
    @BindView(R.id.tv_end_time_2)
    TextView tvEndTime2;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;

    @BindView(R.id.tv_rent_money)
    TextView tvRentMoney;
    @BindView(R.id.tv_basic_premium)
    TextView tvBasicPremium;
    @BindView(R.id.tv_basic_premium_2)
    TextView tvBasicPremium2;
    @BindView(R.id.tv_counter_fee_2)
    TextView tvCounterFee2;
    @BindView(R.id.tv_take_car)
    TextView tvTakeCar;
    @BindView(R.id.tv_back_fee)
    TextView tvBackFee;
    @BindView(R.id.tv_site_shop)
    TextView tvSiteShop;
    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.rl_pay)
    View rlPay;
    @BindView(R.id.rv_back)
    View rvBack;
    @BindView(R.id.rk_take)
    View rkTake;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.layout_papers)
    View layoutPapers;
    @BindView(R.id.ensureCancel)
    View ensureCancel;
    @BindView(R.id.rateMemoLayout)
    View rateMemoLayout;  //评语布局
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.layout_review)
    View layoutReview;
    @BindView(R.id.layout_rate)
    View layoutRate;

    @BindView(R.id.tv_regulation)
    TextView tvRegulation; //违章处理费
    @BindView(R.id.tv_damage)
    TextView tvDamage;
    @BindView(R.id.tv_illegal_deposit)
    TextView tvIllegalDeposit;
    @BindView(R.id.tv_pregrant)
    TextView tvPregrant;
    @BindView(R.id.tv_foregift)
    TextView tvForegift;

    @BindView(R.id.tv_regulation_2)
    TextView tvRegulation2; //违章处理费
    @BindView(R.id.tv_damage_2)
    TextView tvDamage2;
    @BindView(R.id.tv_illegal_deposit_2)
    TextView tvIllegalDeposit2;
    @BindView(R.id.tv_pregrant_2)
    TextView tvPregrant2;
    @BindView(R.id.tv_foregift_2)
    TextView tvForegift2;
    @BindView(R.id.tv_rate_text)
    TextView tvRateText; //评语


    /**
     * Set once in initData; the click handlers read its id, its vehicle's shop coordinates and its
     * status-specific data from here.
     */
    RentOrder rentOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_order_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_order_details));
        //解析启动该界面时传过来的租车订单
        rentOrder = GsonUtil.parseJson(getIntent().getStringExtra("rent_order"), RentOrder.class);
        // When parsing yields null, the screen shows a data error toast and closes instead of
        // drawing empty fields; the presenter is never asked for the phone.
        if (rentOrder == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
        } else {
            //加载门店电话
            presenter.loadStorePhone(rentOrder.shopId);
            //展示订单状态
            showOrderStatus(rentOrder);
        }
    }

    private void showOrderStatus(RentOrder rentOrder) {
        if (rentOrder == null) return;

        // Status codes map to sections: 0 is split by isPay (0 unpaid, 1 awaiting confirmation),
        // 10 awaiting pickup, 20 in use, -5 cancelled, 45 finished, 35 settling after return. Any
        // other code shows no status section, but the order and fee info below are still filled.
        if (rentOrder.status == 0 && rentOrder.isPay == 0) {
            showUnpaidStatus(rentOrder);
        } else if (rentOrder.status == 0 && rentOrder.isPay == 1) {
            showPendingConfirmStatus(rentOrder);
        } else if (rentOrder.status == 10) {
            showPendingPickupStatus(rentOrder);
        } else if (rentOrder.status == 20) {
            showInUseStatus(rentOrder);
        } else if (rentOrder.status == -5) {
            showCancelledStatus(rentOrder);
        } else if (rentOrder.status == 45) {
            // A finished order counts as not yet rated only when the memo is empty and the score
            // is 0. If either one is present, the reviewed layout is shown instead.
            if (TextUtils.isEmpty(rentOrder.scoreMemo) && rentOrder.score == 0)
                showPendingReviewStatus(rentOrder);
            else
                showReviewedStatus(rentOrder, "订单状态:已完成");
        } else if (rentOrder.status == 35) { //还车结算中
            showReviewedStatus(rentOrder, "订单状态:还车结算中");
            // Settling reuses the reviewed layout for its deduction and refund lines, but hides
            // the comment area.
            rateMemoLayout.setVisibility(View.GONE);
        }
        // These two run for every non-null order whatever its status, so the header and fee
        // breakdown always appear.
        fillOrderInfo(rentOrder);
        fillFeeInfo(rentOrder);
    }

    //待支付
    private void showUnpaidStatus(RentOrder rentOrder) {
        tvStatus.setText("订单状态:待付款");
        layoutPapers.setVisibility(View.VISIBLE);
        rlPay.setVisibility(View.VISIBLE);
    }

    //待确认
    private void showPendingConfirmStatus(RentOrder rentOrder) {
        tvStatus.setText("订单状态:待确定");
        layoutPapers.setVisibility(View.VISIBLE);
        ensureCancel.setVisibility(View.VISIBLE); //取消订单按钮
    }

    //待取车
    private void showPendingPickupStatus(RentOrder rentOrder) {
        tvStatus.setText("订单状态:待取车");
        layoutPapers.setVisibility(View.VISIBLE);
        rkTake.setVisibility(View.VISIBLE);
    }

    //使用中
    private void showInUseStatus(RentOrder rentOrder) {
        tvStatus.setText("订单状态:使用中");
        rvBack.setVisibility(View.VISIBLE);
    }

    //已取消
    private void showCancelledStatus(RentOrder rentOrder) {
        tvStatus.setText("订单状态:" + "已取消");
        layoutPapers.setVisibility(View.VISIBLE);
    }

    //待评价
    private void showPendingReviewStatus(RentOrder order) {
        tvStatus.setText("订单状态:待评价");
        layoutRate.setVisibility(View.VISIBLE);

        // The settlement lines are deducted violation handling fee, damage assessment and breach
        // penalty, then returned rental deposit and violation deposit. Each is formatted with the
        // "0.00" pattern.
        tvRegulation.setText("扣除违章处理费 :¥ " + MoneyFormatter.format(order.peccancyFee, "0.00"));
        tvDamage.setText("扣除车辆定损:¥ " + MoneyFormatter.format(order.assessFee, "0.00"));
        tvIllegalDeposit.setText("扣除违约金:¥ " + MoneyFormatter.format(order.violationFee, "0.00"));
        tvPregrant.setText("返还租车押金:¥ " + MoneyFormatter.format(order.prepayRent, "0.00"));
        tvForegift.setText("返回违章押金:¥ " + MoneyFormatter.format(order.peccancyForegift, "0.00"));
    }

    //已完成、结算中
    private void showReviewedStatus(RentOrder order, String msg) {
        tvStatus.setText(msg);
        layoutReview.setVisibility(View.VISIBLE);

        // A score of 0 or less is drawn as five stars. For example, a settling order or one rated
        // with text only shows 5.0, while a score of 3 shows 3.0.
        float rate = (float) order.score;
        if (rate <= 0) rate = 5.0f;

        ratingBar.setStarMark(rate);

        // With an empty memo, tvRateText keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(order.scoreMemo)) {
            tvRateText.setText(order.scoreMemo);
        }

        tvRegulation2.setText("扣除违章处理费 :¥ " + MoneyFormatter.format(order.peccancyFee, "0.00"));
        tvDamage2.setText("扣除车辆定损:¥ " + MoneyFormatter.format(order.assessFee, "0.00"));
        tvIllegalDeposit2.setText("扣除违约金:¥ " + MoneyFormatter.format(order.violationFee, "0.00"));
        tvPregrant2.setText("返还租车押金:¥ " + MoneyFormatter.format(order.prepayRent, "0.00"));
        tvForegift2.setText("返回违章押金:¥ " + MoneyFormatter.format(order.peccancyForegift, "0.00"));
    }

    private void fillOrderInfo(RentOrder order) {
        if (order == null) return;

        tvOrder.setText("订单号:" + order.orderNo);

        // bookTime is the start and rentTime the end, both in seconds. The L suffix makes the
        // product long, so a value near 1,700,000,000 becomes about 1,700,000,000,000 ms without
        // overflowing int.
        tvStartTime.setText(MoneyFormatter.format(order.bookTime * 1000L, "MM-dd"));
        tvStartTime2.setText(RentUtils.formatWeekday(order.bookTime * 1000L) + " " + MoneyFormatter.format(order.bookTime * 1000L, "HH:mm"));

        tvEndTime.setText(MoneyFormatter.format(order.rentTime * 1000L, "MM-dd"));
        tvEndTime2.setText(RentUtils.formatWeekday(order.rentTime * 1000L) + " " + MoneyFormatter.format(order.rentTime * 1000L, "HH:mm"));
        tvPass.setText(RentUtils.rentDurationText(this, order.bookTime * 1000L, order.rentTime * 1000L));
        tvStartAddress.setText(order.startAddress);
        tvEndAddress.setText(order.endAddress);

        // The vehicle name, specs, cover image and prepayment lines are filled only when the order
        // has a vehicle. Without one, only the total below is set.
        if (order.ve != null) {
            tvCarName.setText(order.ve.brandName + order.ve.name);
            tvType.setText(order.ve.transmission + "|" + order.ve.displacement + "|" + order.ve.seat + "座");
            //加载车辆封面
            Glide.with(this)
                    .load(RentUtils.firstItem(order.ve.photos))
                    .dontAnimate()
                    .into(imvCar);

            tvPreText.setText("需刷信用卡预授权 ¥" + MoneyFormatter.format(order.ve.pregrant, "0.00"));
            // payType 1 shows the full total as the prepayment. Any other type shows proportion
            // percent of it; e.g. proportion 30 and totalFee 500 give 30 * 500 * 0.01 = 150.00.
            if (order.payType == 1) {
                tvMoneyPre.setText("¥ " + MoneyFormatter.format(order.totalFee, "0.00"));
            } else {
                tvMoneyPre.setText("¥ " + MoneyFormatter.format((order.ve.proportion * order.totalFee) * 0.01, "0.00"));
            }
        }

        tvMoneyTotal.setText("¥ " + MoneyFormatter.format(order.totalFee, "0.00"));
    }

    private void fillFeeInfo(RentOrder order) {
        if (order == null) {
            Logger.log("RentOrderDetailsActivity", "rent order is null");
            return;
        }

        // daycount is the span from start to end as counted by RentUtils.daysBetween. It divides
        // the insurance for display and, clamped to at least 1, the per-day extras.
        int daycount = RentUtils.daysBetween(order.bookTime * 1000L, order.rentTime * 1000L);
        //租金
        tvRentMoney.setText("¥" + MoneyFormatter.format(order.rentFee, "0.00"));
        // The total shown at the bottom is rebuilt here from the parts, not read from totalFee. It
        // adds rent, insurance, counter fee, pickup, return and remote-return fees, plus every
        // positive extra.
        double sum = 0;
        sum += order.rentFee;
        // Requiring daycount > 0 keeps the division from running with a zero day count. For
        // example, insurance 120 over 3 days shows "¥40.00 x 3"; otherwise the per-day line is
        // blanked while the full premium is still shown and summed.
        if (order.insurance > 0 && daycount > 0) {
            tvBasicPremium.setText("¥" + MoneyFormatter.format(order.insurance / daycount, "0.00") + " x " + daycount);
        } else {
            tvBasicPremium.setText("");
        }
        tvBasicPremium2.setText("¥" + MoneyFormatter.format(order.insurance, "0.00"));
        sum += order.insurance;
        tvCounterFee2.setText("¥" + MoneyFormatter.format(order.counterFee, "0.00"));
        sum += order.counterFee;

        tvTakeCar.setText("¥" + MoneyFormatter.format(order.takeCarFee, "0.00"));
        tvBackFee.setText("¥" + MoneyFormatter.format(order.backCarFee, "0.00"));
        tvSiteShop.setText("¥" + MoneyFormatter.format(order.remoteBackFee, "0.00"));

        //加入sum
        sum += order.takeCarFee + order.backCarFee + order.remoteBackFee;

        // Optional extras are listed and summed only when positive. The trailing 1 to 5 codes are
        // passed through to RentFee as given; tags 2 to 4 get their daily amount, since
        // RentFeeAdapter multiplies those by the days.
        // A same-day order counts as one day for the per-day extras.
        int feeDays = Math.max(daycount, 1);
        List<RentFee> fees = new ArrayList<>();
        if (order.safetySeatFee > 0) {
            fees.add(new RentFee("儿童安全座椅", order.safetySeatFee, 1));
            sum = sum + order.safetySeatFee;
        }
        if (order.driverFee > 0) {
            // Worked example: driverFee 300 with feeDays 3 stores 100 in the RentFee, while the
            // full 300 is added to sum.
            fees.add(new RentFee("配司机" + "" + order.driverFee, order.driverFee / feeDays, 2));
            sum = sum + order.driverFee;
        }
        if (order.gpsFee > 0) {
            fees.add(new RentFee("GPS费" + "(" + order.gpsFee + ")", order.gpsFee / feeDays, 3));
            sum = sum + order.gpsFee;
        }
        if (order.noDeductible > 0) {
            fees.add(new RentFee("不计免赔服务" + " ¥" + order.noDeductible, order.noDeductible / feeDays, 4));
            sum = sum + order.noDeductible;
        }

        if (order.gasFee > 0) {
            fees.add(new RentFee("你租车我加油" + "(" + order.gasFee + ")", order.gasFee, 5));
            sum = sum + order.gasFee;
        }

        if (!fees.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvFee1.setLayoutManager(layoutManager);
            // The adapter receives feeDays, the same count the daily amounts were divided by, so
            // its products are scaled back by the matching number.
            RentFeeAdapter adapter = new RentFeeAdapter(fees, feeDays);
            rvFee1.setAdapter(adapter);
        } else {
            // With no positive extras the list is hidden, and no layout manager or adapter is set
            // on it.
            rvFee1.setVisibility(View.GONE);
        }

        //合计费用
        tvTotal.setText("¥ " + MoneyFormatter.format(sum, "0.00"));
    }


    /**
     * The tv_tel and tvRelet handlers both only offer to call the store. The presenter check skips
     * the dialog when no presenter exists.
     */
    @OnClick(R.id.tv_tel)
    void preBack() {
        if (presenter != null) {
            confirmCall(presenter.storePhone);
        }
    }

    @OnClick(R.id.tvRelet)
    void relet() {
        if (presenter != null) {
            confirmCall(presenter.storePhone);
        }
    }


    @OnClick(R.id.to_pay)
    void toPay() {
        //跳转到支付界面
        if (rentOrder != null) {
            // The pay screen receives only the order id under "rent_order_id", not the whole
            // order.
            Intent intent = new Intent(RentOrderDetailsActivity.this, PayRentActivity.class);
            intent.putExtra("rent_order_id", rentOrder.id);
            startActivity(intent);
        }
    }

    @OnClick(R.id.pay_cancel)
    void payCancel() {
        //取消订单
        showCancelDialog();
    }

    @OnClick(R.id.to_rate)
    void toRate() {
        //跳转到评价界面
        if (rentOrder != null) {
            Intent intent = new Intent(RentOrderDetailsActivity.this, RentOrderEstimateActivity.class);
            intent.putExtra("rent_order_id", rentOrder.id);
            startActivity(intent);
        }
    }

    @OnClick(R.id.diaohang)
    void toNavigation() {
        // The user's position is read from floats saved under "lat" and "lng" in app preferences,
        // defaulting to 0 when never saved. The destination is the vehicle's shop and stays 0,0
        // when the order has no vehicle.
        SharedPreferences preferences = App.getAppPreferences();
        double lat, lng;
        lat = preferences.getFloat("lat", 0);
        lng = preferences.getFloat("lng", 0);
        SelectDaohangDialog daohangDialog = new SelectDaohangDialog();
        daohangDialog.setContext(this);
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", lat);
        bundle.putDouble("myLng", lng);
        double endLat = 0, endLng = 0;
        if (rentOrder.ve != null) {
            endLat = rentOrder.ve.shopLat;
            endLng = rentOrder.ve.shopLng;
        }
        bundle.putDouble("endLat", endLat);
        bundle.putDouble("endLng", endLng);
        daohangDialog.setArguments(bundle);
        daohangDialog.show(getFragmentManager(), "app");
    }

    @OnClick(R.id.take_cancel)
    void takeCarCancel() {
        //取消订单
        showCancelDialog();
    }

    //确认取消订单
    private void showCancelDialog() {
        // Only the positive button acts: it asks the presenter to cancel this order by id. The
        // cancelled-state handling that follows arrives through showSuccess or showMessage.
        new CommonDialog.Builder(this).setTitle(R.string.tips1).setMessage(R.string.rent_ensure_cancel2).setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
            @Override
            public void onClick() {
                presenter.cancelOrder(rentOrder.id);
            }
        }).setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {
            @Override
            public void onClick() {
            }
        }).create().show();
    }

    //拨打电话
    private void confirmCall(final String phone) {
        // A null or empty phone, e.g. before loadStorePhone has filled it, shows no dialog at all.
        if (TextUtils.isEmpty(phone)) return;

        new CommonDialog.Builder(this)
                .setTitle(R.string.tips1)
                .setMessage(R.string.rent_call_phone)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        dialPhone(phone);
                    }
                })
                .create()
                .show();
    }

    private void dialPhone(String phone) {
        DeviceUtil.dial(RentOrderDetailsActivity.this, phone);
    }

    /**
     * Within this class, ensureCancel is made visible only in showPendingConfirmStatus. payCancel
     * and takeCarCancel open the same confirm dialog from the unpaid and pickup sections.
     */
    @OnClick(R.id.ensureCancel)
    void cancelOrder2() {
        //待确认时取消订单
        showCancelDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        // Delegates to the base class's boolean overload; hideLoading below likewise defers to the
        // base class.
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showSuccess() {
        // Reached after a cancel succeeds: a success toast is shown, then the activity finishes so
        // the stale order details are not left on screen.
        ToastUtil.show(RentOrderDetailsActivity.this, R.string.cancel_succeed);
        finish();
    }
}
