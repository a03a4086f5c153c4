/*
 * Runs the settings screen: it shows the hotline number stored in preferences and turns each row
 * click into one action. Rows open local screens, open web pages through an ARouter route, start
 * an update check, confirm and perform logout, or dial the hotline. The hotline TextView is both
 * the display and the source of the number dialed, so whatever initData puts there is what gets
 * called.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.UpdateChecker;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;
import com.garvoza.client.personal.R;

/**
 * 设置界面
 */
public class SetUpActivity extends GeneralActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.activity_set_up)
    View rootView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_settings));
        SharedPreferences sp = App.getAppPreferences();
        // Read from the key "hot line phone"; a missing value gives null, which leaves the
        // TextView empty.
        String phone = sp.getString("hot line phone", null);
        tvPhone.setText(phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @OnClick(R.id.btn_login_out)
    void loginOut() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(R.string.p_ensure_exit)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        // Logout runs only after the user chooses yes; no just closes the dialog.
                        EmUtil.logoutAndRedirect(SetUpActivity.this);
                    }
                })
                .setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .create()
                .show();
    }

    @OnClick(R.id.invite)
    void inviteFriend() {
        startActivity(new Intent(this, InviteFriendActivity.class));
    }

    @OnClick(R.id.set_agreement)
    void toAgreement() {
        String url = EmUtil.getAgreementUrl();
        // The web screen is reached by route path, and the url and title go in extras whose keys
        // must match what that screen reads.
        ARouter.getInstance()
                .build("/base/WebActivity")
                .withString("this is web url", url)
                .withString("this is web title", "《" + getString(R.string.service_agreement) + "》")
                .navigation();
    }

    @OnClick(R.id.set_price)
    void toPrice() {
        String url = EmUtil.getAreasUrl();
        ARouter.getInstance()
                .build("/base/WebActivity")
                .withString("this is web url", url)
                .withString("this is web title", getString(R.string.service_price))
                .navigation();
    }

    @OnClick(R.id.p_language)
    void toLanguage() {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_update)
    void checkUpdate() {
        final String updateUrl = UpdateChecker.getUpdateUrl();
        // onNext is left empty, so this screen gives its own feedback only when no newer version
        // exists.
        new UpdateHelper(this, updateUrl, new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void onNoVersion() {
                ToastUtil.show(SetUpActivity.this, R.string.p_newest_version);
            }
        });
    }

    @OnClick(R.id.about_us)
    void aboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.suggestion)
    void toSuggestion() {
        startActivity(new Intent(this, SuggestionActivity.class));
    }

    @OnClick(R.id.ps)
    void toPs() {
        startActivity(new Intent(this, PsActivity.class));
    }

    @OnClick(R.id.tv_hot_line)
    void callPhone() {
        // Dials whatever the TextView shows, so an empty hotline passes an empty string to dial.
        String phone = tvPhone.getText().toString();
        DeviceUtil.dial(this, phone);
    }
}
