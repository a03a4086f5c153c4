/*
 * Runs the booking form for intercity line rides, with three service types chosen by tab: shared
 * ride ("pinche"), whole car ("baoche") and parcel delivery ("jihuo"). initData reads the list of
 * lines from the launching intent, then initViews builds the tabs. Picking a tab, a site or a line
 * updates the shared fields (selectedLine, startSite, endSite, areaId, quantity, coupon) and asks
 * the presenter for a route price. The presenter reports back through showCouponCount, showBudget
 * and showCoupons. createOrder checks those fields in a fixed order, builds a ZxOrderRequest and
 * hands it to the presenter.
 */
package com.garvoza.client.zhuanxian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.dialog.LinePickerDialog;
import com.garvoza.client.zhuanxian.dialog.NumberPickerDialog;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;
import com.garvoza.client.zhuanxian.model.ZXModelImpl;
import com.garvoza.client.zhuanxian.presenter.ZXPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is the View side of an MVP pair with ZXPresenterImpl. It also listens to its own tab
 * layout and to retry taps on the price MultiStateView.
 */
@Route(path = "/zhuanxian/ZhuanXianActivity")
public class ZhuanXianActivity extends MVPActivity<ZXPresenterImpl,ZXModelImpl>
        implements TabLayout.OnTabSelectedListener, MultiStateView.StateClickListener, ZhuanXianContract.View2 {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.tv_user_name)
    TextView tvUserName;

    @BindView(R2.id.tv_user_phone)
    TextView tvUserPhone;

    @BindView(R2.id.tv_time)
    TextView tvTime;

    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R2.id.tv_start_place) // 起点
    TextView tvStartPlace;

    @BindView(R2.id.tv_end_place)   // 终点
    TextView tvEndPlace;

    @BindView(R2.id.tv_remark)
    TextView tvRemark;

    @BindView(R2.id.view_car_number)
    View viewCarNumber;

    @BindView(R2.id.tv_total_number)
    TextView tvTotalNumber;

    @BindView(R2.id.imv_num)
    ImageView imvNum;

    @BindView(R2.id.tv_num_type)
    TextView tvNumType;

    @BindView(R2.id.view_ji)
    View viewJi;

    @BindView(R2.id.tv_to_name)
    TextView tvToName;

    @BindView(R2.id.tv_to_phone)
    TextView tvToPhone;

    @BindView(R2.id.total_money)
    TextView totalMoney;

    @BindView(R2.id.view_change)    // 起终点交换视图
    View viewChange;

    @BindView(R2.id.price_state)
    MultiStateView priceState;

    @BindView(R2.id.tv_coupon)
    TextView tvCoupon;

    @BindView(R2.id.btn_ensure)
    Button btnEnsure;

    @BindView(R2.id.tv_start_city)
    TextView tvStartCity;

    @BindView(R2.id.tv_start_addr)
    TextView tvStartAddr;

    @BindView(R2.id.tv_end_addr)
    TextView tvEndAddr;

    @BindView(R2.id.tv_end_city)
    TextView tvEndCity;

    /**
     * These hold the raw picker values set in choiceTime. createOrder passes them, in the same
     * order, to TimePickerDialog.parseToMillis. They stay null until the user confirms a time.
     */
    private String selectedDate, selectedTime, selectedPeriod;
    /**
     * initData replaces this with the intent's "zxType" extra, and each tab tap replaces it with
     * that tab's tag. Every branch in this class compares it against "pinche", "baoche" or
     * "jihuo".
     */
    private String serviceType = "baoche"; // 默认包车
    private int quantity = 1;    //人数及车辆的数量
    /**
     * This is the whole-car upper bound for the number picker. It comes from the "limitAmounts"
     * preference and falls back to 2 when that value is zero or negative.
     */
    private int carLimit;
    /**
     * This is the passenger upper bound for the number picker. initData sets it to 7.
     */
    private int passengerLimit;
    /**
     * This is the area id of selectedLine for the current service type. updateViewByServiceType
     * refreshes it, and every searchRoute call sends it.
     */
    private long areaId;
    private ArrayList<CityLine> cityLines;
    /**
     * This starts as cityLines[clickPosition] and changes only through showCityLine. Prices, area
     * ids and the order's line id all come from it.
     */
    private CityLine selectedLine;
    private Site startSite, endSite;
    /**
     * This is the last route price from the presenter, or null. showCityLine clears it, and
     * showBudget replaces it.
     */
    private Budget budget;
    private Coupon2 coupon;
    /**
     * This is the position of the chosen coupon in the presenter's list. It goes back to
     * ValidCouponActivity so the current choice is preselected there.
     */
    private int couponIndex;
    /**
     * This is the pre-discount total (unit price × quantity) computed in showBudget. createOrder
     * sends it as the request's budgetPay.
     */
    private double budgetPay;

    @OnClick(R2.id.tv_coupon)
    void choiceCoupon() {
        // When the presenter holds no coupons, the tap does nothing. Otherwise the list is sent as
        // JSON, and request code 6 is handled by case 0x06 in onActivityResult.
        List<Coupon2> coupons = presenter.getCoupons();
        if(coupons == null || coupons.isEmpty()) return;
        Intent intent = new Intent(this, ValidCouponActivity.class);
        intent.putExtra("coupon_index", couponIndex);
        intent.putExtra("coupon_list", GsonUtil.toJson(coupons));
        startActivityForResult(intent, 6);
    }

    @OnClick(R2.id.imv_contacts)
    void toContacts() {
        // Request code 0x03 means the contact picked here replaces the rider name and phone shown
        // at the top of the form.
        startActivityForResult(new Intent(this, ContactsActivity.class), 0x03);
    }

    @OnClick(R2.id.view_ji)
    void jiHuo() {
        // This opens the same contacts screen as toContacts, but code 0x04 routes the result to
        // the delivery recipient fields.
        startActivityForResult(new Intent(this, ContactsActivity.class), 0x04);
    }

    @OnClick(R2.id.tv_start_place)
    void chooseStart() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        // The site search is scoped to whatever start city the form currently shows. Its result
        // returns under code 0x02.
        String city = tvStartCity.getText().toString();
        intent.putExtra("location_city_name", city);
        startActivityForResult(intent, 0x02);
    }

    @OnClick(R2.id.tv_end_place)
    void chooseEnd() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        // The site search is scoped to the end city. Its result returns under code 0x01.
        String city = tvEndCity.getText().toString();
        intent.putExtra("location_city_name", city);
        startActivityForResult(intent, 0x01);
    }

    @OnClick(R2.id.tv_start_city)
    void chooseStartCity() {
        // The dialog opens on the current start city and address with the flag false. A new line
        // is looked up only when the pick differs from what is shown. Re-picking the same values
        // keeps the chosen sites and budget.
        new LinePickerDialog(this, cityLines)
                .setSelection(tvStartCity.getText().toString(), tvStartAddr.getText().toString(), false)
                .setListener(new LinePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String startCity, String startAddr) {
                        String currentStartCity = tvStartCity.getText().toString();
                        String currentStartAddr = tvStartAddr.getText().toString();
                        if(!TextUtils.equals(startCity, currentStartCity)
                                || !TextUtils.equals(startAddr, currentStartAddr)) {
                            CityLine cl = presenter.findCityLine(cityLines, startCity, startAddr);
                            showCityLine(cl);
                        }
                    }
                })
                .show();
    }

    @OnClick(R2.id.tv_end_city)
    void chooseEndCity() {
        // The dialog is seeded with the current start city and address and the flag true. On a
        // changed pick, the line is found from the full route: the current start plus the chosen
        // end.
        new LinePickerDialog(this, cityLines)
                .setSelection(tvStartCity.getText().toString(), tvStartAddr.getText().toString(), true)
                .setListener(new LinePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String endCity, String endAddr) {
                        String currentEndCity = tvEndCity.getText().toString();
                        String currentEndAddr = tvEndAddr.getText().toString();
                        if(!TextUtils.equals(endCity, currentEndCity)
                                || !TextUtils.equals(endAddr, currentEndAddr)) {
                            String currentStartCity = tvStartCity.getText().toString();
                            String currentStartAddr = tvStartAddr.getText().toString();
                            CityLine cl = presenter.findCityLineByRoute(
                                    cityLines, currentStartCity, currentStartAddr, endCity, endAddr);
                            showCityLine(cl);
                        }
                    }
                })
                .show();
    }

    /**
     * A null lookup result is ignored, so the form keeps its old line. Otherwise the sites and
     * budget are cleared, because they belonged to the previous line. The views and areaId are
     * then refreshed, and showBudget(null, coupon) falls back to the new line's fixed price for
     * the current service type.
     */
    private void showCityLine(CityLine cl) {
        if(cl != null) {
            selectedLine = cl;
            tvStartCity.setText(selectedLine.startCity);
            tvStartAddr.setText(selectedLine.startAddress);
            tvEndCity.setText(selectedLine.endCity);
            tvEndAddr.setText(selectedLine.endAddress);
            startSite = null;
            endSite = null;
            budget = null;
            updateViewByServiceType();
            showBudget(budget, coupon);
        }
    }

    @OnClick(R2.id.view_change)
    void startEndChange() {
        // Only the two sites and the four city/address labels swap places. selectedLine, areaId
        // and budget are left as they are, and no new route search is made.
        swapStartAndEnd();
    }

    @OnClick(R2.id.view_memo)
    void toMemo() {
        Intent intent = new Intent(this, MemoActivity.class);
        intent.putExtra("memo_text",tvRemark.getText().toString());
        startActivityForResult(intent, 0x05);
    }

    @OnClick(R2.id.view_car_number)
    void chooseNum() {
        //包车按车算，其余按人数算
        int limit;
        String label;
        // Whole-car bookings use carLimit, and every other type uses passengerLimit. The label
        // string changes to match.
        if(TextUtils.equals(serviceType, "baoche")) {
            limit = carLimit;
            label = getString(R.string.zx_liang);
        } else {
            limit = passengerLimit;
            label = getString(R.string.zx_ren);
        }
        NumberPickerDialog dialog = new NumberPickerDialog(this, limit, label);
        dialog.setListener(new NumberPickerDialog.OnValueSelectedListener() {
            @Override
            public void onValueSelected(int value) {
                // A new count re-prices right away through showBudget. The stored budget and
                // coupon are kept, and only the multiplier changes.
                quantity = value;
                tvTotalNumber.setText(String.valueOf(quantity));
                showBudget(budget, coupon);
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.view_fees)
    void toFeeDetail() {
        // Fee details need a route price, so without one only a toast is shown.
        if(budget == null) {
            ToastUtil.show(this, R.string.zx_no_site);
            return;
        }
        // A copy is made so the multiplications below do not change the stored budget. If they
        // did, showBudget would multiply an already multiplied price. For example, a unit price of
        // 30 with 2 cars shows 60 here, while budget.money stays 30.
        Budget budget2 = new Budget();
        budget2.startPrice = budget.startPrice;
        budget2.travelTime = budget.travelTime;
        budget2.money = budget.money;
        budget2.success = budget.success;
        budget2.mileagePrice = budget.mileagePrice;
        budget2.travelTimePrice = budget.travelTimePrice;
        budget2.pay_detail = budget.pay_detail;
        budget2.mileage = budget.mileage;
        String title = null, number = null;
        // For "jihuo" neither branch runs, so the fee screen receives the unit price with a null
        // title and count.
        if(TextUtils.equals(serviceType, "pinche")) {
            // 拼车要乘以人数
            budget2.money *= quantity;
            title = getString(R.string.zx_person_num);
            number = quantity + getString(R.string.zx_ren);
        } else if(TextUtils.equals(serviceType, "baoche")) {
            // 包车要乘以车数
            budget2.money *= quantity;
            title = getString(R.string.zx_car);
            number = quantity + getString(R.string.zx_liang);
        }
        Intent intent = new Intent(this, FeeDetailActivity.class);
        intent.putExtra("budget", budget2);
        intent.putExtra("budget_title", title);
        intent.putExtra("budget_num", number);
        startActivity(intent);
    }

    //**下单
    @OnClick(R2.id.btn_ensure)
    void createOrder() {
        // Checks run in this order: blacklist flag, start site, end site, recipient details for
        // deliveries, line validity, then start time. The first failure stops the order with no
        // request sent.
        SharedPreferences prefs = App.getAppPreferences();
        //如果在黑名单
        if(prefs.getBoolean("memberInBlackList", false)) {
            ToastUtil.show(this, R.string.back_list);
            return;
        }
        if(startSite == null) {
            ToastUtil.show(this, R.string.zx_input_start);
            return;
        }
        if(endSite == null) {
            ToastUtil.show(this, R.string.zx_input_end);
            return;
        }
        // The numeric order type is 0 for shared, 1 for whole car and 2 for delivery. Any other
        // serviceType leaves it at 0.
        int orderType = 0;
        String tdName = null, tdPhone = null;
        if(TextUtils.equals("pinche", serviceType)) {
            orderType = 0;
        } else if (TextUtils.equals("baoche", serviceType)) {
            orderType = 1;
        } else if (TextUtils.equals("jihuo", serviceType)) {
            orderType = 2;
            tdName = tvToName.getText().toString();
            tdPhone = tvToPhone.getText().toString();
            if (TextUtils.isEmpty(tdName) || TextUtils.isEmpty(tdPhone)) {
                Toast.makeText(this, getString(R.string.zx_ji_gei_shui2), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        /**检测线路id和线路名*/
        long lId = selectedLine.lineId;
        // The line fields are read before the check below. A negative id or a null name stops the
        // order with only a log entry, and the user sees no message.
        String lName = selectedLine.name;
        if(selectedLine.lineId < 0 || selectedLine.name == null) {
            Logger.log("ZhuanXianActivity", "lineId,lineId.name非法");
            return;
        }
        /**检测用车时间*/
        long startTime;
        // This local variable holds the displayed time text and hides the field of the same name.
        // That is why the parse call below uses this.selectedTime for the picker's value.
        String selectedTime = tvTime.getText().toString();
        if(TextUtils.equals("現在", selectedTime) || TextUtils.equals("现在", selectedTime)
                || TextUtils.isEmpty(selectedTime)) {
            startTime = System.currentTimeMillis();
        } else { // 解析成时间戳
            // A picked time in the past is rejected. For example, choosing a slot that has already
            // passed while the form sat open gives a server time error toast.
            startTime = TimePickerDialog.parseToMillis(
                    selectedDate, this.selectedTime, selectedPeriod);
            // 检测时间是否早于当前时间
            if(startTime < System.currentTimeMillis()) {
                ToastUtil.show(this, R.string.server_time_error);
                return;
            }
        }
        // The contact sent is whatever the header shows. That is either the logged-in user or a
        // contact picked through code 0x03.
        String showPhone = tvUserPhone.getText().toString();
        String showName = tvUserName.getText().toString();
        ZxOrderRequest request = new ZxOrderRequest();
        request.orderType = orderType;
        request.lineId = lId;
        request.lineName = lName;
        request.startAddress = startSite.name;
        request.startLat = startSite.latitude;
        request.startLng = startSite.longitude;
        request.endAddress = endSite.name;
        request.endLat = endSite.latitude;
        request.endLng = endSite.longitude;
        request.showName = showName;
        request.showPhone = showPhone;
        request.startTime = startTime;
        request.budgetPay = budgetPay;
        // Without a chosen coupon the request carries no coupon id.
        if(coupon == null) {
            request.couponId = null;
        } else {
            request.couponId = coupon.couponId;
        }
        // The same count is sent as peopleNumber for every type. For whole-car bookings it is the
        // number of cars, and for deliveries it stays at 1 after each tab change.
        request.peopleNumber = quantity;
        request.memo = tvRemark.getText().toString();
        request.takeDeliveryName = tdName;
        request.takeDeliveryPhone = tdPhone;
        presenter.submitOrder(request);
    }

    @OnClick(R2.id.view_time)
    void choiceTime() {
        final TimePickerDialog.TimePickerBuilder builder
                = new TimePickerDialog.TimePickerBuilder(this);
        builder.setTitle(getString(R.string.base_choice_time));
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The three builder values are stored only when the user confirms. Cancelling
                // keeps the previous selection and label.
                selectedDate = builder.getSelectedDay();
                selectedTime = builder.getSelectedHour();
                selectedPeriod = builder.getSelectedMinute();
                tvTime.setText(TimePickerDialog.formatDisplayTime(selectedDate, selectedTime, selectedPeriod));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // serviceType comes from the launching intent. When the extra is missing, it is null
        // rather than the field's default.
        setupToolbar(toolbar, getString(R.string.zx_special));
        serviceType = getIntent().getStringExtra("zxType");
        int clickPosition = getIntent().getIntExtra("clickPosition", 0);
        cityLines = getIntent().getParcelableArrayListExtra("cityLines");
        // Without lines the form cannot show a route, so the activity shows a data error and
        // closes.
        if(cityLines == null || cityLines.isEmpty()) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return ;
        }
        // clickPosition defaults to 0 and indexes the received list directly.
        selectedLine = cityLines.get(clickPosition);
        tvStartCity.setText(selectedLine.startCity);
        tvEndCity.setText(selectedLine.endCity);
        tvStartAddr.setText(selectedLine.startAddress);
        tvEndAddr.setText(selectedLine.endAddress);
        passengerLimit = 7;
        // A stored limit of 0 or below is treated as missing, so 2 cars is the minimum cap
        // offered.
        int limit = App.getAppPreferences().getInt("limitAmounts", 2);
        carLimit = limit > 0 ? limit : 2;
        initViews();
        // Loading coupons drives the first showCouponCount and showBudget callbacks.
        presenter.loadCoupons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zx_activity_zhuan_xian;
    }

    //初始化视图控件
    private void initViews() {
        // The stored phone is decrypted before display. EncryptUtil.NULL_VALUE is what the decrypt
        // call receives as its second argument.
        SharedPreferences prefs = App.getAppPreferences();
        String phone = EncryptUtil.decrypt(prefs.getString("phone", null), EncryptUtil.NULL_VALUE);
        String userName = prefs.getString("user_name", null);
        tvUserPhone.setText(phone);
        tvUserName.setText(userName);

        //setup tabLayout and its three tabs
        TabLayout.Tab pinCheTab = mTabLayout.newTab().setText(R.string.zx_pinche).setTag("pinche");
        // Each tab's tag is the service type string that onTabSelected copies into serviceType.
        TabLayout.Tab baoCheTab = mTabLayout.newTab().setText(R.string.zx_baoche).setTag("baoche");
        TabLayout.Tab jiHuoTab = mTabLayout.newTab().setText(R.string.zx_jihuo).setTag("jihuo");
        // This runs before any tab exists, so the views and areaId already match the intent's
        // service type.
        updateViewByServiceType();
        //决定选中哪个tab
        TabLayout.Tab selectedTab = TextUtils.equals(serviceType, "pinche")
                ? pinCheTab : (TextUtils.equals(serviceType, "jihuo")
                ? jiHuoTab : baoCheTab);
        mTabLayout.addTab(pinCheTab);
        mTabLayout.addTab(baoCheTab);
        mTabLayout.addTab(jiHuoTab);
        // The tab is selected before this activity registers as a listener. So setup itself
        // triggers no onTabSelected call or route search. A serviceType other than "pinche" or
        // "jihuo" selects the whole-car tab.
        selectedTab.select();
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(this);
        priceState.setOnClickStateListener(this);
    }

    //拼车，包车，寄货更新起/终点，车辆数或乘车人数，寄货跟送视图的显示
    private void updateViewByServiceType() {
        // Hints are reset only when no site is chosen, so sites picked earlier survive a tab
        // switch. areaId is always re-read from selectedLine for the new type. The else branch
        // covers "baoche" and any other value.
        if(TextUtils.equals(serviceType, "pinche")) {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_person_number);
            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_ren);
            if(startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);
            }
            if(endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);
            }
            areaId = selectedLine.pincheAreaId;
        } else if (TextUtils.equals(serviceType, "jihuo")) {
            viewCarNumber.setVisibility(View.GONE);
            viewJi.setVisibility(View.VISIBLE);
            if(startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.zx_cong_na_ji);
            }
            if(endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.zx_ji_dao_na);
            }
            areaId = selectedLine.jihuoAreaId;
        } else {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_car);
            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_liang);
            if(startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);
            }
            if(endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);
            }
            areaId = selectedLine.baocheAreaId;
        }
    }

    private void swapStartAndEnd() {
        // The hints are reapplied after the swap because a null site can move to the other side.
        // The text chosen depends on whether the current type is delivery.
        Site s = startSite;
        startSite = endSite;
        endSite = s;
        String startCityText = tvStartCity.getText().toString();
        String endCityText = tvEndCity.getText().toString();
        tvStartCity.setText(endCityText);
        tvEndCity.setText(startCityText);
        String startAddrText = tvStartAddr.getText().toString();
        tvStartAddr.setText(tvEndAddr.getText().toString());
        tvEndAddr.setText(startAddrText);
        if(startSite == null) {
            tvStartPlace.setText(null);
            if(TextUtils.equals(serviceType, "jihuo")) {
                tvStartPlace.setHint(R.string.zx_cong_na_ji);
            } else {
                tvStartPlace.setHint(R.string.where_form);
            }
        } else {
            tvStartPlace.setText(startSite.name);
        }
        if(endSite == null) {
            tvEndPlace.setText(null);
            if(TextUtils.equals(serviceType, "jihuo")) {
                tvEndPlace.setHint(R.string.zx_ji_dao_na);
            } else {
                tvEndPlace.setHint(R.string.where_you_go);
            }
        } else {
            tvEndPlace.setText(endSite.name);
        }
        // The swap icon turns half a turn around its centre and stays turned. Each tap restarts
        // the animation from 0 degrees.
        RotateAnimation anim = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setFillAfter(true);
        viewChange.startAnimation(anim);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A missing tag is only logged, and the form keeps its current type.
        String serviceType = (String) tab.getTag();
        if(TextUtils.isEmpty(serviceType)) {
            Logger.log("ZhuanXianActivity", "tag is empty");
        } else {
            this.serviceType = serviceType;
            // The count goes back to 1 on every tab change, since car and passenger counts have
            // different limits.
            quantity = 1;
            tvTotalNumber.setText(String.valueOf(quantity));
            // This must run before searchRoute, because it sets areaId for the new service type
            // that the search then sends.
            updateViewByServiceType();
            presenter.searchRoute(areaId, startSite, endSite);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-screen leaves all fields as they were.
        if(resultCode != RESULT_OK) {
            Logger.log("ZhuanXianActivity", "request fail");
            return ;
        }
        if(data == null) {
            Logger.log("ZhuanXianActivity", "request fail, intent data is null");
            return ;
        }
        switch (requestCode) {
            case 0x01: // to choice the final destination
                // The end site is replaced and priced again only when a site is actually returned.
                // The start site may still be null at that point.
                Site site1 = data.getParcelableExtra("this is site flag");
                if(site1 != null) {
                    endSite = site1;
                    tvEndPlace.setText(endSite.name);
                    presenter.searchRoute(areaId, startSite, endSite);
                }
                break;

            case 0x02: // to choice the start place
                Site site2 = data.getParcelableExtra("this is site flag");
                if(site2 != null) {
                    startSite = site2;
                    tvStartPlace.setText(startSite.name);
                    presenter.searchRoute(areaId, startSite, endSite);
                }
                break;

            case 0x03:  //乘车联系人
                String name = data.getStringExtra("contacts_name");
                String p = data.getStringExtra("contacts_phone");
                // Both name and phone must be non-empty, or the header keeps its current contact.
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(p)) {
                    tvUserPhone.setText(p);
                    tvUserName.setText(name);
                }
                break;

            case 0x04: //寄货联系人
                String toName = data.getStringExtra("contacts_name");
                String toPhone = data.getStringExtra("contacts_phone");
                // As with the rider, a recipient is taken only when both name and phone are
                // present.
                if(!TextUtils.isEmpty(toName) && !TextUtils.isEmpty(toPhone)) {
                    tvToPhone.setText(toPhone);
                    tvToName.setText(toName);
                }
                break;

            case 0x05: //来自填写备注界面
                String memo = data.getStringExtra("memo_text");
                // The memo text is applied as returned, including when the memo screen sends an
                // empty value.
                tvRemark.setText(memo);
                break;

            case 0x06: // 选择优惠劵
                // The index defaults to 0 when the extra is missing. It is accepted only if the
                // presenter can resolve it to a coupon.
                int index = data.getIntExtra("coupon_index", 0);
                Coupon2 coupon = presenter.getCoupon(index);
                if(coupon != null) {
                    couponIndex = index;
                    this.coupon = coupon;
                    // The presenter is told about the new coupon, and the price is redrawn using
                    // the stored budget.
                    presenter.setSelectedCoupon(coupon);
                    showBudget(budget, this.coupon);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {
        // This hands off to the base class's showLoading with true.
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showCouponCount(int count) {
        // The order button is enabled only in state 3. Values other than 1, 2 or 3 change neither
        // the price view nor the button.
        if(count == 1) { // 正在加载
            priceState.setStatus(10002);
            btnEnsure.setEnabled(false);
        } else if(count == 2) { // 加载失败
            priceState.setStatus(10004);
            btnEnsure.setEnabled(false);
        } else if(count == 3) { // 成功
            priceState.setStatus(10001);
            btnEnsure.setEnabled(true);
        }
    }

    @Override
    public void showBudget(Budget budget, Coupon2 coupon) {
        // Both arguments overwrite the stored budget and coupon. Passing null for the budget makes
        // the price fall back to selectedLine's fixed price for the current type. For an
        // unrecognised type the fallback is 0.
        this.budget = budget;
        this.coupon = coupon;
        double moneyOrigin;
        if(budget != null) {
            moneyOrigin = budget.money;
        } else {
            switch (serviceType) {
                case "pinche":
                    moneyOrigin = selectedLine.pincheMoney;
                    break;

                case "baoche":
                    moneyOrigin = selectedLine.baocheMoney;
                    break;

                case "jihuo":
                    moneyOrigin = selectedLine.jihuoMoney;
                    break;

                default:
                    moneyOrigin = 0d;
                    break;
            }
        }
        String discountFormat;
        double discount = 0d;
        if(coupon != null) {
            // The discount is computed from the unit price moneyOrigin, before it is multiplied by
            // quantity.
            discount = EmUtil.calculateDiscountedPrice(
                    coupon.couponType, coupon.couponDiscount, coupon.couponMoney, moneyOrigin);
            discountFormat = MoneyFormatter.format(discount, "0.0");
            tvCoupon.setText("优惠券已抵扣" + discountFormat + "元");
        } else { // 没有优惠券
            tvCoupon.setText("暂无优惠券");
        }
        // Worked example: a unit price of 30 and 2 passengers give budgetPay 60. A coupon discount
        // of 5 then shows 55.00 as the total.
        budgetPay = moneyOrigin * quantity; // 暂存这个变量，以后下单用得着
        double totalMoneyActual = budgetPay - discount;
        String totalMoneyFormat = MoneyFormatter.format(totalMoneyActual, "0.00");
        totalMoney.setText(totalMoneyFormat);
    }

    @Override
    public void showCoupons() {
        // The app moves to the "/base/OrderActivity" route with the zhuanxian service flag. It
        // then finishes, so pressing back does not return to this form.
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_zhuanxian")
                .navigation();
        finish();
    }

    @Override
    public void onStateClick(int state, View mainView) {
        // State 10004 is the one showCouponCount sets for count 2. Tapping the price view in that
        // state repeats the route search with the current area and sites.
        if(state == 10004) {
            presenter.searchRoute(areaId, startSite, endSite);
        }
    }
}
