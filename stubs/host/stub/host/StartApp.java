/*
 * The program's start on the JVM host (Robolectric stands in for the device): starts the backend
 * stand-in, opens SplashActivity as the launcher does, answers its dialogs and permission request
 * as a user would, and prints what each screen shows. Where a check in force stops the splash (the
 * emulator check does under this host), the start goes on behind it with the splash's own next
 * step: a SplashPresenter, with this start as its view, locates, stores the place and loads its
 * settings, and the screen the check guards, MapActivity, opens when it reports onAuthChecked.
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
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.presenter.SplashPresenter;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp implements SplashContract.View2 {

    private MapActivity map;
    private String failed;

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
            System.out.println("The splash stopped at a check in force; going on behind it, locating as the splash would.");
            SplashPresenter presenter = new SplashPresenter();
            presenter.attach(new SplashModel(), this);
            presenter.startLocation(app);
            Host.waitFor(() -> map != null || failed != null);
            if (map == null) throw new AssertionError(failed);
        } else {
            map = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("   located: " + App.getAppPreferences().getString("city", "") + " "
                + App.getAppPreferences().getString("address", "") + ", company: "
                + App.getAppPreferences().getString("companyName", ""));
        show("MapActivity", map);
        System.out.println("   site under the map centre: " + map.getMapPresenter().getCurrentSite().name
                + ", " + map.getMapPresenter().getCurrentSite().address);
    }

    @Override
    public void onAuthChecked(boolean authenticated) {
        Application app = RuntimeEnvironment.getApplication();
        map = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).setup().get();
    }

    @Override
    public void showMessage(String message) {
        System.out.println("   message: " + message);
    }

    @Override
    public void showMessage2(String message) {
        failed = message;
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title);
        System.out.println("   screen: " + Screen.texts(activity));
        List<String> dialog = Screen.dialog();
        if (!dialog.isEmpty()) System.out.println("   dialog: " + dialog);
    }
}
