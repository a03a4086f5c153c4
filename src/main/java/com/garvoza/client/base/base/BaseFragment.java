/*
 * Base fragment that inflates the subclass layout, binds views, creates a presenter and then lets
 * the subclass build the view. Between onAttach and onDetach it holds the host activity, and on
 * detach it detaches the presenter. It handles runtime permissions like BaseActivity, with one
 * stored callback, and gives the host a back-press hook that is off by default.
 */
package com.garvoza.client.base.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garvoza.client.lib.util.PermissionHelper;
import com.garvoza.client.lib.mvp.BasePresenter;

public abstract class BaseFragment extends Fragment {
    private PermissionHelper.PermissionCallback permissionCallback;
    /**
     * Set in onAttach and cleared in onDetach; requestPermission relies on it, so it may only be
     * called while attached.
     */
    protected FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // The presenter is created after binding and before initView, so initView can use both the
        // views and the presenter.
        presenter = createPresenter();
        initView(container, view, savedInstanceState);
        return view;
    }

    private BasePresenter presenter;

    protected abstract void initView(ViewGroup container, View view, Bundle savedInstanceState);

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    /**
     * The default false means back is not consumed here; subclasses return true once they have
     * closed something.
     */
    public boolean closePanelOnBack() {
        return false;
    }

    /**
     * Back first goes to the fragment the home screen shows; true means it was handled there.
     */
    public boolean onBackPressed() {
        return closePanelOnBack();
    }

    @Override
    public void onDetach() {
        // Cleared first so nothing after detach reaches the old host, then the presenter is
        // detached.
        activity = null;
        if (presenter != null) {
            presenter.detach();
        }
        super.onDetach();
    }

    /*申请运行时权限*/

    protected void requestPermission(PermissionHelper.PermissionCallback callback, int requestCode, String... permissions) {
        // Same three outcomes as in BaseActivity, except that the system request goes through the
        // fragment so the result comes back to this fragment.
        this.permissionCallback = callback;
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            permissionCallback.onGranted(requestCode);
        } else {
            if (PermissionHelper.shouldShowRationale(activity, permissions)) {
                permissionCallback.onShowRationale(permissions, requestCode);
            } else {
                requestSystemPermissions(permissions, requestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void requestSystemPermissions(String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, so onRequestPermissionsResult never runs and the
        // callback gets no answer from this branch.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null when the result does not follow a call to requestPermission.
        if (permissionCallback == null) {
            return;
        }
        if (PermissionHelper.isAllGranted(grantResults)) {
            permissionCallback.onGranted(requestCode);
        } else {
            permissionCallback.onDenied(requestCode);
        }
    }
}
