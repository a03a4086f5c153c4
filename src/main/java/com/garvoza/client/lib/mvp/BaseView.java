package com.garvoza.client.lib.mvp;

/**
 * A view that shows progress and errors for its presenter. A view with nothing to show for
 * loading keeps the empty defaults; an error is shown as a message unless the view shows it
 * otherwise.
 */
public interface BaseView extends View2 {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showError(String message) {
        showMessage(message);
    }
}
