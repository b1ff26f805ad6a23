/*
 * Walks a Spannable one code point at a time and puts an AbsoluteSizeSpan of emojiSize on each
 * supplementary code point, the ones above U+FFFF that take two chars. The span covers both chars
 * of the pair. The six-argument form covers the whole text.
 */
package com.common.sns.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Gives each emoji of a text the emoji size; the system font draws it. With useSystemDefault the
 * text is left as it is.
 */
public class EmojiSpanner {

    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
                                 boolean useSystemDefault) {
        // A length of -1 tells the full form to run to the end of the text.
        addEmojis(context, text, emojiSize, alignment, textSize, 0, -1, useSystemDefault);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
                                 int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || text == null) {
            return;
        }
        // A negative length, or a range running past the text, ends at the text's length. For
        // example, index 3 and length 10 on a 6-char text gives end 6.
        int end = length < 0 || index + length > text.length() ? text.length() : index + length;
        // Existing size spans in the range are removed first, so calling this again on the same
        // text does not stack spans.
        for (AbsoluteSizeSpan span : text.getSpans(index, end, AbsoluteSizeSpan.class)) {
            text.removeSpan(span);
        }
        int i = index;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int size = Character.charCount(codePoint);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Stepping by charCount (2 for a surrogate pair) keeps i on code point boundaries, so
            // the low half of a pair is never read as its own character.
            i += size;
        }
    }
}
