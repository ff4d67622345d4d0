package cn.brivovia.live.common.log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Pooled message object; instances are reused through {@link #obtain} and {@link #recycle}.
 */
public class Message {

    /**
     * Holds recycled instances; obtain() takes one from here before allocating a new one.
     */
    private static ConcurrentLinkedQueue<Message> pool = new ConcurrentLinkedQueue<Message>();

    public Message$Type type;

    public int code;

    public Object payload;

    public int arg;

    public Object extra;

    /** Lower goes first when MessageDispatcher has several waiting. */
    public int priority;

    /** Callbacks still to handle it; the last one recycles it. */
    public int refCount;

    public Message(Message$Type type, Object payload, int arg, Object extra) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
        this.extra = extra;
    }

    public void reset() {
        this.type = Message$Type.NONE;
        this.payload = null;
        // A reset message carries arg 1, not 0.
        this.arg = 1;
        this.extra = null;
    }

    public void recycle() {
        // Caps the pool at about 15; when it is full the instance is dropped without reset. The
        // size check and add are separate steps, so concurrent recycles may slightly overshoot.
        if (pool.size() < 15) {
            reset();
            pool.add(this);
        }
    }

    public static Message obtain(Message$Type type, Object payload, int arg, Object extra) {
        Message msg = pool.poll();
        if (null != msg) {
            msg.type = type;
            msg.payload = payload;
            msg.arg = arg;
            msg.extra = extra;
        } else {
            msg = new Message(type, payload, arg, extra);
        }
        return msg;
    }
}
