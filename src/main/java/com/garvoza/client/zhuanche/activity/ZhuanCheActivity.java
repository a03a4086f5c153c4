/*
 * Lets the user compose and submit a car order: start and end sites, departure time, contact
 * phone, memo, an optional flight or train number, and how many cars of each type. initData
 * injects the route extras and derives orderType and time-row visibility from typeTag. It then has
 * initViews set serviceType before the presenter gets the city and is asked for coupons. The
 * presenter answers through the view methods: showCarTypes builds the car adapter once and starts
 * route planning, and showLocation repaints the price. createOrder validates the form and sends
 * the chosen car rows as JSON, while onActivityResult routes sub-screen results by request code.
 */
package com.garvoza.client.zhuanche.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.ContactPicker;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.CarTypeAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.ZcCarType;
import com.garvoza.client.zhuanche.model.ZhuanCheModelImpl;
import com.garvoza.client.zhuanche.presenter.ZhuanChePresenterImpl;
import com.garvoza.pickerlibrary.view.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/zhuanche/ZhuanCheActivity")
public class ZhuanCheActivity extends MVPActivity<ZhuanChePresenterImpl, ZhuanCheModelImpl> implements ZhuanCheContract.ZhuanCheView {

    @Autowired(name = "start_site")
    Site startSite; // 起始地点
    @Autowired(name = "end_site")
    Site endSite; //终点地点
    /**
     * -1 means no time has been chosen; choiceTime, initData and createOrder all test for this
     * value.
     */
    @Autowired(name = "start_off_time")
    long startOffTime = -1; // 出发时间
    @Autowired(name = "type_tag")
    String typeTag; // 标记

    @BindView(R.id.tv_start_place)
    TextView tvStart; //出发地点
    @BindView(R.id.tv_to_place)
    TextView tvEnd; //目的地点
    @BindView(R.id.tv_time)
    TextView tvTime; //时间
    @BindView(R.id.et_flight_no)
    EditText etNo; //航班号/车次
    @BindView(R.id.et_phone)
    EditText etPhone; //联系电话
    @BindView(R.id.tv_mark)
    TextView tvMark; //备注

