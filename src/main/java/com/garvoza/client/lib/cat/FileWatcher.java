/*
 * Watches one path for access and open events and forwards each event to an optional
 * FileEventListener.
 */
package com.garvoza.client.lib.cat;

import android.os.FileObserver;

/**
 * 注意，使用FileObserver有一个隐晦的bug，就是必须一直保持对这个监听器的引用
 */
public final class FileWatcher extends FileObserver {
    private FileEventListener listener;

    /* package */
    FileWatcher(String file) {
        super(file, ACCESS | OPEN);
    }

    @Override
    public void onEvent(int event, String path) {
        // Events that arrive before setListener is called, or after it is set to null, are
        // dropped.
        if (listener != null) listener.onEvent(event, path);
    }

    public void setListener(FileEventListener listener) {
        this.listener = listener;
    }
}
