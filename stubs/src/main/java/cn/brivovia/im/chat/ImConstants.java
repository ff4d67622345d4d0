package cn.brivovia.im.chat;

/**
 * Stand-in for the IM module's constants: the kinds of chat.
 */
public final class ImConstants {

    public enum BizType {
        SINGLE_CHAT(1);

        public final int value;

        BizType(int value) {
            this.value = value;
        }
    }

    private ImConstants() {
    }
}
