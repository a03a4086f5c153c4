/*
 * Shows a freight request for final confirmation and submits it. initData decodes the request from
 * the "freight_request" JSON extra and closes the screen unless it has a budget and at least one
 * way point; showRequest then fills the list and labels. Tapping create checks the stored
 * blacklist flag and the start time, stamps request.startTime and hands the request to the
 * presenter's verifyOrder, whose results come back through the View2 callbacks. showSuccess and
 * showError lead, directly or through a dialog, to the order page or the line-saving screen, and
 * each path finishes FreightActivity and this screen.
 */
package com.garvoza.client.freight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.view.TimePickerDialog;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.WayPointAdapter;
import com.garvoza.client.freight.contract.VerifyContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.model.VerifyModelImpl;
import com.garvoza.client.freight.presenter.VerifyPresenterImpl;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;

public class FreightVerifyActivity extends MVPActivity<VerifyPresenterImpl, VerifyModelImpl> implements VerifyContract.View2 {
  @BindView(R2.id.toolbar) Toolbar toolbar;
  @BindView(R2.id.rv_way) RecyclerView rvWay;
  @BindView(R2.id.scrollView) NestedScrollView scrollView;
  @BindView(R2.id.tv_time) TextView tvTime;
  @BindView(R2.id.car_type) TextView tvCaType;
  @BindView(R2.id.yugu_money) TextView tvYuGuMoney;// 这里是运费预估
  @BindView(R2.id.ll_money) View returnMOneyView;
  @BindView(R2.id.tv_money) TextView tvMoney;
  @BindView(R2.id.tv_move) TextView tvMove;
  @BindView(R2.id.tv_receipt) TextView tvReceipt;
  @BindView(R2.id.remark) TextView tvRemark;

  private FreRequest request;
  /**
   * True when the activity was started with the "from_lines" extra. It makes showSuccess skip the
   * prompt to save the way points as a frequent line.
   */
  private boolean fromLines;

  @Override
  protected int getLayoutId() {
    return R.layout.hy_activity_freight_verify;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setupToolbar(toolbar, getString(R.string.hy_order_ensure));
    fromLines = getIntent().getBooleanExtra("from_lines", false);
    // If this yields null, or the request lacks ways or a budget, the activity finishes at once,
    // so showRequest and create never see an incomplete request.
    request = GsonUtil.parseJson(getIntent().getStringExtra("freight_request"), FreRequest.class);
    if (request == null ||
            request.ways == null || request.ways.isEmpty() || request.budget == null) {
      finish();
    } else {
      showRequest();
    }
  }

  private void showRequest() {
    if (request == null) return;
    WayPointAdapter wayPointAdapter = new WayPointAdapter(request.ways);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    rvWay.setLayoutManager(manager);
    rvWay.setAdapter(wayPointAdapter);
    // Scrolls to the top after the way list is filled, so the screen opens at its top.
    scrollView.fullScroll(View.FOCUS_UP);
    // 出发时间
    String timeInfo = TimePickerDialog.formatDisplayTime(request.dayStr, request.hourStr, request.minStr);
    // A null display time is shown as the R.string.now text.
    if (timeInfo == null) {
      timeInfo = getString(R.string.now);
    }
    tvTime.setText(getString(R.string.hy_use_time) + timeInfo);
    tvCaType.setText(getString(R.string.hy_car_type) + request.truckTypeName);
    Budget budget = request.budget;
    StringBuilder builder = new StringBuilder();
    // The shown estimate is the budget minus the deduction. For example, money 120 and deduction
    // 20 pass 100 to round with one digit, followed by the yuan text, then "(" plus the jian_mian
    // text, "20", the yuan text and ")". With a deduction of 0 the bracket part is left out.
    builder.append(MoneyFormatter.round(budget.money - request.deduction, 1)).append(getString(R.string.yuan));
    if (request.deduction > 0) {
      builder.append("(").append(getString(R.string.hy_jian_mian))
              .append(request.deduction)
              .append(getString(R.string.yuan)).append(")");
    }
    tvYuGuMoney.setText(builder.toString());
    // These views are only made visible here, never hidden, so when a flag is false they keep the
    // layout's own visibility.
    if (request.isNeedMove) {
      tvMove.setVisibility(View.VISIBLE);
    }
    if (request.isNeedReceipt) {
      tvReceipt.setVisibility(View.VISIBLE);
    }
    if (request.isNeedReturnMoney) {
      returnMOneyView.setVisibility(View.VISIBLE);
      tvMoney.setText("(" + request.returnMount + "元)");
    }
    tvRemark.setText(request.memo);
  }

