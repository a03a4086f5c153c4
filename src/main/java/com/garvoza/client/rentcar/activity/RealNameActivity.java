/*
 * Collects identity and driving-licence details for account verification. Each of the three image
 * views opens a single-photo picker with its own crop size and records in photoType which slot the
 * result belongs to. onActivityResult stores the returned file in that slot and shows a preview.
 * commit checks the text fields and all three files, then passes them with the decrypted phone to
 * the presenter, whose result arrives through showMessage or showSuccess.
 */
package com.garvoza.client.rentcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.IdCardUtil;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.RealNameContract;
import com.garvoza.client.rentcar.model.RealNameModel;
import com.garvoza.client.rentcar.presenter.RealNamePresenter;

import java.io.File;

/**
 * 用户认证
 */

public class RealNameActivity extends MVPActivity<RealNamePresenter,RealNameModel>
        implements RealNameContract.RealNameView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_driver)
    EditText etDriver;

    @BindView(R.id.imv_front)
    ImageView imvFront;
    @BindView(R.id.imv_reverse)
    ImageView imvReverse;
    @BindView(R.id.imv_car)
    ImageView imvCar;


    //身份证正面
    private File frontPhoto;
    //身份证背面
    private File reversePhoto;
    //驾驶证
    private File driverLicenseFile;

    /**
     * Which photo the next picker result fills: 1 for the ID front, 2 for the ID back, 3 for the
     * driving licence. It must be set before the picker opens, because the result does not say
     * which slot it is for.
     */
    private int photoType;


    @OnClick(R.id.imv_front)
    void front(){
        photoType = 1;
        // Both ID card sides are cropped to 400 by 300; the licence uses 600 by 400.
        openPhotoPicker(400,300);
    }

    @OnClick(R.id.imv_reverse)
    void reverse(){
        photoType = 2;
        openPhotoPicker(400,300);
    }

    @OnClick(R.id.imv_car)
    void carPhoto(){
        photoType = 3;
        openPhotoPicker(600,400);
    }

    @OnClick(R.id.tv_commit)
    void commit(){
        String tvName = etName.getText().toString();
        String tvIdCard = etId.getText().toString();
        String tvDriverNo = etDriver.getText().toString();
        SharedPreferences settings = App.getAppPreferences();
        // The phone is read encrypted from app preferences, with an empty default, and decrypted;
        // it is not checked here.
        String tvPhone =  EncryptUtil.decrypt(settings.getString("phone", ""), EncryptUtil.NULL_VALUE);
        // Checks run in this order and stop at the first failure with a toast, so each tap reports
        // only one problem: name, ID number present, ID format through IdCardUtil, licence number,
        // then the three photos.
        if (TextUtils.isEmpty(tvName)){
            ToastUtil.show(this,"请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(tvIdCard)){
            ToastUtil.show(this,"请输入身份证号");
            return;
        }
        if (!IdCardUtil.isValid(tvIdCard)){
            ToastUtil.show(this,"身份证号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(tvDriverNo)){
            ToastUtil.show(this,"请输入驾驶证号");
            return;
        }
        if (frontPhoto == null){
            ToastUtil.show(this,"未上传身份证正面照");
            return;
        }
        if (reversePhoto == null){
            ToastUtil.show(this,"未上传身份证反面照");
            return;
        }
        if (driverLicenseFile == null){
            ToastUtil.show(this,"未上传驾驶证");
            return;
        }

        // The last three arguments are passed as empty strings.
        presenter.uploadAndSubmit(frontPhoto,reversePhoto,driverLicenseFile,
                tvPhone,tvName,tvIdCard,tvDriverNo,"",
                "","");
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar,getString(R.string.rent_real_name));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_real_name;
    }


    private void openPhotoPicker(int width,int height){
        me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setShowGif(false)
                .setShowCamera(true).setCropSize(width,height).setThemeColors(R.color.colorPrimaryDark,R.color.colorPrimaryDark).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 reaches the photo handling; other results go only to the
        // superclass.
        if (requestCode == 101) {
            handlePhotoResult(requestCode,resultCode,data);
        }
    }


    private void handlePhotoResult(int requestCode, int resultCode, Intent data){
        // A cancelled picker, or a result with no data, leaves the earlier photo and preview in
        // place.
        if (resultCode == Activity.RESULT_OK) {

            if (data != null) {
                ImageView imageView = null;
                File imageFile = null;
                switch (photoType){
                    case 1:
                        imageView = imvFront;
                        // The path comes from the "CAMEAR_PATH" extra. Picking again for the same
                        // slot replaces the earlier file.
                        frontPhoto = new File(data.getStringExtra("CAMEAR_PATH"));
                        imageFile = frontPhoto;
                        break;
                    case 2:
                        imageView = imvReverse;
                        reversePhoto = new File(data.getStringExtra("CAMEAR_PATH"));
                        imageFile = reversePhoto;
                        break;
                    case 3:
                        imageView = imvCar;
                        driverLicenseFile = new File(data.getStringExtra("CAMEAR_PATH"));
                        imageFile = driverLicenseFile;
                        break;
                }
                // A photoType outside 1 to 3 leaves imageView null, so nothing is stored or shown.
                if (imageView != null)
                    Glide.with(this)
                            .load(imageFile)
                            .dontAnimate()
                            .into(imageView);
            }

        }
    }




    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showSuccess() {
        // On success a toast confirms the upload and the screen closes.
        ToastUtil.show(this,R.string.rent_upload_succeed);
        finish();
    }
}
