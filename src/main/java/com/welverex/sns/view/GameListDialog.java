/*
 * Dialog holding two recycler lists, radio buttons to switch between them, a count label, a radio
 * group and a page indicator, all filled by its binding class; it declares no behaviour of its
 * own.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.welverex.sns.R;

public class GameListDialog extends Dialog {
    @BindView(R.id.game_recycler_view)
    RecyclerView rvGame;
    @BindView(R.id.true_words_recycler_view)
    RecyclerView rvTrueWords;

    @BindView(R.id.game_rv)
    RadioButton rbGame;
    @BindView(R.id.true_words_rv)
    RadioButton rbTrueWords;

    @BindView(R.id.num_tv)
    TextView tvNum;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicatorView;

    protected GameListDialog(Context context) {
        super(context);
    }
}
