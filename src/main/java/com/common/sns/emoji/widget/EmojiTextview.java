/*
 * Read-only text view that rebuilds emoji spans whenever its text is set. initAttributes reads the
 * size, alignment, start offset, length and system-default flag from the Emojicon styleable, then
 * sets the current text again so the overridden setText applies them. Every later setText copies
 * the text into a SpannableStringBuilder and hands it to EmojiSpanner with those settings before
 * storing it.
 */
package com.common.sns.emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.common.sns.R;
import com.common.sns.emoji.EmojiSpanner;

public class EmojiTextview extends AppCompatTextView {
	private int emojiconSize;
	private int defaultTextSize;
	private int alignment;
	/**
	 * Start offset and length are passed straight to EmojiSpanner; they default to 0 and -1, both
	 * here and in initAttributes.
	 */
	private int textStart = 0;
	private int textLength = -1;
	private boolean useSystemDefault = false;

	public EmojiTextview(Context context) {
		super(context);
		initAttributes(null);
	}

	public EmojiTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		defaultTextSize = (int) getTextSize();
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
			alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
			textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
			textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
			useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
			a.recycle();
		}
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text skips spanning and goes to TextView unchanged.
		if (!TextUtils.isEmpty(text)) {
			// Copying into a new builder lets spans be added without altering the CharSequence the
			// caller passed in.
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiSpanner.addEmojis(getContext(), builder, emojiconSize, alignment, defaultTextSize, textStart,
			                        textLength, useSystemDefault);
			text = builder;
		}
		super.setText(text, type);
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		// TextView.setText(CharSequence) routes to the two-argument override above, so the current
		// text is re-spanned with the new size.
		super.setText(getText());
	}

	/**
	 * Applies only from the next setText call on.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}
}
