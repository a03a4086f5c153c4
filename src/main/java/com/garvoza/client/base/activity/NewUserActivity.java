/*
 * Collects a new member's name, gender and optional introducer code, then returns them as the
 * activity result. A missing name stops submission with a toast. An empty code asks for
 * confirmation before saving without one. A filled code is signed and checked with the server, and
 * the reply decides whether the code is kept, dropped after a confirm dialog, or dropped on error.
 * Pending checks are held in requestManager, which onDestroy clears.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;

public class NewUserActivity extends GeneralActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.rg_gender) RadioGroup gender;

    @BindView(R.id.et_name) EditText etName;

    @BindView(R.id.et_introducer) EditText etIntroducer;

    @OnClick(R.id.btn_ensure) void ensure() {
        final String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.fill_name);
            return;
        }

        String code = etIntroducer.getText().toString();
        if (TextUtils.isEmpty(code)) {
            new CommonDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage(R.string.no_introducer)
                    .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                        @Override public void onClick() {
                            // Yes saves without an introducer; No leaves the user on the form to
                            // enter one.
                            saveResult(name, null);
                        }
                    })
                    .setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {
                        @Override public void onClick() {
                        }
                    })
                    .create()
                    .show();
        } else {
            submitUser(code);
        }
    }

    /**
     * Stays null until a gender button is checked, and that null goes into the result unchanged.
     */
    private String genderCode;

    private SubscriptionManager requestManager;

    @Override protected void initData(Bundle savedInstanceState) {
        // Created here and cleared in onDestroy; submitUser adds each check request to it.
        requestManager = new SubscriptionManager();
        setupToolbar(toolbar, getString(R.string.fill_nickname));
        gender.setOnCheckedChangeListener(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_new_user;
    }

    @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Man maps to "0" and madam to "1"; any other id leaves the earlier value unchanged.
        if (id == R.id.rb_man) {
            genderCode = "0";
        } else if (id == R.id.rb_madam) {
            genderCode = "1";
        }
    }

    private void saveResult(String name, String invitation) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        // A null invitation is stored as a null string extra, so the caller's
        // getStringExtra("introducer") returns null.
        intent.putExtra("introducer", invitation);
        intent.putExtra("gender", genderCode);

        setResult(RESULT_OK, intent);
        // Finishes through the shared-element exit transition when one applies, otherwise like
        // finish().
        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }

    private void submitUser(final String introducer) {
        // An empty code skips the server check and saves the form without an introducer.
        if (TextUtils.isEmpty(introducer)) {
            saveResult(etName.getText().toString(), null);
            return;
        }

        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signs the code, the app key and the current millisecond timestamp together. The same
        // timestamp is sent with the request alongside the signature.
        String sign = SignUtil.signValues(introducer, ServerConfig.appKey, timestamp, "YOUR_APP_SECRET");

        rx.Observable<String> observable = ApiManager.getInstance()
                .memberApi
                .checkIntroducer(introducer, ServerConfig.appKey, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

        requestManager.add(observable.subscribe(new BaseSubscriber<String>() {
            @Override public void onNext(String s) {
                handleResult(s);
            }

            @Override public void onError(Throwable e) {
                e.printStackTrace();
                // On any failure the name is still returned, only without the introducer.
                saveResult(etName.getText().toString(), null);
            }

            public void handleResult(String result) {
                // The reply can arrive after the user has left, so a closing activity neither
                // shows a dialog nor sets a result.
                if (isFinishing()) {
                    return;
                }

                // Only the literal "false" counts as unknown. Any other reply accepts the code as
                // it was sent.
                if (TextUtils.equals(result, "false")) {
                    showIntroducerNotFound();
                } else {
                    // The name is read from etName when the reply arrives, so edits made while
                    // waiting are what get returned.
                    saveResult(etName.getText().toString(), introducer);
                }
            }
        }));
    }

    private void showIntroducerNotFound() {
        if (isFinishing()) {
            return;
        }

        new CommonDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(R.string.no_exist_introducer)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override public void onClick() {
                        // Yes continues without the introducer; No keeps the form open so the code
                        // can be corrected.
                        saveResult(etName.getText().toString(), null);
                    }
                })
                .setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {
                    @Override public void onClick() {
                    }
                })
                .create()
                .show();
    }

    @Override protected void onDestroy() {
        if (requestManager != null) {
            // requestManager is null only if initData never ran.
            requestManager.clear();
        }

        super.onDestroy();
    }
}
