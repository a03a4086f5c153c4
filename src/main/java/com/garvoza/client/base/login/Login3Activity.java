/*
 * Hosts the login flow. It starts with PhoneFragment in the container, swaps in the step
 * fragments, and those call login once the user is verified. For a new member, login first opens
 * NewUserActivity and resumes with its answers. The server login then stores the member through
 * EmUtil, fetches settings for the stored location and, when that completes, restarts MapActivity
 * and closes itself. newMember and the pending credentials are kept across recreation through the
 * saved state.
 */
package com.garvoza.client.base.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import rx.Subscription;
import rx.Observer;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.NewUserActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.exception.ExceptionUtil;

/**
 * 登录页面
 */
public class Login3Activity extends GeneralActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            newMember = savedInstanceState.getBoolean("newMember");
            pendingLogin = savedInstanceState.getStringArray("pendingLogin");
        }
        // PhoneFragment is added only on first creation, tagged with its class name, which the
        // step fragments later use to find it. After recreation the FragmentManager restores the
        // fragments itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            PhoneFragment phoneFragment = new PhoneFragment();
            ft.add(R.id.container, phoneFragment, phoneFragment.getClass().getName());
            ft.commit();
        }

    }

    /**
     * Request code used to recognize the NewUserActivity result.
     */
    private static final int NEW_USER = 1;
    /**
     * Set by the phone step: a new member gives name, gender and introducer (NewUserActivity)
     * before logging in.
     */
    boolean newMember;
    /**
     * Holds phone, password and smsCode, in that order, while NewUserActivity is open. Usually
     * only one of password and smsCode is non-null.
     */
    private String[] pendingLogin;

    void login(final String phone, String password, String smsCode) {
        // A known member gets an empty Intent, so the name, gender and introducer extras read
        // later are all null.
        if (newMember) {
            pendingLogin = new String[]{phone, password, smsCode};
            startActivityForResult(new Intent(this, NewUserActivity.class), NEW_USER);
        } else {
            login(phone, password, smsCode, new Intent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with saved credentials continues the login. A cancelled
        // NewUserActivity leaves the user on the current step.
        if (requestCode == NEW_USER && resultCode == RESULT_OK && pendingLogin != null) {
            login(pendingLogin[0], pendingLogin[1], pendingLogin[2], data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("newMember", newMember);
        outState.putStringArray("pendingLogin", pendingLogin);
    }

    /** newUser: the name, gender and introducer NewUserActivity answered (none for a known member). */
    private void login(final String phone, String password, String smsCode, Intent newUser) {
        // The loading indicator stays up until a login error, or until the settings request
        // finishes or fails.
        showLoading(true);
        // LoginApi.login takes smsCode before password, which is the reverse of this method's own
        // parameter order.
        Subscription subscription = LoginApi.login(phone, smsCode, password, newUser.getStringExtra("name"),
                newUser.getStringExtra("gender"), newUser.getStringExtra("introducer")).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                saveMember((Member)o);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtil.show(Login3Activity.this, ExceptionUtil.getErrorMessage(e));
            }

            private void saveMember(Member member) {
                // Settings are fetched only after the login info has been saved.
                EmUtil.saveLoginInfo(phone, member);
                loadSettings();
            }
        });
        subscriptions.add(subscription);
    }

    private void loadSettings() {
        SharedPreferences p = App.getAppPreferences();
        // When no location has been stored, 0 is sent for both lat and lng.
        Subscription subscription =
        LoginApi.getSettings(p.getFloat("lat", 0f), p.getFloat("lng", 0f)).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                onSettings((Settings)o);
            }

            private void onSettings(Settings settings) {
            }

            // Navigation runs on completion rather than on onNext. Existing MapActivity instances
            // are finished, a new one is started, and this activity closes.
            @Override
            public void onCompleted() {
                hideLoading();
                ActivityStack.getInstance().finishActivitiesOf(MapActivity.class);
                Intent i = new Intent(Login3Activity.this, MapActivity.class);
                startActivity(i);
                android.support.v4.app.ActivityCompat.finishAfterTransition(Login3Activity.this);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the user stays on the login screen with the error shown.
                hideLoading();
                ToastUtil.show(Login3Activity.this, ExceptionUtil.getErrorMessage(e));
            }
        });
        subscriptions.add(subscription);
    }

    private SubscriptionManager subscriptions = new SubscriptionManager();

    /**
     * Blanks the toolbar's own title and puts the title into the custom toolbar_tv text view. Both
     * ids must exist in the fragment's layout.
     */
    static Toolbar initToolbar(View rootView, String title) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView textView = toolbar.findViewById(R.id.toolbar_tv);
        textView.setText(title);
        return toolbar;
    }

    /**
     * Hides from instead of replacing it, so from keeps its state, and adds to the back stack so
     * that back or popBackStack shows from again. A fragment whose class-name tag already exists
     * is not added a second time. Example: PhoneFragment to CodeFragment hides PhoneFragment, adds
     * CodeFragment under its class name, and back reveals PhoneFragment.
     */
    static void switchFragment(Fragment from, Fragment to) {
        FragmentManager manager = from.getFragmentManager();
        if (manager != null) {
            //检查是否已经存在
            Fragment fragement = manager.findFragmentByTag(to.getClass().getName());
            if (fragement != null) {
                return;
            }

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(from).add(R.id.container, to, to.getClass().getName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any login or settings request still running when the activity is destroyed.
        subscriptions.clear();
        super.onDestroy();
    }

}
