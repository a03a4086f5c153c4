/*
 * Wraps the key-value map returned by an Alipay payment call and copies its resultStatus, result
 * and memo entries into fields. getResultStatus exposes the status, and toString prints all three.
 */
package com.garvoza.client.lib.alipay;

import android.text.TextUtils;

import com.garvoza.client.lib.util.Logger;

import java.util.Map;

class AlipayResult {

    /**
     * 处理结果代码
     */
    private String resultStatus;
    /**
     * 调用结果
     */
    private String result;
    /**
     * 备注信息
     */
    private String memo;

    AlipayResult(Map<String, String> rawResult) {
        // A null map is logged and leaves all three fields null, so getResultStatus then returns
        // null.
        if (rawResult == null) {
            Logger.error("Alipay", "alipay result is null");
            return;
        }

        // Keys other than the three known ones are ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
