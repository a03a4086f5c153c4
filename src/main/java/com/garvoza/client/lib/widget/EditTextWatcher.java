package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.lib.util.MoneyFormatter;

/**
 * Keeps emoji out of a text field: typed or pasted text that holds any (see
 * MoneyFormatter.hasInvalidChars) is removed again, and the cursor stays where the text was put.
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
        if (count > 0 && start + count <= s.length()
                && MoneyFormatter.hasInvalidChars(s.subSequence(start, start + count).toString())) {
            s.delete(start, start + count);
            editText.setSelection(Math.min(start, s.length()));
        }
    }
}
