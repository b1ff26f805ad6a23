/*
 * Holds one win for the game danmaku: the winner's picture as a Bitmap, their nickname and the
 * amount won.
 */
package com.welverex.sns.game.data.bean;

import android.graphics.Bitmap;

/**
 * A win shown in the game danmaku.
 */
public class GameWinBean {
    private Bitmap bitmap;
    private String nickname;
    private int win_money;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWin_money() {
        return win_money;
    }
}
