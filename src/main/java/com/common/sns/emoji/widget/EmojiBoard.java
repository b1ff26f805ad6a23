/*
 * Shows every emoji from EmojiInitializer in a seven-column grid and reports the one the user taps
 * as a string. The constructor inflates the layout, fills an EmojiAdapter with the page that runs
 * from index 0 to getEmojiCount(), and registers a click handler. That handler looks up the tapped
 * position's code point through EmojiInitializer, converts it to Java chars, and passes the result
 * to the listener set through setItemClickListener. Taps that arrive before a listener is set are
 * dropped.
 */
package com.common.sns.emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.common.sns.R;
import com.common.sns.emoji.EmojiAdapter;
import com.common.sns.emoji.EmojiInitializer;

public class EmojiBoard extends LinearLayout {
    private ItemClickListener itemClickListener;
    private Context context;
    private RecyclerView recyclerView;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.input_emoji_board, this);
        recyclerView = findViewById(R.id.view_pager);
        // Seven spans per row, so 30 emojis make four full rows (28) and put two on a fifth row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        EmojiAdapter adapter = new EmojiAdapter(context);
        adapter.setEmojis(EmojiInitializer.getEmojiPage(0, EmojiInitializer.getEmojiCount()));
        recyclerView.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(int position) {
                if (itemClickListener != null) {
                    String codePointString = "";
                    // Character.toChars returns one char for a code point up to 0xFFFF and a
                    // surrogate pair of two chars above that, so the loop below builds a String of
                    // length 1 or 2.
                    char[] surrogatePairChars = Character.toChars(EmojiInitializer.getCodePoint(position));
                    for (int j = 0; j < surrogatePairChars.length; j++) {
                        codePointString += Character.toString(surrogatePairChars[j]);
                    }

                    itemClickListener.onEmojiSelected(codePointString);
                }
            }
        });
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiBoard);

            a.recycle();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops delivery of taps.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onEmojiSelected(String code);
    }
}
