/*
 * Lists the user's saved freight lines and lets the user pick, delete or add one. The presenter
 * loads lines on start, on every restart and on a retry tap, and reports back through showLines or
 * showSelectedLine. Picking a line either returns its waypoints as JSON to the caller or, when a
 * freight type came in, opens FreightActivity with the waypoints, the type and the time strings
 * passed on.
 */
package com.garvoza.client.freight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.LineAdapter;
import com.garvoza.client.freight.contract.LinesContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.freight.model.LinesModelImpl;
import com.garvoza.client.freight.presenter.LinesPresenterImpl;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.List;

@Route(path = "/freight/LinesActivity")
public class LinesActivity extends MVPActivity<LinesPresenterImpl, LinesModelImpl> implements LineAdapter.LineClickListener, LinesContract.View2, MultiStateView.StateClickListener {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.state_view) MultiStateView stateView;
    @BindView(R2.id.rv_site) RecyclerView rvSite;

    private LineAdapter adapter;
    /**
     * Null when the caller sent no "hy_type" extra, and that decides which branch onItemClick
     * takes.
     */
    private FreightType freightType;
    /**
     * Time strings received from the caller; here they are only forwarded to FreightActivity.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;

    @OnClick(R2.id.fl_add)
    void addLine() {
        startActivity(new Intent(this, AddLineActivity.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.hy_common_route));

        freightType = getIntent().getParcelableExtra("hy_type");
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");

        stateView.setOnClickStateListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSite.setLayoutManager(layoutManager);
        adapter = new LineAdapter();
        adapter.setClickListener(this);
        rvSite.setAdapter(adapter);

        // First load; later loads come from onRestart and from the state view retry.
        presenter.loadLines();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_freightl_line;
    }

    @Override
    public void onStateClick(int status, View view) {
        // Only this state reloads the lines; taps on other states are ignored.
        if(status == 10004) {
            presenter.loadLines();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the screen comes back, so a line saved in AddLineActivity appears on
        // return.
        presenter.loadLines();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLines(List<ItemLine> lines) {
        // The state view is switched before the adapter receives the list.
        stateView.setStatus(10001);
        adapter.setLines(lines);
    }

    @Override
    public void showSelectedLine(int id) {
        // The given id is used directly as the state view's status.
        stateView.setStatus(id);
    }

    @Override
    public void onDelete(ItemLine line) {
        if(line != null){
            // Deletion goes through the presenter by line id; the list is not changed here.
            presenter.deleteLine(line.id);
        }
    }

    @Override
    public void onItemClick(ItemLine line) {
        if(line == null) return;

        // A result of -1 is Activity.RESULT_OK, and the caller receives the waypoints as a JSON
        // string under "freight_lines".
        if(freightType == null) {
            Intent intent = new Intent();
            intent.putExtra("freight_lines", GsonUtil.toJson(line.waypoints));
            setResult(-1, intent);
        } else {
            Intent intent = new Intent(this, FreightActivity.class);
            intent.putExtra("freight_lines", GsonUtil.toJson(line.waypoints));
            intent.putExtra("hy_type", freightType);
            intent.putExtra("dayStr", dayStr);
            intent.putExtra("hourStr", hourStr);
            intent.putExtra("minStr", minStr);
            startActivity(intent);
        }
        // Both paths close this screen.
        finish();
    }
}
