package sami.pro.rendomchat.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For mode 0, data must be a MessageInputWatcher. For any other mode, data must be a ChatActivity.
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
                MessageInputWatcher watcher = (MessageInputWatcher) this.data;
                JSONObject typingState = new JSONObject();
                try {
                    typingState.put("partnerSocketID", watcher.activity.partnerSocketId);
                    typingState.put("isTyping", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When the socket is not connected, the typing-stopped notice is dropped without a retry.
                if (watcher.activity.socket.connected()) {
                    watcher.activity.socket.emit("isTyping", typingState);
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
