/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not on any registry): payV2 answers with the
 * map the real call returns (resultStatus, result, memo). Nothing is ever paid by itself: the
 * answer is "6001" (the user left the pay sheet without paying) unless a test's own call set
 * nextResult first ("9000" paid, "8000" processing, "4000" failed, ...), which is used by the
 * next payV2 call only.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Status answered by the next payV2 call (then cleared); null answers "6001". */
    public static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResult != null ? nextResult : "6001";
            nextResult = null;
        }
        boolean paid = "9000".equals(status);
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        // A paid answer hands back the order it paid, as the real result names the trade.
        answer.put("result", paid ? orderInfo : "");
        answer.put("memo", paid ? "" : "unpaid: " + status);
        return answer;
    }
}
