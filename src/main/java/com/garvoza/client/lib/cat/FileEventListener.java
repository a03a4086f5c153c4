/*
 * Callback that receives each file event and path FileWatcher observes.
 */
package com.garvoza.client.lib.cat;

public interface FileEventListener {
    void onEvent(int event, String path);
}
