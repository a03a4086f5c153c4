/*
 * Lists rental rules grouped by category. initData attaches a vertical list backed by RuleAdapter
 * and asks RulePresenter to load the rules. The rules arrive in showRules and are flattened into
 * header and item rows. Tapping an item reaches onNoticeClick, which opens Rule2Activity with the
 * string it receives.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.adapter.RuleAdapter;
import com.garvoza.client.rentcar.contract.RuleContract;
import com.garvoza.client.rentcar.entry.Rule;
import com.garvoza.client.rentcar.entry.RuleLocation;
import com.garvoza.client.rentcar.model.RuleModel;
import com.garvoza.client.rentcar.presenter.RulePresenter;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends MVPActivity<RulePresenter, RuleModel>
        implements RuleAdapter.OnNoticeClickListener, RuleContract.RuleView {

    private RuleAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_rule)
    RecyclerView rvRule;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_rule2));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRule.setLayoutManager(manager);
        adapter = new RuleAdapter();
        adapter.setOnNoticeClickListener(this);
        rvRule.setAdapter(adapter);
        // Results come back through showRules or showMessage, after the adapter is already
        // attached.
        presenter.loadRules();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_rule;
    }

    /**
     * Forwards the string under the rules key, which is the key Rule2Activity reads for display.
     */
    @Override
    public void onNoticeClick(String notice) {
        Intent intent = new Intent(this, Rule2Activity.class);
        intent.putExtra("rules", notice);
        startActivity(intent);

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
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Flattens the categories into one list. Each category with notices yields a header row (true,
     * category name, null) followed by one row per notice (false, title, notice text). Example:
     * category A with two notices and category B with none give three rows, namely A's header and
     * its two notices.
     */
    @Override
    public void showRules(List<Rule> rules) {
        // Null or empty input returns before reaching the adapter, so rows already shown stay as
        // they are.
        if (rules == null || rules.isEmpty()) {
            return;
        }
        List<RuleLocation> ruleLocations = new ArrayList<>();
        for (Rule rule : rules) {
            List<Rule.Notice> notices = rule.notice;
            // A category with null or empty notices adds nothing, not even its header.
            if (notices == null || notices.isEmpty()) {
                continue;
            }
            ruleLocations.add(new RuleLocation(true, rule.categoryName, null));
            for (Rule.Notice notice : notices) {
                ruleLocations.add(new RuleLocation(false, notice.title, notice.notice));
            }
        }
        adapter.addRules(ruleLocations);
    }
}
