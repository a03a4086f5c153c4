package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.SetPasswordModel;

public class LicenseNumActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_license)
    EditText etLicense;

    private SetPasswordModel licenseModel = new SetPasswordModel();
    private SubscriptionManager subscriptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_num;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_license));
        etLicense.addTextChangedListener(new EditTextWatcher(etLicense));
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
            submitLicense();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitLicense() {
        String license = etLicense.getText().toString();
        if (TextUtils.isEmpty(license)) {
            ToastUtil.show(this, R.string.p_input_empty);
            return;
        }
        subscriptions.add(licenseModel.submit(license).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show(LicenseNumActivity.this,
                        ExceptionUtil.getErrorMessage(throwable));
            }

            @Override
            public void onNext(Object o) {
                ToastUtil.show(LicenseNumActivity.this,
                        getString(R.string.p_update_succeed));
                ActivityStack.getInstance().finishActivitiesOf(ThePersonalDataActivity.class);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }
}
