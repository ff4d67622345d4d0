/*
 * Immutable per-source settings fixed at construction; LogSource.DEFAULT uses mode 3 with console
 * output off.
 */
package cn.uc.paysdk.pipeline;

/**
 * 日志源的元数据: 是否输出到控制台, 上报模式, 以及请求地址和响应内容
 */
public class LogMeta {

    private final boolean consoleEnabled;
    private final int mode;
    /**
     * Both may be null, as in LogSource.DEFAULT, so any reader must allow for that.
     */
    private final String requestUrl;
    private final String responseBody;

    public LogMeta(boolean consoleEnabled, int mode, String requestUrl, String responseBody) {
        this.consoleEnabled = consoleEnabled;
        this.mode = mode;
        this.requestUrl = requestUrl;
        this.responseBody = responseBody;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public int getMode() {
        return mode;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
