/*
 * Shows the about screen from three strings stored in the app preferences as aboutImage, aboutWeb
 * and aboutTel. The image is loaded only when a URL is stored, with the launcher icon as
 * placeholder. Tapping the web text routes to /base/WebActivity with that URL and this screen's
 * title, and tapping the phone text dials it. Each tap does nothing when its string is empty or
 * absent.
 */
package com.garvoza.client.personal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.personal.R;

/**
 * 关于我们：公司的图片、网址和电话（配置里的 about，启动时存下）
 */
public class AboutUsActivity extends GeneralActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_about_us));
        SharedPreferences sp = App.getAppPreferences();
        // Each key defaults to null, so a missing web address or phone number shows as empty text.
        final String image = sp.getString("aboutImage", null);
        final String web = sp.getString("aboutWeb", null);
        final String tel = sp.getString("aboutTel", null);

        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).placeholder(R.mipmap.lg_launcher).dontAnimate()
                    .into((ImageView) findViewById(R.id.about_image));
        }
        TextView tvWeb = (TextView) findViewById(R.id.about_web);
        tvWeb.setText(web);
        tvWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(web)) {
                    return;
                }
                // The URL and the title go to the web screen as string extras under these two
                // keys.
                ARouter.getInstance()
                        .build("/base/WebActivity")
                        .withString("this is web url", web)
                        .withString("this is web title", getString(R.string.p_about_us))
                        .navigation();
            }
        });
        TextView tvTel = (TextView) findViewById(R.id.about_tel);
        tvTel.setText(tel);
        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tel)) {
                    DeviceUtil.dial(AboutUsActivity.this, tel);
                }
            }
        });
    }
}
