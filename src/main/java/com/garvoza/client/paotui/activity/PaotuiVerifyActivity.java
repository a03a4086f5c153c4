/*
 * Shows the confirmation form for one errand order type and submits the order. initData picks a
 * PTType from a JSON list passed in the intent. The type's sorted detail rows are then bound by
 * position to form sections, and that same position mapping drives validation. The presenter
 * supplies route and price estimates, coupons and place search results, and it creates the order.
 * It reports back through the view callbacks, which update the estimate state and the total.
 * ensureOrder validates the form and checks the estimate and the blacklist flag. It then either
 * submits directly or opens a payment dialog, depending on the stored pre-pay flag.
 */
package com.garvoza.client.paotui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.view.HorizontalPageLayoutManager;
import com.garvoza.client.base.view.PageSnapHelper;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.base.view.decoration.DividerDecoration;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.ContactPicker;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.DecimalInputWatcher;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.adapter.FilePreviewAdapter;
import com.garvoza.client.paotui.adapter.ServiceAdapter;
import com.garvoza.client.paotui.adapter.TipAdapter;
import com.garvoza.client.paotui.contract.PTVerifyContract;
import com.garvoza.client.paotui.entry.PTType;
import com.garvoza.client.paotui.model.PTVModelImp;
import com.garvoza.client.paotui.presenter.PTVPresenter;

import java.io.File;
import java.util.Collections;
import java.util.List;

