/*
 * Presenter base: attach stores the model and view, then runs onAttached; detach cancels the
 * subscriptions added to disposables.
 */
package com.garvoza.client.lib.mvp;

public abstract class BasePresenter<M extends Model, V extends View2> {
    protected M model;
    public V view;

    protected SubscriptionManager disposables = new SubscriptionManager();

    public void attach(M model, V view) {
        this.model = model;
        this.view = view;
        onAttached();
    }

    public void detach() {
        disposables.clear();
    }

    public abstract void onAttached();

}
