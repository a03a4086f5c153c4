/*
 * Checks a remote update descriptor and offers a newer version through a dialog. The constructor
 * reads the installed version code and starts a background thread. That thread runs fetch, then
 * posts the result to the main looper. On the main thread the result goes either to offer, which
 * shows the dialog whose buttons call answer(true), or straight to answer(false). The listener
 * hears back only through answer.
 */
package com.garvoza.client.lib.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.widget.dialog.CommonDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server whether a newer version exists, as soon as it is made.
 * <p>
 * The server answers a plain HTTP GET of the update URL with HTTP 200 and this JSON:
 * <pre>
 * {"versionCode": 12, "versionName": "1.2.0", "downloadUrl": "http://host/app.apk",
 *  "description": "what is new"}
 * </pre>
 * A versionCode above the installed one offers the update in a dialog: "update" opens
 * downloadUrl, "later" does not; either way onNext follows. Any other answer, or no answer,
 * gives onNoVersion. The listener is called on the main thread, and not at all once the
 * activity is finishing.
 */
public class UpdateHelper {

    public interface OnNextListener {
        void onNext();

        void onNoVersion();
    }

    private final Activity activity;
    private final OnNextListener listener;
    /**
     * Bound to the main looper, so the result posted from the worker thread runs where dialogs may
     * be shown and the activity state checked.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateHelper(Activity activity, final String updateUrl, OnNextListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Read on the calling thread before the worker starts, and captured for the posted
        // runnable. getVersionCode gives 0 when the version cannot be read, so then any positive
        // server code is offered.
        final int installedVersion = DeviceUtil.getVersionCode(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; a null result means there is no usable answer.
                final JSONObject version = fetch(updateUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt falls back to 0 when versionCode is absent or not numeric. With
                        // installed 11, server 12 leads to offer, while server 11 or a missing
                        // code leads to answer(false).
                        if (version != null && version.optInt("versionCode", 0) > installedVersion) {
                            offer(version);
                        } else {
                            answer(false);
                        }
                    }
                });
            }
        }, "UpdateHelper").start();
    }

    private static JSONObject fetch(String updateUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(updateUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A non-200 status returns null without reading the body; the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Malformed JSON throws here and is caught below, so it also yields null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.error("UpdateHelper", "no update answer: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void offer(final JSONObject version) {
        // Checked again because the activity may finish while the request is in flight; the
        // listener is then never called.
        if (activity.isFinishing()) {
            return;
        }
        new CommonDialog.Builder(activity)
                .setTitle(activity.getString(R.string.lib_update_title, version.optString("versionName")))
                .setMessage(version.optString("description"))
                .setPositiveButton(R.string.lib_update_now, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        String downloadUrl = version.optString("downloadUrl");
                        // optString gives an empty string for a missing key, so no viewer is
                        // opened, but onNext still follows.
                        if (!downloadUrl.isEmpty()) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                            } catch (RuntimeException e) {
                                Logger.error("UpdateHelper", "cannot open " + downloadUrl);
                            }
                        }
                        answer(true);
                    }
                })
                .setNegativeButton(R.string.lib_update_later, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        answer(true);
                    }
                })
                .create()
                .setCancelable(false)
                .show();
    }

    private void answer(boolean offered) {
        // Skips the listener entirely when the activity is finishing or no listener was given.
        if (activity.isFinishing() || listener == null) {
            return;
        }
        if (offered) {
            listener.onNext();
        } else {
            listener.onNoVersion();
        }
    }
}
