/*
 * Holds chat messages in a list and shows each one with one of five row layouts. getItemViewType
 * returns the layout resource itself and onCreateViewHolder inflates it directly, so there is no
 * separate type mapping. Text and notice rows get their text bound. Voice rows get a play button
 * that starts a new MediaPlayer on the note's file path.
 */
package sami.pro.rendomchat.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import sami.pro.rendomchat.R;

/**
 * Chat rows: own and partner texts, own and partner voice notes, and notices. The view type is the
 * row's layout.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<ChatMessage> messages = new ArrayList<>();
    private final Context context;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(ChatMessage chatMessage) {
        messages.add(chatMessage);
        // The new row's position is the last index: with 3 rows already present, it is inserted at
        // 3.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = messages.get(position);
        // Any type other than 1 or 2, including 0, falls through to a text row.
        if (chatMessage.type == 2) {
            return R.layout.row_notice;
        } else if (chatMessage.type == 1) {
            return chatMessage.isMine ? R.layout.row_voice_mine : R.layout.row_voice_partner;
        }
        return chatMessage.isMine ? R.layout.row_message_mine : R.layout.row_message_partner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage chatMessage = messages.get(position);
        if (chatMessage.type == 1) {
            // Each bind sets a fresh listener, so a recycled holder plays the path of the row it
            // now shows.
            holder.itemView.findViewById(R.id.play_button).setOnClickListener(v -> playVoiceNote(chatMessage.voiceNotePath));
            return;
        }
        TextView textView = holder.itemView.findViewById(R.id.text_message);
        // A notice without text is the partner-left notice.
        textView.setText(chatMessage.type == 2 && chatMessage.text == null ? "غادر المجهول المحادثة" : chatMessage.text);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private void playVoiceNote(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // Each tap gets its own player, which is released when playback completes or when
            // setup throws IOException.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }
}
