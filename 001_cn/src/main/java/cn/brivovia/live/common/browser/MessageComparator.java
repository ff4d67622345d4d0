package cn.brivovia.live.common.browser;

import cn.brivovia.live.common.log.Message;

import java.util.Comparator;

class MessageComparator implements Comparator {

    final MessageDispatcher owner;

    MessageComparator(MessageDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareMessages((Message)object1, (Message)object2);
    }

    /**
     * Priority comparator method
     *
     * @param message1
     * @param message2
     * @return an int less than 0 if message1 has higher priority than message2.
     */
    public int compareMessages(Message message1, Message message2) {
        return (message1.priority < message2.priority) ? -1 : 1;
    }
}