    @BindView(R.id.rv_car)
    RecyclerView rvCar; //车辆
    @BindView(R.id.state_view)
    MultiStateView priceState;
    @BindView(R.id.tv_total)
    TextView tvTotal; //金额
    @BindView(R.id.coupon_text)
    TextView couponText; //优惠
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.im_view)
    ImageView imvNo;
    @BindView(R.id.no)
    View viewNo;
    /**
     * Offset added to the current time to give the time picker its start point; 0 when the extra
     * is absent, so the picker then starts at now.
     */
    @Autowired(name = "appointment_time")
    long appointmentTime;
    /**
     * 1 when typeTag is "yuyue", otherwise 0; createOrder demands a chosen time only when it is 1,
     * and it is passed on to submitOrder.
     */
    private int orderType;
    /**
     * Null until the first car-type list arrives in showCarTypes; createOrder and showLocation
     * stop early while it is null.
     */
    private CarTypeAdapter carAdapter;
    private TimePicker timePicker; //时间选择器
    /**
     * Cap on the total number of cars across all types, enforced in the count listener.
     */
    private int limitAmount;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time; //时间布局
    /**
     * Set from the "type_tag" extra in initViews; stays null for an empty or unknown tag, in which
     * case no search keyword is preset and neither a flight nor a train number is sent.
     */
    private String serviceType;

    @OnClick(R.id.ll_mark)
    void toMemo() {
        Intent intent = new Intent(ZhuanCheActivity.this, MemoActivity.class);
        intent.putExtra("memo_text", tvMark.getText().toString());
        // Request code 4 makes onActivityResult copy the returned memo_text back into tvMark.
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.rl_time)
    void choiceTime() {
        // The picker is built once and reused, so its start point stays fixed at the moment of the
        // first tap plus appointmentTime.
        if (timePicker == null) {
            timePicker = new TimePicker(this, System.currentTimeMillis() + appointmentTime);
            timePicker.setOnTimeSelectListener(new TimePicker.TimeSelectListener() {
                @Override
                public void onTimeSelected(long timeMillis) {
                    // The raw millis are kept for createOrder and shown in the same month-day
                    // hour-minute format that initData uses.
                    startOffTime = timeMillis;
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
                    String text = sdf.format(timeMillis);
                    tvTime.setText(text);
                }
            });
            // A time passed in by the launching screen preselects the picker.
            if (startOffTime != -1) {
                timePicker.setTime(startOffTime);
            }
        }
        timePicker.show();
    }

    @OnClick(R.id.ll_start_addr)
    void toStartAddr() {
        // 出发地址
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        // Two service types open the site search prefilled with a keyword; toEndAddr does the same
        // for the two opposite types.
        if (TextUtils.equals(serviceType, "jiezhan")) {
            intent.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(serviceType, "jieji")) {
            intent.putExtra("search_keyword", "机场");
        }
        // onActivityResult reads request code 2 as the start site; toEndAddr uses 1 for the end
        // site.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.ll_end_addr)
    void toEndAddr() {
        // 结束地址
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        if (TextUtils.equals(serviceType, "songzhan")) {
            intent.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(serviceType, "songji")) {
            intent.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.iv_contacts)
    void toContacts() {
        // 通讯录
        requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                ContactPicker.pickContact(ZhuanCheActivity.this, 3);
            }

            @Override
            public void onDenied(int requestCode) {
                // 联系人权限未获取到
                EmUtil.showPermissionSnackbar(ZhuanCheActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void onShowRationale(String[] permissions, int requestCode) {
                EmUtil.showPermissionRequestSnackbar(ZhuanCheActivity.this, rootView,
                        R.string.tips, permissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    @OnClick(R.id.tv_make_order)
    void createOrder() {
        // Checks run in order and stop at the first failure: blacklist flag, car list loaded,
        // start site set, phone entered, at least one car chosen. No check requires an end site.
        boolean isBlack = App.getAppPreferences().getBoolean("memberInBlackList", false);
        if (isBlack) {
            ToastUtil.show(ZhuanCheActivity.this, R.string.back_list);
            return;
        }
        if (carAdapter == null) {
            ToastUtil.show(this, R.string.data_error);
            return;
        }
        if (startSite == null) {
            ToastUtil.show(this, R.string.zc_input_start);
            return;
        }
        // Only emptiness is checked; the phone is sent exactly as typed.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show(this, R.string.input_phone_number);
            return;
        }
        if (carAdapter.getTotalCarCount() <= 0) {
            ToastUtil.show(this, R.string.zc_choose_car);
            return;
        }
        long serviceId = carAdapter.findServiceTypeId(serviceType);
        String flightNo = null;
        String trainNo = null;
        // etNo feeds flightNo for the two flight types and trainNo for the two train types; for
        // any other serviceType both stay null even if the field holds text.
        if ("songji".equals(serviceType) || "jieji".equals(serviceType)) {
            //航班号
            flightNo = etNo.getText().toString();
        } else if ("songzhan".equals(serviceType) || "jiezhan".equals(serviceType)) {
            //车次号
            trainNo = etNo.getText().toString();
        }
        String time = tvTime.getText().toString();
        long startTime;
        // For orderType 1 a picked time is mandatory. Otherwise the order starts now when the time
        // row is hidden, empty, or shows one of the two literal labels, and uses startOffTime only
        // after a time was picked.
        if (orderType == 1) {
            //预约时间
            if (this.startOffTime == -1) {
                ToastUtil.show(ZhuanCheActivity.this, "请设置预约时间");
                return;
            }
            startTime = this.startOffTime;
        } else {
            if (TextUtils.equals("現在", time) || TextUtils.equals("现在", time) ||
                    TextUtils.isEmpty(time) || (rl_time.getVisibility() != View.VISIBLE)) {
                startTime = System.currentTimeMillis();
            } else {
                startTime = this.startOffTime;
            }
        }

        // This is the adapter's own total, read before the loop rather than summed from the
        // per-row couponMoney below.
        double totalDiscount = carAdapter.getTotalDiscount();

        List<ZcCarType> zcCarTypes = new ArrayList<>();
        // Only rows with a positive carNumber become entries. Each entry copies the row's pricing
        // fields and gets a couponMoney that EmUtil computes from the coupon type, discount and
        // amount against the row's money.
        for (CarTypeBean bean : carAdapter.getCarTypes()) {
            if (bean.carNumber > 0) {
                ZcCarType zcCarType = new ZcCarType();
                zcCarType.carTypeId = bean.typeId;
                zcCarType.number = bean.carNumber;
                zcCarType.couponIds = bean.couponId;
                zcCarType.areaId = bean.newAreaId;
                zcCarType.budgetPay = bean.money;
                zcCarType.startPrice = bean.startPrice;
                zcCarType.mileagePrice = bean.mileagePrice;
                zcCarType.travelTimePrice = bean.travelTimePrice;
                zcCarType.employIds = bean.employIds;
                zcCarType.couponMoney = EmUtil.calculateDiscountedPrice(bean.couponType, bean.couponDiscount, bean.couponMoney, bean.money);
                zcCarTypes.add(zcCarType);
            }
        }
        // Serialised as a JSON array, so two chosen car types give an array of two objects.
        String carJson = GsonUtil.toJson(zcCarTypes);

        presenter.submitOrder(startSite,
                endSite,
                etPhone.getText().toString(),
                startTime,
                tvMark.getText().toString(),
                flightNo,
                trainNo,
                serviceId,
                carJson,
                totalDiscount,
                orderType
        );
    }

    @Override
    protected void initData(Bundle savedData) {
        // Injection must come first, since every step below reads the injected startOffTime or
        // typeTag.
        ARouter.getInstance().inject(this);

        // -1 is the field's default, so the time label is filled only when a time came in with the
        // intent.
        if (startOffTime != -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
            String text = sdf.format(startOffTime);
            tvTime.setText(text);
        }

        if (TextUtils.equals(typeTag, "yuyue")) {
            orderType = 1;
        } else {
            orderType = 0;
        }
        // Only "liji" hides the time row; createOrder then treats the order as starting now
        // because the row is not visible.
        if (TextUtils.equals(typeTag, "liji")) {
            rl_time.setVisibility(View.GONE);
        } else {
            rl_time.setVisibility(View.VISIBLE);
        }
        limitAmount = App.getAppPreferences().getInt("limitAmounts", 2);
        // A stored 0 or -3 becomes 2, as does a missing key.
        limitAmount = limitAmount > 0 ? limitAmount : 2;

        priceState.setOnClickStateListener(new MultiStateView.StateClickListener() {
            @Override
            public void onStateClick(int state, View v) {
                // reload the route when the state set by showCouponEmpty is clicked
                if (state == 10004) {
                    presenter.planRoute(startSite, endSite);
                }
            }
        });
        // initViews sets serviceType, and setCityId reads it, so this order must hold;
        // the activity is handed over for the pay dialog before loading starts.
        initViews();
        presenter.setActivity(this);
        presenter.setCityId(serviceType);
        presenter.fetchCoupons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zc_activity_zhuan_che;
    }

    // 初始化view
    private void initViews() {
        // Puts the price area in its empty-budget state before any car list arrives.
        showBudgetEmpty();

        // This extra is read straight from the intent rather than through injection, and prefills
        // etNo only when it is non-empty.
        String flightNo = getIntent().getStringExtra("ban_ci");
        if (!TextUtils.isEmpty(flightNo)) {
            etNo.setText(flightNo);
        }
        // The saved phone is decrypted and prefilled; the contacts picker or typing can replace
        // it.
        String text = EncryptUtil.
                decrypt(App.getAppPreferences().getString("phone", null),
                        EncryptUtil.NULL_VALUE);
        etPhone.setText(text);
        if (startSite != null) tvStart.setText(startSite.name);
        if (endSite != null) tvEnd.setText(endSite.name);

        // This local reads the same extra as the injected field. When it is empty the method
        // returns before serviceType and the toolbar title are set, so setCityId then receives
        // null.
        String typeTag = getIntent().getStringExtra("type_tag");
        if (TextUtils.isEmpty(typeTag)) {
            Logger.log("ZhuanCheActivity", "current type is empty");
            return;
        }
        switch (typeTag) {
            case "rizu":
                setupToolbar(toolbar, getString(R.string.zc_ri_zu));
                serviceType = "rizu";
                viewNo.setVisibility(View.GONE);
                break;

            case "banrizu":
                setupToolbar(toolbar, getString(R.string.zc_ban_ri));
                serviceType = "banrizu";
                viewNo.setVisibility(View.GONE);
                break;

            // "liji" and "yuyue" share serviceType "tangzu"; they differ only in title, orderType
            // and whether the time row shows.
            case "liji":
                setupToolbar(toolbar, getString(R.string.zc_li_ji));
                serviceType = "tangzu";
                viewNo.setVisibility(View.GONE);
                break;

            case "yuyue":
                setupToolbar(toolbar, getString(R.string.zc_yu_yue));
                viewNo.setVisibility(View.GONE);
                serviceType = "tangzu";
                break;

            // The four remaining types keep the number row visible and switch its icon and hint
            // between the train and plane variants.
            case "jiezhan":
                setupToolbar(toolbar, getString(R.string.zc_jie_zhan));
                serviceType = "jiezhan";
                imvNo.setImageResource(R.mipmap.zc_train);
                etNo.setHint(R.string.zc_checi);
                break;

            case "songzhan":
                setupToolbar(toolbar, getString(R.string.zc_song_zhan));
                serviceType = "songzhan";
                imvNo.setImageResource(R.mipmap.zc_train);
                etNo.setHint(R.string.zc_checi);
                break;

            case "jieji":
                setupToolbar(toolbar, getString(R.string.zc_jie_ji));
                serviceType = "jieji";
                imvNo.setImageResource(R.mipmap.zc_plane);
                etNo.setHint(R.string.zc_hangban);
                break;

            case "songji":
                setupToolbar(toolbar, getString(R.string.zc_song_ji));
                serviceType = "songji";
                imvNo.setImageResource(R.mipmap.zc_plane);
                etNo.setHint(R.string.zc_hangban);
                break;

            // An unknown tag leaves serviceType null and the toolbar without a title.
            default:
                break;
        }
    }


    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showCarTypes(List<CarTypeBean> data) {
        // The adapter is created only on the first delivery, and later lists are ignored.
        // planRoute is issued only once the adapter exists.
        if (carAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCar.setLayoutManager(layoutManager);
            carAdapter = new CarTypeAdapter(this, data);
            rvCar.setAdapter(carAdapter);
            presenter.planRoute(startSite, endSite);
            carAdapter.setCountListener(new CarTypeAdapter.OnCountChangeListener() {
                @Override
                public void onCountChanged(int position, int countNum, CarTypeBean bean) {
                    // A null bean, a zero step or a position outside the adapter is ignored;
                    // countNum is a signed step added to carNumber.
                    if (carAdapter == null || bean == null || countNum == 0||position>=carAdapter.getItemCount()||position<0) {
                        return;
                    }
                    // The cap applies only to increases and is checked before the step is added.
                    // With limitAmount 2 and two cars already chosen, +1 is refused while -1 still
                    // goes through.
                    if (carAdapter.getTotalCarCount() >= limitAmount && countNum > 0) {
                        // 不能继续增加
                        ToastUtil.show(ZhuanCheActivity.this,
                                R.string.zc_max_number);
                        return;
                    }
                    // The bean is changed before the presenter is told, and showLocation then
                    // reads the adapter's updated totals.
                    bean.carNumber += countNum;
                    presenter.onCountChanged(bean, countNum);
                    showLocation();
                }
            });
        }
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void dismissProgress() {
        hideLoading();
    }

    @Override
    public void showBudgetEmpty() {
        priceState.setStatus(10002);
    }

    @Override
    public void showCouponEmpty() {
        priceState.setStatus(10004);
    }


    @Override
    public void showLocation() {
        // The coupon line shows only for a positive discount. For example, a discount of 5 prints
        // the coupon text, "5.00" and the currency unit, and the total is always formatted to two
        // decimals.
        priceState.setStatus(10001);

        if (carAdapter == null) {
            Logger.log("ZhuanCheActivity", "zcCarAdapter is null");
            return;
        }
        double totalPrice = carAdapter.getTotalPrice();
        double discount = carAdapter.getTotalDiscount();
        if (discount > 0) {
            couponText.setVisibility(View.VISIBLE);
            String desText = getString(R.string.zc_coupon_des)
                    + MoneyFormatter.format(discount, "0.00")
                    + getString(R.string.yuan);
            couponText.setText(desText);
        } else {
            couponText.setVisibility(View.GONE);
        }

        tvTotal.setText(MoneyFormatter.format(totalPrice, "0.00"));
    }

    @Override
    public CarTypeAdapter getServiceSheet() {
        return carAdapter;
    }

    @Override
    public void onRefresh() {
        // Opens the order list with the service flag, then finishes this form so Back does not
        // return to it.
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_zhuanche")
                .navigation();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not OK are dropped before the request code is looked at, so they never
        // reach handlePayResult.
        if (resultCode != RESULT_OK) {
            Logger.log("ZhuanCheActivity", "request fail");
            return;
        }
        if (data == null) {
            Logger.log("ZhuanCheActivity", "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            case 1:
                //结束地址
                Site s1 = data.getParcelableExtra("this is site flag");
                if (s1 != null) {
                    endSite = s1;
                    tvEnd.setText(endSite.name);
                    presenter.planRoute(startSite, endSite);
                }
                break;

            case 2:
                //出发地址
                Site s2 = data.getParcelableExtra("this is site flag");
                if (s2 != null) {
                    startSite = s2;
                    tvStart.setText(startSite.name);
                    presenter.planRoute(startSite, endSite);
                }
                break;

            case 3:
                //通讯录
                ContactPicker.ContactInfo info = ContactPicker.parseResult(ZhuanCheActivity.this,
                        resultCode, data);
                // A null parse result shows a failure toast and leaves etPhone unchanged.
                if (info == null) {
                    ToastUtil.show(ZhuanCheActivity.this, R.string.phone_fail);
                    return;
                }
                etPhone.setText(info.phone);
                break;

            case 4:
                //备注
                String memo = data.getStringExtra("memo_text");
                tvMark.setText(memo);
                break;

            default:
                // Any request code other than 1 to 4 is treated as a payment result.
                handlePayResult(data);
                break;
        }
    }

    private void handlePayResult(Intent data) {
        if (data == null) return;
        // "pay_result" is checked first and case-insensitively, and a recognised value ends the
        // method. Otherwise the plain "result" extra counts as success only when it contains the
        // given success text.
        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_pay_fail);
                return;
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtil.show(this, R.string.base_cancel_pay);
                return;
            } else if ("success".equalsIgnoreCase(result)) {
                onRefresh();
                return;
            }
        }
        String result = data.getStringExtra("result");
        if (!TextUtils.isEmpty(result) && result.contains("支付成功")) {
            onRefresh();
        }
    }


}
