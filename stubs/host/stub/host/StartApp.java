/*
 * The program's start on the JVM host (Robolectric stands in for the device): starts the backend
 * stand-in, opens SplashActivity as the launcher does, answers its dialogs and permission request
 * as a user would, and prints what each screen shows. Where a check in force stops the splash (the
 * emulator check does under this host), the start goes on behind it from the screen the check
 * guards, MapActivity, after loading the settings as the splash would have.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA};

    @Test
    public void start() {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("SplashActivity", splash);
        List<String> hint = Screen.dialog();
        if (!hint.isEmpty()) {
            Screen.click(splash.getWindow().getDecorView(), app.getString(R.string.yes));
        }
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        for (int i = 0; i < granted.length; i++) granted[i] = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(1, PERMISSIONS, granted);
        shadowOf(Looper.getMainLooper()).idle();
        show("SplashActivity, permissions granted", splash);

        List<String> stop = Screen.dialog();
        if (!stop.isEmpty()) {
            Screen.click(splash.getWindow().getDecorView(), stop.get(stop.size() - 1));
            System.out.println("The splash stopped at a check in force; going on behind it, from MapActivity.");
            float lat = App.getAppPreferences().getFloat("lat", 0f);
            float lng = App.getAppPreferences().getFloat("lng", 0f);
            new SplashModel().loadSettings(lat, lng, true, false).toBlocking().single();
        }
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("MapActivity", map);
        System.out.println("   site under the map centre: " + map.getMapPresenter().getCurrentSite().name
                + ", " + map.getMapPresenter().getCurrentSite().address);
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title);
        System.out.println("   screen: " + Screen.texts(activity));
        List<String> dialog = Screen.dialog();
        if (!dialog.isEmpty()) System.out.println("   dialog: " + dialog);
    }
}
