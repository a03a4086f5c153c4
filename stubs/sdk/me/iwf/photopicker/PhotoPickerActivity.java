/*
 * Stand-in for the photo picker's screen: answers at once with the next chosen path that names an
 * existing file (see PhotoPicker), or is cancelled when there is none.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = next();
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.EXTRA_PATH, path));
        }
        finish();
    }

    private static String next() {
        while (!PhotoPicker.CHOSEN.isEmpty()) {
            String path = PhotoPicker.CHOSEN.poll();
            if (new File(path).isFile()) return path;
        }
        for (String path : System.getProperty("stubs.photos", "").split(",")) {
            if (!path.isEmpty() && new File(path).isFile()) return path;
        }
        return null;
    }
}
