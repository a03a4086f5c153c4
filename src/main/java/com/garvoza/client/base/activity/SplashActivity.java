/*
 * Runs the launch gate before the map screen. It stops if there is no network, shows a one-time
 * permission notice, and requests five runtime permissions. On a grant it runs environment checks,
 * then an update check, then asks the presenter to start location. Each blocking step shows a
 * non-cancelable dialog whose button finishes the activity, so the flow only moves forward through
 * callbacks. The permissionGranted flag is the only shared state: it lets onRestart re-enter the
 * chain without re-running checks after a grant, and onAuthChecked ends the flow by opening
 * MapActivity and closing this screen.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.UpdateChecker;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.presenter.SplashPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.cat.Cat;
import com.garvoza.client.lib.envcheck.EmulatorDetector;
import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.util.RootChecker;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.dialog.CommonDialog;

/**
 * 启动欢迎界面,权限申请界面
 */
@Route(path = "/base/SplashActivity")
public class SplashActivity extends MVPActivity<SplashPresenter, SplashModel> implements SplashContract.View2 {
    /**
     * Root view of the splash layout, used as the anchor for the permission snackbars.
     */
    @BindView(R2.id.activity_splash) View rootView;

    /**
     * Set only in onGranted and never cleared, so once true every later requestPermissions call
     * returns at once.
     */
    private boolean permissionGranted; //是否已获取权限

    @Override
    public void initData(Bundle savedInstanceState) {
        //判断网络是否可用
        if (!DeviceUtil.isNetworkConnected(this)) {
            // Without a connection the flow stops here; this dialog cannot be cancelled, so its
            // button, which finishes the activity, is the only way out.
            new CommonDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage(R.string.net_error)
                    .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    })
                    .create()
                    .setCancelable(false)
                    .show();
            return;
        }

        // HINT_PERMISSION defaults to true, so a fresh install shows the notice; it is written
        // false only when the user presses the button.
        final SharedPreferences prefs = App.getAppPreferences();
        if (prefs.getBoolean("HINT_PERMISSION", true)) {
            //首次启动时先提示权限说明
            new CommonDialog.Builder(this)
                    .setTitle(R.string.permission_tips)
                    .setMessage(R.string.permission_hint)
                    .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            // The flag is saved before requesting, so even if the permissions are
                            // then denied the notice is not shown again on the next launch.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("HINT_PERMISSION", false);
                            editor.apply();
                            requestPermissions();
                        }
                    })
                    .create()
                    .setCancelable(false)
                    .show();
        } else {
            // Later launches skip the notice and go straight to the request.
            requestPermissions();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * hasAuth is not read: the map screen opens either way. target_url is forwarded only when the
     * splash came through the app's own index alias, not the launcher's entry; it may be null.
     */
    @Override
    public void onAuthChecked(boolean hasAuth) {
        //进入主界面
        String target_url = getComponentName().getClassName().equals(SplashActivity.class.getName())
                ? null : getIntent().getStringExtra("target_url");
        // A null target_url is still put as an extra, so MapActivity receives the key with a null
        // value.
        Intent intent = new Intent(SplashActivity.this, MapActivity.class);
        intent.putExtra("target_url", target_url);
        startActivity(intent);
        //淡出淡入动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing after startActivity removes the splash from the back stack, so Back from the
        // map does not return here.
        finish();
    }

    @Override
    public void showMessage2(String msg) {
        // Error dialog for messages from the presenter; like the network dialog it cannot be
        // dismissed except by finishing.
        new CommonDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .create()
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Each time the activity returns to the front the request runs again; after a grant the
        // guard in requestPermissions makes this a no-op, so the environment and update checks are
        // not re-run.
        requestPermissions();
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        if (permissionGranted) {
            return;
        }
        // Request code 1 and five permissions are passed; a denial only shows a snackbar on
        // rootView and leaves the flow waiting, and onRestart retries the request.
        requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                // Recorded before the checks start, so a restart while a check dialog is open does
                // not request again.
                permissionGranted = true;
                checkEnvironment();
            }

            @Override
            public void onDenied(int requestCode) {
                EmUtil.showPermissionSnackbar(SplashActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void onShowRationale(String[] permissions, int requestCode) {
                EmUtil.showPermissionRequestSnackbar(SplashActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        }, 1, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.CAMERA);
    }

    /**
     * 检查环境安全
     */
    private void checkEnvironment() {
        // The checks run in a fixed order and each failure returns, so only the first failing one
        // shows a dialog: the Cat check, then the emulator check, then root or Xposed.
        if (!new Cat(this).check()) {
            new CommonDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage("非法应用")
                    .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    })
                    .create()
                    .setCancelable(false)
                    .show();
            return;
        }
        if (EmulatorDetector.getInstance().isEmulator()) {
            new CommonDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage("检测到当前运行环境为模拟器，不能正常运行")
                    .setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    })
                    .create()
                    .setCancelable(false)
                    .show();
            return;
        }
        // Root or Xposed is the only check that offers a choice: continuing goes on to
        // checkUpdate, the other button finishes.
        boolean isXposed = RootChecker.isXposedInstalled();
        if (RootChecker.isRooted() || isXposed) {
            new CommonDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage("检测到您的手机已取得root权限或安装了xposed\n可能会存在账户安全问题,是否继续？")
                    .setPositiveButton("我已清楚问题，继续运行", new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            checkUpdate();
                        }
                    })
                    .setNegativeButton("退出应用", new CommonDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    })
                    .create()
                    .setCancelable(false)
                    .show();
            return;
        }
        checkUpdate();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Both outcomes, the update flow moving on or no newer version, lead to the same
        // presenter.startLocation call; the helper instance is not stored, so only its listener
        // continues the flow.
        new UpdateHelper(this, UpdateChecker.getUpdateUrl(), new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                presenter.startLocation(SplashActivity.this);
            }

            @Override
            public void onNoVersion() {
                presenter.startLocation(SplashActivity.this);
            }
        });
    }
}
