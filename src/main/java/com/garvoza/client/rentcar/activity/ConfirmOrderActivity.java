/*
 * Shows the order confirmation screen for a car rental, reading all of its data from the shared
 * RentData singleton. initData fills the toolbar and the rental summary, then builds the list of
 * optional fees; the click handlers depend on the adapter that list creates. The total is
 * RentData's base fee, recomputed on each call, plus the adapter's total for the fees that are
 * switched on. It is redrawn when a fee switch changes or when a payment type is picked in
 * PayTypeDialog, and that choice is written back into RentData.payType.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.FeeSwitchAdapter;
import com.garvoza.client.rentcar.calendar.RentUtils;
import com.garvoza.client.rentcar.dialog.PayTypeDialog;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends GeneralActivity implements FeeSwitchAdapter.OnFeeChangedListener {
  @BindView(R2.id.toolbar)
  Toolbar toolbar;
  @BindView(R2.id.rv_switch)
  RecyclerView rvSwitch;
  @BindView(R2.id.car_name)
  TextView tvCarName;
  @BindView(R2.id.car_type)
  TextView tvCarType;
  @BindView(R2.id.zuche_start_time)
  TextView tvStartTime;
  @BindView(R2.id.zuche_start_time2)
  TextView tvStartTime2;
  @BindView(R2.id.zuche_end_time)
  TextView tvEndTime;
  @BindView(R2.id.zuche_end_time2)
  TextView tvEndTime2;
  @BindView(R2.id.tv_pass)
  TextView tvPass;
  @BindView(R2.id.tv_start_address)
  TextView tvStartAddress;
  @BindView(R2.id.qu_type)
  TextView quType;
  @BindView(R2.id.tv_end_address)
  TextView tvEndAddress;
  @BindView(R2.id.huan_type)
  TextView huanType;
  @BindView(R2.id.tv_total_money)
  TextView tvTotalMoney;
  @BindView(R2.id.tv_pay_type)
  TextView tvPayType;
  @BindView(R2.id.imv_car)
  ImageView imvCar;

  /**
   * Created in initFeeList; toFeeDetails, onPayTypeChanged and onFeeChanged all dereference it, so
   * they rely on initData having run first.
   */
  private FeeSwitchAdapter feeAdapter;

  @OnClick(R2.id.ensure)
  void toFeeDetails() {
    //点击查看费用明细
    Intent intent=new Intent(ConfirmOrderActivity.this,FeeDetailsActivity.class);
    // Passes the adapter's getOpenFees result to the details screen under the key fees.
    intent.putExtra("fees",feeAdapter.getOpenFees());
    startActivity(intent);
  }

  @OnClick(R2.id.ll_type)
  void switchPayType() {
    // 点击切换支付方式
      PayTypeDialog payDialog = new PayTypeDialog(this);
      payDialog.setOnPayTypeListener(new PayTypeDialog.OnPayTypeListener() {
        @Override
        public void onPayTypeSelected(int type) {
          onPayTypeChanged(type);
        }
      });
      payDialog.show();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setupToolbar(toolbar, getString(R.string.rent_order_details));
    bindRentInfo();
    // initFeeList runs last because it installs the adapter and writes the first total into
    // tvTotalMoney.
    initFeeList();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.rent_activity_confirm_order;
  }

  /**
   * 支付方式切换
   */
  private void onPayTypeChanged(int payType) {
    // The dialog codes and the stored codes are swapped. Dialog 1 shows pay-at-store and stores 2,
    // and dialog 2 shows online payment and stores 1, which matches bindRentInfo reading 2 as
    // pay-at-store. Any other value leaves the label and RentData unchanged, but the total is
    // still recomputed.
    switch (payType) {
      case 1:
        tvPayType.setText(R.string.rent_men_dian_pay);
        RentData.getInstance().payType = 2;
        break;
      case 2:
        tvPayType.setText(R.string.rent_pay_online);
        RentData.getInstance().payType = 1;
        break;
    }
    double totalFee = getBaseFee() + feeAdapter.getTotalFee();
    tvTotalMoney.setText("¥" + MoneyFormatter.format(totalFee, "0.00"));// 支付总额（可选费用+基础服务费用）
  }

  private void bindRentInfo() {
    // 0 means the customer returns the car themselves, and any other value shows door collection;
    // takeCarWay below uses the same rule for pickup.
    if (RentData.getInstance().backCarWay == 0) {
      huanType.setText("自还");
    } else {
      huanType.setText("上门取车");
    }

    if (RentData.getInstance().takeCarWay == 0) {
      quType.setText("自取");
    } else {
      quType.setText("送车上门");
    }

    // Only 2 means pay-at-store; every other value, including 0, is shown as online payment.
    if (RentData.getInstance().payType == 2) {
      tvPayType.setText(R.string.rent_men_dian_pay);
    } else {
      tvPayType.setText(R.string.rent_pay_online);
    }

    RentCar car = RentData.getInstance().car;
    // With no car in RentData, the name, spec line and photo keep their layout defaults.
    if (car != null) {
      tvCarName.setText(car.brandName + car.name);
      tvCarType.setText(car.transmission + "|" + car.displacement + "|" + car.seat + "座");//手动|2.0T|5座
      Glide.with(this).load(RentUtils.firstItem(car.photos)).dontAnimate().into(imvCar);
    }
    //时间
    long bookTime = RentData.getInstance().bookTime;//取车时间
    long backTime = RentData.getInstance().backTime;
    tvStartTime.setText(MoneyFormatter.formatDate(bookTime, "MM-dd"));
    tvStartTime2.setText(RentUtils.formatWeekday(bookTime) + " " + MoneyFormatter.formatDate(bookTime, "HH:mm"));
    tvEndTime.setText(MoneyFormatter.formatDate(backTime, "MM-dd"));
    tvEndTime2.setText(RentUtils.formatWeekday(backTime) + " " + MoneyFormatter.formatDate(backTime, "HH:mm"));
    tvPass.setText(RentUtils.daysBetween(bookTime, backTime) + getString(R.string.rent_day));//几天
    //地址
    if (RentData.getInstance().isBookStore()) {
      RentStore store = RentData.getInstance().getBookStore();
      if (store != null) {
        tvStartAddress.setText(store.shopName);
      }
    } else {
      Site site = RentData.getInstance().getBookSite();
      if (site != null) {
        tvStartAddress.setText(site.name);
      }
    }

    if (RentData.getInstance().isBackStore()) {
      RentStore store = RentData.getInstance().getBackStore();
      if (store != null) {
        tvEndAddress.setText(store.shopName);
      }
    } else {
      Site site = RentData.getInstance().getBackSite();
      if (site != null) {
        tvEndAddress.setText(site.name);
      }
    }
  }

  private void initFeeList() {
    //布局+RecyclerView+適配器
    List<RentFee> list = new ArrayList<>();
    RentConfig config = RentData.getInstance().config;//配置
    int passDay = RentData.getInstance().getPassDay();
    if (config != null) {
      // Each optional fee is offered only when its price is zero or more, so a negative price
      // hides that row. The third argument numbers the fees 1 to 5 in list order: child seat,
      // driver, GPS, deductible waiver and refuelling.
      if (config.childSafetyCost >= 0) {
        list.add(new RentFee("儿童安全座椅(¥" + MoneyFormatter.format(config.childSafetyCost, "0.00") + ")", config.childSafetyCost, 1));
      }
      if (config.matchDriver >= 0) {
        // The label shows the driver price for the whole rental, while the RentFee receives the
        // per-day price; at 100 per day over 3 days the label reads ¥300.00.
        list.add(new RentFee("配司机(¥" + MoneyFormatter.format(config.matchDriver * passDay, "0.00") + ")", config.matchDriver, 2));
      }
    }

    RentCar car = RentData.getInstance().car;
    if (car != null) {
      if (car.gpsfree >= 0) {
        list.add(new RentFee("GPS费(¥" + MoneyFormatter.format(car.gpsfree, "0.00") + ")", car.gpsfree, 3));
      }
      if (car.deductible >= 0 && passDay > 0) {
        // The waiver is charged per day but capped. At 50 per day over 3 days it comes to 150, and
        // with a cap fee of 100 the label shows ¥100.00, while the RentFee still receives 50. The
        // waiver is skipped when passDay is 0 or less.
        double deductibleNum = car.deductible * passDay;//不计免赔服务费
        double capFee = RentData.getInstance().getCapFee();
        deductibleNum = Math.min(deductibleNum, capFee);
        list.add(new RentFee("不计免赔服务(¥" + MoneyFormatter.format(deductibleNum, "0.00") + ")", car.deductible, 4));
      }
      if (car.refuelingFee >= 0) {
        list.add(new RentFee("你租车我加油(¥" + MoneyFormatter.format(car.refuelingFee, "0.00") + ")", car.refuelingFee, 5));
      }
    }

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(layoutManager.VERTICAL);
    rvSwitch.setLayoutManager(layoutManager);
    feeAdapter = new FeeSwitchAdapter(list);
    feeAdapter.setOnFeeChangedListener(this);
    rvSwitch.setAdapter(feeAdapter);

    // The first total is the base fee alone; onFeeChanged adds the adapter's total once a switch
    // changes.
    tvTotalMoney.setText("¥" + MoneyFormatter.format(getBaseFee(), "0.00"));//基础费用
  }

  private double getBaseFee() {
    // setBaseFee recomputes RentData.baseFee before it is read, so every total reflects the
    // current rental data.
    RentData.getInstance().setBaseFee();
    double totalFee = RentData.getInstance().baseFee;

    return totalFee;
  }

  @Override
  public void onFeeChanged() {
    // Uses the same formula as onPayTypeChanged, so both refresh paths show identical totals.
    double totalFee = getBaseFee() + feeAdapter.getTotalFee();//费用改变后
    tvTotalMoney.setText("¥" + MoneyFormatter.format(totalFee, "0.00"));
  }
}
