package com.garvoza.client.lib.widget.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.garvoza.client.lib.widget.wheelView.config.WheelConfig;

/**
 * The items of a WheelView as text. Subclasses give the count and the text of each item, and
 * call notifyDataChanged when their items change.
 */
public abstract class WheelTextAdapter {

    protected final Context context;
    private WheelConfig config = new WheelConfig();
    private final DataSetObservable observable = new DataSetObservable();

    public WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The text the wheel draws for an item; empty for none.
     */
    public CharSequence getText(int index) {
        CharSequence text = getItemText(index);
        return text == null ? "" : text;
    }

    public void setConfig(WheelConfig config) {
        this.config = config == null ? new WheelConfig() : config;
        observable.notifyChanged();
    }

    public WheelConfig getConfig() {
        return config;
    }

    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
