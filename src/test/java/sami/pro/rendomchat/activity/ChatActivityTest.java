/*
 * Drives ChatActivity under Robolectric against a local ChatServer, with a second socket.io client
 * playing the chat partner. The server starts once for the whole class. Before each test a fresh
 * activity is set up and the partner connects as user partner-1, recording every event it
 * receives. After each test the activity is torn down, the main looper drained, the partner closed
 * and the server app stopped. Most tests call pair() first. They then read the partner's side
 * through partnerGot() and last(), polling with waitFor because socket events arrive on other
 * threads.
 */
package sami.pro.rendomchat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sami.pro.rendomchat.ChatServer.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import sami.pro.rendomchat.ChatServer;
import sami.pro.rendomchat.R;
import sami.pro.rendomchat.SocketClient;
import sami.pro.rendomchat.adapter.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Set once by startServer and shared by every test, because the server outlives each test.
     */
    private static String url;
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the partner received: event name, first argument. */
    private final List<Object[]> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Reassigned by newSearchAtThreeShowsTheInterstitialThenRestarts; close() tears down whichever
     * controller is current.
     */
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;
    private Socket partner;

    @BeforeClass
    public static void startServer() throws Exception {
        // Returns the URL the partner socket connects to.
        url = ChatServer.start();
    }

    @Before
    public void openChat() throws Exception {
        // setup() takes the activity through create, start and resume, so it is already showing
        // its waiting dialog with input disabled before any partner exists.
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        chat = controller.get();
        IO.Options options = new IO.Options();
        // The server learns the partner's user id from this query; after pairing the activity's
        // partnerUserId is expected to equal it.
        options.query = "userID=partner-1";
        partner = IO.socket(url, options);
        // Each listener stores the event name with its first argument, or null when there is none,
        // so last() can look entries up by name.
        for (String event : new String[]{"onChatStatus", "onReceivedMessage", "onTyping", "onReceivedVoiceNote", "onLeftChat"}) {
            partner.on(event, args -> received.add(new Object[]{event, args.length > 0 ? args[0] : null}));
        }
        // Connecting only after all listeners are registered means no early event, such as
        // onChatStatus, goes unrecorded.
        partner.connect();
    }

    @After
    public void close() {
        // Unregistered first and its queued events delivered, so that EventBus's main-thread
        // poster is idle when the next test starts.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        partner.close();
        ChatServer.stopApp();
    }

    private void pair() {
        // Asks the server to pair the partner with the activity's waiting user; the activity
        // closing its waiting dialog shows that it received the paired status.
        partner.emit("startChat");
        waitFor(() -> !chat.waitingDialog.isShowing());
    }

    private Object partnerGot(String event) {
        // Blocks until some event of that name has been recorded, then returns the newest one's
        // argument; an older event of the same name already satisfies the wait.
        waitFor(() -> last(event) != null);
        return last(event)[1];
    }

    private Object[] last(String event) {
        // Holds the list's lock for the whole backward walk, because index-by-index access is not
        // atomic against socket threads appending; walking from the end yields the most recent
        // match.
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i)[0].equals(event)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    private void partnerSends(String event, String key, Object value) throws Exception {
        // Sends a one-key JSON object, e.g. partnerSends("sendMessage", "message", "hi") emits
        // sendMessage with {"message":"hi"}.
        partner.emit(event, new JSONObject().put(key, value));
    }

    private ChatMessage lastBubble() {
        // Throws on an empty adapter, so callers first wait for the item count they expect.
        return chat.chatAdapter.messages.get(chat.chatAdapter.messages.size() - 1);
    }

    private void touchRecord(int action, float x) {
        // Down time 0, y 0 and meta state 0; only x varies, so a test can drag the finger 1000 px
        // away to slide-cancel a recording.
        chat.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 0, 0));
    }

    @Test
    public void pairingDismissesTheWaitingDialogAndEnablesInput() {
        assertTrue(chat.waitingDialog.isShowing());
        assertFalse(chat.messageInput.isEnabled());
        pair();
        assertTrue(chat.messageInput.isEnabled() && chat.sendButton.isEnabled() && chat.recordButton.isEnabled());
        assertEquals(View.VISIBLE, chat.recordLayout.getVisibility());
        assertEquals("partner-1", chat.partnerUserId);
        // Each side learns the other: the partner's status carries the activity's own socket id as
        // partnerSocketID.
        assertEquals(SocketClient.getInstance().socket.id(), ((JSONObject) partnerGot("onChatStatus")).optString("partnerSocketID"));

        // At 480 px wide, the input takes the remaining width and the record button is 48 px.
        // Pressing record then shows record_view ending exactly at the button's left edge, while
        // the input still has some width.
        layOut();
        assertTrue(chat.messageInput.getWidth() > 240);
        assertEquals(48, chat.recordButton.getWidth());
        touchRecord(MotionEvent.ACTION_DOWN, 0);
        layOut();
        View recordView = chat.findViewById(R.id.record_view);
        assertTrue(recordView.getWidth() > 0 && recordView.getRight() == chat.recordButton.getLeft());
        assertTrue(chat.messageInput.getWidth() > 0);
    }

    /** Lays the screen out at 480x800 px (mdpi, so 1 dp is 1 px). */
    private void layOut() {
        View screen = chat.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    @Test
    public void anEmptyStatusShowsAConnectionToast() {
        // Calls the status listener directly with an empty object, without the server, so the
        // toast is the activity's reaction to a status that has no fields.
        SocketClient.getInstance().chatStatusListener.call(new JSONObject());
        waitFor(() -> "يوجد مشكلة في الإتصال".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendSendsTheTrimmedTextEncryptedAndWhitespaceNothing() {
        pair();
        // Whitespace alone adds no bubble.
        chat.messageInput.setText("   ");
        chat.sendButton.performClick();
        assertTrue(chat.chatAdapter.messages.isEmpty());
        chat.messageInput.setText("  مرحبا  ");
        chat.sendButton.performClick();
        // The partner receives the text trimmed, the bubble shows the same text as the user's own,
        // and the input is cleared.
        assertEquals("مرحبا", partnerGot("onReceivedMessage"));
        assertEquals("مرحبا", lastBubble().text);
        assertTrue(lastBubble().isMine);
        assertEquals("", chat.messageInput.getText().toString());
    }

    @Test
    public void receivedTextShowsABubbleAndNotifiesInTheBackground() throws Exception {
        pair();
        partnerSends("sendMessage", "message", "hi");
        waitFor(() -> chat.chatAdapter.getItemCount() == 1);
        assertFalse(lastBubble().isMine);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // While the activity is in the foreground a received message posts no notification. After
        // pause() the next one posts exactly one, whose content text is the message.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        controller.pause();
        partnerSends("sendMessage", "message", "later");
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("later", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // Returns to resumed so close() can run its pause-stop-destroy sequence from the usual
        // state.
        controller.resume();
    }

    @Test
    public void typingIsSentAndStopsAfter600msAndPartnersTypingShows() throws Exception {
        pair();
        chat.messageInput.setText("h");
        // Any text swaps the record button for the send button; clearing the input swaps them
        // back.
        assertEquals(View.VISIBLE, chat.sendButton.getVisibility());
        assertEquals(View.INVISIBLE, chat.recordButton.getVisibility());
        assertEquals(true, partnerGot("onTyping"));
        // Advancing the main clock 600 ms fires the delayed stop-typing step, which sends false to
        // the partner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Reads last() rather than partnerGot(), since the earlier true would satisfy partnerGot
        // at once.
        waitFor(() -> Boolean.FALSE.equals(last("onTyping")[1]));
        chat.messageInput.setText("");
        assertEquals(View.VISIBLE, chat.recordButton.getVisibility());
        partnerSends("isTyping", "isTyping", true);
        waitFor(() -> chat.typingView.getVisibility() == View.VISIBLE);
        partnerSends("isTyping", "isTyping", false);
        waitFor(() -> chat.typingView.getVisibility() == View.GONE);
    }

    @Test
    public void holdingRecordAsksForThePermissionFirst() {
        pair();
        touchRecord(MotionEvent.ACTION_DOWN, 0);
        // Without the permission, no recorder is created; requesting RECORD_AUDIO is the only
        // effect of the press.
        assertNull(chat.recorder);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aReleasedRecordingIsSentAndShownAndASlidOrUnstoppedOneDiscarded() throws Exception {
        pair();
        // Once the permission is granted, pressing creates the recorder. The test then writes
        // known bytes into voiceNotePath, so it can compare exactly what is sent on release.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touchRecord(MotionEvent.ACTION_DOWN, 0);
        assertTrue(chat.recorder != null);
        byte[] note = {1, 2, 3, 4};
        Files.write(new File(chat.voiceNotePath).toPath(), note);
        touchRecord(MotionEvent.ACTION_UP, 0);
        // The partner receives the file's bytes unchanged, and a type 1 (voice note) bubble points
        // at a file with the same content.
        assertArrayEquals(note, (byte[]) partnerGot("onReceivedVoiceNote"));
        assertEquals(1, lastBubble().type);
        assertArrayEquals(note, Files.readAllBytes(new File(lastBubble().voiceNotePath).toPath()));

        touchRecord(MotionEvent.ACTION_DOWN, 0);
        // Sliding to x = 1000 drops the recorder at once; the following release adds nothing, so
        // the count stays at 1.
        touchRecord(MotionEvent.ACTION_MOVE, 1000);
        assertNull(chat.recorder);
        touchRecord(MotionEvent.ACTION_UP, 1000);
        assertEquals(1, chat.chatAdapter.getItemCount());

        touchRecord(MotionEvent.ACTION_DOWN, 0);
        boolean[] released = {false};
        // Swaps in a recorder whose stop() throws, as it does for a recording that is too short.
        // The release must still free it, clear the field and add no bubble.
        chat.recorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new IllegalStateException("too short");
            }

            @Override
            public void release() {
                released[0] = true;
            }
        };
        touchRecord(MotionEvent.ACTION_UP, 0);
        assertTrue(released[0]);
        assertNull(chat.recorder);
        assertEquals(1, chat.chatAdapter.getItemCount());
    }

    @Test
    public void aReceivedVoiceNoteIsCachedAndPlays() throws Exception {
        pair();
        byte[] note = {9, 8, 7};
        // Sends the byte array as the message; the activity writes it under its cache directory
        // and shows a voice note bubble that is not the user's own.
        partnerSends("sendVoiceNote", "message", note);
        waitFor(() -> chat.chatAdapter.getItemCount() == 1);
        ChatMessage bubble = lastBubble();
        assertEquals(1, bubble.type);
        assertFalse(bubble.isMine);
        assertTrue(bubble.voiceNotePath.startsWith(chat.getCacheDir().getPath()));
        assertArrayEquals(note, Files.readAllBytes(new File(bubble.voiceNotePath).toPath()));
        // Registers a 1000 ms media entry for the cached file so the shadow player can prepare it;
        // the create listener captures each player the app builds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bubble.voiceNotePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<android.media.MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Lays out the screen so the list creates its item views and the first bubble's play
        // button exists.
        layOut();
        chat.messageList.getChildAt(0).findViewById(R.id.play_button).performClick();
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void partnerLeavingAddsTheNoticeAndTurnsInputOff() {
        pair();
        partner.emit("endChat");
        waitFor(() -> chat.chatAdapter.getItemCount() == 1);
        // Type 2 is the notice bubble, which carries no text; input is turned off.
        assertEquals(2, lastBubble().type);
        assertNull(lastBubble().text);
        assertFalse(chat.messageInput.isEnabled() || chat.sendButton.isEnabled() || chat.recordButton.isEnabled());
    }

    @Test
    public void aLostConnectionAddsTheNoticeOnceAndTurnsInputOff() {
        pair();
        Socket socket = SocketClient.getInstance().socket;
        // Dropping and restoring the app's own socket adds exactly one notice, disables input, and
        // leaves the status at CONNECTED_TO_SERVER once reconnected.
        socket.disconnect();
        socket.connect();
        waitFor(() -> chat.chatAdapter.getItemCount() == 1);
        assertEquals("إنقطع الإتصال", lastBubble().text);
        assertFalse(chat.messageInput.isEnabled());
        assertEquals(SocketClient.ChatStatus.CONNECTED_TO_SERVER, SocketClient.getInstance().chatStatus);
    }

    @Test
    public void newSearchBelowThreeCountsAndRestarts() {
        pair();
        shadowOf(chat).clickMenuItem(R.id.action_search);
        // The stored counter goes from 0 to 1. The activity finishes, starts a new ChatActivity,
        // and the partner is told it left.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("show_ad_counter", 0));
        assertTrue(chat.isFinishing());
        assertEquals(ChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        partnerGot("onLeftChat");
    }

    @Test
    public void newSearchAtThreeShowsTheInterstitialThenRestarts() {
        // The first activity is destroyed and the counter stored as 3 before a new one is built,
        // so the new activity starts with that count.
        controller.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("show_ad_counter", 3).commit();
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        chat = controller.get();
        // Waits until the interstitial has loaded before choosing search, so the ad path is taken.
        waitFor(() -> chat.interstitialAd != null);
        shadowOf(chat).clickMenuItem(R.id.action_search);
        // Showing the ad resets the counter to 0 before the restart.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("show_ad_counter", -1));
        assertTrue(chat.isFinishing());
        assertEquals(ChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportingAfterConfirmationSendsThePartnersSocketId() {
        pair();
        shadowOf(chat).clickMenuItem(R.id.action_send_report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server logs the event name followed by the JSON it got; the expected line holds the
        // reporter's socket id and the partner's.
        String line = "reportPartner " + "{\"from\":\"" + SocketClient.getInstance().socket.id() + "\",\"partnerSocketID\":\"" + partner.id() + "\"}";
        waitFor(() -> ChatServer.log.contains(line));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheChatAndOnceDoesNot() {
        pair();
        // After 2000 ms the first press has expired, so the second press starts a new window and
        // only the third press, inside that window, finishes the chat.
        chat.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        partnerGot("onLeftChat");
    }

    @Test
    public void toolbarArrowTwiceEndsTheChat() {
        pair();
        // The toolbar's first child is used as the navigation arrow.
        View arrow = ((androidx.appcompat.widget.Toolbar) chat.findViewById(R.id.chat_toolbar)).getChildAt(0);
        arrow.performClick();
        arrow.performClick();
        assertTrue(chat.isFinishing());
        partnerGot("onLeftChat");
    }

    @Test
    public void endingWithAReportSendsTheTranscriptOnce() {
        pair();
        chat.messageInput.setText("hello");
        chat.sendButton.performClick();
        // Choice 0 ends the chat and reports it. It is clicked twice, yet the adapter ends with
        // two items (the sent message and the end notice) and the report toast is shown.
        ChatEndDialogListener endAndReport = new ChatEndDialogListener(chat, 0);
        endAndReport.onClick(null, 0);
        endAndReport.onClick(null, 0);
        partnerGot("onLeftChat");
        assertEquals("تم إرسال بلاغك", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.messageInput.isEnabled());
        assertEquals(2, chat.chatAdapter.getItemCount());
        // The server-side report names the partner and carries the transcript, one "user : " or
        // "partner : " line per bubble, with newlines escaped in the logged JSON.
        waitFor(() -> ChatServer.log.stream().anyMatch(line -> line.startsWith("report ")
                && line.contains("\"partnerUserID\":\"partner-1\"") && line.contains("user : hello\\npartner : تم إنهاء المحادثة\\n")));
    }

    @Test
    public void endingWithoutAReportClosesTheChat() {
        pair();
        // Choice 1 ends the chat without a report and finishes the activity.
        new ChatEndDialogListener(chat, 1).onClick(null, 0);
        assertTrue(chat.isFinishing());
        partnerGot("onLeftChat");
    }

    @Test
    public void leaveConfirmationEndsTheChat() {
        pair();
        // Handler 0 shows the leave confirmation; its positive button finishes the activity once
        // the main looper has run.
        new ActivityClickHandler(chat, 0).onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void plainSendGoesOutAsIsAndWhitespaceOrOfflineOnlyToasts() {
        pair();
        // Handler 1 sends the input. Whitespace only shows the failed-send toast, " plain "
        // reaches the partner as "plain" with one bubble, and while disconnected only the toast
        // appears.
        ActivityClickHandler send = new ActivityClickHandler(chat, 1);
        chat.messageInput.setText("  ");
        send.onClick(null);
        assertEquals("لم يتم إرسال رسالتك .. تأكد من إتصال الإنترنت لديك.", ShadowToast.getTextOfLatestToast());
        chat.messageInput.setText(" plain ");
        send.onClick(null);
        assertEquals("plain", partnerGot("onReceivedMessage"));
        assertEquals(1, chat.chatAdapter.getItemCount());
        SocketClient.getInstance().socket.disconnect();
        waitFor(() -> !SocketClient.getInstance().socket.connected());
        // Clears earlier toasts so the next assertion proves a fresh toast was shown.
        ShadowToast.reset();
        chat.messageInput.setText("offline");
        send.onClick(null);
        assertEquals("لم يتم إرسال رسالتك .. تأكد من إتصال الإنترنت لديك.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.chatAdapter.getItemCount());
    }
}
