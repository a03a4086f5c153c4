package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.event.ShareEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mvp.SubscriptionManager;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.ShareHelper;
import com.garvoza.client.lib.share.ShareHelper.ShareBuilder;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.QrCodeUtils;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.ChangeNameModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteFriendActivity extends GeneralActivity {

    private static final String TAG = "InviteFriendActivity";

    @BindView(R2.id.share_image)
    ImageView imvShare;
    @BindView(R2.id.share_content)
    TextView tvContent;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    private String shareChannel;
    private Bitmap shareBitmap;
    private ShareHelper shareHelper;

    private SubscriptionManager subscriptions;
    private ChangeNameModel inviteModel = new ChangeNameModel();

    private QQShareListener shareListener = new QQShareListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.show(InviteFriendActivity.this, R.string.p_share_succeed);
            reportShare(shareChannel);
        }

        @Override
        public void onError(UiError uiError) {
            Logger.error(TAG, "code:" + uiError.errorCode + " , msg :" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
            ToastUtil.show(InviteFriendActivity.this, R.string.p_share_fail);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.p_invite));

        SharedPreferences preferences = App.getAppPreferences();
        shareImage = preferences.getString("shareImage", "");
        shareContent = preferences.getString("shareContent", "");
        shareTitle = preferences.getString("shareTitle", "");
        shareUrl = preferences.getString("shareURL", "");

        tvContent.setText(shareContent);

        showLoading(true);
        Glide.with(this)
                .load(shareImage)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        hideLoading();
                        if (resource != null) {
                            imvShare.setImageBitmap(resource);
                            shareBitmap = QrCodeUtils.scale(resource);
                            shareHelper = new ShareHelper(InviteFriendActivity.this);
                            shareHelper.setListener(shareListener);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        hideLoading();
                    }
                });
        subscriptions = new SubscriptionManager();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatShareSucceed(ShareEvent event) {
        if (event != null) {
            shareChannel = event.value;
            reportShare(shareChannel);
        }
    }

    @OnClick(R2.id.tv_qq)
    void toQQ() {
        if (shareHelper == null) {
            return;
        }
        shareChannel = "invite_from_qq";
        ShareBuilder builder = new ShareBuilder()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setImageUrl(shareImage);
        shareHelper.share(this, builder);
    }

    @OnClick(R2.id.tv_qzone)
    void toQzone() {
        if (shareHelper == null) {
            return;
        }
        shareChannel = "invite_form_qzone";
        ShareBuilder builder = new ShareBuilder()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setImageUrl(shareImage);
        shareHelper.shareToQzone(this, builder);
    }


    @OnClick(R2.id.tv_wechat)
    void toWechat() {
        if (shareHelper == null) {
            return;
        }
        shareChannel = "invite_from_wechat";
        ShareBuilder builder = new ShareBuilder()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setChannel("invite_from_wechat")
                .setBitmap(shareBitmap);
        shareHelper.shareToWechat(builder);
    }

    @OnClick(R2.id.tv_moments)
    void toMoments() {
        if (shareHelper == null) {
            return;
        }
        shareChannel = "invite_from_moments";
        ShareBuilder builder = new ShareBuilder()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setChannel("invite_from_moments")
                .setBitmap(shareBitmap);
        shareHelper.shareToMoments(builder);
    }

    @OnClick(R2.id.tv_sms)
    void toSms() {
        if (shareHelper == null) {
            return;
        }
        ShareBuilder builder = new ShareBuilder()
                .setContent(shareContent + shareUrl);
        shareHelper.shareBySms(this, builder);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ answers a share here; the helper hands the answer to the listener.
        ShareHelper.handleActivityResult(requestCode, resultCode, data, shareListener);
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void reportShare(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        String channelName = null;
        switch (channel) {
            case "invite_form_qzone":
                channelName = "QZone";
                break;
            case "invite_from_qq":
                channelName = "QQ";
                break;
            case "invite_from_wechat":
                channelName = "Wechat";
                break;
            case "invite_from_moments":
                channelName = "WechatMoments";
                break;
        }

        if (TextUtils.isEmpty(channelName) || subscriptions == null || inviteModel == null) {
            return;
        }
        subscriptions.add(inviteModel.submit(channelName).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.error(TAG, ExceptionUtil.getErrorMessage(throwable));
            }

            @Override
            public void onNext(Object o) {
                Logger.log(TAG, "join activity succeed");
            }
        }));

    }

}
