/*
 * Text watcher that rewrites a field as digit groups separated by spaces and forwards every
 * callback to an optional inner watcher. On each edit it strips the spaces and puts them back in
 * the right places. Setting the rewritten text triggers the watcher again, and a guard flag stops
 * that from looping.
 */
package com.welverex.sns.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed into a card-number field with a space after every {@code groupSize}
 * digits, keeping the cursor at the end of the text. The listener, when given, hears each change.
 */
public class BankCardTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Must be positive; a value of zero makes the modulo below throw ArithmeticException on the
     * second character.
     */
    private final int groupSize;
    private final TextWatcher listener;
    /**
     * True while this class sets the text itself, so the nested afterTextChanged call skips the
     * regrouping.
     */
    private boolean formatting;

    public BankCardTextWatcher(EditText editText, int groupSize, TextWatcher listener) {
        this.editText = editText;
        this.groupSize = groupSize;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            // Removes only spaces, including any the user typed; any other characters are kept and
            // grouped as well.
            String digits = s.toString().replace(" ", "");
            StringBuilder grouped = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                // Adds a space before every groupSize-th character: with groupSize 4, 12345678
                // becomes 1234 5678.
                if (i > 0 && i % groupSize == 0) {
                    grouped.append(' ');
                }
                grouped.append(digits.charAt(i));
            }
            // Sets the text only when it differs, so a value that is already grouped causes no
            // extra change event.
            if (!grouped.toString().equals(s.toString())) {
                formatting = true;
                editText.setText(grouped);
                // Moves the cursor to the end after any rewrite, even when the edit was made in
                // the middle.
                editText.setSelection(grouped.length());
                formatting = false;
            }
        }
        if (listener != null) {
            // The inner listener gets afterTextChanged once for the nested rewrite and again for
            // this outer call, so it can hear the same edit twice.
            listener.afterTextChanged(s);
        }
    }
}
