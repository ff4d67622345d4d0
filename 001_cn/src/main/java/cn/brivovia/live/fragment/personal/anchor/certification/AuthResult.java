/*
 * Splits the raw auth result on ';' into its braced status, memo and result values. It then splits
 * the result value on '&' to pull out the quoted result_code and auth_code. Any part missing from
 * the string leaves its field null.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.text.TextUtils;

/**
 * The Alipay auth SDK's result string, e.g.
 * {@code resultStatus={9000};memo={};result={success="true"&result_code="200"&auth_code="..."}}.
 */
class AuthResult {
    private String resultStatus;
    private String memo;
    private String result;
    private String resultCode;
    private String authCode;

    AuthResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // resultStatus is tested before result because both start with "result"; in the other
        // order, the status would be read as the result.
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                resultStatus = braced(param, "resultStatus");
            } else if (param.startsWith("memo")) {
                memo = braced(param, "memo");
            } else if (param.startsWith("result")) {
                result = braced(param, "result");
            }
        }
        // With no result part, resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        // In the example above, the pair result_code="200" gives resultCode 200.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code")) {
                resultCode = quoted(value, "result_code=");
            } else if (value.startsWith("auth_code")) {
                authCode = quoted(value, "auth_code=");
            }
        }
    }

    private static String braced(String param, String key) {
        // Takes the text between "key={" and the last '}' of the param, so memo={} gives an empty
        // string; a param with no '}' makes substring throw.
        String prefix = key + "={";
        return param.substring(param.indexOf(prefix) + prefix.length(), param.lastIndexOf("}"));
    }

    private static String quoted(String value, String prefix) {
        // Drops the prefix, then a pair of surrounding quotes if both are there: result_code="200"
        // becomes 200, and an unquoted value stays as it is.
        String v = value.substring(prefix.length());
        return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getMemo() {
        return memo;
    }

    String getResultCode() {
        return resultCode;
    }

    String getAuthCode() {
        return authCode;
    }
}
