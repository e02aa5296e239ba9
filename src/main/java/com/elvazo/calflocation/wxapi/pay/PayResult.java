/*
 * Copies the resultStatus, result and memo entries of a raw result map into fields once, at
 * construction.
 */
package com.elvazo.calflocation.wxapi.pay;

import java.util.Map;

/**
 * 支付宝同步返回结果，resultStatus 9000 成功，6001 用户取消
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null; a null map throws NullPointerException
        // here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
