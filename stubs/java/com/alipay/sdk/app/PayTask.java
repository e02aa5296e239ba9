// Billing stand-in for Alipay's PayTask (the Alipay cashier can't run here): every payment answers unpaid
// ("4000", the order echoed in "result"); only a test's own setNextResultStatus call changes the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "4000";
    private static volatile String nextResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payV2 call (e.g. "9000" paid, "6001" cancelled); later calls are unpaid again. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * This answers at once, whereas Alipay's payV2 blocks until its cashier finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus;
        nextResultStatus = UNPAID;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", orderInfo);
        result.put("memo", "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户取消" : "支付未完成");
        return result;
    }
}
