package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;

public class LanguageActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @OnClick(R2.id.language_auto)
    void auto() {
        setLanguage(1);
    }

    @OnClick(R2.id.language_zh)
    void zh() {
        setLanguage(2);
    }

    @OnClick(R2.id.language_fon)
    void fon() {
        setLanguage(3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_change_language));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    private void setLanguage(int language) {
        SharedPreferences.Editor editor = App.getAppPreferencesEditor();
        editor.putInt("user_choice_language", language);
        editor.apply();

        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, MapActivity.class);
        startActivity(intent);
    }
}
