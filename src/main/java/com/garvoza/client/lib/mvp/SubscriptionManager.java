package com.garvoza.client.lib.mvp;

import c.i;

/**
 * Collects a presenter's subscriptions so that BasePresenter.detach() can cancel them together.
 */
public class SubscriptionManager {
    private c.h.b_2 subscriptions = new c.h.b_2();

    public void add(i subscription) {
        subscriptions.a(subscription);
    }

    public void clear() {
        subscriptions.unsubscribe();
    }
}
