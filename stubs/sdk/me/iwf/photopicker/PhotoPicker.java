/*
 * Stand-in for the app's photo picker (a fork of me.iwf.photopicker, not on any registry): the
 * builder the code calls, which starts PhotoPickerActivity for request code 101. The picker has no
 * gallery here: it hands back, one per pick, the paths that a test added to CHOSEN or, when that
 * is empty, the paths of the system property "stubs.photos" (comma separated).
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Deque;

public class PhotoPicker {

    public static final int REQUEST_CODE = 101;
    /** The result extra holding the picked (and, on a device, cropped) picture's path. */
    public static final String EXTRA_PATH = "CAMEAR_PATH";

    /** Paths the next picks answer, in order (a test fills it). */
    public static final Deque<String> CHOSEN = new ArrayDeque<>();

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra("MAX_COUNT", count);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean show) {
            intent.putExtra("SHOW_GIF", show);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean show) {
            intent.putExtra("SHOW_CAMERA", show);
            return this;
        }

        /** Size the picked picture is cropped to. */
        public PhotoPickerBuilder setCropSize(int width, int height) {
            intent.putExtra("CROP_WIDTH", width);
            intent.putExtra("CROP_HEIGHT", height);
            return this;
        }

        /** Colours (resource ids) of the picker's tool bar and status bar. */
        public PhotoPickerBuilder setThemeColors(int toolbarColor, int statusBarColor) {
            intent.putExtra("TOOLBAR_COLOR", toolbarColor);
            intent.putExtra("STATUS_BAR_COLOR", statusBarColor);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
