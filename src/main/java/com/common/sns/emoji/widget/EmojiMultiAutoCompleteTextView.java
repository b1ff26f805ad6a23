/*
 * Multi-token autocomplete field whose text is re-spanned with emoji through EmojiSpanner on every
 * change. Emoji size, alignment and the system-default flag come from the Emojicon styleable when
 * attributes are given, and otherwise from the current text size. onTextChanged calls
 * updateEmojis, which works on the live Editable returned by getText.
 */
package com.common.sns.emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.util.AttributeSet;

import com.common.sns.R;
import com.common.sns.emoji.EmojiSpanner;

public class EmojiMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

	private int emojiconSize;
	private int defaultTextSize;
	private int alignment;
	private boolean useSystemDefault = false;

	public EmojiMultiAutoCompleteTextView(Context context) {
		super(context);
		emojiconSize = (int) getTextSize();
		defaultTextSize = (int) getTextSize();
	}

	public EmojiMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
		// Falls back to the text size in pixels, so an unset emojiconSize matches the font.
		emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
		alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
		useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
		a.recycle();
		defaultTextSize = (int) getTextSize();
		// Setting the current text again sends it through onTextChanged once more, this time with
		// the fields read above.
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		updateEmojis();
	}

	/**
	 * Applies the new pixel size to the existing text at once.
	 */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		updateEmojis();
	}

	private void updateEmojis() {
		EmojiSpanner.addEmojis(getContext(), getText(), emojiconSize, alignment, defaultTextSize, useSystemDefault);
	}

	/**
	 * Only later spanning passes use the flag; the current text keeps its spans until it changes.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}
}
