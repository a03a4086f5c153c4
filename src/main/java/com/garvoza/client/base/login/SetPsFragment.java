/*
 * Password step of the login flow: it takes a password, checks its length, then either resets a
 * forgotten password through LoginApi.changePassword or hands phone, password and SMS code to the
 * hosting Login3Activity to log in. The phone, SMS code and mode come from the fragment arguments
 * read in initView. Reset requests are kept in a SubscriptionManager that is cleared when the
 * fragment detaches.
 */
package com.garvoza.client.base.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import rx.Subscription;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.keyboard.KeyboardController;
import com.garvoza.keyboard.KeyboardHelper;

public class SetPsFragment extends BaseFragment {

    /**
     * Set from the "is_forget" argument; stays false when no arguments were given.
     */
    private boolean isForget;
    private String phone;
    private String smsCode;
    private SubscriptionManager subscriptions = new SubscriptionManager();


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this fragment calls LoginApi directly.
        return null;
    }

    @Override
    protected void initView(ViewGroup container, View fragmentView, Bundle savedInstanceState) {
        // The toolbar's back button pops this fragment off the back stack, showing whatever was
        // there before it.
        Login3Activity.initToolbar(fragmentView, "")
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fm = getFragmentManager();
                        if (fm != null) {
                            fm.popBackStack();
                        }
                    }
                });
        final EditText etPassword = (EditText) fragmentView.findViewById(R.id.et_set_ps);
        fragmentView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString();
                submitPassword(password);
            }
        });
        // Without arguments, phone and smsCode stay null and the fragment follows the login path.
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone");
            smsCode = args.getString("sms_code");
            isForget = args.getBoolean("is_forget");
        }
        KeyboardHelper.attach(new KeyboardController(this, fragmentView), etPassword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_set_ps;
    }

    private void submitPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), R.string.login_tips1);
            return;
        }
        // Accepts 6 to 16 characters inclusive: a 5-character password is rejected, while 6 or 16
        // characters pass.
        if (password.length() > 16 || password.length() < 6) {
            ToastUtil.show(getActivity(), App.getStringRes(R.string.login_tips10));
            return;
        }
        if (isForget) {
            resetPassword(password);
        } else {
            // Login only goes ahead when the host activity is a Login3Activity; otherwise the
            // press does nothing.
            if (getActivity() != null && getActivity() instanceof Login3Activity) {
                ((Login3Activity) getActivity()).login(phone, password, smsCode);
            }
        }
    }

    private void resetPassword(String password) {
        Subscription subscribe = LoginApi.changePassword(phone, smsCode, password)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(t));
                    }

                    @Override
                    public void onNext(Object o) {
                        // If the fragment is no longer attached to a manager, no toast is shown
                        // and nothing is popped.
                        FragmentManager fm = getFragmentManager();
                        if (fm != null) {
                            ToastUtil.show(getActivity(), R.string.login_ps_reset);
                            fm.popBackStack();
                        }
                    }
                });
        // Tracked so that onDetach can release it.
        subscriptions.add(subscribe);
    }

    @Override
    public void onDetach() {
        // Releases the subscriptions gathered in resetPassword before the fragment detaches.
        subscriptions.clear();
        super.onDetach();
    }
}
