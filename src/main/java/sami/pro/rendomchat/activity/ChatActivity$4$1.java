package sami.pro.rendomchat.activity;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Both full-screen outcomes lead to restartChat, because the search menu leaves the restart to
 * this callback whenever it shows an ad.
 */
class ChatActivity$4$1 extends FullScreenContentCallback {

    public final ChatActivity$4 host;

    public ChatActivity$4$1(ChatActivity$4 chatActivity$4) {
        this.host = chatActivity$4;
    }

    @Override
    public final void a() {
        ChatActivity chatActivity = host.activity;
        chatActivity.restartChat();
    }

    @Override
    public final void b() {
        ChatActivity chatActivity = host.activity;
        chatActivity.restartChat();
    }
}
