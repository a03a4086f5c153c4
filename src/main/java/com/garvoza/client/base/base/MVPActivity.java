/*
 * Activity base that gets its presenter and model from GenericUtil, attaches them to itself as the
 * view, then runs initData and adds the activity to ActivityStack. onDestroy undoes this by
 * detaching the presenter and leaving the stack.
 */
package com.garvoza.client.base.base;

import android.os.Bundle;

import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.GenericUtil;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

public abstract class MVPActivity<T extends BasePresenter, E extends Model>
        extends BaseActivity {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 matches type parameter T and index 1 matches E; both casts are unchecked.
        presenter = (T) GenericUtil.getGenericArgument(this, 0);
        E model = (E) GenericUtil.getGenericArgument(this, 1);
        // The activity must implement View2, or onCreate throws after the layout has already been
        // set.
        if (this instanceof View2) {
            presenter.attach(model, (View2) this);
        } else {
            throw new IllegalArgumentException("this activity must implements BaseView or it's subclass");
        }
        // Runs after attach, so initData can use the presenter right away.
        initData(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity leaves the stack and before super.onDestroy.
        if (presenter != null) {
            presenter.detach();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }


}
