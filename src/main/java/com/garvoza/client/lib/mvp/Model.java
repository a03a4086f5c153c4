package com.garvoza.client.lib.mvp;

/**
 * Marker interface for the model side of a presenter.
 */
public interface Model {
}
