/*
 * Drives the first step of a password change without a presenter. On setup it reads the stored
 * phone and loads a picture code into the CodeView. The typed picture code is needed to request
 * the SMS, and the SMS code is then checked. Every request adds its subscription to one
 * SubscriptionManager, which onDetach clears. A passed check passes the phone and SMS code to
 * SetPsFragment with is_forget set, and PsActivity swaps that fragment in.
 */
package com.garvoza.client.personal.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.base.login.LoginApi;
import com.garvoza.client.base.login.SetPsFragment;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.CodeView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.PsActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码第一步：给登录的手机号发短信验证码并校验，通过后进入设置新密码（SetPsFragment, is_forget）
 */
public class PsCodeFragment extends BaseFragment {

    private CodeView codeView;
    private EditText picCodeInput;
    private EditText codeInput;
    /**
     * Set once in initView; the picture-code, SMS and check requests all send it.
     */
    private String phone;
    /**
     * Collects the subscription of every request made here; cleared in onDetach before the
     * fragment lets go of its activity.
     */
    private SubscriptionManager subscriptions = new SubscriptionManager();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ps_code;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this fragment makes its own calls through LoginApi and ApiManager.
        return null;
    }

    @Override
    protected void initView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        PsActivity.initToolbar(rootView, getString(R.string.p_ps));
        codeView = (CodeView) rootView.findViewById(R.id.picView);
        picCodeInput = (EditText) rootView.findViewById(R.id.et_pic_code);
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        // Tapping the picture asks for a fresh code, for when the current one is hard to read.
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageCode();
            }
        });
        rootView.findViewById(R.id.get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        // The phone is stored encrypted under "phone" and decrypted here, with
        // EncryptUtil.NULL_VALUE as the second argument. This must happen before loadImageCode,
        // since that request is made for this phone.
        phone = EncryptUtil.decrypt(App.getAppPreferences().getString("phone", null), EncryptUtil.NULL_VALUE);
        loadImageCode();
    }

    /**
     * On success only the CodeView changes. On failure the old picture stays and the error text is
     * shown as a toast.
     */
    private void loadImageCode() {
        subscriptions.add(LoginApi.getImageCode(phone).subscribe(new BaseSubscriber<ImageCode>() {
            @Override
            public void onNext(ImageCode image) {
                codeView.setCode(image.imageVerify);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    private void requestSmsCode() {
        String picCode = picCodeInput.getText().toString();
        // The picture code goes with the SMS request, so it is needed first.
        if (TextUtils.isEmpty(picCode)) {
            ToastUtil.show(getActivity(), R.string.p_input_empty);
            return;
        }
        // The last stored longitude and latitude are sent with the request, or 0 and 0 when none
        // are stored.
        SharedPreferences preferences = App.getAppPreferences();
        // The request runs on the io scheduler, and the toast callbacks run on the main thread.
        subscriptions.add(ApiManager.getInstance()
                .memberApi
                .sendSmsCode(phone, picCode, preferences.getFloat("lng", 0), preferences.getFloat("lat", 0), ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        ToastUtil.show(getActivity(), "发送成功,请注意查收");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
                    }
                }));
    }

    private void verifyCode() {
        // Final so that the success callback can pass the same code on to the next step.
        final String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getActivity(), R.string.p_input_empty);
            return;
        }
        // Only a passed check moves on; a failed one leaves the user here with the error shown.
        subscriptions.add(LoginApi.checkSmsCode(phone, code).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                SetPsFragment fragment = new SetPsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("phone", phone);
                arguments.putString("sms_code", code);
                // Makes SetPsFragment take the path that needs only the phone and the verified SMS
                // code.
                arguments.putBoolean("is_forget", true);
                fragment.setArguments(arguments);
                PsActivity.replaceFragment(PsCodeFragment.this, fragment);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getActivity(), ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach, so pending requests are dropped while the fragment is still
        // attached.
        subscriptions.clear();
        super.onDetach();
    }
}
