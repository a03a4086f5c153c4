package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.lib.util.MoneyFormatter;

/**
 * Keeps emoji out of a text field: the emoji characters (see MoneyFormatter.hasInvalidChars) of
 * typed or pasted text are removed again, and the cursor stays after what is left of it.
 */
public class EditTextWatcher implements TextWatcher {

    private final EditText editText;
    private int start;
    private int count;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (count <= 0 || start + count > s.length()
                || !MoneyFormatter.hasInvalidChars(s.subSequence(start, start + count).toString())) {
            return;
        }
        // Each delete calls this watcher again, so the range is copied first.
        int from = start;
        int end = start + count;
        for (int i = end - 1; i >= from; i--) {
            if (MoneyFormatter.hasInvalidChars(String.valueOf(s.charAt(i)))) {
                s.delete(i, i + 1);
                end--;
            }
        }
        editText.setSelection(Math.min(end, s.length()));
    }
}
