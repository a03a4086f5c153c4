/*
 * Activity base for screens without an MVP presenter: after BaseActivity has set and bound the
 * layout it runs initData, then adds the activity to ActivityStack, and removes it from the stack
 * again on destroy.
 */
package com.garvoza.client.base.base;

import android.os.Bundle;

import com.garvoza.client.lib.app.ActivityStack;

public abstract class GeneralActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
