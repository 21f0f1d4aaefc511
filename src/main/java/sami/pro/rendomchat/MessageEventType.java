/*
 * Socket event kinds carried by MessageEvent; SocketEventListener maps its integer codes onto
 * them.
 */
package sami.pro.rendomchat;

public enum MessageEventType {
    OnConnectedEvent,
    OnDisconnectedEvent,
    OnLeftChatEvent,
    OnChatStatusEvent,
    OnReceivedMessageEvent,
    OnReceivedVoiceNote,
    OnTypingEvent;

    MessageEventType() {
    }
}