@Route(path = "/paotui/PaotuiVerifyActivity")
public class PaotuiVerifyActivity extends MVPActivity<PTVPresenter, PTVModelImp> implements
        SiteAdapter.OnSiteSelectListener, MultiStateView.StateClickListener, TipAdapter.TipCheckListener,
        PTVerifyContract.PTVerifyView {
    @BindView(R2.id.pt_start_place)
    TextView ptStartPlace;
    //终点名
    @BindView(R2.id.pt_end_place)
    TextView ptEndPlace;
    //物品重量
    @BindView(R2.id.et_weight)
    EditText etWeight;
    //物品描述
    @BindView(R2.id.et_things)
    EditText etThings;
    //物品价格
    @BindView(R2.id.et_price)
    EditText etPrice;
    //酬劳
    @BindView(R2.id.et_reward)
    EditText etReward;
    /**
     * Grid of tips from the type's typeTips; hidden when the type has none, otherwise sized and
     * paged in setupTipsList.
     */
    @BindView(R2.id.pt_rv)
    RecyclerView ptRV;
    @BindView(R2.id.tb)
    Toolbar toolbar;
    //创建订单
    @BindView(R2.id.btn_ensure)
    Button btnEnsure;
    /**
     * State view around the place search result list; its status comes from showSearchState and
     * showSites, and clicks reach onStateClick.
     */
    @BindView(R2.id.state_view)
    MultiStateView stateView;
    @BindView(R2.id.root_view)
    View rootView;
    //地图切换起止点按钮控件
    @BindView(R2.id.changePlace)
    View changePlace;
    /**
     * Holds the price estimate state: showEstimating, showEstimateFailed and onEstimateSucceed set
     * it, and ensureOrder refuses to submit unless it is in the success state 10001.
     */
    @BindView(R2.id.statePrice)
    MultiStateView statePrice;
    //重量模块
    @BindView(R2.id.weightView)
    View weightView;
    //价格模块
    @BindView(R2.id.priceView)
    View priceView;
    //酬劳模块
    @BindView(R2.id.rewardView)
    View rewardView;
    //托物模块
    @BindView(R2.id.thingsView)
    View thingsView;
    //起点详细地址
    @BindView(R2.id.etStartDetail)
    EditText etStartDetail;
    //终点详细地址
    @BindView(R2.id.etDetail)
    EditText etDetail;
    //起点地址父View
    @BindView(R2.id.start_place)
    View startPlace;
    //终点地址父View
    @BindView(R2.id.end_place)
    View endPlace;
    //地址下面的详细地址view
    @BindView(R2.id.startDetailView)
    View startDetailView;
    //终点详细地址
    @BindView(R2.id.endDetailView)
    View endDetailView;
    @BindView(R2.id.phoneCenter)
    View phoneCenter;
    //寄件人行view
    @BindView(R2.id.sPhoneView)
    View sPhoneView;
    //寄件人--输入框
    @BindView(R2.id.sContractPhone)
    EditText startContractPhone;
    @BindView(R2.id.sContractName)
    EditText startContractName;
    //收件人view
    @BindView(R2.id.ePhoneView)
    View ePhoneView;
    //收底人view
    @BindView(R2.id.eContractPhone)
    EditText endContractPhone;
    @BindView(R2.id.eContractName)
    EditText endContractName;
    //跑腿需购买view
    @BindView(R2.id.llNeed)
    View llNeed;
    @BindView(R2.id.serviceView)
    View serviceView;
    //需购买
    @BindView(R2.id.et_buy)
    EditText etBuy;
    /**
     * When checked, the price field is cleared and disabled, validation accepts an empty required
     * price, and getGoodsTotal counts the price as zero.
     */
    @BindView(R2.id.cb_unknown_price)
    CheckBox cbUnknownPrice;
    @BindView(R2.id.timeView)
    View timeView;
    @BindView(R2.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R2.id.rv_filtrate)
    RecyclerView rvFiltrate;
    @BindView(R2.id.tv_buy)
    TextView tvBuy;
    //跑腿详细地址
    @BindView(R2.id.tv_start_title)
    TextView tvST;
    //终点详细地址
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    //寄件人title
    @BindView(R2.id.sContractTitle)
    TextView sContractTitle;
    @BindView(R2.id.eContractTitle)
    TextView eContractTitle;
    //跑腿服务rv
    @BindView(R2.id.pt_service_rv)
    RecyclerView ptServiceRv;
    //执行时间
    @BindView(R2.id.appointTime)
    TextView appointTime;
    //选择条件滤镜
    @BindView(R2.id.filtrate)
    View filtrate;
    /**
     * Passed to FilePreviewAdapter and placed at position 11 of the validated views;
     * validateDetail checks the adapter's photo count for it rather than its text.
     */
    @BindView(R2.id.hintTakePhoto)
    TextView hintTakePhoto;
    @BindView(R2.id.photoView)
    View photoView;
    /**
     * Shows the amount due as formatted by updatePrice; submitOrderWithPay and the pay dialog
     * parse this text back into the charged amount, so it must be refreshed whenever the budget,
     * coupon, price or reward changes.
     */
    @BindView(R2.id.tvTotalMoney)
    TextView tvTotalMoney;
    @BindView(R2.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R2.id.tvCoupon)
    TextView tvCoupon;
    /**
     * Gives the tips grid page-by-page snapping once it is attached in setupTipsList.
     */
    private PageSnapHelper pagerSnapHelper = new PageSnapHelper();
    /**
     * Start and end sites sent with the order; set from the intent, from the site pickers in
     * onActivityResult, by the swap button and by the place search panel.
     */
    private Site startSite;
    private Site endSite;
    /**
     * Backs the place search results list; it is created only in setupTipsList when the type has
     * tips, because checking a tip is what starts the search.
     */
    private SiteAdapter filtrateAdapter;
    private ServiceAdapter serviceAdapter;
    private TipAdapter tipsAdapter;
    /**
     * Day, hour and minute picked in choiceTime; they are parsed into epoch millis only when the
     * order is submitted.
     */
    private String appointDay;
    private String appointHour;
    private String appointPeriod;
    /**
     * Stays null when the photo row is hidden; choicePhoto and validateDetail treat a null adapter
     * as having no photos.
     */
    private FilePreviewAdapter photoAdapter;
    /**
     * Read once from preferences in setupDetailViews; decides both the button label and whether
     * ensureOrder submits directly or opens the pay dialog.
     */
    private boolean prePay;
    /**
     * Latest estimate from the presenter, stored by updatePrice; null until an estimate arrives,
     * which blocks submission and makes the price watchers do nothing.
     */
    private Budget budget;
    /**
     * Discount from the selected coupon, recomputed by updatePrice and sent with paid orders; zero
     * when no coupon is set.
     */
    private double couponDiscount;
    /**
     * Estimate money left after the coupon (goods price not included); zero or less makes
     * ensureOrder choose the "coupon" pay type.
     */
    private double remainingMoney;
    /**
     * Site passed in the intent under "start_site"; bindDetailRow copies it into startSite while
     * setting up position 2.
     */
    private Site initialStartSite;
    /**
     * Position of the selected coupon in the presenter's list, sent to ValidCouponActivity so it
     * can preselect it.
     */
    private int couponIndex;
    private Coupon2 coupon;

    /**
     * Runs the submit checks in order: form validity, then a finished estimate, then the blacklist
     * flag in preferences. Only when all three pass does it pick a pay type and submit. Without
     * pre-pay the order goes straight to submitOrderDirect. With pre-pay a PayDialog lists the
     * payment methods enabled in preferences, with balance always shown, and the chosen method is
     * routed to one of the two submit methods.
     */
    @OnClick(R2.id.btn_ensure)
    void ensureOrder() {
        if (!validateInput()) {
            return;
        }
        int state = statePrice.getCurrentState();
        // Submission needs state 10001, the value onEstimateSucceed sets, and a non-null budget;
        // while the estimate is loading or has failed, the method stops here.
        if (!(state == 10001 && budget != null)) {
            ToastUtil.show(this, "");
            return;
        }
        SharedPreferences preferences = App.getAppPreferences();
        boolean memberInBlackList = preferences.getBoolean("memberInBlackList", false);
        if (memberInBlackList) {
            ToastUtil.show(this, R.string.back_list);
            return;
        }
        String payType;
        // Example: budget.money 12 with a coupon worth 15 leaves remainingMoney max(0, 12 - 15) =
        // 0, so the pay type is "coupon"; a budget.money of 0 falls to "balance" even though
        // nothing is left to pay.
        if (remainingMoney <= 0 && budget.money > 0) {
            payType = "coupon";
        } else {
            payType = "balance";
        }
        if (!prePay) {
            submitOrderDirect(payType, false);
        } else {
            boolean wx_pay = preferences.getBoolean("wxPay", false);
            boolean alipay = preferences.getBoolean("aliPay", false);
            boolean unionPay = preferences.getBoolean("unionPay", false);
            boolean canSignPay = preferences.getBoolean("can_sign_pay", false);
            boolean bestPay = preferences.getBoolean("bestpay", false);
            PayDialog payDialog = new PayDialog.PayDialogBuilder(this)
                    .setAlipayVisible(alipay)
                    .setWechatVisible(wx_pay)
                    .setBalanceVisible(true)
                    .setUnionVisible(unionPay)
                    .setBestVisible(bestPay)
                    .setSignVisible(canSignPay)
                    .setMoney(MoneyFormatter.parse(tvTotalMoney.getText().toString()))
                    .setPayListener(new PayDialog.PayListener() {
                        @Override
                        public void onPaySelected(int payType) {
                            // Dialog codes 3 and 4 (sign and balance) settle through
                            // submitOrderDirect with directPay true. Codes 1, 2, 5 and 6 go
                            // through submitOrderWithPay with a third-party channel name. Any
                            // other code does nothing.
                            switch (payType) {

                                case 3:
                                    submitOrderDirect("sign", true);
                                    break;
                                case 1:
                                    submitOrderWithPay("weixin");
                                    break;
                                case 2:
                                    submitOrderWithPay("alipay");
                                    break;
                                case 4:
                                    submitOrderDirect("balance", true);
                                    break;
                                case 5:
                                    submitOrderWithPay("unionpay");
                                    break;
                                case 6:
                                    submitOrderWithPay("bestpay");
                                    break;
                            }
                        }
                    }).build();
            payDialog.show();
        }
    }

    /**
     * Builds the order from the current form state and hands it to presenter.createOrder, with no
     * client-side payment amount. The appointment time is worked out first. If the time row is
     * visible and its text is empty or either spelling of "now", the current time is used.
     * Otherwise the picked day, hour and minute are parsed, and a time already in the past stops
     * submission with a toast. A hidden time row sends -1. Absent adapters send null ids or files,
     * and no coupon sends id -1.
     */
    private void submitOrderDirect(final String payType, boolean directPay) {
        final long appointTime;
        //约车时间处理
        String timeTxt = PaotuiVerifyActivity.this.
                appointTime.getText().toString();
        // setupDetailViews clears appointTime's text, so until the user picks a time, this branch
        // takes "now".
        if (timeView.getVisibility() == View.VISIBLE) {
            if (TextUtils.equals("現在", timeTxt)
                    || TextUtils.equals("现在", timeTxt)
                    || TextUtils.isEmpty(timeTxt)) {
                appointTime = System.currentTimeMillis();
            } else {
                appointTime = TimePickerDialog.parseToMillis(appointDay,
                        appointHour, appointPeriod);
                if (appointTime < System.currentTimeMillis()) {
                    ToastUtil.show(PaotuiVerifyActivity.this, R.string.server_time_error);
                    return;
                }
            }
        } else {
            appointTime = -1;
        }
        String serverIds = serviceAdapter == null ? null : serviceAdapter.getSelectedIds();
        String tipIds = tipsAdapter == null ? null : tipsAdapter.getSelectedIds();
        long mCouponId = coupon == null ? -1 : coupon.couponId;
        List<File> filePaths = photoAdapter == null ? null : photoAdapter.getFiles();
        presenter.createOrder(startSite, endSite, budget,
                appointTime, mCouponId/*优惠券*/, filePaths/*照片路径*/,
                etThings.getText().toString()/*物品描述*/, startContractPhone.getText().toString(),
                endContractPhone.getText().toString(), etWeight.getText().toString()/*重量*/,
                etBuy.getText().toString()/*购买清单*/, etPrice.getText().toString()/*金额*/,
                etReward.getText().toString()/*酬劳*/, serverIds/*服务项目*/,
                tipIds/*tip提示*/, etStartDetail.getText().toString(),
                etDetail.getText().toString()/*地址详细信息*/,
                directPay/*先支付*/, payType);

    }

    /**
     * Repeats the appointment-time and field gathering of submitOrderDirect, then calls
     * presenter.createPayOrder. It adds the amount due, parsed from tvTotalMoney, and the coupon
     * discount, so the displayed total is what gets charged.
     */
    private void submitOrderWithPay(final String payType) {
        final long mAppointTime;
        //约车时间处理
        String timeTxt = PaotuiVerifyActivity.this.
                appointTime.getText().toString();
        if (timeView.getVisibility() == View.VISIBLE) {
            if (TextUtils.equals("現在", timeTxt)
                    || TextUtils.equals("现在", timeTxt)
                    || TextUtils.isEmpty(timeTxt)) {
                mAppointTime = System.currentTimeMillis();
            } else {
                mAppointTime = TimePickerDialog.parseToMillis(appointDay,
                        appointHour, appointPeriod);
                if (mAppointTime < System.currentTimeMillis()) {
                    ToastUtil.show(PaotuiVerifyActivity.this, R.string.server_time_error);
                    return;
                }
            }
        } else {
            mAppointTime = -1;
        }
        String serverIds = serviceAdapter == null ? null : serviceAdapter.getSelectedIds();
        String tipIds = tipsAdapter == null ? null : tipsAdapter.getSelectedIds();
        long mCouponId = coupon == null ? -1 : coupon.couponId;
        List<File> filePaths = photoAdapter == null ? null : photoAdapter.getFiles();
        double amount = MoneyFormatter.parse(tvTotalMoney.getText());
        presenter.createPayOrder(startSite, endSite, budget,
                mAppointTime, mCouponId/*优惠券*/, filePaths/*照片*/,
                etThings.getText().toString()/*物品描述*/, startContractPhone.getText().toString(),
                endContractPhone.getText().toString(), etWeight.getText().toString()/*重量*/,
                etBuy.getText().toString()/*购买清单*/, etPrice.getText().toString()/*金额*/,
                etReward.getText().toString()/*酬劳*/, serverIds/*服务项目*/,
                tipIds/*tip提示*/, etStartDetail.getText().toString(),
                etDetail.getText().toString()/*地址详细信息*/,
                payType, amount, couponDiscount);

    }


    /**
     * Opens the coupon list only when the presenter has coupons. The list goes over as JSON with
     * the current index, and the pick comes back to onActivityResult as request 7.
     */
    @OnClick(R2.id.tvCoupon)
    void choiceCoupon() {
        List<Coupon2> coupon = presenter.getCoupons();
        if (coupon != null && !coupon.isEmpty()) {
            Intent intent = new Intent(PaotuiVerifyActivity.this, ValidCouponActivity.class);
            intent.putExtra("coupon_index", couponIndex);
            intent.putExtra("coupon_list", GsonUtil.toJson(coupon));
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Passes the current budget, which may still be null before any estimate, and the
     * goods-plus-reward total to the fee detail screen.
     */
    @OnClick(R2.id.tvCostDetail)
    void toFeeDetail() {
        Intent intent = new Intent(PaotuiVerifyActivity.this, PTFeeDetailActivity.class);
        intent.putExtra("budget", budget);
        intent.putExtra("goods_thanks_money", getGoodsTotal());
        startActivity(intent);
    }

    /**
     * The positive button stores the picker's day, hour and minute for later parsing and shows the
     * formatted time in appointTime. The negative button only dismisses the dialog, so the earlier
     * choice is kept.
     */
    @OnClick(R2.id.timeView)
    void choiceTime() {
        final TimePickerDialog.TimePickerBuilder timePicker = new TimePickerDialog.TimePickerBuilder(PaotuiVerifyActivity.this);
        timePicker.setTitle(getString(R.string.base_choice_time));
        timePicker.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        timePicker.setPositiveButton(getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appointDay = timePicker.getSelectedDay();
                        appointHour = timePicker.getSelectedHour();
                        appointPeriod = timePicker.getSelectedMinute();
                        appointTime.setText(TimePickerDialog.formatDisplayTime(appointDay,
                                appointHour, appointPeriod));
                        dialog.dismiss();
                    }
                });
        timePicker.create().show();
    }

    /**
     * Request codes 5 and 6 (map picker) and 1 and 2 (usual sites, below) come back in
     * onActivityResult. There 1 and 5 set the start site, 2 and 6 set the end site, and each
     * triggers a route update.
     */
    @OnClick(R2.id.pt_start_place)
    void toStartPlace() {
        Intent intent = new Intent(PaotuiVerifyActivity.this, ChoiceSiteActivity.class);
        startActivityForResult(intent, 5);
    }

    @OnClick(R2.id.pt_end_place)
    void toEndPlace() {
        Intent intent = new Intent(PaotuiVerifyActivity.this, ChoiceSiteActivity.class);
        startActivityForResult(intent, 6);
    }

    @OnClick(R2.id.ptStart)
    void toStartCommon() {
        Intent intent = new Intent(PaotuiVerifyActivity.this, UsualSiteActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R2.id.ptEnd)
    void toEndCommon() {
        Intent intent = new Intent(PaotuiVerifyActivity.this, UsualSiteActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * 始发地名【】目的地名
     */
    @OnClick(R2.id.changePlace)
    void changeSite() {
        // The detail texts are swapped only when both detail rows are visible, and the sites only
        // when both place rows are visible. The two swaps are independent, so a type may swap one
        // pair without the other.
        if (startDetailView.getVisibility() == View.VISIBLE &&
                endDetailView.getVisibility() == View.VISIBLE) {
            String tmp = etStartDetail.getText().toString();
            etStartDetail.setText(etDetail.getText().toString());
            etDetail.setText(tmp);
        }
        if (startPlace.getVisibility() == View.VISIBLE &&
                endPlace.getVisibility() == View.VISIBLE) {
            Site temp = startSite;
            startSite = endSite;
            endSite = temp;
            ptStartPlace.setText(startSite == null ? null : startSite.name);
            ptEndPlace.setText(endSite == null ? null : endSite.name);
        }
    }

    /**
     * 寄件人收件人
     */
    @OnClick(R2.id.sp_chang)
    void changePhone() {
        // Swaps phone and name together so each contact stays whole; skipped unless both contact
        // rows are visible.
        if (sPhoneView.getVisibility() == View.VISIBLE &&
                ePhoneView.getVisibility() == View.VISIBLE) {
            String tmp = startContractPhone.getText().toString();
            String tmpName = startContractName.getText().toString();
            startContractPhone.setText(endContractPhone.getText().toString());
            startContractName.setText(endContractName.getText().toString());
            endContractPhone.setText(tmp);
            endContractName.setText(tmpName);
        }
    }

    @OnCheckedChanged(R2.id.cb_unknown_price)
    void checkPrice(boolean isChecked) {
        // Clearing the text also fires PriceWatcher. The explicit updatePrice then recomputes the
        // total with the price counted as zero. Unchecking only re-enables the field; the total
        // changes again once the user types a price.
        if (isChecked) {
            etPrice.setText(null);
            etPrice.setEnabled(false);
            updatePrice(budget, coupon);
        } else {
            etPrice.setEnabled(true);
        }
    }

    @OnClick(R2.id.filtrate)
    void hide() {
        setFiltrateVisible(false);
    }

    @OnClick(R2.id.startConnect)
    void toSContract() {
        pickContact(3);
    }

    @OnClick(R2.id.endConnect)
    void toEContract() {
        pickContact(4);
    }

    @OnClick(R2.id.photoView)
    void choicePhoto() {
        // At most five photos are kept; a null adapter means the photo row is hidden, and that is
        // reported with the same limit toast.
        if (photoAdapter == null || photoAdapter.getFileCount() >= 5) {
            ToastUtil.show(PaotuiVerifyActivity.this, R.string.pt_upload_limit);
            return;
        }
        // Picks one photo at a time, with camera allowed and GIFs excluded, cropped to 450 by 450.
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowGif(false)
                .setShowCamera(true)
                .setCropSize(450, 450)
                .setThemeColors(R.color.colorPrimaryDark, R.color.colorPrimaryDark)
                .start(this);
    }

    /**
     * Checks the form against the type's detail rows, matched by position after sorting. The views
     * array must follow the same order as the bindDetailRow calls in setupDetailViews (0 shopping
     * list through 12 item description). Position 13 is the service selection, checked separately
     * against the service adapter. A missing type or an empty row list fails with a data error
     * before any field is checked.
     */
    private boolean validateInput() {
        PTType mType = presenter.getPTType();
        if (mType == null || mType.typeDetailed == null) {
            ToastUtil.show(PaotuiVerifyActivity.this, R.string.data_error);
            return false;
        }
        if (mType.typeDetailed.isEmpty()) {
            ToastUtil.show(PaotuiVerifyActivity.this, R.string.data_error);
            return false;
        }

        List<PTType.TypeDetailed> revertList = mType.typeDetailed;
        // Sorts the PTType's own list in place, the same way setupDetailViews does, so position i
        // here is the row that configured view i.
        Collections.sort(revertList);
        TextView[] views = new TextView[]{
                etBuy, appointTime, ptStartPlace, etStartDetail,
                ptEndPlace, etDetail, startContractPhone, endContractPhone,
                etWeight, etPrice, etReward, hintTakePhoto, etThings
        };
        for (int i = 0; i < views.length; i++) {
            boolean result = validateDetail(revertList, i, views[i]);
            if (!result) {
                return false;
            }
        }
        // A list with 13 rows or fewer has no service row, and then the service check is skipped.
        PTType.TypeDetailed detailed = revertList.size() > 13 ? revertList.get(13) : null;
        if (detailed != null && serviceAdapter != null) {
            String serverIds = serviceAdapter.getSelectedIds();
            if (detailed.isRequire == 1 && TextUtils.isEmpty(serverIds)) {
                ToastUtil.show(PaotuiVerifyActivity.this, "");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates one view against the row at index, stopping at the first failure with a toast. A
     * list shorter than index + 1 is a data error, so a type with fewer than 13 rows never
     * validates, even though bindDetailRow simply skips missing rows. Rows with isRequire other
     * than 1 always pass. Price (9) and photos (11) skip the plain empty-text test. Price passes
     * when the unknown-price box is checked, and photos need at least one file in photoAdapter.
     */
    private boolean validateDetail(List<PTType.TypeDetailed> list, int index, TextView tv) {
        if (list == null || list.isEmpty()) {
            ToastUtil.show(PaotuiVerifyActivity.this, R.string.data_error);
            return false;
        } else {
            if (index < list.size()) {
                PTType.TypeDetailed detailed = list.get(index);
                if (detailed == null) {
                    ToastUtil.show(PaotuiVerifyActivity.this, R.string.data_error);
                    return false;
                } else {
                    if (detailed.isRequire == 1 && TextUtils.isEmpty(tv.getText())
                            && index != 11 && index != 9) {
                        ToastUtil.show(PaotuiVerifyActivity.this, detailed.name + "");
                        return false;
                    }
                    if (index == 9 && detailed.isRequire == 1) {
                        if (cbUnknownPrice.isChecked()) {
                            return true;
                        }
                        if (TextUtils.isEmpty(tv.getText())) {
                            ToastUtil.show(PaotuiVerifyActivity.this, detailed.name + "");
                            return false;
                        }
                    }
                    if (index == 11 && detailed.isRequire == 1 &&
                            (photoAdapter == null || photoAdapter.getFileCount() <= 0)) {
                        ToastUtil.show(PaotuiVerifyActivity.this, detailed.name + "");
                        return false;
                    }
                }
            } else {
                ToastUtil.show(PaotuiVerifyActivity.this, R.string.data_error);
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for READ_CONTACTS with permission request code 1. Once granted, it launches the contact
     * picker with type 3 (sender) or 4 (receiver), matching the onActivityResult cases that parse
     * ContactPicker results. On denial, or when a rationale is due, a snackbar is shown on
     * rootView.
     */
    private void pickContact(final int type) {
        requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                ContactPicker.pickContact(PaotuiVerifyActivity.this, type);
            }

            @Override
            public void onDenied(int requestCode) {
                EmUtil.showPermissionSnackbar(PaotuiVerifyActivity.this, rootView,
                        R.string.tips2);
            }

            @Override
            public void onShowRationale(String[] deniedPermissions, int requestCode) {
                EmUtil.showPermissionRequestSnackbar(PaotuiVerifyActivity.this, rootView,
                        R.string.tips, deniedPermissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Reads the type list and index from the intent, then configures the form and the presenter.
     * The start site is read before setupDetailViews because bindDetailRow copies it into
     * startSite. A missing or empty list, or an index outside the list (the default index is 0),
     * shows a data error and finishes the activity before any view is configured.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initialStartSite = getIntent().getParcelableExtra("start_site");
        Intent intent = getIntent();
        int index = intent.getIntExtra("pao_tui_index", 0);
        String json = intent.getStringExtra("pao_tui_type");
        List<PTType> list = GsonUtil.parseToList(json, PTType[].class);
        if (list == null || list.isEmpty() || index >= list.size() || index < 0) {
            ToastUtil.show(PaotuiVerifyActivity.this, R.string.data_error);
            finish();
            return;
        }
        PTType type = list.get(index);
        setupDetailViews(type);
        setupTipsList(type);
        presenter.setActivity(this);
        presenter.setPTType(type);
        presenter.loadCoupons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pt_activity_verify;
    }


    /**
     * Configures the form for one type and must run before the user can interact. It sets the
     * pre-pay label and the estimate retry. It shows or hides each section by its sorted detail
     * row, builds the photo and service lists, and attaches the watchers that keep the total and
     * estimate current. If the type has no detail rows, it stops after the toolbar, so no photo or
     * service adapter and no watchers are set up.
     */
    private void setupDetailViews(PTType type) {
        SharedPreferences preferences = App.getAppPreferences();
        prePay = preferences.getBoolean("errandPrePay", false);
        if (prePay) {
            btnEnsure.setText(R.string.pt_to_prepay);
        } else {
            btnEnsure.setText(R.string.pt_create_order);
        }
        statePrice.setOnClickStateListener(new MultiStateView.StateClickListener() {
            @Override
            public void onStateClick(int viewState, View view) {
                // Only a click in the failed state 10004, which showEstimateFailed sets, asks the
                // presenter to refresh the estimate.
                if (viewState == 10004) {
                    presenter.refresh();
                }
            }
        });
        setupToolbar(toolbar, type.typeName);
        if (type.typeDetailed == null || type.typeDetailed.isEmpty()) {
            Logger.log("PaotuiVerifyActivity", "mType.typeDetailed or typeDetailed "
                    + "is empty ");
            return;
        }
        List<PTType.TypeDetailed> list = type.typeDetailed;
        Collections.sort(list);
        bindDetailRow(list, 0, llNeed, etBuy, tvBuy);
        bindDetailRow(list, 1, timeView, appointTime, tvTimeTitle);
        bindDetailRow(list, 2, startPlace, ptStartPlace, null);
        bindDetailRow(list, 3, startDetailView, etStartDetail, tvST);
        bindDetailRow(list, 4, endPlace, ptEndPlace, null);
        bindDetailRow(list, 5, endDetailView, etDetail, tvTitle);
        bindDetailRow(list, 6, sPhoneView, startContractPhone, sContractTitle);
        bindDetailRow(list, 7, ePhoneView, endContractPhone, eContractTitle);
        bindDetailRow(list, 8, weightView, etWeight, null);
        bindDetailRow(list, 9, priceView, etPrice, null);
        bindDetailRow(list, 10, rewardView, etReward, null);
        bindDetailRow(list, 11, photoView, hintTakePhoto, null);
        bindDetailRow(list, 12, thingsView, etThings, null);
        bindDetailRow(list, 13, serviceView, null, null);

        appointTime.setText("");
        // The photo adapter exists only when the photo row was made visible by position 11; other
        // code reads a null adapter as zero photos.
        if (photoView.getVisibility() == View.VISIBLE) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPhoto.setLayoutManager(linearLayoutManager);
            photoAdapter = new FilePreviewAdapter(this, hintTakePhoto);
            rvPhoto.setAdapter(photoAdapter);
        }
        // The contact swap control is kept only when both contact rows are visible, the same
        // condition changePhone checks.
        if (sPhoneView.getVisibility() != View.VISIBLE
                || ePhoneView.getVisibility() != View.VISIBLE) {
            phoneCenter.setVisibility(View.GONE);
        }
        // The place swap control is hidden if either side has neither its place row nor its detail
        // row visible; nothing on that side could be swapped.
        if ((startPlace.getVisibility() != View.VISIBLE
                && startDetailView.getVisibility() != View.VISIBLE)
                || (endPlace.getVisibility() != View.VISIBLE
                && endDetailView.getVisibility() != View.VISIBLE)) {
            changePlace.setVisibility(View.GONE);
        }

        // startSite was just filled from the intent by bindDetailRow at position 2, so the start
        // place shows without a pick.
        if (startSite != null) {
            ptStartPlace.setText(startSite.name);
        }
        if (endSite != null) {
            ptEndPlace.setText(endSite.name);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ptServiceRv.setLayoutManager(linearLayoutManager);
        // The service adapter is built even if position 13 hid the service row; validateInput
        // reads its selection only when a service row exists.
        serviceAdapter = new ServiceAdapter(type.typeServise);
        ptServiceRv.setAdapter(serviceAdapter);
        etBuy.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etStartDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        startContractPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        startContractName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        endContractPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        endContractName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etThings.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etReward.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Each edit of price or reward recomputes the displayed total locally; no new estimate is
        // requested.
        etPrice.addTextChangedListener(new PriceWatcher());
        etReward.addTextChangedListener(new PriceWatcher());

        etWeight.addTextChangedListener(new DecimalInputWatcher(etWeight).setDecimalDigits(1));
        // Weight changes ask the presenter for a new estimate using the current budget's mileage
        // and travel time. With no budget yet there is no route data, so nothing is requested.
        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double weight = MoneyFormatter.parse(s.toString());
                // no estimate yet (still loading or failed)
                if (budget == null) {
                    return;
                }
                presenter.estimatePrice(budget.mileage, budget.travelTime, weight);
            }
        });
    }


    /**
     * Shows the section when its row is required or marked to show, and hides it otherwise. When
     * shown, the row's prompt becomes the hint, any text is cleared and the row name becomes the
     * title. Out-of-range positions and null rows leave the view untouched. The site and contact
     * side effects below run whatever the visibility. The contact prefill comes after the text
     * clear, so it survives.
     */
    private void bindDetailRow(List<PTType.TypeDetailed> list, int index, View view, TextView tv, TextView tvTitle) {
        if (list != null && !list.isEmpty()) {
            if (index < list.size()) {
                PTType.TypeDetailed detailed = list.get(index);
                if (detailed == null) {
                    return;
                }
                if (detailed.isRequire == 1 || detailed.isShow == 1) {
                    view.setVisibility(View.VISIBLE);
                    if (tv != null) {
                        tv.setHint(detailed.prompt);
                        tv.setText(null);
                    }
                    if (tvTitle != null) {
                        tvTitle.setText(detailed.name);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
                if (index == 2) {
                    startSite = initialStartSite;
                }
                if (index == 4) {
                    endSite = initialStartSite;
                }
                // Prefills the sender, and for position 7 the receiver, with the stored phone
                // (decrypted by EncryptUtil) and user name from app preferences.
                if (index == 6) {
                    String phone = EncryptUtil.decrypt(App.getAppPreferences().getString("phone", null), EncryptUtil.NULL_VALUE);
                    String name = App.getAppPreferences().getString("user_name", null);
                    startContractPhone.setText(phone);
                    startContractName.setText(name);
                }
                if (index == 7) {
                    String phone = EncryptUtil.decrypt(App.getAppPreferences().getString("phone", null), EncryptUtil.NULL_VALUE);
                    String name = App.getAppPreferences().getString("user_name", null);
                    endContractPhone.setText(phone);
                    endContractName.setText(name);
                }
            }
        }
    }

    /**
     * Up to four tips fit one row of four at 70dp high, and more use two rows of four at 130dp;
     * for example, six tips get the 2x4 pager. allowTips "1" passes false to the adapter's flag,
     * and any other value passes true. The place search list and its state listener are set up
     * here too, since checking a tip starts the search.
     */
    private void setupTipsList(PTType type) {
        if (type == null || type.typeTips == null || type.typeTips.isEmpty()) {
            ptRV.setVisibility(View.GONE);
        } else {
            int height;
            HorizontalPageLayoutManager linearLayoutManager;
            if (type.typeTips.size() <= 4) {
                linearLayoutManager = new HorizontalPageLayoutManager(1, 4);
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                        getResources().getDisplayMetrics());
            } else {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130,
                        getResources().getDisplayMetrics());
                linearLayoutManager = new HorizontalPageLayoutManager(2, 4);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            ptRV.setLayoutParams(params);
            ptRV.setLayoutManager(linearLayoutManager);
            ptRV.addItemDecoration(new DividerDecoration(this));
            tipsAdapter = new TipAdapter(this, type.typeTips, !"1".equals(type.allowTips));
            tipsAdapter.setListener(this);
            ptRV.setAdapter(tipsAdapter);
            pagerSnapHelper.attachToRecyclerView(ptRV);

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            linearLayoutManager.setAutoMeasureEnabled(true);
            rvFiltrate.setLayoutManager(linearLayoutManager2);
            filtrateAdapter = new SiteAdapter();
            filtrateAdapter.setOnSiteSelectListener(this);
            rvFiltrate.setAdapter(filtrateAdapter);
            stateView.setOnClickStateListener(this);
        }
    }

    /**
     * Results other than RESULT_OK, or with no data, are logged and ignored. Any request code not
     * listed below falls to handlePayResult, so payment screens report through the default branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            Logger.log("PaotuiVerifyActivity", "request fail");
            return;
        }
        if (data == null) {
            Logger.log("PaotuiVerifyActivity", "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            case 1:
            case 5:
                // Both site pickers return the Site under the key "this is site flag"; a null
                // extra leaves the current site and route unchanged.
                Site mSite = data.getParcelableExtra("this is site flag");
                if (mSite != null) {
                    startSite = mSite;
                    ptStartPlace.setText(startSite.name);
                    presenter.updateRoute(startSite, endSite);
                }
                break;
            case 2:
            case 6:
                Site mSite2 = data.getParcelableExtra("this is site flag");
                if (mSite2 != null) {
                    endSite = mSite2;
                    ptEndPlace.setText(endSite.name);
                    presenter.updateRoute(startSite, endSite);
                }
                break;
            case 3:
                // The result code is passed on as well; a null ContactInfo means the pick could
                // not be read, and the fields keep their old values.
                ContactPicker.ContactInfo info = ContactPicker.parseResult(this, resultCode, data);
                if (info == null) {
                    ToastUtil.show(PaotuiVerifyActivity.this, R.string.phone_fail);
                } else {
                    startContractPhone.setText(info.phone);
                    startContractName.setText(info.name);
                }
                break;
            case 4:
                ContactPicker.ContactInfo info1 = ContactPicker.parseResult(this, resultCode, data);
                if (info1 == null) {
                    ToastUtil.show(PaotuiVerifyActivity.this,
                            R.string.phone_fail);
                } else {
                    endContractPhone.setText(info1.phone);
                    endContractName.setText(info1.name);
                }
                break;
            case 7:
                // The index is looked up in the presenter's coupon list. Only a found coupon
                // updates the index, the presenter's selection and the total; an unknown index
                // leaves the previous coupon in place.
                int index = data.getIntExtra("coupon_index", 0);
                Coupon2 couponInPosition = presenter.getCoupon(index);
                if (couponInPosition != null) {
                    couponIndex = index;
                    coupon = couponInPosition;
                    presenter.setSelectedCoupon(coupon);
                    updatePrice(budget, coupon);
                }
                break;
            // Adds the file path returned under "CAMEAR_PATH" to the photo previews, if the photo
            // row exists.
            case 101: {
                if (photoAdapter != null) {
                    String path = data.getStringExtra("CAMEAR_PATH");
                    photoAdapter.addFile(path);
                }
                break;
            }
            default:
                handlePayResult(data);
                break;
        }
    }


    /**
     * Reads "pay_result" from the extras, ignoring case. "fail" and "cancel" only show a toast,
     * leaving the user on this screen to try again, and "success" opens the order list and
     * finishes. Any other value does nothing.
     */
    private void handlePayResult(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(result)) {
                ToastUtil.show(PaotuiVerifyActivity.this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(result)) {
                ToastUtil.show(PaotuiVerifyActivity.this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(result)) {
                navigateToOrder();

            }
        } else {
            String message = data.getStringExtra("result");
            if (!TextUtils.isEmpty(message) && message.contains("")) {
                navigateToOrder();
            }
        }
    }

    /**
     * Shows or hides the place search panel with an animation, but only when its visibility
     * actually changes. Repeated calls do not replay the animation. The enabled flag follows
     * visibility.
     */
    private void setFiltrateVisible(boolean visible) {
        if (visible) {
            if (filtrate.getVisibility() != View.VISIBLE) {
                filtrate.setVisibility(View.VISIBLE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pt_in));
                filtrate.setEnabled(true);
            }
        } else {
            if (filtrate.getVisibility() == View.VISIBLE) {
                filtrate.setEnabled(false);
                filtrate.setVisibility(View.GONE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pt_out));
            }
        }
    }

    /**
     * A checked, non-empty tip opens the search panel and searches places for the tip text;
     * unchecking, or an empty tip, closes the panel.
     */
    @Override
    public void onTipChecked(boolean checked, String tip) {
        if (!TextUtils.isEmpty(tip) && checked) {
            setFiltrateVisible(true);
            presenter.searchPoi(tip);
        } else {
            setFiltrateVisible(false);
        }
    }

    @Override
    public void onStateClick(int viewState, View view) {
        // Clicks on the search state view close the panel, except in states 10001 and 10002.
        if (viewState != 10001
                && viewState != 10002) {
            setFiltrateVisible(false);
        }
    }

    @Override
    public void onSiteSelected(Site site) {
        // A picked result replaces the start site only when the start row is visible and a start
        // site already exists; the panel closes either way.
        if (startPlace.getVisibility() == View.VISIBLE) {
            if (site != null) {
                if (startSite != null) {
                    startSite = site;
                    ptStartPlace.setText(startSite.name);
                }
            }
        }
        setFiltrateVisible(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search panel and consumes the key; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && filtrate.getVisibility() == View.VISIBLE) {
            setFiltrateVisible(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showSearchState(int state) {
        stateView.setStatus(state);
    }

    /**
     * An empty or null result sets state 10005 and leaves the old list in the adapter; otherwise
     * it sets 10001 and shows the sites.
     */
    @Override
    public void showSites(List<Site> mListDate) {
        if (mListDate == null || mListDate.isEmpty()) {
            stateView.setStatus(10005);
            return;
        }
        stateView.setStatus(10001);
        filtrateAdapter.setSites(mListDate);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * The three estimate callbacks set statePrice. ensureOrder and the retry listener in
     * setupDetailViews read these values.
     */
    @Override
    public void showEstimating() {
        statePrice.setStatus(10002);
    }

    @Override
    public void showEstimateFailed() {
        statePrice.setStatus(10004);
    }

    @Override
    public void onEstimateSucceed() {
        statePrice.setStatus(10001);
    }

    /**
     * Stores the new budget and coupon, then recomputes the coupon discount and total from them. A
     * null budget returns before anything changes, so the price watchers are no-ops until the
     * first estimate. The coupon discount is taken from the estimate only and capped so the
     * remainder is not negative. Goods price and reward are added afterwards without discount.
     * Example: money 20, discount 5, price 10, reward 3 gives remaining 15 and total 28.00. A
     * discount of 25 instead gives remaining 0 and total 13.00.
     */
    @Override
    public void updatePrice(Budget budget, Coupon2 coupon) {
        if (budget == null) {
            return;
        }
        this.budget = budget;
        this.coupon = coupon;
        couponDiscount = 0;
        double discountMoney = 0;
        double goodsPrice = getGoodsTotal();
        // This local shadows the field; the field is written only once the discount has been
        // applied.
        double remainingMoney = budget.money;
        if (coupon != null) {
            discountMoney = EmUtil.calculateDiscountedPrice(
                    coupon.couponType, coupon.couponDiscount, coupon.couponMoney,
                    remainingMoney);
            String money = MoneyFormatter.format(discountMoney, "0.00");
            tvCoupon.setText("优惠券已抵扣" + money + "");
            remainingMoney = Math.max(0, remainingMoney - discountMoney);
            couponDiscount = discountMoney;
        } else {
            tvCoupon.setText("");
        }
        this.remainingMoney = remainingMoney;
        String total = MoneyFormatter.format(remainingMoney + goodsPrice, "0.00");
        tvTotalMoney.setText(total);
    }

    /**
     * Opens the shared order screen with the errand service flag and finishes, so going back does
     * not return to this filled-in form.
     */
    @Override
    public void navigateToOrder() {
        ARouter.getInstance()
                .build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_paotui")
                .navigation();
        finish();
    }

    /**
     * Adds the item price, counted as zero when the unknown-price box is checked, and the reward,
     * each parsed by MoneyFormatter. The sum is shown with the estimate total and passed to the
     * fee detail screen.
     */
    private double getGoodsTotal() {
        String price = etPrice.getText().toString();
        double mPrice = cbUnknownPrice.isChecked() ? 0
                : MoneyFormatter.parse(price);
        String reward = etReward.getText().toString();
        double mReward = MoneyFormatter.parse(reward);
        return mPrice + mReward;
    }

    /**
     * Attached to the price and reward fields. It recomputes the total after each edit from the
     * stored budget and coupon, so it has no effect before an estimate exists.
     */
    private class PriceWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updatePrice(budget, coupon);
        }
    }
}
