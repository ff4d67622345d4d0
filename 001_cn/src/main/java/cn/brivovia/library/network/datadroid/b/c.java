package cn.brivovia.library.network.datadroid.b;

/**
 * Thrown when a task can't use the data it received.
 */
public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
