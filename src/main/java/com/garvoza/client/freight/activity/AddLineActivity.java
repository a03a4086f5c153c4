/*
 * Builds a freight route from a start point, up to ten waypoints and an end point, each filled in
 * through FillMsgActivity and returned by request code (1 start, 2 end, 3 new waypoint, 4 edited
 * waypoint). Waypoints live in a PathAdapter list shown in rvWay, while start and end are held in
 * fields and echoed into their text views. A saved line can arrive as JSON under "save_line"; it
 * is split back into start, waypoints and end, which marks the screen as edited so that closing it
 * opens the order screen. Saving checks name, start and end, then hands the ordered list to the
 * presenter.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.adapter.PathAdapter;
import com.garvoza.client.freight.contract.AddLineContract;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.freight.model.AddLineModelImpl;
import com.garvoza.client.freight.presenter.AddLinePresenterImpl;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddLineActivity extends MVPActivity<AddLinePresenterImpl,AddLineModelImpl> implements
        PathAdapter.PathListener, AddLineContract.View2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.line_name)
    EditText etName;
    @BindView(R.id.start_place)
    TextView tvStart;
    @BindView(R.id.start_phone)
    TextView startPhone;
    @BindView(R.id.rv_way)
    RecyclerView rvWay;
    @BindView(R.id.end_place)
    TextView tvEnd;
    @BindView(R.id.end_phone)
    TextView endPhone;

    /**
     * startPoint and endPoint stay null until a FillMsgActivity result or a loaded line sets them,
     * and saveLine refuses to go on while either is null. editingPoint is the adapter's own object
     * for the waypoint last tapped, kept so result code 4 can update it in place.
     */
    private WayPoint startPoint, endPoint, editingPoint;
    /**
     * True only after a saved line has been loaded; onDestroy reads it.
     */
    private boolean edited;
    private PathAdapter pathAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_add_line;
    }

    @OnClick(R.id.btn_save)
    void saveLine() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows at a
        // time: empty name, then missing start, then missing end.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.hy_input_line_name);
            return;
        }
        if (startPoint == null) {
            ToastUtil.show(this, R.string.hy_start_empty);
            return;
        }
        if (endPoint == null) {
            ToastUtil.show(this, R.string.hy_end_empty);
            return;
        }
        // start point first, then the waypoints, end point last
        ArrayList<WayPoint> points = new ArrayList<>();
        // getPoints hands back the adapter's live list, so it is copied into a fresh list before
        // start and end are added; inserting into the live list would also show them as waypoint
        // rows. With two waypoints the result is start, w1, w2, end.
        List<WayPoint> way = pathAdapter.getPoints();
        points.addAll(way);
        points.add(0, startPoint);
        points.add(endPoint);
        presenter.addLine(name, points);
    }

    @OnClick(R.id.rl_start)
    void toStart() {
        Intent intent = new Intent(this, FillMsgActivity.class);
        intent.putExtra("is_need_contact", true);
        // Passes the current start point, null on first use, so FillMsgActivity can prefill its
        // fields; request code 1 routes the answer to the start branch of onActivityResult.
        intent.putExtra("freight_data", startPoint);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.rl_end)
    void toEnd() {
        Intent intent = new Intent(this, FillMsgActivity.class);
        intent.putExtra("is_need_contact", true);
        intent.putExtra("freight_data", endPoint);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.add_jing_txt)
    void addOneWay() {
        // Allows a new waypoint only while fewer than ten exist: at nine the form opens and a
        // tenth can be added, at ten the limit toast shows. Waypoints do not require a contact
        // phone, unlike start and end.
        if (pathAdapter.getItemCount() < 10) {
            Intent intent = new Intent(this, FillMsgActivity.class);
            intent.putExtra("is_need_contact", false);
            startActivityForResult(intent, 3);
        } else {
            ToastUtil.show(this, R.string.hy_way_limit);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.hy_add_line2));

        pathAdapter = new PathAdapter();
        pathAdapter.setListener(this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvWay.setLayoutManager(manager1);
        rvWay.setAdapter(pathAdapter);

        // The extra is JSON; when it is absent or holds fewer than two points the screen starts
        // empty and edited stays false.
        String saveLine = getIntent().getStringExtra("save_line");
        ArrayList<WayPoint> points = GsonUtil.parseToArrayList(saveLine, WayPoint.class);
        if (points == null || points.size() < 2)
            return;
        loadPoints(points);
    }

    // first point is the start, last one the end, the rest are waypoints
    private void loadPoints(ArrayList<WayPoint> points) {
        if (points == null || points.size() < 2)
            return;
        // The points list is consumed: removing index 0 shifts the rest down, so the end is then
        // at size-1. For A, B, C this gives start A, end C, and only B is left for the adapter.
        edited = true;
        startPoint = points.remove(0);
        endPoint = points.remove(points.size() - 1);
        pathAdapter.setPoints(points);
        startPhone.setVisibility(View.VISIBLE);
        tvStart.setText(startPoint.address);
        startPhone.setText(startPoint.phone);
        endPhone.setVisibility(View.VISIBLE);
        tvEnd.setText(endPoint.address);
        endPhone.setText(endPoint.phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave every field as it was.
        if (resultCode != RESULT_OK) {
            Logger.log("AddLineActivity", "request fail");
            return;
        }
        if (data == null) {
            Logger.log("AddLineActivity", "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            case 1:
                // FillMsgActivity returns RESULT_OK only with a non-null point, so the text views
                // can read it directly.
                startPoint = data.getParcelableExtra("freight_data");
                tvStart.setText(startPoint.address);
                startPhone.setVisibility(View.VISIBLE);
                startPhone.setText(startPoint.phone);
                break;
            case 2:
                endPoint = data.getParcelableExtra("freight_data");
                tvEnd.setText(endPoint.address);
                endPhone.setVisibility(View.VISIBLE);
                endPhone.setText(endPoint.phone);
                break;
            case 3:
                WayPoint point3 = data.getParcelableExtra("freight_data");
                pathAdapter.addPoint(point3);
                // Scrolls to the bottom so the newly appended waypoint row is in view.
                scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case 4:
                // There is nothing to update unless a waypoint row was tapped first.
                if (editingPoint == null) break;
                WayPoint point4 = data.getParcelableExtra("freight_data");
                // Copies the fields into the object the adapter already holds instead of replacing
                // it, so the row keeps its position; notifyDataSetChanged then redraws the list.
                editingPoint.phone = point4.phone;
                editingPoint.address = point4.address;
                editingPoint.contacts = point4.contacts;
                editingPoint.lat = point4.lat;
                editingPoint.lng = point4.lng;
                pathAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(WayPoint point) {
        // Remembers the tapped adapter object for request code 4 and sends it along to prefill the
        // form.
        editingPoint = point;
        Intent intent = new Intent(this, FillMsgActivity.class);
        intent.putExtra("is_need_contact", false);
        intent.putExtra("freight_data", point);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onPointRemoved() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void setLoading(boolean isLoading) {
        finish();
    }

    @Override
    public void showSuccess() {
        showLoading(true);
    }

    @Override
    public void showError() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // a saved line was being edited: go back to the order screen
        if (edited)
            ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag",
                    "service_huoyun").navigation();
        super.onDestroy();
    }
}
