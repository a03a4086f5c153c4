package com.garvoza.client.lib.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.database.SqliteHelper;
import com.garvoza.client.lib.mapapi.MapSdkInitializer;
import com.igexin.sdk.PushManager;
import com.taltanix.daijia.consumer.szxmfkhjclient.push.EIntentService;

import java.util.Locale;

public class App extends MultiDexApplication {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static accessor below depends on this being set. Before `onCreate`, `getContext`
        // returns null and `getStringRes` returns null.
        instance = this;
        ARouter.init(this);
        // The map SDK must be set up before any map view is made; the contacts table needs the
        // database helper.
        MapSdkInitializer.initialize(this);
        SqliteHelper.init(this);
        // The push SDK hands its client id and messages to the app's intent service.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, EIntentService.class);
    }

    @Override
    public Resources getResources() {
        // What the app shows itself follows the language chosen in LanguageActivity, as the screens do.
        return instance == null ? super.getResources() : localized(getBaseContext()).getResources();
    }

    /**
     * The context in the language chosen in LanguageActivity ("user_choice_language": 1 the
     * system's, 2 Simplified Chinese, 3 English; unset is 1).
     */
    public static Context localized(Context base) {
        int language = getAppPreferences().getInt("user_choice_language", 1);
        if (language == 1) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(language == 2 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        return base.createConfigurationContext(config);
    }

    public static Context getContext() {
        return instance;
    }

    public static SharedPreferences getAppPreferences() {
        // Both preference accessors use the same private file, "em".
        return instance.getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getAppPreferencesEditor() {
        return instance.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
    }

    public static String getStringRes(int id) {
        return instance != null ? instance.getString(id) : null;
    }
}
