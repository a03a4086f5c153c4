/*
 * Finishes in onCreate right after the superclass call, so it shows no content and closes at once.
 */
package com.garvoza.client.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明页面
 */
public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
