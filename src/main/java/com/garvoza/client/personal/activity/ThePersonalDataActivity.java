/*
 * Shows the member profile passed in the launching intent and lets the user replace the head
 * image. Tapping the head opens PhotoPicker for one square-cropped picture. The picked file's path
 * comes back through onActivityResult and goes to the presenter for upload, and the presenter
 * answers through showLoading, hideLoading and onUploadSuccess. The other rows open separate
 * screens for editing name, car number, contact and destination.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.ThePersonalDataContract;
import com.garvoza.client.personal.model.ThePersonalDataModel;
import com.garvoza.client.personal.presenter.ThePersonalDataPresenter;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

/**
 * 个人资料修改UI
 */
public class ThePersonalDataActivity extends MVPActivity<ThePersonalDataPresenter, ThePersonalDataModel>
        implements ThePersonalDataContract.ThePersonalDataView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_head)
    CircleImageView headImv;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_car_num)
    TextView tvCarNumber;

    @BindView(R.id.tv_contacts)
    TextView tvContacts;

    @BindView(R.id.tv_destination)
    TextView tvDestination;

    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_person_data));
        Member member = getIntent().getParcelableExtra("pMember");
        showMember(member);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_the_personal_data;
    }

    private void showMember(Member member) {
        if (member != null) {
            // The placeholder shows while the image loads or when no head URL is set; dontAnimate
            // stops the fade on the circular view.
            Glide.with(this)
                    .load(member.memberHead)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(headImv);
            // Name and gender share one line, separated by two spaces.
            tvName.setText(member.memberName + "  " + member.memberGender);
            tvCarNumber.setText(member.memberCarId);

            // The contact name goes in parentheses before the number, for example name "X" and
            // number "123" give "(X)123"; an empty name gives "123".
            String ecn = TextUtils.isEmpty(member.memberEcn) ? "" : "(" + member.memberEcn + ")";
            tvContacts.setText(ecn + member.memberEcp);

            tvDestination.setText(member.memberUsual);
        }
    }

    /**************************************************************/
    //选择图片
    @OnClick(R.id.iv_head)
    void choicePic() {
        // One picture, no GIFs, with the camera allowed and the crop locked to a 1:1 ratio to fit
        // the round head view.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowGif(false)
                .setShowCamera(true)
                .setCropSize(1, 1)
                .setThemeColors(R.color.colorPrimaryDark, R.color.colorPrimaryDark)
                .start(this);
    }

    /**************************************************************/
    //个人信息修改
    @OnClick(R.id.info_name)
    void toName() {
        startActivity(new Intent(this, NameActivity.class));
    }

    @OnClick(R.id.info_car_num)
    void toCarNum() {
        startActivity(new Intent(this, LicenseNumActivity.class));
    }

    @OnClick(R.id.info_emergency_contact)
    void toContacts() {
        startActivity(new Intent(this, ContactActivity.class));
    }

    @OnClick(R.id.info_common_destination)
    void toDestination() {
        startActivity(new Intent(this, DestinationActivity.class));
    }

    /**************************************************************/
    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        // A dialog shown over a finishing activity would fail, so nothing is shown once finishing
        // has started.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.upload));
        }
        // The isShowing check keeps repeated calls from stacking a second dialog.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The dialog exists only if showLoading ran, so it is dismissed only when non-null.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUploadSuccess(File file) {
        // A null file leaves the current head image in place.
        if (file != null) {
            Glide.with(this)
                    .load(file)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(headImv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result carrying request code 101 is treated as a picked photo; the
        // path is read from the "CAMEAR_PATH" extra.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String path = data.getStringExtra("CAMEAR_PATH");
            File picFile = new File(path);
            presenter.uploadFile(picFile);
        }
    }
}
