/*
 * Click listener whose behaviour is picked by an integer mode fixed at construction. Mode 0 asks
 * for confirmation before leaving a chat and wires the dialog buttons to ChatEndDialogListener and
 * DialogDismissListener. Mode 1 shows the typed text as the user's own message and emits it over
 * the chat socket. Every other mode works on a MainActivity and opens ChatActivity once the stored
 * agreement flag is set, otherwise it shows the agreement dialog.
 */
package sami.pro.rendomchat.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import sami.pro.rendomchat.adapter.ChatMessage;

public final class ActivityClickHandler implements View.OnClickListener {
    /**
     * 0 confirms ending the chat, 1 sends a message and anything else starts a chat; the activity
     * must be a ChatActivity for 0 and 1 and a MainActivity otherwise, or the cast in onClick
     * throws ClassCastException.
     */
    public final int mode;
    public final AppCompatActivity activity;

    public ActivityClickHandler(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Ask before leaving the chat
                ChatActivity chatActivity = (ChatActivity) this.activity;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(chatActivity);
                builder.setTitle("إنهاء المحادثة");
                builder.setMessage("هل تود إنهاء المحادثة والرجوع الى الشاشة الرئيسية ؟");
                // The back key cannot cancel the dialog, so the user has to pick one of the two
                // buttons.
                builder.setCancelable(false);
                // Mode 1 of ChatEndDialogListener emits endChat and finishes the chat screen,
                // while mode 0 of DialogDismissListener does nothing.
                builder.setPositiveButton("موافق", new ChatEndDialogListener(chatActivity, 1));
                builder.setNegativeButton("إلغاء", new DialogDismissListener(0));
                builder.show();
                return;
            }
            case 1: {
                ChatActivity chatActivity = (ChatActivity) this.activity;
                // Emptiness is checked after trimming, so input of only spaces sends nothing.
                if (chatActivity.socket.connected() && !chatActivity.messageInput.getText().toString().trim().isEmpty()) {
                    String message = chatActivity.messageInput.getText().toString().trim();
                    // The input is cleared and the message is shown locally before the emit, so it
                    // stays on screen even if building the JSON payload fails.
                    chatActivity.messageInput.setText("");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.text = message;
                    chatMessage.isMine = true;
                    chatActivity.chatAdapter.addMessage(chatMessage);
                    chatActivity.messageList.smoothScrollToPosition(chatActivity.messageList.getAdapter().getItemCount() - 1);
                    try {
                        JSONObject messageDetail = new JSONObject();
                        messageDetail.put("message", message);
                        messageDetail.put("partnerSocketID", chatActivity.partnerSocketId);
                        messageDetail.put("sessionID", chatActivity.sessionId);
                        chatActivity.socket.emit("sendMessage", messageDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached both when the socket is disconnected and when the input is blank, so
                    // the same connectivity toast covers both cases.
                    Toast.makeText(chatActivity, "لم يتم إرسال رسالتك .. تأكد من إتصال الإنترنت لديك.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.activity;
                // The flag defaults to false when it was never stored; with it true ChatActivity
                // starts, with it false the agreement dialog appears.
                if (PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("agreement", false)) {
                    if (PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("agreement", false)) {
                        mainActivity.startActivity(new Intent(mainActivity, ChatActivity.class));
                    } else {
                        mainActivity.showAgreementDialog();
                    }
                } else {
                    mainActivity.showAgreementDialog();
                }
                return;
            }
        }
    }
}
