package cn.brivovia.library.network.datadroid.b;

/**
 * Thrown when a task can't use the data it received.
 */
public class DataException extends RuntimeException {

    public DataException(String message) {
        super(message);
    }
}
