package cn.brivovia.library.network.datadroid.b;

/**
 * Thrown by a task's parseResult when the server answered with a failure state: its message and
 * state code reach the listener's onRequestError.
 */
public class CustomRequestException extends RuntimeException {

    private final int code;

    public CustomRequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
