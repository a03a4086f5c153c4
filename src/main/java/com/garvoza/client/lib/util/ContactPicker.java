package com.garvoza.client.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

/**
 * Picks a phone number from the contacts app and reads the picked name and number.
 * The result comes back to onActivityResult of the activity or fragment that started the pick.
 */
public class ContactPicker {

    public static class ContactInfo {
        public String name;
        public String phone;
    }

    public static void pickContact(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    public static void pickContact(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    /**
     * Null when the pick was cancelled, or the picked entry has no number or cannot be read.
     * Spaces and dashes are taken out of the number.
     */
    public static ContactInfo parseResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String phone = cursor.getString(1);
            if (phone == null) {
                return null;
            }
            ContactInfo info = new ContactInfo();
            info.name = cursor.getString(0);
            info.phone = phone.replaceAll("[\\s-]", "");
            return info;
        } catch (RuntimeException e) {
            Logger.error("ContactPicker", "cannot read contact: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }
}
