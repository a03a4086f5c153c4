/*
 * View contract for presenters, which only requires displaying a message string.
 */
package com.garvoza.client.lib.mvp;

public interface View2 {

    void showMessage(String message);

}
