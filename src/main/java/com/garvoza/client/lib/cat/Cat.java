package com.garvoza.client.lib.cat;

import android.content.Context;

import com.garvoza.client.lib.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The check that this app runs as itself: see check().
 */
public class Cat {

    /**
     * A memory dumper or debugger opens and reads these files of the process it works on.
     */
    private static final String[] MEMORY_FILES = {"/proc/self/mem", "/proc/self/pagemap"};

    /**
     * A FileObserver reports nothing once it is collected, so the watchers live as long as the
     * process.
     */
    private static final List<FileWatcher> watchers = new ArrayList<>();
    private static volatile boolean memoryRead;

    private final Context context;

    public Cat(Context context) {
        this.context = context;
    }

    /**
     * True when all of these hold: the app runs under the package name of its manifest (the
     * package its R class was made for), its installed apk is a file it can read, and nothing has
     * opened or read this process's memory files since the first check. The first check starts
     * watching those files.
     */
    public boolean check() {
        watchMemory();
        String rName = com.taltanix.daijia.consumer.szxmfkhjclient.R.class.getName();
        String manifestPackage = rName.substring(0, rName.lastIndexOf('.'));
        if (!manifestPackage.equals(context.getPackageName())) {
            Logger.error("Cat", "package " + context.getPackageName() + " is not " + manifestPackage);
            return false;
        }
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile() || !new File(apk).canRead()) {
            Logger.error("Cat", "apk not readable: " + apk);
            return false;
        }
        if (memoryRead) {
            Logger.error("Cat", "process memory was read");
            return false;
        }
        return true;
    }

    private static synchronized void watchMemory() {
        if (!watchers.isEmpty()) {
            return;
        }
        for (String path : MEMORY_FILES) {
            FileWatcher watcher = new FileWatcher(path);
            watcher.setListener(new FileEventListener() {
                @Override
                public void onEvent(int event, String path) {
                    memoryRead = true;
                }
            });
            watcher.startWatching();
            watchers.add(watcher);
        }
    }
}
