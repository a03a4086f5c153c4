/*
 * Connects FillMsgActivity's fields and click handlers to the views under a given layout root, and
 * undoes that in unbind. The constructor looks up each view by id, assigns five of them to the
 * activity's fields, and wires three others so that a click calls toSite, toContact or ensure
 * through a debouncing listener. The three clickable views are kept in fields only so that unbind
 * can detach their listeners. unbind must follow the constructor and may run once.
 */
package com.garvoza.client.freight.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class FillMsgActivity_ViewBinding implements Unbinder {
    private FillMsgActivity target;

    /**
     * These three references exist only so unbind can detach the listeners, each of which captures
     * the activity.
     */
    private View siteView;
    private View contactView;
    private View ensureView;

    /**
     * The findRequired lookups fail when an id is missing from source, so the layout must contain
     * all eight ids.
     */
    public FillMsgActivity_ViewBinding(final FillMsgActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.edit_fre_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.tvPlace = Utils.findRequiredViewAsType(source, R.id.fre_place, "field 'tvPlace'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_site, "method 'toSite'");
        siteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSite();
            }
        });
        view = Utils.findRequiredView(source, R.id.imv_contact, "method 'toContact'");
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toContact();
            }
        });
        view = Utils.findRequiredView(source, R.id.ensure, "method 'ensure'");
        ensureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ensure();
            }
        });
    }

    @Override
    public void unbind() {
        FillMsgActivity target = this.target;
        // target is nulled before anything else, so a second unbind fails on this check instead of
        // clearing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etName = null;
        target.etPhone = null;
        target.rootView = null;
        target.tvPlace = null;

        // Removing each listener drops its captured target, so the view no longer keeps the
        // activity reachable.
        siteView.setOnClickListener(null);
        siteView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        ensureView.setOnClickListener(null);
        ensureView = null;
    }
}
