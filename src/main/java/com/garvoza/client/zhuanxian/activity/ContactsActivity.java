/*
 * Lets the user enter or pick a contact name and phone number, stores that pair as a saved
 * ContactBean, and returns it to the caller as the activity result. initData loads the saved
 * contacts on an IO thread and shows them in the list, keeping a reference in contacts. Tapping a
 * row, or choosing an entry from the system contacts once READ_CONTACTS is granted, fills both
 * fields. The toolbar's right button checks the fields, then renames or saves a record using
 * contacts, and finishes with the pair as extras. The load subscription lives in subscriptions
 * until onDestroy clears it.
 */
package com.garvoza.client.zhuanxian.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.util.ContactPicker;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.adapter.ContactAdapter;
import com.garvoza.client.zhuanxian.entry.ContactBean;

import java.util.List;

/**
 * description：专线业务 -> 联系人列表界面
 */
public class ContactsActivity extends GeneralActivity implements ContactAdapter.ContactClickListener {

    @BindView(R2.id.activity_contacts) View        rootView;         // 根视图
    @BindView(R2.id.toolbar)           Toolbar     toolbar;          // 导航栏
    @BindView(R2.id.edit_name)         EditText    etName;           // 联系人姓名
    @BindView(R2.id.edit_phone)        EditText    etPhone;          // 联系人手机号
    @BindView(R2.id.rv_contacts)       RecyclerView rvContacts;      // 常用联系人列表
    @BindView(R2.id.state_view)        MultiStateView multiStateView;// 缺省页面

    private ContactAdapter adapter;       // 联系适配器
    /**
     * Holds the contact-load subscription so onDestroy can clear it.
     */
    private SubscriptionManager subscriptions; // Rx订阅管理工具
    /**
     * Set only by showContacts when the load delivers; until then it is null, and ensure treats
     * null the same as an empty list.
     */
    private List<ContactBean> contacts;   // 常用联系人

    @Override
    protected int getLayoutId() {
        return R.layout.zx_activity_contacts;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.zx_special));
        subscriptions = new SubscriptionManager();

        // With IME_ACTION_DONE the keyboard offers a done action on both fields instead of moving
        // on to the next field.
        etName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContacts.setLayoutManager(manager);
        adapter = new ContactAdapter();
        adapter.setListener(this);
        rvContacts.setAdapter(adapter);

        // io_main runs findAllContacts off the main thread and delivers the list on the main
        // thread, where showContacts touches views.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<ContactBean>>() {
            @Override
            public void call(Subscriber<? super List<ContactBean>> subscriber) {
                subscriber.onNext(ContactBean.findAllContacts());
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.<List<ContactBean>>io_main()).subscribe(new BaseSubscriber<List<ContactBean>>() {
            @Override
            public void onNext(List<ContactBean> response) {
                showContacts(response);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        subscriptions.add(subscription);
    }

    @OnClick(R2.id.tv_contacts)
    void toContacts() {
        // On grant this opens the system picker with request code 1, which onActivityResult
        // matches. On denial, or when a rationale is due, a snackbar is shown on rootView, and the
        // rationale one is also given the permissions and the code.
        PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                ContactPicker.pickContact(ContactsActivity.this, 1);
            }

            @Override
            public void onDenied(int requestCode) {
                EmUtil.showPermissionSnackbar(ContactsActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void onShowRationale(String[] permissions, int requestCode) {
                EmUtil.showPermissionRequestSnackbar(ContactsActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        };
        requestPermission(permissionCallback, 1, Manifest.permission.READ_CONTACTS);
    }

    /**
     * The name is checked before the phone, so with both empty only the name prompt shows. Every
     * loaded contact whose phone equals the entry is renamed. For example, saved "A"/"123" plus
     * entry "B"/"123" renames that record to "B" and saves nothing new, while entry "B"/"456"
     * saves a new record.
     */
    @OnClick(R2.id.toolbar_tv_right)
    void ensure() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.zx_input_name);
            return;
        }
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.zx_input_phone);
            return;
        }
        boolean hasContact = false;
        if (contacts != null && !contacts.isEmpty()) {
            for (ContactBean bean : contacts) {
                if (TextUtils.equals(bean.phone, phone)) {
                    bean.updateName(name);
                    hasContact = true;
                }
            }
        }
        if (!hasContact) {
            ContactBean contact = new ContactBean();
            contact.name = name;
            contact.phone = phone;
            contact.save();
        }
        // The caller gets the entered strings under these two keys with RESULT_OK, whether the
        // record was renamed or newly saved.
        Intent intent = new Intent();
        intent.putExtra("contacts_name", name);
        intent.putExtra("contacts_phone", phone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Only request code 1 is handled, and only with RESULT_OK and non-null data. If parseResult
     * returns null, a failure toast shows and the fields are left unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                ContactPicker.ContactInfo contactInfo = ContactPicker.parseResult(this, resultCode, data);
                if (contactInfo == null) {
                    ToastUtil.show(this, R.string.phone_fail);
                } else {
                    etPhone.setText(contactInfo.phone);
                    etName.setText(contactInfo.name);
                }
            }
        }
    }

    /**
     * 展示联系人
     * @param dataList：联系人列表
     */
    void showContacts(List<ContactBean> dataList) {
        // Stored before the empty check, so ensure sees exactly what the load returned, null
        // included.
        contacts = dataList;
        if (dataList == null || dataList.isEmpty()) {
            // A null or empty result switches the state view and leaves the adapter untouched.
            multiStateView.setStatus(10005);
        } else {
            adapter.setContacts(dataList);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the load subscription before the base class tears down.
        if (subscriptions != null) subscriptions.clear();
        super.onDestroy();
    }

    /**
     * Called by ContactAdapter when a row is tapped; it only fills the fields, and nothing is
     * saved until ensure runs.
     */
    @Override
    public void onContactClick(String phone, String name) {
        etPhone.setText(phone);
        etName.setText(name);
    }
}
