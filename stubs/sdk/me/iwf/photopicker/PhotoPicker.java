/*
 * Stand-in for the photo picker library (a fork of me.iwf.photopicker with crop and bar colours,
 * on no registry here): the builder keeps the options and start() asks the system for an image
 * under request code 101, the code the fork answers with; the picked, cropped file's path comes
 * back in the result's extra "CAMEAR_PATH".
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 101;
    public static final String KEY_SELECTED_PHOTOS = "CAMEAR_PATH";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra("MAX_COUNT", count);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            intent.putExtra("SHOW_GIF", showGif);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            intent.putExtra("SHOW_CAMERA", showCamera);
            return this;
        }

        /** Crop frame, width by height (an aspect or a size in pixels). */
        public PhotoPickerBuilder setCrop(int width, int height) {
            intent.putExtra("CROP_WIDTH", width);
            intent.putExtra("CROP_HEIGHT", height);
            return this;
        }

        /** Colour resources of the picker's tool bar and status bar. */
        public PhotoPickerBuilder setColors(int toolbarColor, int statusBarColor) {
            intent.putExtra("TOOLBAR_COLOR", toolbarColor);
            intent.putExtra("STATUS_BAR_COLOR", statusBarColor);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
