/*
 * Collects RxJava subscriptions in a CompositeSubscription so that clear unsubscribes them
 * together while the manager stays usable for new additions.
 */
package com.garvoza.client.lib.mvp;

import rx.Subscription;

public class SubscriptionManager {
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}
