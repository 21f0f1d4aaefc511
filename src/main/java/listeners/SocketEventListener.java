/*
 * Socket.IO emitter listener that turns each incoming socket event into a MessageEvent posted on
 * the default EventBus, passing the raw arguments through unchanged. The integer code fixed at
 * construction selects the MessageEventType; SocketClient creates one listener per code from 0 to
 * 6, and MyApp attaches them to the matching socket events.
 */
package listeners;

import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;

import sami.pro.rendomchat.MessageEvent;
import sami.pro.rendomchat.MessageEventType;

public final class SocketEventListener implements Emitter.Listener {
    public final int eventType;

    public SocketEventListener(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void call(Object... args) {
        EventBus eventBus;
        MessageEvent messageEvent;
        // Codes do not follow the enum's declaration order: code 1 maps to OnChatStatusEvent,
        // whose ordinal is 3, and every code outside 0 to 5, such as 6, falls to OnLeftChatEvent.
        switch (this.eventType) {
            case 0:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnConnectedEvent, args);
                break;
            case 1:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnChatStatusEvent, args);
                break;
            case 2:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnReceivedMessageEvent, args);
                break;
            case 3:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnTypingEvent, args);
                break;
            case 4:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnReceivedVoiceNote, args);
                break;
            case 5:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnDisconnectedEvent, args);
                break;
            default:
                eventBus = EventBus.getDefault();
                messageEvent = new MessageEvent(MessageEventType.OnLeftChatEvent, args);
                break;
        }
        eventBus.post(messageEvent);
    }
}
