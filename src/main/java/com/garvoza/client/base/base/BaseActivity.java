/*
 * Common base for the app's activities: it builds each screen from the subclass's layout and
 * handles the up button. It also routes runtime permission requests to one stored callback, keeps
 * a CancelOrderWatcher registered while the activity is started, and owns a loading dialog that it
 * creates when first needed. Subclasses supply getLayoutId and initData, but onCreate here never
 * calls initData; GeneralActivity and MVPActivity call it after this onCreate has bound the views.
 */
package com.garvoza.client.base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.R;
import com.garvoza.client.base.receiver.CancelOrderWatcher;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only one callback is held, so a second requestPermission replaces the first, and the
     * requestCode passed back is what tells overlapping requests apart.
     */
    private PermissionHelper.PermissionCallback permissionCallback;
    private CancelOrderWatcher receiver;
    private LoadingDialog loadingDialog;

    /**
     * Layout resource that onCreate passes to setContentView before ButterKnife binds the views.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after super.onCreate in the subclasses, so bound views are usable and
     * savedInstanceState is null on a fresh start.
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen shows the language chosen in LanguageActivity.
        super.attachBaseContext(App.localized(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps window content out of screenshots and non-secure displays, for every
        // activity built on this class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(getLayoutId());
        // Binding must follow setContentView; before it the annotated views do not exist yet.
        ButterKnife.bind(this);
    }

    /*申请运行时权限*/

    protected void requestPermission(PermissionHelper.PermissionCallback callback, int requestCode, String... permissions) {
        // There are three outcomes. If everything is already granted, onGranted runs at once
        // inside this call. If a rationale should be shown, only onShowRationale runs and no
        // system request is made here. Otherwise the system dialog opens and the answer comes back
        // through onRequestPermissionsResult.
        this.permissionCallback = callback;
        if (PermissionHelper.hasPermissions(this, permissions)) {
            permissionCallback.onGranted(requestCode);
        } else {
            if (PermissionHelper.shouldShowRationale(this, permissions)) {
                permissionCallback.onShowRationale(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null when no request went through requestPermission, so results from elsewhere are
        // passed to super and otherwise ignored.
        if (permissionCallback == null) {
            return;
        }
        // A single denied permission in the batch makes the whole request count as denied.
        if (PermissionHelper.isAllGranted(grantResults)) {
            permissionCallback.onGranted(requestCode);
        } else {
            permissionCallback.onDenied(requestCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home id is the toolbar's up arrow; it closes the screen, running any exit
            // transition, and returns true so the event stops here.
            ActivityCompat.finishAfterTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The watcher is created once per activity and reused on every later start.
        if (receiver == null) {
            receiver = new CancelOrderWatcher(this);
        }
        // Registered on each onStart and unregistered on each onStop, so it only listens while the
        // activity is visible.
        receiver.registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null) {
            receiver.unregisterReceiver();
        }
    }

    protected void setupToolbar(Toolbar toolbar, String title) {
        // If the toolbar or the title is null, nothing is set, not even the support action bar.
        if (toolbar != null && title != null) {
            // The default title is blanked so the text shows only in the toolbar's own TextView;
            // the toolbar layout must contain R.id.toolbar_tv.
            toolbar.setTitle("");
            TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_tv);
            tv.setText(title);
            setSupportActionBar(toolbar);
        }
    }

    protected void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }

        // One dialog per activity, kept and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        // When the dialog is already showing, the call does nothing, so a new cancelable value is
        // not applied.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the dialog and the watcher's dialog close while the
        // activity's window still exists.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (receiver != null) {
            receiver.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
