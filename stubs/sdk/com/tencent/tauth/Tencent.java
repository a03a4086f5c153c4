/*
 * Stand-in for the QQ SDK's entry point (there is no QQ app here). shareToQQ/shareToQzone start,
 * for a result, the share screen QQ would show (action ACTION_SHARE, the share Bundle as extras,
 * request code REQUEST_QQ_SHARE or REQUEST_QZONE_SHARE): no screen answers it, so nothing is
 * shared by itself. A test answers it as the device would, with the result of the started
 * activity; the activity hands it to onActivityResultData, which calls the listener:
 * an EXTRA_ERROR_CODE extra -> onError(UiError(code, EXTRA_ERROR_MESSAGE, null)); otherwise
 * RESULT_OK -> onComplete(the result's extras); any other result -> onCancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final String ACTION_SHARE = "stub.qq.SHARE";
    public static final String EXTRA_APP_ID = "stub.qq.appId";
    public static final String EXTRA_ERROR_CODE = "stub.qq.errorCode";
    public static final String EXTRA_ERROR_MESSAGE = "stub.qq.errorMessage";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, REQUEST_QZONE_SHARE);
    }

    private void startShare(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).putExtras(params).putExtra(EXTRA_APP_ID, appId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** True when the result answers one of the shares above (the listener then was called). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (data != null && data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE), null));
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
