/*
 * Lets the user edit a short memo and returns it to the caller. initData fills the editor from the
 * "memo_text" extra and keeps a "length/40" counter in step as the text changes. A watcher removes
 * any characters that MoneyFormatter rejects. The confirm button sends non-empty text back under
 * the same "memo_text" key.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.util.MoneyFormatter;

public class MemoActivity extends GeneralActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.et) EditText et;

    @BindView(R.id.tv_number) TextView tv_number;

    /**
     * With empty text no result is set, so the caller receives the default RESULT_CANCELED when
     * the screen finishes.
     */
    @OnClick(R.id.bt_ensure) void ensure() {
        String s = et.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            Intent intent = new Intent();
            intent.putExtra("memo_text", s);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.memo));

        String content = getIntent().getStringExtra("memo_text");
        if (!TextUtils.isEmpty(content)) {
            et.setText(content);
            // The counter is filled here only when there is starting text, so an empty memo leaves
            // it at its layout value until the first edit.
            tv_number.setText(String.valueOf(content.length()) + "/40");
        }

        // The watcher is attached after the pre-fill, so the setText above does not run it.
        et.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_number.setText(String.valueOf(s.length()) + "/40");

                // rejected input is cut back to the text before the change
                boolean b = MoneyFormatter.hasInvalidChars(s.toString());
                if (b) {
                    // Removes the count characters inserted at start. For example, if a rejected
                    // character is typed after "ab", s is "ab?" with start 2 and count 1, so the
                    // text becomes "ab" and the cursor returns to 2. The setText call runs this
                    // watcher again on the shortened text.
                    et.setText(s.toString().substring(0, start) + s.toString().substring(start + count));
                    et.setSelection(start);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_memo;
    }
}
