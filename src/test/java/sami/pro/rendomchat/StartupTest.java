/*
 * Robolectric tests of app start and socket events. Before any test, a ServerSocket on a free
 * local port is set as the remote-config server_url. An app start then opens its socket.io
 * connection there, and the first test reads that request line. The second test calls each
 * SocketClient listener directly and checks that EventBus delivers one MessageEvent of the
 * matching type per call, in call order. After each test, the app's socket and Firebase instances
 * are dropped so the next test starts the app anew.
 */
package sami.pro.rendomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private static ServerSocket configuredServer;
    private final List<MessageEvent> events = new ArrayList<>();

    @BeforeClass
    public static void pointRemoteConfigAtALocalPort() throws Exception {
        // Port 0 lets the OS pick a free port. The server only accepts the connection, which is
        // enough to read the handshake line.
        configuredServer = new ServerSocket(0);
        ChatServer.configure("http://localhost:" + configuredServer.getLocalPort());
    }

    @AfterClass
    public static void closeServer() throws Exception {
        configuredServer.close();
    }

    @After
    public void stopApp() {
        ChatServer.stopApp();
        // This runs after every test, including the first, which never registered; EventBus only
        // logs in that case.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void startConnectsToTheConfiguredServerWithTheUserQuery() throws Exception {
        // accept waits at most ten seconds and then throws SocketTimeoutException, which fails the
        // test.
        configuredServer.setSoTimeout(10_000);
        try (Socket connection = configuredServer.accept()) {
            String request = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
            String userId = Util.getUniqueId(RuntimeEnvironment.getApplication());
            assertTrue(request, request.startsWith("GET /socket.io/?"));
            // The query must carry this device's unique ID and the version code 19.
            assertTrue(request, request.contains("userID=" + userId) && request.contains("version_code=19"));
        }
    }

    @Test
    public void socketEventsReachEventBusAsTheirMessageEventTypes() {
        EventBus.getDefault().register(this);
        SocketClient client = SocketClient.getInstance();
        // The listeners are called on the test thread, and EventBus's default posting mode
        // delivers synchronously, so every event is recorded before the assertions run.
        client.connectListener.call();
        client.chatStatusListener.call("status");
        client.messageListener.call("hi");
        client.typingListener.call(true);
        client.voiceNoteListener.call((Object) new byte[1]);
        client.disconnectListener.call();
        client.leftChatListener.call();
        MessageEventType[] expected = {MessageEventType.OnConnectedEvent, MessageEventType.OnChatStatusEvent,
                MessageEventType.OnReceivedMessageEvent, MessageEventType.OnTypingEvent,
                MessageEventType.OnReceivedVoiceNote, MessageEventType.OnDisconnectedEvent,
                MessageEventType.OnLeftChatEvent};
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], events.get(i).type);
        }
        // The message listener's argument travels in args, so the text event carries "hi" at index
        // 0.
        assertEquals("hi", events.get(2).args[0]);
    }
}
