/*
 * Properties from ScreenPresenterImp become a column of radio buttons. Checking a button asks the
 * presenter for that property's options, which come back through showSelectedScreen into the list
 * adapter. Picking an option calls putScreen with the id from the last showSelectedScreen call.
 * The ensure click returns presenter.buildScreen() to the caller as the screen extra. selectedId
 * is the shared state that ties each adapter pick to the options on display.
 */
package com.garvoza.client.rentcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.adapter.ScreenAdapter;
import com.garvoza.client.rentcar.contract.ScreenContract;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;
import com.garvoza.client.rentcar.model.ScreenModelImp;
import com.garvoza.client.rentcar.presenter.ScreenPresenterImp;

import java.util.List;

/**
 * 筛选
 */
public class ScreenActivity extends MVPActivity<ScreenPresenterImp, ScreenModelImp>
        implements CompoundButton.OnCheckedChangeListener, ScreenAdapter.OnScreenSelectedListener, ScreenContract.ScreenView {

    private ScreenAdapter adapter;
    /**
     * This holds the id from the last showSelectedScreen call and is 0 until that call arrives.
     * onScreenSelected sends it with every putScreen call.
     */
    private long selectedId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(2131493137)
    RadioGroup mRadioGroup;
    @BindView(2131493180)
    RecyclerView rvSelect;

    @OnClick(2131493308)
    void ensure() {
        Intent intent = new Intent();
        intent.putExtra("screen", presenter.buildScreen());
        // RESULT_OK is set only on this path. Leaving the screen any other way keeps the
        // activity's default canceled result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_screen));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelect.setLayoutManager(manager);
        adapter = new ScreenAdapter();
        adapter.setOnScreenSelectedListener(this);
        rvSelect.setAdapter(adapter);
        presenter.loadScreens();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_screen;
    }

    /**
     * Builds one full-width row 40 dp high (80 px at display density 2.0) with 16 sp text. A
     * transparent button drawable means no radio circle shows. The RentProperty is stored as the
     * tag so that onCheckedChanged can read it.
     */
    private void addRadioButton(String text, boolean isSelected, RentProperty property) {
        RadioButton rb = new RadioButton(this);
        // The listener is set before setChecked, so passing isSelected as true fires
        // onCheckedChanged right away and starts loading that property's options.
        rb.setOnCheckedChangeListener(this);
        rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        rb.setText(text);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rb.setGravity(Gravity.CENTER);
        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        rb.setTextColor(Color.argb(255, 84, 84, 84));
        rb.setBackgroundResource(R.drawable.rent_gray_white);
        rb.setTag(property);
        // Each button needs a distinct id, because RadioGroup tells its checked child apart by id
        // when the selection moves.
        rb.setId(View.generateViewId());
        rb.setChecked(isSelected);
        mRadioGroup.addView(rb);
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires for both the newly checked button and the newly unchecked one when the
        // selection moves. Only the checked one loads options, using its tag's seq and id.
        if (isChecked) {
            RentProperty property = (RentProperty) buttonView.getTag();
            presenter.loadScreenList(property.seq, property.id);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showProperties(List<RentProperty> properties) {
        // A null or empty list adds no buttons, so no options are loaded either.
        if (properties == null || properties.isEmpty()) {
            Logger.log("ScreenActivity", "group is null or empty");
            return;
        }

        for (int i = 0; i < properties.size(); i++) {
            RentProperty property = properties.get(i);
            // Only the first property starts checked. Through onCheckedChanged, its options load
            // without a tap.
            if (i == 0) {
                addRadioButton(property.propertyName, true, property);
            } else {
                addRadioButton(property.propertyName, false, property);
            }
        }
    }

    @Override
    public void showSelectedScreen(long id, List<RentScreen> screens, RentScreen selected) {
        this.selectedId = id;
        adapter.setData(screens, selected);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onScreenSelected(RentScreen data) {
        presenter.putScreen(selectedId, data);
    }
}
