/*
 * One-method callback for closing something that is shown.
 */
package com.garvoza.client.base.callback;

public interface Dismissable {
    void dismiss();
}
