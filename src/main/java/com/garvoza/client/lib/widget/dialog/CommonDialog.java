/*
 * Wraps one AlertDialog made by Builder, whose setters pass straight to a platform
 * AlertDialog.Builder and return the builder for chaining. The private constructor leaves create
 * as the only way to get an instance. wrap adapts the button listeners, and the wrapped dialog can
 * then be shown, dismissed or made uncancelable.
 */
package com.garvoza.client.lib.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and up to two buttons, built with CommonDialog.Builder. It wraps an
 * AlertDialog; a button tap runs its listener and closes the dialog.
 */
public class CommonDialog {

    public interface ButtonListener {
        void onClick();
    }

    private final AlertDialog dialog;

    private CommonDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * With false, neither the back key nor a touch outside closes the dialog.
     */
    public CommonDialog setCancelable(boolean cancelable) {
        // Both flags are set, since the platform handles back-key cancel and outside-touch cancel
        // separately.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        /**
         * Kept to resolve button text given as resource ids.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int resId) {
            builder.setTitle(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int resId, ButtonListener listener) {
            // Resolves the id to text and uses the text overload, so both paths share one wrapping
            // step.
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, ButtonListener listener) {
            // A second call replaces the earlier positive button, as the platform builder holds
            // one button per kind.
            builder.setPositiveButton(text, wrap(listener));
            return this;
        }

        public Builder setNegativeButton(int resId, ButtonListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, ButtonListener listener) {
            builder.setNegativeButton(text, wrap(listener));
            return this;
        }

        public CommonDialog create() {
            // Each call builds a new AlertDialog from the same settings.
            return new CommonDialog(builder.create());
        }

        /**
         * A null listener is allowed. The button then only closes the dialog, which the platform
         * does after any positive or negative button tap.
         */
        private static DialogInterface.OnClickListener wrap(final ButtonListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            };
        }
    }
}
