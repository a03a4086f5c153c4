package com.garvoza.client.lib.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvoza.client.lib.util.Logger;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Shares a web page to QQ, Qzone, WeChat chats and moments, or by SMS. QQ answers through the
 * activity's onActivityResult ({@link #handleActivityResult}); WeChat answers by starting
 * wxapi.WXEntryActivity ({@link #handleIntent}) with the transaction given by
 * {@link ShareBuilder#setChannel}.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    /** The app's WeChat app id (WXPayEntryActivity creates its IWXAPI with the same id). */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** The app's QQ app id. */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private Activity activity;
    private Tencent tencent;
    private IWXAPI wxApi;
    private IUiListener listener;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
    }

    /** Receives the answers of QQ and Qzone shares. */
    public void setListener(IUiListener listener) {
        this.listener = listener;
    }

    /** Shares to a QQ chat. */
    public void share(Activity activity, ShareBuilder builder) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, builder.title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, builder.content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, builder.url);
        if (!TextUtils.isEmpty(builder.imageUrl)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, builder.imageUrl);
        }
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Activity activity, ShareBuilder builder) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, builder.title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, builder.content);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, builder.url);
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(builder.imageUrl)) {
            images.add(builder.imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, listener);
    }

    /** Shares to a WeChat chat. */
    public void shareToWechat(ShareBuilder builder) {
        shareToWx(builder, SendMessageToWX.Req.WXSceneSession);
    }

    /** Shares to the WeChat moments. */
    public void shareToMoments(ShareBuilder builder) {
        shareToWx(builder, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareToWx(ShareBuilder builder, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = builder.url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = builder.title;
        message.description = builder.content;
        if (builder.bitmap != null) {
            message.setThumbImage(builder.bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat hands the transaction back to WXEntryActivity, which tells the channel by it.
        req.transaction = builder.channel;
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /** Opens the SMS app with the content as the message text. */
    public void shareBySms(Activity activity, ShareBuilder builder) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", builder.content);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "no sms app");
        }
    }

    /** Hands a QQ share answer (onActivityResult) to the listener. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /** Hands the answer WeChat started the activity with to the handler. */
    public static void handleIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        api.handleIntent(intent, handler);
    }

    public static class ShareBuilder {
        private String title;
        private String content;
        private String url;
        private String imageUrl;
        private Bitmap bitmap;
        private String channel;

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** The thumbnail of a WeChat share. */
        public ShareBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** The WeChat transaction of the share, e.g. "invite_from_wechat". */
        public ShareBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
