/*
 * Callback for text results: onSuccess gives the text, onError the message.
 */
package com.garvoza.client.base.callback;

public interface TextCallback {
    void onSuccess(String text);
    void onError(String error);
}
