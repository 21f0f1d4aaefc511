package sami.pro.rendomchat;

import io.socket.client.Socket;

import listeners.SocketEventListener;

/**
 * Process-wide holder for the socket and its listeners; socket stays null until MyApp.onCreate
 * creates it. Each listener number picks its event type in SocketEventListener; 6 falls to the
 * default, left chat.
 */
public class SocketClient {
    // Singleton pattern implementation
    public static volatile SocketClient instance;
    // Lazy initialization with synchronized block
    public static SocketClient getInstance() {
        // The outer check skips locking once the instance exists. volatile makes the fully built
        // object visible to other threads.
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    // Socket connection
    public Socket socket;

    // Listener for connecting to the server
    public final SocketEventListener connectListener = new SocketEventListener(0);
    // Listener for chat status updates
    public final SocketEventListener chatStatusListener = new SocketEventListener(1);
    // Listener for received messages
    public final SocketEventListener messageListener = new SocketEventListener(2);
    // Listener for typing indicators
    public final SocketEventListener typingListener = new SocketEventListener(3);
    // Listener for received voice notes
    public final SocketEventListener voiceNoteListener = new SocketEventListener(4);
    // Listener for disconnecting from the server
    public final SocketEventListener disconnectListener = new SocketEventListener(5);
    // Listener for leaving the chat
    public final SocketEventListener leftChatListener = new SocketEventListener(6);
    // Enumeration representing possible chat statuses
    public enum ChatStatus {
        CONNECTED_TO_SERVER,    // Connected to the server
        WAITING_FOR_PARTNER,    // Waiting to be matched with a chat partner
        CONNECTED_TO_PARTNER    // Connected to a chat partner
    }
    // Variable to hold the current chat status
    public ChatStatus chatStatus;

}
