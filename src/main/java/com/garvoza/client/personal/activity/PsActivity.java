/*
 * Hosts a container that gets PsCodeFragment on first creation, and offers static helpers for
 * fragments: one sets a custom toolbar title, and the other swaps fragments in the container with
 * back-stack support.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.fragment.PsCodeFragment;

public class PsActivity extends GeneralActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Skipped on recreation, when the fragment manager restores the fragment itself; adding
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PsCodeFragment fragment = new PsCodeFragment();
            transaction.add(R.id.container, fragment, fragment.getClass().getName());
            transaction.commit();
        }
    }

    /**
     * The Toolbar's own title is blanked and the text goes into its toolbar_tv child, so v must
     * contain both ids.
     */
    public static Toolbar initToolbar(View v, String name) {
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView tvToolbar = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        tvToolbar.setText(name);
        return toolbar;
    }

    /**
     * fragment跳转
     */
    public static void replaceFragment(Fragment oldFrag, Fragment f) {
        FragmentManager fragmentManager = oldFrag.getFragmentManager();
        // A fragment with no manager, such as a detached one, makes this a no-op.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The old fragment is hidden, not removed, and the transaction goes on the back stack,
            // so Back reverses it and shows the old fragment again with its views intact.
            transaction.hide(oldFrag).add(R.id.container, f, f.getClass().getName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
