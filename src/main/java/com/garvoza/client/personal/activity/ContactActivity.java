/*
 * Edits the emergency contact and sends it through ChangeMobileModel.submit when the menu's ensure
 * item is tapped. Both fields must be filled. The call's subscription is kept in a
 * SubscriptionManager, which onDestroy clears. On success the screen shows a toast, closes
 * ThePersonalDataActivity and then closes itself. On error it shows the message taken from the
 * exception.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.model.ChangeMobileModel;

/**
 * Edits the emergency contact (name and phone). A successful submit also finishes every open
 * ThePersonalDataActivity before closing this screen.
 */
public class ContactActivity extends GeneralActivity {

    private EditText etName;
    private EditText etPhone;

    /**
     * Only its submit(name, phone) is used here.
     */
    private ChangeMobileModel contactModel = new ChangeMobileModel();
    private SubscriptionManager subscriptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_contact));
        etName = (EditText) findViewById(R.id.et_contact_name);
        etPhone = (EditText) findViewById(R.id.et_contact_phone);
        etName.addTextChangedListener(new EditTextWatcher(etName));
        subscriptions = new SubscriptionManager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ensure) {
            submitContact();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitContact() {
        String ecn = etName.getText().toString();
        String ecp = etPhone.getText().toString();
        // The text is not trimmed, so a field holding only spaces passes this check.
        if (TextUtils.isEmpty(ecn) || TextUtils.isEmpty(ecp)) {
            ToastUtil.show(this, R.string.p_input_empty);
            return;
        }
        // onError and onNext both hide this, so each outcome ends the loading state.
        showLoading(true);
        // The subscription is added to the manager so onDestroy can clear it if the screen closes
        // while the call is still running.
        subscriptions.add(contactModel.submit(ecn, ecp).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtil.show(ContactActivity.this, ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                hideLoading();
                ToastUtil.show(ContactActivity.this, getString(R.string.p_update_succeed));
                // Open ThePersonalDataActivity instances are finished before this one.
                ActivityStack.getInstance().finishActivitiesOf(ThePersonalDataActivity.class);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because subscriptions is set only in initData.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }
}
