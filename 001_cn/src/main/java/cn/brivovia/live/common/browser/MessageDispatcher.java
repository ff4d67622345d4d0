/*
 * A process-wide singleton that delivers messages to callbacks registered per message type, always
 * on the main thread. sendMessage queues the message under the object's lock and posts one
 * dispatch run to the main looper. Each run polls the head of the queue, as ordered by
 * MessageComparator. Still under the lock, it turns the callbacks for that message's type into
 * MessageTasks and sets refCount. It then runs the tasks outside the lock. A message that no
 * callback is registered for is recycled at once.
 */
package cn.brivovia.live.common.browser;

import android.os.Handler;
import android.os.Looper;

import cn.brivovia.live.common.log.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Hands each message to the callbacks registered for its type, on the main thread, the waiting
 * messages in priority order.
 */
public class MessageDispatcher {

    private static MessageDispatcher instance;

    /**
     * One list per type. register adds a callback only if the list does not already contain an
     * equal one, so registering twice does not mean two deliveries.
     */
    private final HashMap<Message.Type, List<MessageCallback>> callbacks = new HashMap<Message.Type, List<MessageCallback>>();

    @SuppressWarnings("unchecked")
    private final PriorityQueue<Message> queue = new PriorityQueue<Message>(11, new MessageComparator(this));

    /**
     * Bound to the main looper, so dispatch and every callback run on the main thread, whichever
     * thread called sendMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public synchronized void register(Message.Type type, MessageCallback callback) {
        List<MessageCallback> list = callbacks.get(type);
        if (list == null) {
            list = new ArrayList<MessageCallback>();
            callbacks.put(type, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public void sendMessage(Message message) {
        synchronized (this) {
            queue.add(message);
        }
        // One post per message, so the number of dispatch runs matches the number of messages
        // queued. Each run takes exactly one message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    private void dispatch() {
        Message message;
        // The tasks are built under the lock as a snapshot. A callback registered while they run
        // does not see this message, and other threads are not blocked while callbacks execute.
        List<MessageTask> tasks = new ArrayList<MessageTask>();
        synchronized (this) {
            message = queue.poll();
            if (message == null) {
                return;
            }
            List<MessageCallback> list = callbacks.get(message.type);
            if (list != null) {
                for (MessageCallback callback : list) {
                    tasks.add(new MessageTask(this, callback, message));
                }
            }
            // refCount is set to the number of tasks made for this message, before any of them
            // runs.
            message.refCount = tasks.size();
        }
        // With no tasks, nothing else will handle the message, so it is recycled here.
        if (tasks.isEmpty()) {
            message.recycle();
        }
        for (MessageTask task : tasks) {
            task.run();
        }
    }
}
