/*
 * Shows a list of Unicode code points as a grid of centred text cells and reports taps by adapter
 * position. setEmojis swaps the whole list and redraws every cell. The listener can be set or
 * changed at any time because it is read only when a cell is tapped.
 */
package com.common.sns.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell a code point; a tap hands its position to the listener.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {
    private final Context context;
    private List<Integer> emojis = new ArrayList<>();
    private OnEmojiClickListener listener;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public void setEmojis(List<Integer> emojis) {
        // The given list is kept as it is, not copied, and getItemCount reads its size, so
        // changing it later without calling this method leaves the grid out of step.
        this.emojis = emojis;
        notifyDataSetChanged();
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp units, so cells scale with the user's font
        // setting.
        view.setTextSize(24);
        return new EmojiHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmojiHolder holder, int position) {
        ((TextView) holder.itemView).setText(new String(Character.toChars(emojis.get(position))));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not at bind time, so it is still correct after
                // items move. It can be RecyclerView.NO_POSITION if the holder is being removed.
                listener.onEmojiClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        EmojiHolder(TextView itemView) {
            super(itemView);
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(int position);
    }
}
