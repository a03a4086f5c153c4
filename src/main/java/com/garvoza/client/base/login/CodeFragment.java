/*
 * Handles the SMS-code step of the login flow. The user types a picture code to request an SMS
 * code, then submits that SMS code to be checked. initView wires the views, reads the phone number
 * and the from_ps/is_forget flags from the arguments, and loads the first picture code. Every
 * LoginApi call is stored in subscriptions so that onDetach can clear them and stop the countdown.
 * Once the code is accepted, onCodeVerified either asks Login3Activity to log in with it or opens
 * SetPsFragment.
 */
package com.garvoza.client.base.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import rx.Subscription;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.CodeView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.keyboard.KeyboardController;
import com.garvoza.keyboard.KeyboardHelper;

import java.util.Locale;

/**
 * 验证码
 */
public class CodeFragment extends BaseFragment {

    private EditText codeInput;
    private CodeView codeView;
    private EditText picCodeInput;
    private TextView getCodeButton;
    /**
     * The timer is created on the first successful SMS send and reused after that.
     */
    private CountDownTimer countDownTimer;
    /**
     * fromPs is set when InputPsFragment sends the user here as a second factor after the password
     * was accepted. isForget marks the forgot-password path.
     */
    private boolean fromPs;
    private boolean isForget;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = Login3Activity.initToolbar(rootView, "输入验证码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the back stack, which shows the previous step again.
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    manager.popBackStack();
                }
            }
        });
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        codeView = (CodeView) rootView.findViewById(R.id.picView);
        picCodeInput = (EditText) rootView.findViewById(R.id.et_pic_code);
        getCodeButton = (TextView) rootView.findViewById(R.id.get_code);
        // Tapping the picture fetches a new picture code.
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageCode();
            }
        });
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        KeyboardController controller = new KeyboardController(this, rootView);
        KeyboardHelper.attach(controller, picCodeInput);
        KeyboardHelper.attach(controller, codeInput);

        Bundle arguments = getArguments();
        // Without arguments, phone stays null and no picture code is loaded until the picture is
        // tapped.
        if (arguments != null) {
            fromPs = arguments.getBoolean("from_ps");
            isForget = arguments.getBoolean("is_forget");
            phone = arguments.getString("phone");
            loadImageCode();
        }
    }

    private void loadImageCode() {
        // The subscriber is raw, so the emitted value is cast to ImageCode here, and its
        // imageVerify field is drawn by the CodeView.
        Subscription subscription = LoginApi.getImageCode(phone).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                showImage((ImageCode)o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
            }

            private void showImage(ImageCode image) {
                codeView.setCode(image.imageVerify);
            }
        });
        subscriptions.add(subscription);
    }

    private void requestSmsCode() {
        String picCode = picCodeInput.getText().toString();
        // An SMS can only be requested with a picture code. Empty input shows a toast and sends
        // nothing.
        if (TextUtils.isEmpty(picCode)) {
            ToastUtil.show(getActivity(), "图形验证码为空");
            return;
        }
        Subscription subscription = LoginApi.sendSmsCode(phone, picCode).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                // The emitted string is not used further. Success only shows a toast and starts
                // the countdown.
                onSmsSent((String)o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
            }

            private void onSmsSent(String code) {
                ToastUtil.show(getActivity(), "发送成功,请注意查收");
                startCountDown();
            }
        });
        subscriptions.add(subscription);
    }

    private void verifyCode() {
        final String code = codeInput.getText().toString();
        // An empty SMS code is rejected locally, before any request.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getActivity(), "验证码不能为空");
            return;
        }
        Subscription subscription = LoginApi.checkSmsCode(phone, code).subscribe(new BaseSubscriber<Object>() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                // Only the arrival of onNext matters. The value is discarded, and the code the
                // user typed is passed on.
                onCodeVerified(code);
            }

        });
        subscriptions.add(subscription);
    }

    private void onCodeVerified(String code) {
        SharedPreferences preferences = App.getAppPreferences();
        // doubleFactor counts as off when it has never been stored.
        boolean doubleFactor = preferences.getBoolean("doubleFactor", false);
        // isForget is checked first. Otherwise the user logs in with the SMS code when they came
        // from the password step or double factor is off. The remaining case goes to password
        // setup. Example: fromPs=false, isForget=false, doubleFactor=true leads to SetPsFragment
        // with is_forget false.
        if (isForget) {
            openSetPassword(code, true);
        } else if (fromPs || !doubleFactor) {
            // The login call happens only when the host is Login3Activity; under any other host
            // nothing happens.
            if (getActivity() != null && getActivity() instanceof Login3Activity) {
                ((Login3Activity)getActivity()).login(phone, null, code);
            }
        } else {
            openSetPassword(code, false);
        }
    }

    private void openSetPassword(String code, boolean isForget) {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            // This step is popped first, and SetPsFragment is then added on top of PhoneFragment,
            // found by its class-name tag. That is the tag Login3Activity gives it.
            manager.popBackStack();
            SetPsFragment fragment = new SetPsFragment();
            Bundle arguments = new Bundle();
            arguments.putString("phone", phone);
            arguments.putString("sms_code", code);
            arguments.putBoolean("is_forget", isForget);
            fragment.setArguments(arguments);
            Fragment from = manager.findFragmentByTag(PhoneFragment.class.getName());
            Login3Activity.switchFragment(from, fragment);
        }
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // Counts down 120000 ms in 1000 ms ticks. The label shows whole seconds left, e.g.
            // 119500 ms left gives "119s".
            countDownTimer = new CountDownTimer(120000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // During the countdown the button cannot be clicked. onFinish restores
                    // clickability, canRequestCode and the label.
                    canRequestCode = false;
                    getCodeButton.setClickable(false);
                    getCodeButton.setText(String.format(Locale.CHINESE, "%ds", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    canRequestCode = true;
                    getCodeButton.setClickable(true);
                    getCodeButton.setText(getString(R.string.get_code));
                }
            };
        }
        // canRequestCode stays false from the first tick until onFinish, so an SMS success during
        // a countdown does not restart the timer.
        if (canRequestCode) {
            countDownTimer.start();
        }
    }


    /**
     * Holds every request this fragment starts, so they can all be cleared at once in onDetach.
     */
    private SubscriptionManager subscriptions = new SubscriptionManager();

    @Override
    public void onDetach() {
        // Cancelling the timer stops it from updating the button after the fragment has left its
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        subscriptions.clear();
        super.onDetach();
    }

    /**
     * Starts true so that the first successful send starts the countdown.
     */
    boolean canRequestCode = true;

}
