/*
 * Lets the user enter a name and choose a gender, then submits both through ChangeAvatarModel and
 * closes on success. initData sets the toolbar and creates the SubscriptionManager. The menu's
 * ensure item calls submitName, whose request is held in that manager so onDestroy can clear it.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.EditTextWatcher;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.model.ChangeAvatarModel;

public class NameActivity extends GeneralActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;//性别

    /**
     * A single model instance serves every submit from this screen.
     */
    private ChangeAvatarModel userModel = new ChangeAvatarModel();
    private SubscriptionManager subscriptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_your_name2));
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
        int id = item.getItemId();
        if (id == R.id.ensure) {
            submitName();//提交昵称
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交修改的昵称
     */
    private void submitName() {
        String name = etName.getText().toString();
        // Only a null or zero-length string is rejected; a name made only of spaces passes and is
        // submitted as typed.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this,"昵称不能为空");
            return;
        }
        String gender;
        // Any state other than rb_man checked, including no button checked, sends the second
        // gender value.
        if (rgGender.getCheckedRadioButtonId() == R.id.rb_man) {
            gender = "先生";
        } else {
            gender = "女士";
        }
        // Kept in subscriptions so onDestroy can clear it if the screen closes before the request
        // ends.
        subscriptions.add(userModel.submit(name, gender).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                // On failure the screen stays open with the typed name, so the user can press
                // ensure again.
                hideLoading();
                ToastUtil.show(NameActivity.this, ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                ToastUtil.show(NameActivity.this, getString(R.string.p_update_succeed));
                // Asks ActivityStack to finish ThePersonalDataActivity screens as well as this one
                // once the update succeeds.
                ActivityStack.getInstance().finishActivitiesOf(ThePersonalDataActivity.class);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData has not yet set subscriptions.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }
}
