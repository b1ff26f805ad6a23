/*
 * Builds the static list of code points U+1F600 to U+1F64F, which is 80 entries, and serves it
 * whole or a page at a time. init must run before the getters. Before it runs they see an empty
 * list.
 */
package com.common.sns.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis that the board offers: the Unicode emoticons block, drawn by the system font.
 */
public class EmojiInitializer {
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;
    private static final List<Integer> codePoints = new ArrayList<>();

    public static void init(Context context) {
        // The isEmpty guard makes repeated init calls harmless, so the list never holds
        // duplicates.
        if (codePoints.isEmpty()) {
            for (int codePoint = FIRST; codePoint <= LAST; codePoint++) {
                codePoints.add(codePoint);
            }
        }
    }

    public static int getEmojiCount() {
        return codePoints.size();
    }

    public static int getCodePoint(int position) {
        return codePoints.get(position);
    }

    public static List<Integer> getEmojiPage(int start, int count) {
        // The end is clamped to the list size, so the last page can be short. For example, start
        // 72 with count 20 gives min(92, 80) = 80, which is 8 entries. The result is a copy, not a
        // view of the shared list.
        return new ArrayList<>(codePoints.subList(start, Math.min(start + count, codePoints.size())));
    }

    /**
     * The text with its emojis sized to the text.
     */
    public static CharSequence getEmojiText(String text, float textSize) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder(text);
        // The text size is passed as the emoji size, so each emoji is drawn at the same size as
        // the surrounding text.
        EmojiSpanner.addEmojis(null, builder, (int) textSize, 1, (int) textSize, false);
        return builder;
    }
}
