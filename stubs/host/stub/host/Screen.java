/*
 * Reads what a screen shows on the JVM host: the visible texts of a view tree and of the dialog
 * on top, and finds views by their text to click them (then runs what the click posted); and what
 * a tap on a posted notification sends.
 */
package stub.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public final class Screen {
    private Screen() {
    }

    /** Texts (and hints of empty inputs) of the visible views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, if it is still showing; empty otherwise. */
    public static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return new ArrayList<>();
        return texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the visible view showing exactly this text, in the root or the dialog on top. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) v = find(dialog.getWindow().getDecorView(), text);
        }
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"");
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent a tap on the posted notification with this id sends. */
    public static Intent notificationTap(int id) {
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(Shadows.shadowOf(notices).getNotification(id).contentIntent).getSavedIntent();
    }

    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (v instanceof EditText && tv.getHint() != null) out.add("[" + tv.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
