package cn.brivovia.library.network.datadroid.b;

/**
 * Thrown by a task's parseResult when the server answered with a failure state: its message and
 * state code reach the listener's onRequestError.
 */
public class b_2 extends RuntimeException {

    private final int code;

    public b_2(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
