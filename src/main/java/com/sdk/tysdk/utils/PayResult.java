/*
 * Splits the raw Alipay result string by taking the text inside key={...} for resultStatus and
 * result. A key that is absent leaves its getter returning null.
 */
package com.sdk.tysdk.utils;

/** 支付宝结果文本 resultStatus={…};result={…};memo={…} */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = gather(rawResult, "resultStatus");
        result = gather(rawResult, "result");
    }

    private static String gather(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) return null;
        start += prefix.length();
        // The value ends at the first } after the prefix, so result={abc} gives abc.
        return raw.substring(start, raw.indexOf("}", start));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
