/*
 * Connects ContactsActivity's view fields and click handlers to the inflated layout. The
 * constructor looks up each id under source, assigns the view to the matching activity field, and
 * wires the confirm and contacts views to ensure and toContacts. unbind reverses this by nulling
 * the fields and detaching both listeners, and it can succeed only once per binding.
 */
package com.garvoza.client.zhuanxian.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;

/**
 * description: 专线联系人界面：view 绑定
 */
public class ContactsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks a binding that has already been released.
     */
    private ContactsActivity target;

    /**
     * Kept so unbind can detach the click listeners set in the constructor.
     */
    private View ensureView;
    private View toContactsView;

    public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if source lacks the id, and the quoted text names the field
        // or method in the message. The typed form also checks the view's class.
        target.rootView = Utils.findRequiredView(source, R.id.activity_contacts, "field 'rootView'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'etPhone'", EditText.class);
        target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'multiStateView'", MultiStateView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_tv_right, "method 'ensure'");
        ensureView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap calls ensure only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ensure();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contacts, "method 'toContacts'");
        toContactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toContacts();
            }
        });
    }

    @Override
    public void unbind() {
        ContactsActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.toolbar = null;
        target.etName = null;
        target.etPhone = null;
        target.rvContacts = null;
        target.multiStateView = null;

        // Removing the listeners means the views no longer hold callbacks into the destroyed
        // activity.
        ensureView.setOnClickListener(null);
        ensureView = null;
        toContactsView.setOnClickListener(null);
        toContactsView = null;
    }
}
