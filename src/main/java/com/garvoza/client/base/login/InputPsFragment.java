/*
 * Handles the password step of the login flow for the phone number passed in the arguments. The
 * password is checked through LoginApi.checkPassword. When it is accepted, the fragment either
 * asks Login3Activity to log in with it or, when the stored doubleFactor preference is on,
 * replaces itself with CodeFragment for an SMS code. The forgot-password link also opens
 * CodeFragment, flagged is_forget. Request subscriptions are kept so that onDetach can clear them.
 */
package com.garvoza.client.base.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import rx.Subscription;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.keyboard.KeyboardController;
import com.garvoza.keyboard.KeyboardHelper;

/**
 * 密码登录
 */
public class InputPsFragment extends BaseFragment {

    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_input_ps;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = Login3Activity.initToolbar(rootView, "登录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the back stack, which shows PhoneFragment again.
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    manager.popBackStack();
                }
            }
        });
        final EditText inputPs = (EditText) rootView.findViewById(R.id.et_ps);
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is clicked, not when the view is set up.
                submitPassword(inputPs.getText().toString());
            }
        });
        rootView.findViewById(R.id.forgetPs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCodeFragment(true);
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, phone stays null and is sent that way to LoginApi.
            phone = arguments.getString("phone");
        }
        KeyboardController controller = new KeyboardController(this, rootView);
        KeyboardHelper.attach(controller, inputPs);
    }

    private void submitPassword(final String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), "密码输入为空");
            return;
        }
        // Allowed lengths are 6 to 16 characters inclusive. For example, 5 characters are rejected
        // and 16 are accepted.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show(getActivity(), App.getStringRes(R.string.login_tips10));
            return;
        }
        Subscription subscription = LoginApi.checkPassword(phone, password).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((PsCKResult)o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
            }

            private void handleResult(PsCKResult result) {
                // A false result shows the wrong-password message and keeps the user on this step.
                if (result.result) {
                    onPasswordAccepted(password);
                } else {
                    ToastUtil.show(getActivity(), R.string.login_tips9);
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Collects this fragment's request subscriptions; onDetach clears them.
     */
    private SubscriptionManager subscriptions = new SubscriptionManager();

    @Override
    public void onDetach() {
        subscriptions.clear();
        super.onDetach();
    }

    private void onPasswordAccepted(String password) {
        SharedPreferences preferences = App.getAppPreferences();
        boolean openDoubleFactor = preferences.getBoolean("doubleFactor", false);
        // doubleFactor counts as off when it was never stored. When it is off, login uses the
        // password and no SMS code. When it is on, CodeFragment opens with from_ps, and after
        // verification it logs in with the SMS code and a null password.
        if (!openDoubleFactor) {
            if (getActivity() != null && getActivity() instanceof Login3Activity) {
                ((Login3Activity)getActivity()).login(phone, password, null);
            }
        } else {
            openCodeFragment(false);
        }
    }

    private void openCodeFragment(boolean isForget) {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            // This step is popped, and CodeFragment is added on top of PhoneFragment, found by its
            // class-name tag.
            manager.popBackStack();
            com.garvoza.client.base.login.CodeFragment fragment = new com.garvoza.client.base.login.CodeFragment();
            Bundle arguments = new Bundle();
            // Only one flag is set. CodeFragment checks is_forget before from_ps.
            if (isForget) {
                arguments.putBoolean("is_forget", true);
            } else {
                arguments.putBoolean("from_ps", true);
            }
            arguments.putString("phone", phone);
            fragment.setArguments(arguments);
            Fragment from = manager.findFragmentByTag(PhoneFragment.class.getName());
            Login3Activity.switchFragment(from, fragment);
        }
    }

}
