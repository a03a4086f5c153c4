/*
 * Edits a free-text remark: initData puts the caller's "freight remark" extra into the text field,
 * and the confirm click returns the edited text under the same key.
 */
package com.garvoza.client.freight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;

public class FillRemarkActivity extends GeneralActivity {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.freight_edit) EditText etMark;

    /**
     * Only non-empty text sets RESULT_OK. Empty text finishes without setting a result, so the
     * caller gets a cancellation, and FreightActivity then leaves its memo unchanged.
     */
    @OnClick(R2.id.remark_confirm) void ensure() {
        if (!TextUtils.isEmpty(etMark.getText().toString())) {
            Intent in = new Intent();
            in.putExtra("freight remark", etMark.getText().toString());
            setResult(RESULT_OK, in);
        }
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.hy_remark2));
        String str = getIntent().getStringExtra("freight remark");
        // A missing extra gives null here, and the field simply shows empty.
        etMark.setText(str);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_fill_remark;
    }

}
