/*
 * Edit field that keeps emoji spans in step with typed text and can enable or disable a send
 * button. Each constructor stores the context and runs initAttributes. initAttributes reads the
 * size, alignment and system-default flag from the Emojicon styleable, then attaches textWatcher.
 * After each edit the watcher re-spans the Editable through EmojiSpanner, replaces the text with
 * the output of EmojiInitializer.getEmojiText, and restores the caret.
 */
package com.common.sns.emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.common.sns.R;
import com.common.sns.emoji.EmojiInitializer;
import com.common.sns.emoji.EmojiSpanner;

public class EmojiEdittext extends AppCompatEditText {
	private Context context;
	private int emojiconSize;
	private int defaultTextSize;
	private int alignment;
	private View sendButton = null;
	private boolean useSystemDefault = false;

	public EmojiEdittext(Context context) {
		super(context);
		this.context = context;
		initAttributes(context, null);
	}

	public EmojiEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(context, attrs);
	}

	public EmojiEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// The text size in pixels becomes the fallback when the layout gives no emojiconSize
		// attribute.
		emojiconSize = (int) getTextSize();
		defaultTextSize = (int) getTextSize();
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
		emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
		alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
		useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
		a.recycle();
		defaultTextSize = (int) getTextSize();
		// This runs before the watcher is attached, so this first setText does not go through the
		// afterTextChanged path.
		setText(getText());
		addTextChangedListener(textWatcher);
	}

	/**
	 * Re-spans the current text at once with the new pixel size.
	 */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		updateEmojis();
	}

	private void updateEmojis() {
		EmojiSpanner.addEmojis(getContext(), getText(), emojiconSize, alignment, defaultTextSize, useSystemDefault);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The send button is enabled only while the field holds at least one character.
			if (sendButton != null)
				sendButton.setEnabled(!s.toString().isEmpty());
			int selectionStart = getSelectionStart();
			int selectionEnd = getSelectionEnd();
			// The watcher is detached because the setText below would otherwise call
			// afterTextChanged again and recurse without end.
			removeTextChangedListener(textWatcher);
			updateEmojis();
			CharSequence newText = EmojiInitializer.getEmojiText(s.toString(), getTextSize());
			setText(newText, TextView.BufferType.SPANNABLE);
			// setText moves the caret, so the selection saved before the rewrite is put back here.
			setSelection(selectionStart, selectionEnd);
			addTextChangedListener(textWatcher);
		}
	};

	/**
	 * The flag takes effect on the next spanning pass, which runs after the next edit or
	 * setEmojiconSize call.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}
}
