package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request (the SDK is not served).
 */
public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        boolean checkArgs() {
            return message != null && message.checkArgs();
        }

        @Override
        public String toString() {
            return "SendMessageToWX.Req{" + transaction + ", scene " + scene + ", " + message + "}";
        }
    }
}