  @OnClick(R2.id.btn_create)
  void create() {
    // Blacklisted members get a toast and nothing is sent. The flag is read from app preferences
    // with false as the default.
    if (App.getAppPreferences().getBoolean("memberInBlackList", false)) {
      ToastUtil.show(this, R.string.back_list);
      return;
    }
    if (request != null) {
      long startTimeLong;
      String startTimeStr = TimePickerDialog.formatDisplayTime(request.dayStr, request.hourStr, request.minStr);
      // Both spellings of the "now" text and an empty or null result count as an immediate start
      // and take the current clock time. Any other value must parse to a time not earlier than
      // now; otherwise a toast is shown and the order is not sent.
      if (TextUtils.equals("現在", startTimeStr) || TextUtils.equals("现在", startTimeStr) || TextUtils.isEmpty(startTimeStr)) {
        startTimeLong = System.currentTimeMillis();
      } else {
        startTimeLong = TimePickerDialog.parseToMillis(request.dayStr, request.hourStr, request.minStr);
        long systemTime = System.currentTimeMillis();
        if (startTimeLong < systemTime) {// 比较时间，时间要在当前时间之后。
          ToastUtil.show(this, R.string.server_time_error);
          return;
        }
      }
      // startTime is written just before sending, so the presenter gets the resolved millisecond
      // time alongside the day, hour and minute strings.
      request.startTime = startTimeLong;
      presenter.verifyOrder(request);
    }
  }

  @Override
  public void showMessage(String msg) {
    ToastUtil.show(this, msg);
  }

  @Override
  public void showLoading() {
    showLoading(true);
  }

  @Override
  public void hideLoading2() {
    hideLoading();
  }

  @Override
  public void showSuccess() {
    // With no way points there is nothing to save as a line, and a request that came from saved
    // lines skips the prompt, so both cases go straight to the order page.
    if (fromLines || null == request || request.ways == null || request.ways.isEmpty()) {
      goToOrder();
      return;
    }
    new CommonDialog.Builder(this).setTitle(R.string.tips3).setMessage(R.string.hy_add_often_way)
            .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
              @Override
              public void onClick() {
                // The way points are passed as JSON under "save_line"; the order page is not
                // opened on this path.
                Intent intent = new Intent(FreightVerifyActivity.this, AddLineActivity.class);
                intent.putExtra("save_line", GsonUtil.toJson(request.ways));
                startActivity(intent);

                // Finishing FreightActivity through ActivityStack together with this screen keeps
                // back navigation from returning to the filled-in order forms.
                ActivityStack.getInstance().finishActivitiesOf(FreightActivity.class);
                finish();
              }
            }).setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {
      @Override
      public void onClick() {
        goToOrder();
      }
    }).create().show();
  }

  private void goToOrder() {
    // Opens the order page through the ARouter path with the service flag set to "service_huoyun",
    // then closes the order-entry screens the same way as the save-line path.
    ARouter.getInstance().build("/base/OrderActivity")
            .withString("this_is_service_flag", "service_huoyun")
            .navigation();
    ActivityStack.getInstance().finishActivitiesOf(FreightActivity.class);
    finish();
  }

  @Override
  public void showError() {
    // The dialog has only a positive button, and that button leads to the order page.
    new CommonDialog.Builder(this).setTitle(R.string.tips3).setMessage(R.string.have_no_pay)
            .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
              @Override
              public void onClick() {
                goToOrder();
              }
            }).create().show();
  }
}
