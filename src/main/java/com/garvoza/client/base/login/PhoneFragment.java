/*
 * Handles the first step of the login flow. It collects a phone number with an area code, requires
 * the service agreement to be accepted, and asks LoginApi.checkMember about the number. From the
 * answer, navigateNext stops on a locked account, records on Login3Activity whether the member is
 * new, and moves to CodeFragment or InputPsFragment with the phone in the arguments. The agreement
 * link opens a web page through ARouter, and the area picker dialog updates the shown area code
 * and flag.
 */
package com.garvoza.client.base.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscription;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.keyboard.KeyboardController;
import com.garvoza.keyboard.KeyboardHelper;

/**
 * 输入手机号
 */
public class PhoneFragment extends BaseFragment {

    private CheckBox agreementCheck;
    private TextView areaCodeText;
    private ImageView areaFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_phone;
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
                // Back on the first step closes the whole login activity.
                android.support.v4.app.ActivityCompat.finishAfterTransition(getActivity());
            }
        });
        final EditText inputPhone = (EditText) rootView.findViewById(R.id.et_phone);
        areaCodeText = (TextView) rootView.findViewById(R.id.area_code);
        areaFlag = (ImageView) rootView.findViewById(R.id.imv_area);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.ck_agreement);
        rootView.findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String agreementUrl = EmUtil.getAgreementUrl();
                // The agreement address comes from EmUtil. The title wraps the localized agreement
                // name in 《》 brackets.
                ARouter.getInstance().build("/base/WebActivity").withString("this is web url", agreementUrl)
                        .withString("this is web title", "《" + getString(R.string.service_agreement) + "》").navigation();
            }
        });
        rootView.findViewById(R.id.view_di_qu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryDialogFragment dialogFragment = new CountryDialogFragment();
                dialogFragment.setCountryListener(new CountryDialogFragment.CountryListener() {
                    @Override
                    public void onCountrySelected(String areaCode, int flag, String startChar) {
                        // A selection only changes what is shown. submitPhone later reads the area
                        // code back from this text view.
                        areaCodeText.setText(areaCode);
                        areaFlag.setImageResource(flag);
                    }
                });
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    dialogFragment.show(fm, "");
                }
            }
        });
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is clicked.
                submitPhone(inputPhone.getText().toString());
            }
        });
        KeyboardController controller = new KeyboardController(this, rootView);
        KeyboardHelper.attach(controller, inputPhone);
    }

    /**
     * 验证手机号
     * @param phone 手机号
     */
    private void submitPhone(final String phone) {
        // The number format is checked only while the shown area code is "+86". Any other area
        // code passes any text, so "+1" with "123" goes on to the agreement check.
        if (TextUtils.equals(areaCodeText.getText(), "+86") && !MoneyFormatter.isValidPhone(phone)) {
            ToastUtil.show(getActivity(), "手机号或密码不正确");
            return;
        }
        // The agreement check runs only after the number check has passed.
        if (!agreementCheck.isChecked()) {
            ToastUtil.show(getActivity(), "未同意服务协议");
            return;
        }
        // Only the typed number is passed to checkMember.
        Subscription subscription = LoginApi.checkMember(phone).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onMemberChecked((CheckMemberRes)o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showToast(ExceptionUtil.getErrorMessage(e));
            }

            private void onMemberChecked(CheckMemberRes res) {
                navigateNext(phone, res);
            }
        });
        subscriptions.add(subscription);
    }

    private void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    private void navigateNext(String phone, CheckMemberRes res) {
        // A locked account shows the server's lockMemo, and the user stays on this step.
        if (res.isLock) {
            showToast(res.lockMemo);
            return;
        }
        ((Login3Activity) getActivity()).newMember = res.isNewMember;
        Fragment target;
        // New members and members without a password verify by SMS; everyone else enters a
        // password. Example: isNewMember=false and password=true leads to InputPsFragment.
        if (res.isNewMember || !res.password) {
            target = new com.garvoza.client.base.login.CodeFragment();
        } else {
            target = new InputPsFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putString("phone", phone);
        target.setArguments(arguments);
        // This fragment is hidden, not removed, so back from the next step shows it with its input
        // intact.
        Login3Activity.switchFragment(this, target);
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
}
