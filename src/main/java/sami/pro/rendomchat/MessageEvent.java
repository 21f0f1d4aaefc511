/*
 * Pairs a MessageEventType with the socket callback arguments, storing the args array itself
 * without copying.
 */
package sami.pro.rendomchat;

public class MessageEvent {
    public final MessageEventType type;
    public final Object[] args;

    public MessageEvent(MessageEventType messageEventType, Object... args) {
        this.type = messageEventType;
        this.args = args;
    }
}
