/*
 * Turns RecordButton gestures into recorder actions on ChatActivity. A press asks for RECORD_AUDIO
 * where the API level needs it and otherwise starts recording. A release stops the recorder and,
 * when connected, reads the file, shows a local voice bubble and emits the bytes as sendVoiceNote.
 * Sliding away and a cancelled gesture both go to stopRecording. The recorder, its output path,
 * the socket, the adapter and the list are all fields of the activity, so this listener holds
 * nothing besides it.
 */
package sami.pro.rendomchat.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

import sami.pro.rendomchat.R;
import sami.pro.rendomchat.adapter.ChatMessage;
import sami.pro.rendomchat.recordview.OnRecordListener;

/**
 * Record-button callbacks for ChatActivity; all recorder state lives on the activity.
 */
class VoiceNoteRecordListener implements OnRecordListener {
    public final ChatActivity activity;

    public VoiceNoteRecordListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void sendRecording() {
        ChatActivity chatActivity = this.activity;
        MediaRecorder mediaRecorder = chatActivity.recorder;
        // With no recorder, a release does nothing at all.
        if (mediaRecorder != null) {
            boolean stopped = false;
            try {
                // MediaRecorder.stop() throws when no valid data was captured, for example after a
                // very short press.
                mediaRecorder.stop();
                stopped = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Release and null run even when stop threw, so the activity never keeps a
                // recorder that was stopped or failed.
                chatActivity.recorder.release();
                chatActivity.recorder = null;
            }
            // The record layout's background returns to fully transparent whether or not the note
            // is sent.
            chatActivity.recordLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            // A recording whose stop failed is unfinished, so it is not sent.
            if (!stopped) return;
            // When offline, the note is neither shown nor sent; only a toast appears.
            if (chatActivity.socket.connected()) {
                ChatMessage chatMessage = new ChatMessage();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Reads the whole file in 2048-byte chunks until read returns -1.
                // A read error sends nothing.
                try (InputStream inputStream = new FileInputStream(chatActivity.voiceNotePath)) {
                    byte[] buffer = new byte[2048];
                    int n;
                    while ((n = inputStream.read(buffer)) >= 0) byteArrayOutputStream.write(buffer, 0, n);
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                    return;
                }
                // deleteOnExit removes the file only when the JVM exits normally, so it stays on
                // disk for the rest of the process.
                new File(chatActivity.voiceNotePath).deleteOnExit();
                byte[] voiceNoteAsBytes = byteArrayOutputStream.toByteArray();
                chatMessage.setMine(true);
                // Type 1 makes ChatAdapter pick a voice-note row, and isMine picks the own-side
                // layout.
                chatMessage.setTypeMessage(1);
                // The local bubble plays a copy in the cache dir, so the next recording into
                // voiceNotePath leaves it unchanged.
                chatMessage.setVoiceNotePath(chatActivity.saveVoiceNote(voiceNoteAsBytes));
                chatActivity.chatAdapter.addMessage(chatMessage);
                RecyclerView recyclerView = chatActivity.messageList;
                // The count is read after addMessage, so it already includes this note and the
                // scroll lands on it.
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The payload carries the raw bytes as they are, next to the partner's socket
                    // ID.
                    jsonObject.put("message", voiceNoteAsBytes);
                    jsonObject.put("partnerSocketID", chatActivity.partnerSocketId);
                    chatActivity.socket.emit("sendVoiceNote", jsonObject);
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
            } else {
                Toast.makeText(chatActivity, "لم يتم إرسال رسالتك .. تأكد من إتصال الإنترنت لديك.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void requestRecordPermission() {
        ChatActivity chatActivity = activity;
        // Below API 23 permissions are granted at install time, so recording starts right away.
        if (Build.VERSION.SDK_INT >= 23) {
            // If RECORD_AUDIO is already held, recording starts at once; otherwise this press only
            // issues a request and records nothing.
            if (EasyPermissions.hasPermissions(chatActivity, "android.permission.RECORD_AUDIO")) {
                chatActivity.startRecording();
            } else {
                String[] perms = {"android.permission.RECORD_AUDIO"};
                // Request code 1 identifies this request in the permission result, and the
                // rationale text comes from used_for_record_audio.
                PermissionRequest request = new PermissionRequest.Builder(chatActivity, 1, perms).setRationale(R.string.used_for_record_audio).build();
                PermissionHelper helper = request.getHelper();
                Context context = helper.getContext();
                String[] requestPerms = request.getPerms();
                // The outer check already found the permission missing, so this is the usual
                // branch; the branch after it covers a grant that happened in between.
                if (!EasyPermissions.hasPermissions(context, requestPerms.clone())) {
                    String[] permsToRequest = requestPerms.clone();
                    // show the rationale first if any permission needs it, else ask directly
                    for (String perm : permsToRequest) {
                        if (helper.shouldShowRequestPermissionRationale(perm)) {
                            helper.showRequestPermissionRationale(request.getRationale(), request.getPositiveButtonText(), request.getNegativeButtonText(), request.getTheme(), request.getRequestCode(), permsToRequest);
                            return;
                        }
                    }
                    helper.directRequestPermissions(request.getRequestCode(), permsToRequest);
                    return;
                }
                // already granted: report every permission as granted
                String[] grantedPerms = requestPerms.clone();
                // For the single RECORD_AUDIO entry this yields {PERMISSION_GRANTED}, which is
                // {0}.
                int[] grantResults = new int[grantedPerms.length];
                for (int i = 0; i < grantedPerms.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                EasyPermissions.onRequestPermissionsResult(request.getRequestCode(), grantedPerms, grantResults, new Object[]{helper.getHost()});
            }
        } else {
            chatActivity.startRecording();
        }
    }

    @Override
    public final void discardRecording() {
        // Sliding away and a cancelled gesture are handled the same way: the activity stops
        // recording and nothing is sent.
        activity.stopRecording();
    }

    @Override
    public final void onCancel() {
        activity.stopRecording();
    }
}
