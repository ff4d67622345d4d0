/*
 * Maps entry type codes to data source labels; type 3 and any other value give "unknown".
 */
package cn.uc.paysdk.pipeline.util;

public class StepNames {

    /**
     * 加密数据的来源名称: type 1 为响应, 2 为请求
     */
    public static String nameOf(int type) {
        switch (type) {
            case 1:
                return "response";
            case 2:
                return "request";
            default:
                return "unknown";
        }
    }
}
