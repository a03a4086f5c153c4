package com.garvoza.client.lib.mvp;

/**
 * Base for subscribers whose completion needs no handling; override onCompleted otherwise.
 */
public abstract class BaseSubscriber<T> implements c.c_2<T> {

    // Completion is ignored by default.
    @Override
    public void onCompleted() {

    }
}
