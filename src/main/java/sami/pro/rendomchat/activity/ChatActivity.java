/*
 * Runs one anonymous chat session over the shared Socket.IO socket. On creation it shows a
 * non-cancelable waiting dialog, sets the shared status to WAITING_FOR_PARTNER and emits
 * "startChat". Server replies arrive as EventBus MessageEvents (registered in onStart) and are
 * handled on the main thread: a "connectedToPartner" status stores the partner ids and enables
 * input, incoming text and voice notes are appended to the ChatAdapter, and a lost partner
 * disables input. Outgoing text is AES-encrypted and Base64-encoded before "sendMessage", while
 * the local copy stays plain text. A stored counter decides whether an interstitial ad is loaded
 * before the next search, and searching again ends the chat and relaunches the activity with the
 * same intent.
 */
package sami.pro.rendomchat.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import sami.pro.rendomchat.MessageEvent;
import sami.pro.rendomchat.MessageEventType;
import sami.pro.rendomchat.R;
import sami.pro.rendomchat.SocketClient;
import sami.pro.rendomchat.adapter.ChatAdapter;
import sami.pro.rendomchat.adapter.ChatMessage;
import sami.pro.rendomchat.recordview.RecordButton;
import sami.pro.rendomchat.recordview.RecordView;

public class ChatActivity extends AppCompatActivity {
    /**
     * Filled from the "connectedToPartner" response and null before it. partnerSocketId is the
     * target of both "sendMessage" and "reportPartner".
     */
    public String partnerUserId, partnerSocketId;
    /**
     * Created in onCreate and dismissed only when a partner connects; the "connectedToServer"
     * branch uses whether it is still showing to tell a waiting session from a live one.
     */
    public AlertDialog waitingDialog;

    public ChatAdapter chatAdapter;
    public Socket socket;
    /**
     * True only during the two-second window after a first back press; a second press inside that
     * window ends the chat.
     */
    public boolean exitPending = false;
    public boolean recordEnabled = true;
    public InterstitialAd interstitialAd;

    /**
     * Value of "show_ad_counter" read once in onCreate; the search menu writes back this value
     * plus one when no ad is ready.
     */
    public int adCounter;

    public RecyclerView messageList;
    public ImageButton sendButton;
    public RelativeLayout recordLayout;
    public EditText messageInput;
    public TextView typingView;
    public RecordButton recordButton;
    /**
     * Static, so it is shared across instances; onPause and onResume toggle it, and it decides
     * whether an incoming text message also raises a system notification.
     */
    public static boolean inBackground;

