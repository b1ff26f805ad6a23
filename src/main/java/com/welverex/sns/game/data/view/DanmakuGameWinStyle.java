/*
 * Renders a game-win danmaku item from a layout with an avatar, a nickname line and a winnings
 * line. The danmaku cache calls onBindViewHolder for each item, which hands the item to
 * runOnUiMethod. That method reads a GameWinBean from the danmaku's tag, formats the nickname and
 * the amount through string resources, and colours each inserted value with a span. A tag of any
 * other type leaves the views unchanged.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.game.data.bean.GameWinBean;
import com.welverex.sns.game.data.hepler.ContextHelper;
import com.welverex.sns.game.data.hepler.TextHelper;
import com.welverex.sns.view.CircleImageView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class DanmakuGameWinStyle extends DanmakuHelper.BaseDanmakuViewHolder {
    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.danmuku_style_nickname)
    TextView danmukuStyleNickname;
    @BindView(R.id.danmuku_style_text)
    TextView danmukuStyleText;

    public DanmakuGameWinStyle(Context context) {
        super(context, R.layout.danmaku_game_win_style);
        // Binding must follow the super call, because the super call inflates itemView from the
        // layout.
        ButterKnife.bind(this, itemView);
        isState=true;
    }
    private boolean isState;
    @Override
    public void onBindViewHolder(int position, BaseDanmaku danmaku,
                                 AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {

        // Both branches make the same call, so binding always runs synchronously on whichever
        // thread invoked this method.
        if (Looper.myLooper() == Looper.getMainLooper()) {//如果当前线程是 Main 主线程
            runOnUiMethod(danmaku);
        } else {//不是主线程，直接在当前绘制线程同步绑定
            runOnUiMethod(danmaku);
        }


    }

    @UiThread
    protected void runOnUiMethod(BaseDanmaku danmaku) {
        Object userObj = danmaku.tag;
        if (userObj != null) {
            try {
                if (userObj instanceof GameWinBean) {
                    GameWinBean winBean=(GameWinBean)userObj;
                    int win_money = winBean.getWin_money();
                    String nickname =winBean.getNickname();
                    // With no bitmap, the image view keeps whatever it showed for an earlier item.
                    if (winBean.getBitmap()!=null) {
                        img.setImageBitmap(winBean.getBitmap());
                    }
                    // Both text lines are set only when a nickname exists; otherwise the previous
                    // texts stay.
                    if (nickname != null) {
                        String strOne = String.format(ContextHelper.get().getResources().getString(R.string.live_danmuku_game_win_name), TextHelper.isUnEmpty(nickname));
                        SpannableString ss = new SpannableString(strOne);
                        // The span starts at index 2 and covers the nickname's length, so it
                        // assumes the format string puts its argument at offset 2. A nickname
                        // "Ann" colours characters 2 to 4. A span that runs past the end throws
                        // and is caught below.
                        ss.setSpan(new ForegroundColorSpan(ContextHelper.get().getResources().getColor(R.color.md_game_win_text)), 2, TextHelper.isUnEmpty(nickname).length() + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        danmukuStyleNickname.setText(ss);
                        String monyes = String.valueOf(win_money);
                        String strTwo = String.format(ContextHelper.get().getResources().getString(R.string.live_danmuku_game_win), TextHelper.isUnEmpty(monyes));
                        SpannableString sss = new SpannableString(strTwo);
                        // Same scheme at offset 6: win_money 350 becomes "350" and colours
                        // characters 6 to 8 of the formatted line.
                        sss.setSpan(new ForegroundColorSpan(ContextHelper.get().getResources().getColor(R.color.md_game_win_text)), 6, TextHelper.isUnEmpty(monyes).length() + 6,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        danmukuStyleText.setText(sss);


                    }
                }

            } catch (Exception ex) {
                // Formatting or span errors are only printed, and the views may be left partly
                // updated.
                ex.printStackTrace();
            }
        }
    }


}
