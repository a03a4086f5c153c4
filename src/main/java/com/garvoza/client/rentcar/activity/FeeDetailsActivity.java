/*
 * Shows the cost breakdown of a car-rental booking and submits it as an order. initData sets the
 * toolbar, copies the optional fees passed in the intent into the shared RentData singleton and
 * fills every amount from that singleton, then sets up the calendar pager. Tapping the rent amount
 * shows or hides the calendar panel. Tapping confirm builds a RentParameter from RentData, the
 * chosen store or site and the user details kept in app preferences, and sends it through
 * RentOrderSubmitter. On success the user goes to the order screen and this activity closes; on
 * failure a toast shows the error.
 */
package com.garvoza.client.rentcar.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.adapter.DefaultCalendarPagerAdapter;
import com.garvoza.client.rentcar.adapter.RentFeeAdapter;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentParameter;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.RentOrderSubmitter;

import java.util.ArrayList;

/**
 * 费用详情
 */

public class FeeDetailsActivity  extends GeneralActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //可选费用
    @BindView(R.id.rv_fee1)
    RecyclerView rvFee1;
    //费用说明
    @BindView(R.id.tv_basicPremium)
    TextView tvBasicPremium;
    @BindView(R.id.tv_basicPremium2)
    TextView tvBasicPremium2;
    @BindView(R.id.tv_counterFee)
    TextView tvCounterFee;
    @BindView(R.id.tv_counterFee2)
    TextView tvCounterFee2;
    //押金
    @BindView(R.id.tv_illegalDeposit)
    TextView tvIllegalDeposit;
    @BindView(R.id.tv_pregrant)
    TextView tvPregrant;
    //租金
    @BindView(R.id.tv_rent_money)
    TextView tvRentMoney;
    //接车费
    @BindView(R.id.tv_take_car)
    TextView tvTakeCar;
    //还车费
    @BindView(R.id.tv_back_fee)
    TextView tvBackFee;
    //异地店
    @BindView(R.id.tv_site_shop)
    TextView tvSiteShop;
    //合计
    @BindView(R.id.tv_total)
    TextView tvTotal;
    //预付款
    @BindView(R.id.pre_money)
    TextView tvPreMoney;

    /**
     * Panel whose visibility showDay toggles.
     */
    @BindView(R.id.rent_calendar)
    View calendarView;
    @BindView(R.id.rent_vp)
    ViewPager rentVp;

    @OnClick(R.id.tv_rent_money)
    void showDay(){
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so a hidden panel
        // always appears on tap. Hiding uses GONE, so the panel also gives up its layout space.
        if (calendarView.getVisibility() != View.VISIBLE){
            calendarView.setVisibility(View.VISIBLE);
        } else {
            calendarView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.zu_ensure)
    void ensure(){
        // Confirm submits at once with no dialog. Only the binding's debounce filters repeated
        // taps, so each accepted tap sends its own order request.
        submitRentOrder();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setupToolbar(toolbar,getString(R.string.rent_fee_details2));

        showFeeDetails();

        setupRentPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_fee_details;
    }

    private void setupRentPager(){
        DefaultCalendarPagerAdapter adapter = new DefaultCalendarPagerAdapter(3600);
        rentVp.setAdapter(adapter);

    }

    private void showFeeDetails(){
        // The fees list comes untyped from the "fees" intent extra and may be null. It is stored
        // in RentData, and setAllFee runs before any amount is read back, so every figure below
        // comes from the singleton after that call.
        ArrayList fees = getIntent().getParcelableArrayListExtra("fees");
        RentData.getInstance().setFees(fees);
        RentData.getInstance().setAllFee();

        RentConfig  config = RentData.getInstance().config;
        int rentDay = RentData.getInstance().getPassDay();

        //租金
        tvRentMoney.setText("¥"+ MoneyFormatter.format(RentData.getInstance().getRentFee(),"0.00"));

        //基础费用
        if (config != null){
            // The daily basic premium is shown with the rental day count and multiplied out beside
            // it: a premium of 50 over 3 days reads "¥50.00 x 3" and "¥150.00". Without a config,
            // these and the counter fee lines keep their layout text.
            tvBasicPremium.setText("¥"+ MoneyFormatter.format(config.basicPremium,"0.00")+" x "+rentDay);
            tvBasicPremium2.setText("¥"+ MoneyFormatter.format(config.basicPremium*rentDay,"0.00"));

            // The counter fee is a single charge, so it shows unchanged in both the unit and the
            // total column.
            tvCounterFee.setText("¥"+ MoneyFormatter.format(config.counterFee,"0.00"));
            tvCounterFee2.setText("¥"+ MoneyFormatter.format(config.counterFee,"0.00"));
        }
        //押金
        RentCar car = RentData.getInstance().car;
        // With no car in RentData, both deposit lines keep their layout text.
        if (car!= null){
            tvIllegalDeposit.setText("违约押金(可退) ¥"+MoneyFormatter.format(car.illegalDeposit,"0.00"));
            tvPregrant.setText("授信额度(可退) ¥"+MoneyFormatter.format(car.pregrant,"0.00"));
        }
        //接车费
        tvTakeCar.setText("¥"+ MoneyFormatter.format(RentData.getInstance().takeCarFee,"0.00"));
        //还车费
        tvBackFee.setText("¥"+ MoneyFormatter.format(RentData.getInstance().backCarFee,"0.00"));
        //异地店
        tvSiteShop.setText("¥"+ MoneyFormatter.format(RentData.getInstance().remoteBackFee,"0.00"));


        //展示可选费用
        if (fees != null && !fees.isEmpty()){
            // The list is only given a layout manager and adapter when optional fees exist; with
            // null or empty fees the RecyclerView has no adapter and shows nothing.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvFee1.setLayoutManager(manager);
            RentFeeAdapter adapter = new RentFeeAdapter(fees);
            rvFee1.setAdapter(adapter);
        }

        //合计金额
        double total = RentData.getInstance().totalFee;
        // Payment type 2 with a known car shows a prepayment of proportion percent of the total: a
        // total of 1000.00 with proportion 30 gives ¥300.00. Any other type, or no car, shows the
        // full total as the prepayment. The total line always shows the whole amount.
        if (RentData.getInstance().payType == 2 && car != null){
            tvPreMoney.setText("¥"+ MoneyFormatter.format(total* car.proportion *0.01,"0.00"));
        }else {
            tvPreMoney.setText("¥"+ MoneyFormatter.format(total,"0.00"));
        }
        tvTotal.setText("¥"+ MoneyFormatter.format(total,"0.00"));
    }

    /**
     * 提交租车订单
     */
    private void submitRentOrder(){
        // car is read once and then dereferenced for name and id, and for the shop fields when no
        // store was booked.
        RentCar car = RentData.getInstance().car;
        // Every field is copied from RentData when confirm is tapped, so the order reflects
        // whatever the singleton holds at that moment, not necessarily what was drawn on screen.
        RentParameter parameter = new RentParameter();
        //取车方式
        parameter.takeCarWay = RentData.getInstance().takeCarWay;
        //还车方式
        parameter.backCarWay = RentData.getInstance().backCarWay;
        //还车时间
        parameter.rentTime = RentData.getInstance().backTime/1000;
        //门店
        if (RentData.getInstance().isBookStore()) {
            // A store booking sends that store's id and name; otherwise the car's own shop is
            // used.
            RentStore store = RentData.getInstance().getBookStore();
            parameter.shopId = store.id;
            parameter.shopName = store.shopName;
        } else {
            parameter.shopId = car.shopId;
            parameter.shopName = car.shopName;
        }
        //类型
        parameter.category = car.name;
        //提车时间
        parameter.bookTime = RentData.getInstance().bookTime/1000;
        //用户信息
        SharedPreferences sp = App.getAppPreferences();
        // Missing preference values fall back to 0 or null and are sent as they are. The phone is
        // stored encrypted, is decrypted here and fills both passenger phone fields.
        long memberId = sp.getLong("memberID",0);
        String userName = sp.getString("user_name",null);
        String userPhone = EncryptUtil.decrypt(sp.getString("phone", null), EncryptUtil.NULL_VALUE);
        long companyId = sp.getLong("companyId",0);
        String companyName = sp.getString("companyName",null);

        parameter.passengerId = memberId;
        parameter.passengerName = userName;
        parameter.passengerPhone = userPhone;
        parameter.passengerPhoneUse = userPhone;
        parameter.companyId = companyId;
        parameter.companyName = companyName;
        //支付方式
        if (RentData.getInstance().payType == 2){
            // RentData payment type 2, the prepayment case shown on screen, is sent as 0, and
            // every other value is sent as 1. PayRentActivity later charges the full total when an
            // order's payType is 1 and the proportion otherwise.
            parameter.payType = 0;
        } else {
            parameter.payType = 1;
        }
        parameter.gasFee = RentData.getInstance().gasFee;
        parameter.gpsFee = RentData.getInstance().gpsFee;
        parameter.noDeductible = RentData.getInstance().noDeductible;
        parameter.driverFee = RentData.getInstance().driverFee;
        parameter.safetySeatFee = RentData.getInstance().safetySeatFee;
        //租金
        parameter.rentFee = RentData.getInstance().getRentFee();
        parameter.insurance = RentData.getInstance().insurance;
        parameter.peccancyFee = RentData.getInstance().peccancyFee;
        parameter.remoteBackFee = RentData.getInstance().remoteBackFee;
        parameter.takeCarFee = RentData.getInstance().takeCarFee;
        parameter.backCarFee = RentData.getInstance().backCarFee;
        parameter.takeCarDis = RentData.getInstance().takeCarDis;
        parameter.backCarDis = RentData.getInstance().backCarDis;
        parameter.counterFee = RentData.getInstance().counterFee;

        // The total is sent as RentData holds it, not re-summed from the separate fees set above.
        parameter.totalFee = RentData.getInstance().totalFee;

        // The memo is sent as a single space, not an empty string.
        parameter.memo = " ";

        // Start coordinates and address come from the booked store for store pickup, otherwise
        // from the booked site. If the chosen source is null, the start fields stay unset.
        if (RentData.getInstance().isBookStore()) {
            RentStore store = RentData.getInstance().getBookStore();
            if (store != null) {
                parameter.startLng = store.lng;
                parameter.startLat = store.lat;
                parameter.startAddress = store.address;
            }
        } else {
            Site bookSite = RentData.getInstance().getBookSite();
            if (bookSite != null) {
                parameter.startLng = bookSite.longitude;
                parameter.startLat = bookSite.latitude;
                parameter.startAddress = bookSite.address;
            }
        }

        // The return point is chosen the same way, driven by isBackStore independently of the
        // pickup choice.
        if (RentData.getInstance().isBackStore()) {
            RentStore store = RentData.getInstance().getBackStore();
            if (store != null) {
                parameter.endLng = store.lng;
                parameter.endLat = store.lat;
                parameter.endAddress = store.address;
            }
        } else {
            Site backSite = RentData.getInstance().getBackSite();
            if (backSite != null) {
                parameter.endLng = backSite.longitude;
                parameter.endLat = backSite.latitude;
                parameter.endAddress = backSite.address;
            }
        }
        parameter.vehicle = car.id;

        RentOrderSubmitter submitter = new RentOrderSubmitter();
        submitter.submitOrder(parameter)
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are printed and shown as a toast, and the screen stays open so
                        // the user can submit again.
                        throwable.printStackTrace();
                        ToastUtil.show(FeeDetailsActivity.this, ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtil.show(FeeDetailsActivity.this,R.string.rent_create_succeed);
                        // On success the order screen opens through ARouter with the rental
                        // service flag. This activity then finishes, so going back skips the fee
                        // breakdown.
                        ARouter.getInstance().build("/base/OrderActivity")
                                .withString("this_is_service_flag", "service_zuche")
                                .navigation();
                        finish();
                    }
                });

    }
}