    @Override
    public final void onBackPressed() {
        // Example: a press at 0 s arms the flag, and a second press at 1.5 s emits "endChat" and
        // finishes; a second press at 2.5 s finds the flag already cleared and only arms it again.
        if (exitPending) {
            super.onBackPressed();
            socket.emit("endChat");
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, "أنقر مره أخرى لإنهاء المحادثة", Toast.LENGTH_SHORT).show();
            // A Handler built with no Looper binds to the calling thread's looper, here the main
            // thread, so the reset runs there after 2000 ms.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The socket comes from the app-wide singleton; the rest of this class calls it without
        // null checks, so it must exist before this activity starts.
        socket = SocketClient.getInstance().socket;

        Toolbar toolbar = findViewById(R.id.chat_toolbar);
        messageList = findViewById(R.id.message_list_view);
        sendButton = findViewById(R.id.send_button);
        messageInput = findViewById(R.id.message_input_view);
        typingView = findViewById(R.id.is_typing_status_view);
        messageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recordLayout = findViewById(R.id.recordRelativeLayout);

        setSupportActionBar(toolbar);
        RecordView recordView = findViewById(R.id.record_view);
        recordButton = findViewById(R.id.record_button);
        recordButton.setRecordView(recordView);
        chatAdapter = new ChatAdapter(this);

        recordView.setOnRecordListener(new VoiceNoteRecordListener(this));
        //voice note recording file
        voiceNotePath = getFilesDir() + "/note_voice.3gp";

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.cancel);
            // The cancel icon goes through onBackPressed, so closing from the toolbar also needs
            // the double press.
            toolbar.setNavigationOnClickListener(v -> {
                onBackPressed();
            });
        }

        messageList.setAdapter(chatAdapter);
        sendButton.setOnClickListener(v -> {
            // Input that is empty or only whitespace is ignored. requireNonNull throws if the
            // field returns no text object.
            if (!Objects.requireNonNull(messageInput.getText()).toString().trim().isEmpty()) {
                //send text message
                JSONObject textMessage = new JSONObject();
                String content = messageInput.getText().toString().trim();
                try {
                    // NO_WRAP keeps the Base64 text on one line inside the JSON string. If
                    // encryption or JSON building throws, nothing is emitted, but the message
                    // below is still shown locally.
                    String encryptedContent = Base64.encodeToString(Encryption.encryptAES(content), Base64.NO_WRAP);
                    textMessage.put("content", encryptedContent);
                    textMessage.put("partnerSocketID", partnerSocketId);
                    socket.emit("sendMessage", textMessage);

                } catch (JSONException | InvalidKeyException e) {
                    e.printStackTrace();
                }

                // The local echo uses the trimmed plain text and is marked as mine so the adapter
                // can render it as sent.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessage(content);
                chatMessage.setMine(true);
                chatAdapter.addMessage(chatMessage);
                // Scrolls to the last index, count minus one; for example, with 5 items after the
                // add it scrolls to position 4.
                messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
                messageInput.setText("");
            }
        });
        messageInput.addTextChangedListener(new MessageInputWatcher(this));

        //show ad
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0 the first time. Each search without a ready ad stores the counter plus
        // one, and each relaunch reads it again.
        adCounter = defaultSharedPreferences.getInt("show_ad_counter", 0);
        // Starting from 0, the first three sessions only increment the counter (1, 2, 3), and the
        // fourth, reading 3, requests an ad.
        if (adCounter > 2) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // The callback stores the loaded ad in interstitialAd, or clears it on failure, so the
            // search menu knows whether an ad can be shown.
            InterstitialAd.load(ChatActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialLoadCallback(this));
        }

        // Because setCancelable(false) is used, back presses and outside taps cannot close the
        // dialog; only the partner connection dismisses it.
        if (waitingDialog == null) {
            View view = View.inflate(ChatActivity.this, R.layout.row_waiting_dialog_layout, null);
            TextView textView = view.findViewById(R.id.text);
            textView.setText("جاري البحث عن مجهول عشوائي ...");
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ChatActivity.this);
            dialogBuilder.setView(view);
            dialogBuilder.setCancelable(false);
            waitingDialog = dialogBuilder.create();
        }

        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped then.
        if (!ChatActivity.this.isFinishing()) {
            waitingDialog.show();

        }
        // The status is set before "startChat" is emitted. As a result, a "connectedToServer"
        // reply only counts as a lost partner after "connectedToPartner" has moved the status on.
        SocketClient.getInstance().chatStatus = SocketClient.ChatStatus.WAITING_FOR_PARTNER;

        socket.emit("startChat");
    }


    /**
     * stop() throws if the recorder never started or captured no data; that exception is ignored.
     * The finally block still releases the recorder and nulls the field, so a repeated call is a
     * no-op. The background returns to fully transparent, with alpha 00.
     */
    public final void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignore) {
            } finally {
                recorder.release();
                recorder = null;
            }
        }
        recordLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Registration happens in onStart and unregistration here, so events still arrive while
        // the activity is stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {

            // With a loaded ad, the counter resets to 0 and the ad is shown; the restart then
            // comes from the ad's content callback rather than from here.
            if (interstitialAd != null) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                android.content.SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putInt("show_ad_counter", 0);
                editor.apply();
                interstitialAd.show(this);
            } else {
                // Example: a counter of 1 read at creation stores 2, and the relaunched activity
                // reads 2.
                int newAdCounter = adCounter + 1;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                android.content.SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putInt("show_ad_counter", newAdCounter);
                editor.apply();
                restartChat();
            }
            return true;
        } else if (id == R.id.action_send_report) {
            MaterialAlertDialogBuilder warningDialogBuilder = new MaterialAlertDialogBuilder(this);
            warningDialogBuilder.setTitle("إرسال إبلاغ");
            warningDialogBuilder.setMessage("هل تود الإبلاغ عن هذا المستخدم؟  سيتم إنهاء المحادثة الحالية.");
            warningDialogBuilder.setCancelable(false);
            warningDialogBuilder.setPositiveButton("موافق", (dialog, which) -> {
                dialog.dismiss();
                // The report is emitted only after the user confirms; the cancel button just
                // closes the dialog.
                socket.emit("reportPartner", partnerSocketId);
            });
            warningDialogBuilder.setNegativeButton("إلغاء", new DialogDismissListener(0));
            warningDialogBuilder.show();
            return true;
        }

        // Other items, including the home/up entry enabled in onCreate, fall through to the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        inBackground = false;
    }

    /**
     * Non-null from startRecording until stopRecording or onStop releases it.
     */
    public MediaRecorder recorder = null;
    public String voiceNotePath;

    /**
     * The MediaRecorder setters must run in this order (source, format, file, encoder, then
     * prepare and start), or they throw IllegalStateException. The fixed voiceNotePath means each
     * recording overwrites the previous one. If prepare or start fails, the recorder stays
     * assigned, so stopRecording still releases it.
     */
    public final void startRecording() {
        recordLayout.setBackgroundColor(Color.WHITE);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(voiceNotePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ChatActivity.this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if an object
        // registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("ChatActivity", "onStop");
        // Only releases the recorder, without stop() and without resetting the layout color as
        // stopRecording does.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handlers below update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == MessageEventType.OnChatStatusEvent) {
            Log.e("ChatActivity", "OnChatStatusEvent");

            // The first argument is expected to be a JSONObject; a missing or empty "status" shows
            // a connection-problem toast.
            JSONObject response = (JSONObject) event.args[0];
            String status = response.optString("status");
            if (!status.isEmpty()) {
                // The partner ids and session id are stored here, the status becomes
                // CONNECTED_TO_PARTNER, and the record layout and all input controls are enabled.
                if (status.equals("connectedToPartner")) {
                    partnerSocketId = response.optString("partnerSocketID");
                    partnerUserId = response.optString("partnerUserID");
                    sessionId = response.optString("sessionID");
                    SocketClient.getInstance().chatStatus = SocketClient.ChatStatus.CONNECTED_TO_PARTNER;
                    waitingDialog.dismiss();
                    if (recordLayout.getVisibility() == View.INVISIBLE) {
                        recordLayout.setVisibility(View.VISIBLE);
                    }
                    sendButton.setEnabled(true);
                    messageInput.setEnabled(true);
                    recordButton.setEnabled(true);
                } else if (status.equals("connectedToServer")) {
                    // Acts only when a partner was connected, so the status drops to
                    // CONNECTED_TO_SERVER and later repeats of this status are ignored. Both
                    // operands of the single & are always evaluated.
                    if (SocketClient.getInstance().chatStatus == SocketClient.ChatStatus.CONNECTED_TO_PARTNER) {
                        SocketClient.getInstance().chatStatus = SocketClient.ChatStatus.CONNECTED_TO_SERVER;
                        if (!waitingDialog.isShowing() & (socket != null)) {
                            ChatMessage chatMessage = new ChatMessage();
                            // Type 2 is also used for the partner-left line below, while type 1
                            // marks received voice notes.
                            chatMessage.setTypeMessage(2);
                            chatMessage.setMessage("إنقطع الإتصال");
                            chatAdapter.addMessage(chatMessage);
                            messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
                            stopRecording();
                            disableInput();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "يوجد مشكلة في الإتصال", Toast.LENGTH_SHORT).show();
            }
        } else if (event.type == MessageEventType.OnReceivedMessageEvent) {
            // The first argument is shown exactly as received, both in the notification and in the
            // chat list.
            String message = event.args[0].toString();
            //background notification
            if (inBackground) {
                // Before Android O, there is no channel id. The fixed notify id 1 makes each new
                // message replace the previous notification.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_launcher);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
                    builder.setSmallIcon(R.drawable.ic_stat_ic_notification);
                    Intent notificationIntent = new Intent(getApplicationContext(), ChatActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // REORDER_TO_FRONT brings an existing ChatActivity in the task to the front
                    // instead of stacking another one; FLAG_IMMUTABLE keeps the wrapped intent
                    // unchangeable.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(contentIntent);
                    builder.setLargeIcon(icon);
                    builder.setContentTitle("رسالة جديدة");
                    builder.setContentText(message);
                    builder.setAutoCancel(true);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(defaultSoundUri);
                    NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(1, builder.build());
                } else {
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Recreating a channel with the same id does not duplicate it, so calling this
                    // for each message is harmless.
                    NotificationChannel channel = new NotificationChannel("chat_messages", "الرسائل", NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);
                    Intent notificationIntent = new Intent(getApplicationContext(), ChatActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                    Notification.Builder builder = new Notification.Builder(ChatActivity.this, channel.getId()).setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.ic_launcher)).setContentText(message)
                            .setContentTitle("رسالة جديدة")
                            .setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    Notification mNotification = builder.build();
                    // The class hash code is constant, so each new message here also replaces the
                    // previous notification.
                    manager.notify(getClass().hashCode(), mNotification);
                }
            }
            // The message is added to the list whether or not a notification was raised.
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessage(message);
            chatMessage.setMine(false);
            chatAdapter.addMessage(chatMessage);
            messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
            messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
        } else if (event.type == MessageEventType.OnReceivedVoiceNote) {
            runOnUiThread(() -> {
                // The raw bytes are written to a cache file and the list item stores its path; a
                // failed save yields an empty path, which is still added.
                byte[] voiceNote = (byte[]) event.args[0];
                if (voiceNote != null) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMine(false);
                    chatMessage.setTypeMessage(1);
                    chatMessage.setVoiceNotePath(saveVoiceNote(voiceNote));
                    chatAdapter.addMessage(chatMessage);
                    messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
                } else {
                    Log.e("playReceivedVoice", "Voice note not found");
                }
            });
        } else if (event.type == MessageEventType.OnTypingEvent) {
            // The argument is a Boolean; true shows the typing indicator and false removes it from
            // the layout.
            boolean isTyping = (boolean) event.args[0];
            if (isTyping)
                typingView.setVisibility(View.VISIBLE);
            else
                typingView.setVisibility(View.GONE);
        } else if (event.type == MessageEventType.OnDisconnectedEvent) {
            Log.e("ChatActivity", "OnDisconnectedEvent");
        } else if (event.type == MessageEventType.OnLeftChatEvent) {
            // Handled only while the socket is connected: the status drops to CONNECTED_TO_SERVER,
            // a type-2 line without text is added, any recording stops and input is disabled.
            if (socket.connected()) {
                SocketClient.getInstance().chatStatus = SocketClient.ChatStatus.CONNECTED_TO_SERVER;
                //another user left the chat
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setTypeMessage(2);
                chatAdapter.addMessage(chatMessage);
                messageList.smoothScrollToPosition(messageList.getAdapter().getItemCount() - 1);
                stopRecording();
                disableInput();
            }
        }
    }

    /**
     * createTempFile adds random digits between the prefix and the ".3gp" suffix, so two notes
     * saved in the same second still get different files. Try-with-resources closes the stream.
     * The result is the absolute path, or an empty string on IOException.
     */
    public final String saveVoiceNote(byte[] voiceNote) {
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        String fileName = "voice_note_" + timeStamp;
        File storageDir = getCacheDir();
        File newFile = null;
        try {
            newFile = File.createTempFile(fileName, ".3gp", storageDir);
            try (FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
                fileOutputStream.write(voiceNote);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return newFile.getAbsolutePath();
    }

    /**
     * Stored from the "connectedToPartner" response.
     */
    public String sessionId;

    public final void disableInput() {
        sendButton.setEnabled(false);
        messageInput.setEnabled(false);
        recordButton.setEnabled(false);
    }

    /**
     * finish() followed by startActivity(getIntent()) creates a fresh instance, whose onCreate
     * re-reads the ad counter, shows the waiting dialog again and emits a new "startChat".
     */
    public final void restartChat() {
        socket.emit("endChat");
        finish();
        startActivity(getIntent());
    }
}
