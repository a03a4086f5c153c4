/*
 * Checks that the language picked under settings relabels the home map, its private-car tab, the
 * personal centre and the settings screen. It also checks that following the system tracks the
 * device locale while an explicit choice overrides it. Each test starts with every service of
 * company 1 switched on, then applies the login and settings from Steps.before.
 */
package com.garvoza.client.personal;

import static com.garvoza.client.personal.PersonalCenterTest.centre;
import static com.garvoza.client.personal.Steps.open;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.personal.activity.LanguageActivity;
import com.garvoza.client.personal.activity.SetUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Before
    public void setUp() {
        // The home screen with every service, as other tests may have left fewer.
        Host.start().part(BaseEndpoints.class).company(1).services.replaceAll((service, on) -> true);
        Steps.before();
    }

    /**
     * Goes from a settings screen through the language entry to the chosen option; the choice must
     * start the home map, which is returned for the label checks.
     */
    private static MapActivity choose(SetUpActivity settings, String language, String choice) {
        return open(open(settings, language, LanguageActivity.class), choice, MapActivity.class);
    }

    /**
     * Passes only when every given text is on the screen at once; other texts may appear too.
     */
    private static void shows(Activity screen, String... texts) {
        assertTrue(Screen.texts(screen).containsAll(List.of(texts)));
    }

    @Test
    public void chosenLanguageShowsOnTheScreensAndSystemFollowsTheDevice() {
        MapActivity home = choose(open(centre(), "设置", SetUpActivity.class), "语言设置", "English");
        shows(home, "Designated driver", "Call a driver");
        // The private-car tab's labels follow too.
        ((View) Screen.find(home.getWindow().getDecorView(), "Private car").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shows(home, "More", "Locate", "Usual");
        shows(centre(), "Personal centre", "Balance：25.50 yuan", "My orders", "Settings");
        SetUpActivity settings = open(centre(), "Settings", SetUpActivity.class);
        shows(settings, "Language", "Check for updates", "Log out");
        // The device is Chinese (robolectric.properties), then English.
        shows(choose(settings, "Language", "Follow the system"), "代驾", "呼叫代驾");
        // From here new screens resolve resources as English, so a freshly built home map shows
        // that following the system now gives English.
        RuntimeEnvironment.setQualifiers("en");
        shows(Robolectric.buildActivity(MapActivity.class).setup().get(), "Designated driver", "Call a driver");
        shows(choose(open(centre(), "Settings", SetUpActivity.class), "Language", "简体中文"), "代驾", "呼叫代驾");
    }
}
