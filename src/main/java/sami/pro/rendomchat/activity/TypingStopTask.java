package sami.pro.rendomchat.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For mode 0, data must be a ChatActivity$2. For any other mode, data must be a ChatActivity.
 */
public final class TypingStopTask implements Runnable {
    public final int mode;
    public final Object data;

    public TypingStopTask(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Tell the partner that typing has stopped
                ChatActivity$2 chatActivity2 = (ChatActivity$2) this.data;
                JSONObject typingState = new JSONObject();
                try {
                    typingState.put("partnerSocketID", chatActivity2.activity.partnerSocketId);
                    typingState.put("isTyping", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When the socket is not connected, the typing-stopped notice is dropped without a retry.
                if (chatActivity2.activity.socket.connected()) {
                    chatActivity2.activity.socket.emit("isTyping", typingState);
                }
                return;
            }
            // Resets exitPending on the ChatActivity passed as data.
            default:
                ((ChatActivity) this.data).exitPending = false;
                return;
        }
    }
}
