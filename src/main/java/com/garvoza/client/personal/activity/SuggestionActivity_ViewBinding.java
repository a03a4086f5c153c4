/*
 * Connects SuggestionActivity's toolbar and text field to views in the source layout and routes
 * clicks on the commit button to commit. unbind clears the fields and the listener, and throws if
 * it runs a second time.
 */
package com.garvoza.client.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
    private SuggestionActivity target;

    private View commitButton;

    public SuggestionActivity_ViewBinding(SuggestionActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_suggestion, "field 'etSuggestion'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        commitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures the constructor's target, so it must be detached in unbind
                // for the button to release the activity.
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        SuggestionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.etSuggestion = null;

        commitButton.setOnClickListener(null);
        commitButton = null;
    }
}
