/*
 * Reacts to edits of the chat input. onTextChanged toggles the record and send buttons by text
 * length, and for non-empty text it builds a payload addressed to the partner's socket ID.
 * afterTextChanged schedules a TypingStopTask for each edit.
 */
package sami.pro.rendomchat.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swaps the record and send buttons as the input fills or empties. Every change to non-empty text
 * emits "isTyping" true while connected.
 */
class MessageInputWatcher implements TextWatcher {
    public final ChatActivity activity;

    public MessageInputWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every edit posts its own TypingStopTask 600 ms later, and earlier ones are never
        // cancelled.
        new Handler().postDelayed(new TypingStopTask(0, this), 600L);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        ChatActivity chatActivity = this.activity;
        if (charSequence.length() > 0) {
            // The visibility check makes later keystrokes leave the buttons alone once send is
            // already showing.
            if (chatActivity.recordButton.getVisibility() == View.VISIBLE) {
                chatActivity.recordButton.setVisibility(View.INVISIBLE);
                chatActivity.sendButton.setVisibility(View.VISIBLE);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("partnerSocketID", chatActivity.partnerSocketId);
                jsonObject.put("isTyping", true);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            // The payload is built even when offline and then dropped. If a put fails, the emit
            // still carries whatever fields were set.
            if (chatActivity.socket.connected()) {
                chatActivity.socket.emit("isTyping", jsonObject);
            }
        } else {
            // Deleting back to empty text restores the record button. This branch sends no typing
            // event of its own.
            if (chatActivity.recordButton.getVisibility() == View.INVISIBLE) {
                chatActivity.recordButton.setVisibility(View.VISIBLE);
                chatActivity.sendButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
