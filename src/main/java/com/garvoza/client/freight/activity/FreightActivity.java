/*
 * Collects a freight order (start, end and intermediate stops, time, remark, options and coupon)
 * and passes it to FreightVerifyActivity as JSON. Stops and the remark are edited in child screens
 * started for result, and onActivityResult dispatches their replies by request codes 1 to 7.
 * Changes to the stops call refreshPrice, which clears budget and asks the presenter to search the
 * route again. The presenter replies through showLoading, showError and showBudget, which set the
 * priceState status. toNext refuses to continue until showBudget has stored a budget.
 */
package com.garvoza.client.freight.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.PathAdapter;
import com.garvoza.client.freight.contract.FreightContract;
import com.garvoza.client.freight.dialog.MoneyDialog;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.freight.model.FreightModelImpl;
import com.garvoza.client.freight.presenter.FreightPresenterImpl;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/freight/FreightActivity")
public class FreightActivity extends MVPActivity<FreightPresenterImpl, FreightModelImpl>
        implements CompoundButton.OnCheckedChangeListener, PathAdapter.PathListener, FreightContract.View2 {

    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.start_site) TextView tvStart;
    @BindView(R2.id.end_site) TextView tvEnd;
    @BindView(R2.id.rv_way) RecyclerView rvWay;
    @BindView(R2.id.start_phone) TextView startPhone;
    @BindView(R2.id.end_phone) TextView endPhone;
    @BindView(R2.id.freight_time) TextView tvTime;
    @BindView(R2.id.coupon_text) TextView couponText;
    @BindView(R2.id.cb_move) CheckBox cbMove;
    @BindView(R2.id.cb_receipt) CheckBox cbReceipt;
    @BindView(R2.id.cb_money) CheckBox cbMoney;
    @BindView(R2.id.sv_sites) NestedScrollView scrollView;
    @BindView(R2.id.price_info_state) MultiStateView priceState;
    @BindView(R2.id.tv_estimate) TextView tvEstimate;

    private FreightType freightType;
    private PathAdapter wayAdapter;
    /**
     * editingPoint is the stop passed to onItemClick; request code 7 writes the edited values into
     * that same object.
     */
    private WayPoint startPoint, endPoint, editingPoint;
    /**
     * The picker selections are kept as raw strings and copied as they are into the request; memo
     * is the text returned by FillRemarkActivity.
     */
    private String dayStr, hourStr, minStr, memo;
    /**
     * Set by setWayPoints once a line with at least two points is accepted, and passed on to the
     * verify screen as from_lines.
     */
    private boolean fromLines;

    private Coupon2 coupon;
    /**
     * Null whenever a route search is pending or has failed, because refreshPrice clears it and
     * only showBudget sets it.
     */
    private Budget budget;
    /**
     * Set only when MoneyDialog confirms a non-zero amount.
     */
    private double returnMount;
    /**
     * Difference between the budget money and the price after the coupon. Only showBudget updates
     * it, and only when a coupon is applied.
     */
    private double deduction;
    /**
     * Position of the chosen coupon in the presenter's list, sent to ValidCouponActivity as
     * coupon_index.
     */
    private int couponIndex;

    @OnClick(R2.id.coupon_text) void choiceCoupon() {
        // The coupon screen opens only when the presenter has coupons. The list travels as JSON,
        // and the reply arrives under request code 6.
        List<Coupon2> coupons = presenter.getCoupons();
        if (coupons != null && !coupons.isEmpty()) {
            Intent in = new Intent(this, ValidCouponActivity.class);
            in.putExtra("coupon_index", couponIndex);
            in.putExtra("coupon_list", GsonUtil.toJson(coupons));
            startActivityForResult(in, 6);
        }
    }

    @OnClick(R2.id.choice_time) void choiceTime() {
        // The builder is final because the positive handler reads the selections from it. The
        // fields change only on confirm, so cancelling keeps the earlier time.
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
                dayStr = builder.getSelectedDay();
                hourStr = builder.getSelectedHour();
                minStr = builder.getSelectedMinute();
                tvTime.setText(TimePickerDialog
                        .formatDisplayTime(dayStr, hourStr, minStr));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R2.id.choice_line) void toLine() {
        startActivityForResult(new Intent(FreightActivity.this, LinesActivity.class), 5);
    }

    @OnClick(R2.id.start_site_layout) void toStart() {
        Intent in = new Intent(this, FillMsgActivity.class);
        in.putExtra("is_need_contact", true);
        in.putExtra("freight_data", startPoint);
        startActivityForResult(in, 1);
    }

    @OnClick(R2.id.end_site_layout) void toEnd() {
        Intent in = new Intent(this, FillMsgActivity.class);
        in.putExtra("is_need_contact", true);
        in.putExtra("freight_data", endPoint);
        startActivityForResult(in, 2);
    }

    @OnClick(R2.id.tv_add_way) void addOneWay() {
        // With 9 stops a tenth can still be added; at 10 the limit toast shows instead.
        if (wayAdapter.getItemCount() < 10) {
            Intent in = new Intent(this, FillMsgActivity.class);
            // is_need_contact is false for intermediate stops and true for the start and end.
            in.putExtra("is_need_contact", false);
            startActivityForResult(in, 3);
            return;
        }
        ToastUtil.show(this, R.string.hy_way_limit);
    }

    @OnClick(R2.id.mark) void toMark() {
        Intent in = new Intent(this, FillRemarkActivity.class);
        in.putExtra("freight remark", memo);
        startActivityForResult(in, 4);
    }

    @OnClick(R2.id.tv_look) void lookFee() {
        Intent in = new Intent(this, FeeDetailActivity.class);
        // budget is passed as it is, so it can be null if no price has arrived yet.
        in.putExtra("budget", budget);
        startActivity(in);
    }

    @OnClick(R2.id.tv_ensure) void toNext() {
        if (startPoint == null || endPoint == null) {
            ToastUtil.show(this, R.string.hy_end_hint);
            return;
        }

        if (budget == null) {
            ToastUtil.show(this, R.string.hy_price_error);
            return;
        }

        ArrayList<WayPoint> ways = new ArrayList<>();
        // Order matters: the start goes to index 0 and the end goes last, so two stops give start,
        // w1, w2, end.
        ways.addAll(wayAdapter.getPoints());
        ways.add(0, startPoint);
        ways.add(endPoint);

        FreRequest request = new FreRequest();
        request.truckTypeId = freightType.id;
        request.truckTypeName = freightType.typeName;
        request.startTime = -1;
        request.dayStr = dayStr;
        request.hourStr = hourStr;
        request.minStr = minStr;
        request.ways = ways;
        request.memo = memo;
        request.isNeedMove = cbMove.isChecked();
        request.isNeedReceipt = cbReceipt.isChecked();
        request.isNeedReturnMoney = cbMoney.isChecked();
        request.returnMount = returnMount;
        request.budget = budget;
        // 0 marks that no coupon is used.
        request.couponId = coupon == null ? 0 : coupon.couponId;
        request.deduction = deduction;
        String requestJson = GsonUtil.toJson(request);

        Intent in = new Intent(this, FreightVerifyActivity.class);
        in.putExtra("freight_request", requestJson);
        in.putExtra("from_lines", fromLines);
        startActivity(in);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.hy_order_info));

        priceState.setOnClickStateListener(new MultiStateView.StateClickListener() {
            @Override
            public void onStateClick(int state, View view) {
                // 10004 is the status showError sets, so tapping the error view retries the same
                // route search.
                if (state == 10004) {
                    presenter.searchRoute(startPoint, endPoint, wayAdapter.getPoints());
                }
            }
        });
        // The price area stays hidden until refreshPrice first runs.
        priceState.setVisibility(View.INVISIBLE);

        wayAdapter = new PathAdapter();
        wayAdapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvWay.setLayoutManager(manager);
        rvWay.setAdapter(wayAdapter);

        // Without a freight type the screen closes, because the presenter and toNext both read it.
        freightType = getIntent().getParcelableExtra("hy_type");
        if (freightType == null) {
            finish();
            return;
        }
        presenter.setFreightType(freightType);

        Site site = getIntent().getParcelableExtra("start_site");
        // Without a start site, the screen needs a saved line of at least two points, or it
        // closes.
        if (site == null) {
            String lineJson = getIntent().getStringExtra("freight_lines");
            ArrayList<WayPoint> ways = GsonUtil.parseToArrayList(lineJson, WayPoint.class);
            if (ways == null || ways.size() < 2) {
                finish();
                return;
            }

            setWayPoints(ways);

        } else {
            // The default start stop takes the stored user_name and phone, and the phone is
            // decrypted with NULL_VALUE as the fallback.
            String encryptPhone = App.getAppPreferences().getString("phone", null);
            String contacts = App.getAppPreferences().getString("user_name", null);
            String phone = EncryptUtil.decrypt(encryptPhone, EncryptUtil.NULL_VALUE);

            startPoint = new WayPoint();
            startPoint.phone = phone;
            startPoint.contacts = contacts;
            startPoint.lat = site.latitude;
            startPoint.lng = site.longitude;
            // Name and address are joined by a space, so "Depot" and "12 Road" give "Depot 12
            // Road".
            startPoint.address = site.name + " " + site.address;
        }

        // Both branches leave a startPoint by this point, so the start row is filled either way.
        startPhone.setVisibility(View.VISIBLE);
        tvStart.setText(startPoint.address);
        startPhone.setText(startPoint.phone);

        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");
        // The time may come preset from the caller; an empty formatted string leaves the label's
        // layout text.
        String time = TimePickerDialog.formatDisplayTime(dayStr, hourStr, minStr);
        if (!TextUtils.isEmpty(time))
            tvTime.setText(time);
        cbMoney.setOnCheckedChangeListener(this);
    }

    private void setWayPoints(ArrayList<WayPoint> ways) {
        // Splits a line into start, stops and end. Removing index 0 and then the last index from 4
        // points leaves the 2 middle ones for the adapter. The list passed in is changed in place,
        // and fromLines is set before refreshPrice searches the route.
        if (ways == null || ways.size() < 2) return;
        fromLines = true;

        startPoint = ways.remove(0);
        endPoint = ways.remove(ways.size() - 1);
        wayAdapter.setPoints(ways);

        startPhone.setVisibility(View.VISIBLE);
        tvStart.setText(startPoint.address);
        startPhone.setText(startPoint.phone);

        endPhone.setVisibility(View.VISIBLE);
        tvEnd.setText(endPoint.address);
        endPhone.setText(endPoint.phone);

        refreshPrice();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_freight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled children, such as FillRemarkActivity with empty text, end here and change
        // nothing.
        if (resultCode != RESULT_OK) {
            Logger.log("FreightActivity", "request fail");
            return;
        }

        if (data == null) {
            Logger.log("FreightActivity", "request fail, intent data is null");
            return;
        }

        switch (requestCode) {
            case 1 :/* start point */
                // Code 1 comes from toStart and code 2 from toEnd. Each replaces the whole point,
                // then searches the route again.
                startPoint = data.getParcelableExtra("freight_data");
                tvStart.setText(startPoint.address);
                startPhone.setVisibility(View.VISIBLE);
                startPhone.setText(startPoint.phone);
                refreshPrice();
                break;

            case 2 :/* end point */
                endPoint = data.getParcelableExtra("freight_data");
                tvEnd.setText(endPoint.address);
                endPhone.setVisibility(View.VISIBLE);
                endPhone.setText(endPoint.phone);
                refreshPrice();
                break;

            case 3 :/* add new way */
                WayPoint p = data.getParcelableExtra("freight_data");
                wayAdapter.addPoint(p);
                // The scroll jumps to the bottom so the newly added row is visible.
                scrollView.fullScroll(View.FOCUS_DOWN);
                refreshPrice();
                break;

            case 4 :/* edit memo */
                // The memo does not affect the price, so no search follows.
                memo = data.getStringExtra("freight remark");
                break;

            case 5 :/* lines */
                String lineJson = data.getStringExtra("freight_lines");
                ArrayList<WayPoint> ways = GsonUtil.parseToArrayList(lineJson, WayPoint.class);
                setWayPoints(ways);
                break;

            case 6 :/* coupon */
                // A missing index falls back to 0, and if the presenter has no coupon there, the
                // selection stays as it was. With a budget present, the price is redrawn with the
                // new coupon at once, without a new search.
                int index = data.getIntExtra("coupon_index", 0);
                Coupon2 coupon = presenter.getCoupon(index);
                if (coupon != null) {
                    couponIndex = index;
                    presenter.setSelectedCoupon(coupon);
                    this.coupon = coupon;
                    if (budget != null)
                        showBudget(budget, coupon);
                }
                break;

            case 7 :/* edit way point */
                // Copying the fields into editingPoint, rather than replacing it, updates the
                // object that onItemClick received; notifyDataSetChanged then redraws the list.
                if (editingPoint == null) break;
                WayPoint point = data.getParcelableExtra("freight_data");
                editingPoint.phone = point.phone;
                editingPoint.address = point.address;
                editingPoint.contacts = point.contacts;
                editingPoint.lat = point.lat;
                editingPoint.lng = point.lng;
                wayAdapter.notifyDataSetChanged();
                refreshPrice();
                break;

            default: break;
        }
    }

    @Override
    public void onItemClick(WayPoint point) {
        this.editingPoint = point;
        Intent in = new Intent(this, FillMsgActivity.class);
        in.putExtra("is_need_contact", false);
        in.putExtra("freight_data", point);
        startActivityForResult(in, 7);
    }

    @Override
    public void onPointRemoved() {
        refreshPrice();
    }

    private void refreshPrice() {
        // The first call makes the price area visible, which initData left hidden.
        if (priceState.getVisibility() != View.VISIBLE) {
            priceState.setVisibility(View.VISIBLE);
        }
        // Clearing budget before the search stops toNext from submitting a price for the old route
        // until showBudget sets a new one.
        budget = null;
        presenter.searchRoute(startPoint, endPoint, wayAdapter.getPoints());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking cb_money opens the dialog. Confirming 0 unchecks the box, which calls this
        // method again with isChecked false, so nothing more happens.
        if (buttonView.getId() == R.id.cb_money && isChecked) {
            MoneyDialog dialog = new MoneyDialog(this);
            dialog.setListener(new MoneyDialog.OnMoneyListener() {
                @Override
                public void onConfirm(double money) {
                    if (money == 0)
                        cbMoney.setChecked(false);
                    else
                        returnMount = money;
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        priceState.setStatus(10002);
    }

    @Override
    public void showError() {
        priceState.setStatus(10004);
    }

    @Override
    public void showBudget(Budget budget, Coupon2 coupon) {
        // A null coupon keeps the one chosen earlier, so a search result with no coupon does not
        // drop the selection.
        if (coupon != null)
            this.coupon = coupon;
        priceState.setStatus(10001);
        // The price is budget.money after EmUtil.applyCoupon with the kept coupon. The deduction
        // is the difference passed through MoneyFormatter.round, so money 50 and price 45 give a
        // difference of 5.
        double price = EmUtil.applyCoupon(budget.money, this.coupon);
        tvEstimate.setText(MoneyFormatter.format(price, "0.00"));
        // Stored so that toNext and lookFee can read it, and so a later coupon choice can redraw
        // it.
        this.budget = budget;
        if (this.coupon == null) {
            couponText.setText(R.string.have_no_coupons);
        } else {
            deduction = MoneyFormatter.round(budget.money - price, 1);
            couponText.setText(
                    getString(R.string.coupon_deduction) + deduction + getString(R.string.yuan));
        }
    }
}
