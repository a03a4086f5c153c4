/*
 * Stand-in for the app's MPush client module (com.garvoza.push), which is not in the tree. The
 * MPush client reports an opened notification back to its push server; here the opened
 * notification's intent is kept in OPENED (oldest first), for whoever plays that server.
 */
package com.garvoza.push;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum PushManager {
    INSTANCE;

    /** Every opened notification reported so far. */
    public static final List<Intent> OPENED = new CopyOnWriteArrayList<>();

    public void onNotificationOpened(Intent intent) {
        if (intent != null) {
            OPENED.add(intent);
        }
    }
}
