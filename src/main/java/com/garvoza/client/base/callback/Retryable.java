/*
 * One-method callback that starts a failed action again.
 */
package com.garvoza.client.base.callback;

public interface Retryable {
    void retry();
}
