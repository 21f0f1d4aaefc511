/*
 * Handles dialog button clicks that end a chat, with the branch chosen by the mode given at
 * construction. Mode 0 ends the chat on the socket, posts an end notice, sends a text transcript
 * as a report and disables input while staying on screen. Any other mode, used by
 * ActivityClickHandler's leave dialog, emits endChat and closes ChatActivity.
 */
package sami.pro.rendomchat.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

import sami.pro.rendomchat.Util;
import sami.pro.rendomchat.adapter.ChatAdapter;
import sami.pro.rendomchat.adapter.ChatMessage;
import sami.pro.rendomchat.network.NetworkClient;

public final class ChatEndDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ChatActivity activity;

    public ChatEndDialogListener(ChatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                // End the chat and report the conversation
                ChatActivity chatActivity = this.activity;
                // Runs only with a known partner and while recordEnabled is set; clearing it right
                // after means a second click sends neither another endChat nor another report.
                if (chatActivity.partnerUserId != null && chatActivity.recordEnabled) {
                    chatActivity.socket.emit("endChat");
                    chatActivity.recordEnabled = false;
                    ChatMessage endMessage = new ChatMessage();
                    endMessage.type = 2;
                    endMessage.text = "تم إنهاء المحادثة";
                    chatActivity.chatAdapter.addMessage(endMessage);
                    chatActivity.messageList.smoothScrollToPosition(chatActivity.messageList.getAdapter().getItemCount() - 1);
                    ChatAdapter adapter = chatActivity.chatAdapter;
                    StringBuilder transcript = new StringBuilder();
                    // Messages with null text are skipped. Own messages get "user : ", others get
                    // "partner : ", one per line; for example a sent "hi" and a received "yo" give
                    // "user : hi\npartner : yo\n".
                    for (ChatMessage chatMessage : (ArrayList<ChatMessage>) adapter.messages) {
                        if (chatMessage.text != null) {
                            if (chatMessage.isMine) {
                                transcript.append("user : ");
                                transcript.append(chatMessage.text);
                                transcript.append("\n");
                            } else {
                                transcript.append("partner : ");
                                transcript.append(chatMessage.text);
                                transcript.append("\n");
                            }
                        }
                    }

                    // A transcript of zero or one characters is not sent, but the toast below is
                    // shown either way.
                    if (transcript.length() > 1) {
                        // The report goes out asynchronously with the id from Util.getUniqueId and
                        // the partner's user id, and ReportCallback receives the result.
                        NetworkClient.getApi().sendReport(Util.getUniqueId(chatActivity), chatActivity.partnerUserId, transcript.toString(), "").enqueue(new ReportCallback());
                    }

                    Toast.makeText(chatActivity, "تم إرسال بلاغك", Toast.LENGTH_SHORT).show();
                    chatActivity.disableInput();
                }
                return;
            }
            default: {
                ChatActivity chatActivity = this.activity;
                // endChat is emitted before finish so the server is told even though the screen is
                // closing.
                chatActivity.socket.emit("endChat");
                chatActivity.finish();
                return;
            }
        }
    }
}
