/*
 * Connects SetUpActivity's three view fields to views in the source layout and gives ten rows
 * debounced click listeners, each of which calls one of the activity's handlers. Each clickable
 * view is saved in its own field, because unbind clears the fields and then detaches every
 * listener. The constructor must finish before the activity uses tvPhone or any handler, and
 * unbind throws if called a second time.
 */
package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class SetUpActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the bindings are already cleared.
     */
    private SetUpActivity target;

    /**
     * One field per clickable view, so unbind can remove each listener; a view held only in the
     * shared local variable would be unreachable later.
     */
    private View loginOutButton;
    private View inviteButton;
    private View agreementButton;
    private View priceButton;
    private View languageButton;
    private View updateButton;
    private View aboutUsButton;
    private View suggestionButton;
    private View psButton;
    private View hotLineButton;

    public SetUpActivity_ViewBinding(SetUpActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // rootView is looked up as a plain View, so no type check is done for it.
        target.rootView = Utils.findRequiredView(source, R.id.activity_set_up, "field 'rootView'");

        // This local is reused for every clickable view; each one is also copied to its own field
        // right after lookup.
        View view;

        // A missing id throws here, and the quoted method name appears in the error.
        view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'loginOut'");
        loginOutButton = view;
        // The listeners capture the constructor's target parameter, not the field, so they keep
        // working independently of this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.loginOut();
            }
        });

        view = Utils.findRequiredView(source, R.id.invite, "method 'inviteFriend'");
        inviteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.inviteFriend();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_agreement, "method 'toAgreement'");
        agreementButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toAgreement();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_price, "method 'toPrice'");
        priceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toPrice();
            }
        });

        view = Utils.findRequiredView(source, R.id.p_language, "method 'toLanguage'");
        languageButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toLanguage();
            }
        });

        // The update row calls checkUpdate. The debouncing listener ignores a click that follows
        // another too closely, which limits repeated checks.
        view = Utils.findRequiredView(source, R.id.tv_update, "method 'checkUpdate'");
        updateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.checkUpdate();
            }
        });

        view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
        aboutUsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.aboutUs();
            }
        });

        view = Utils.findRequiredView(source, R.id.suggestion, "method 'toSuggestion'");
        suggestionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSuggestion();
            }
        });

        view = Utils.findRequiredView(source, R.id.ps, "method 'toPs'");
        psButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toPs();
            }
        });

        // callPhone reads tvPhone, which the constructor has already bound above, so the hotline
        // row can be tapped safely once construction ends.
        view = Utils.findRequiredView(source, R.id.tv_hot_line, "method 'callPhone'");
        hotLineButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.callPhone();
            }
        });
    }

    /**
     * The activity's fields are cleared first, then each listener; the order between the two
     * groups does not affect the result.
     */
    @Override
    public void unbind() {
        SetUpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.tvPhone = null;
        target.rootView = null;

        // Each listener holds the activity through its captured target, so every one must be
        // removed for the activity to be released by these views.
        loginOutButton.setOnClickListener(null);
        loginOutButton = null;
        inviteButton.setOnClickListener(null);
        inviteButton = null;
        agreementButton.setOnClickListener(null);
        agreementButton = null;
        priceButton.setOnClickListener(null);
        priceButton = null;
        languageButton.setOnClickListener(null);
        languageButton = null;
        updateButton.setOnClickListener(null);
        updateButton = null;
        aboutUsButton.setOnClickListener(null);
        aboutUsButton = null;
        suggestionButton.setOnClickListener(null);
        suggestionButton = null;
        psButton.setOnClickListener(null);
        psButton = null;
        hotLineButton.setOnClickListener(null);
        hotLineButton = null;
    }
}
