package sami.pro.rendomchat.adapter;

/**
 * One row of the chat list. type 0 is a text, 1 a voice note, 2 a notice.
 */
public class ChatMessage {
    public String text;
    public boolean isMine;
    public int type;
    public String voiceNotePath;

    public void setMessage(String text) {
        this.text = text;
    }

    public void setMine(boolean mine) {
        this.isMine = mine;
    }

    public void setTypeMessage(int type) {
        this.type = type;
    }

    public void setVoiceNotePath(String voiceNotePath) {
        this.voiceNotePath = voiceNotePath;
    }
}
