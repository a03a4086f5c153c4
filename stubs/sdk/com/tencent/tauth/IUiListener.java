/*
 * Stand-in for the QQ SDK's share/login callback (the SDK is not on any registry).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
