/*
 * Corrects a decimal amount after each edit, making one correction per call. Each change made to
 * the Editable fires afterTextChanged again, and that call applies the next check, which is why
 * every branch that edits returns at once. The setters return the watcher, so they can be chained.
 */
package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.lib.util.MoneyFormatter;

/**
 * Keeps a number field to a decimal amount: at most decimalDigits places after the point
 * (2 unless set), a leading point becomes "0.", and a value above the maximum (none unless set)
 * is replaced by the maximum.
 */
public class DecimalInputWatcher implements TextWatcher {

    private final EditText editText;
    private int decimalDigits = 2;
    private double maxValue = Double.MAX_VALUE;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    public DecimalInputWatcher setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public DecimalInputWatcher setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        // With two places, "3.14159" has five digits after the point at index 1, so everything
        // from index 4 is cut, leaving "3.14".
        if (point >= 0 && text.length() - point - 1 > decimalDigits) {
            s.delete(point + 1 + decimalDigits, text.length());
            return;
        }
        // With zero places this is reached only once no digits follow the point: "5.3" first loses
        // the 3, and the next call drops the point, giving "5".
        if (decimalDigits == 0 && point >= 0) {
            s.delete(point, text.length());
            return;
        }
        if (!text.isEmpty() && MoneyFormatter.parse(text) > maxValue) {
            // The pattern keeps decimalDigits characters after "0.", so two places give "0.##" and
            // zero places give "0".
            String max = MoneyFormatter.format(maxValue, decimalDigits == 0 ? "0" : "0.##########".substring(0, 2 + decimalDigits));
            s.replace(0, s.length(), max);
            // Puts the cursor after the replaced maximum.
            editText.setSelection(s.length());
        }
    }
}
