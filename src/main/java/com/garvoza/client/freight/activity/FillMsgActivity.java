/*
 * Form for one route point: a place chosen in ChoiceSiteActivity plus a contact name and phone,
 * typed or picked from the device contacts. The caller passes an existing WayPoint under
 * "freight_data" to prefill the form and a flag saying whether a phone is required; ensure writes
 * name and phone into the point and returns it under the same key with RESULT_OK. Site results
 * (request 1) set coordinates and address on the point, creating it if needed, while contact
 * results (request 2) only fill the text fields until ensure copies them.
 */
package com.garvoza.client.freight.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.util.ContactPicker;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.widget.ToastUtil;

public class FillMsgActivity extends GeneralActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.fre_place)
    TextView tvPlace;
    @BindView(R.id.edit_fre_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Set from "is_need_contact"; when true a phone must be entered before ensure accepts the
     * form.
     */
    private boolean needContact;
    /**
     * Null until the caller supplies one or a site is chosen, so ensure refuses the form until a
     * place exists.
     */
    private WayPoint point;

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_fill_msg;
    }

    @OnClick(R.id.ll_site)
    void toSite() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.imv_contact)
    void toContact() {
        // The picker opens only once READ_CONTACTS is granted; a denial or a needed rationale
        // shows a snackbar on rootView instead. Request code 1 here belongs to the permission
        // request, not to onActivityResult.
        requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                ContactPicker.pickContact(FillMsgActivity.this, 2);
            }

            @Override
            public void onDenied(int requestCode) {
                EmUtil.showPermissionSnackbar(FillMsgActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void onShowRationale(String[] perms, int requestCode) {
                EmUtil.showPermissionRequestSnackbar(FillMsgActivity.this, rootView, R.string.tips, perms, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    @OnClick(R.id.ensure)
    void ensure() {
        // A blank phone blocks only when needContact is set, and the name is never required. For a
        // waypoint, where needContact is false, a chosen place alone is enough.
        if ((needContact && TextUtils.isEmpty(etPhone.getText().toString())) || point == null) {
            ToastUtil.show(this, R.string.hy_fill_hint);
        } else {
            Intent intent = new Intent();
            point.contacts = etName.getText().toString();
            point.phone = etPhone.getText().toString();
            intent.putExtra("freight_data", point);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.hy_fill_msg));
        needContact = getIntent().getBooleanExtra("is_need_contact", false);
        if (needContact) {
            etPhone.setHint(R.string.hy_hint3);
        } else {
            etPhone.setHint(R.string.hy_hint4);
        }
        // Prefill happens only for an incoming point; otherwise place, name and phone start blank.
        point = getIntent().getParcelableExtra("freight_data");
        if (point != null) {
            tvPlace.setText(point.address);
            etName.setText(point.contacts);
            etPhone.setText(point.phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            Logger.log("FillMsgActivity", "request fail");
            return;
        }
        if (intent == null) {
            Logger.log("FillMsgActivity", "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            case 1:
                // Choosing a site is what creates the point when the caller gave none.
                if (point == null)
                    point = new WayPoint();
                Site site = intent.getParcelableExtra("this is site flag");
                if (site != null) {
                    point.lat = site.latitude;
                    point.lng = site.longitude;
                    // Joins site name and address with two spaces, so "Depot" and "5 Dock Rd" give
                    // "Depot  5 Dock Rd".
                    point.address = site.name + "  " + site.address;
                    tvPlace.setText(point.address);
                }
                break;
            case 2:
                // A null result means the contact could not be read; the fields keep their earlier
                // values.
                ContactPicker.ContactInfo contactInfo = ContactPicker.parseResult(this, resultCode, intent);
                if (contactInfo == null) {
                    ToastUtil.show(FillMsgActivity.this, R.string.phone_fail);
                } else {
                    etName.setText(contactInfo.name);
                    etPhone.setText(contactInfo.phone);
                }
                break;
        }
    }

}
