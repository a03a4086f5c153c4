package com.garvoza.client.lib.mvp;

/**
 * Base for subscribers whose completion needs no handling; override onCompleted otherwise.
 */
public abstract class BaseSubscriber<T> implements rx.Observer<T> {

    // Completion is ignored by default.
    @Override
    public void onCompleted() {

    }
}
