/*
 * One-method callback for cancelling an action or request in progress.
 */
package com.garvoza.client.base.callback;

public interface Cancelable {
    void cancel();
}
