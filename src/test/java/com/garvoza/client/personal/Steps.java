/*
 * Gives the personal tests their fixture and actions: before() sets up the stub host, the member,
 * the login, the share settings and the location, and the helpers click, type and move between
 * screens. Robolectric records a started activity without launching it, so next() builds each one
 * from its recorded intent. Any action whose effect is posted needs idle() or a wait before its
 * assertions.
 */
package com.garvoza.client.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.lib.app.App;

import org.robolectric.Robolectric;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import stub.server.BaseEndpoints;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;
import stub.host.Screen;
import stub.server.PersonalEndpoints;

/**
 * Steps of the personal centre's tests. Answers reach the screens through the main looper, as on
 * a device (the list screens start loading before their list helper is stored).
 */
final class Steps {
    static final String PHONE = "13800000007";

    static PersonalEndpoints before() {
        PersonalEndpoints server = Host.start().part(PersonalEndpoints.class);
        // Member id 7 with a 25.50 balance; the tests' expected balances are worked from this
        // figure.
        server.addMember(PHONE, 7).put("memberBalance", 25.5);
        Host.login(PHONE, 7);
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", "邀请你一起出行");
        share.put("content", "新人首单立减");
        share.put("image", image());
        share.put("shareURL", "http://127.0.0.1/invite");
        Host.start().part(BaseEndpoints.class).company(1).settings.put("share", share);
        // Waits for the settings load at this position to finish before any screen opens.
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        // Where the location left the member: 深圳北站.
        App.getAppPreferencesEditor().putString("city", "深圳市").putFloat("lat", 22.6158f).putFloat("lng", 114.0358f).apply();
        return server;
    }

    /**
     * Set on first use and kept for the whole run, so one image server serves every test.
     */
    private static String imageUrl;

    /** The share picture, served from this machine as an image host would. */
    private static String image() {
        if (imageUrl == null) {
            try {
                // Port 0 lets the system pick a free port, and the chosen port is read back for
                // the URL.
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/lg_launcher.png"));
                // Every path gets the same PNG, so the /share.png name is never checked.
                http.createContext("/", exchange -> {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    exchange.getResponseBody().write(png);
                    exchange.close();
                });
                http.start();
                imageUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/share.png";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return imageUrl;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the last step started, as the device would. */
    static <T extends Activity> T next(Class<T> type) {
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent hands its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        click(from, text);
        return next(type);
    }

    static void click(Activity on, String text) {
        // Looks the label up from the activity's root view down.
        Screen.click(on.getWindow().getDecorView(), text);
    }

    static void menu(Activity on, int id) {
        shadowOf(on).clickMenuItem(id);
        idle();
    }

    /**
     * Sets the text without idling; the click or menu step that follows drives any reaction.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
