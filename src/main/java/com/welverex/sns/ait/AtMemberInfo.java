package com.welverex.sns.ait;

/**
 * A group member that can be mentioned: the text inserted into the editor, the member's uid and
 * the colour of the inserted text.
 */
public interface AtMemberInfo {

    String getText();

    String getUid();

    int getColor();
}
