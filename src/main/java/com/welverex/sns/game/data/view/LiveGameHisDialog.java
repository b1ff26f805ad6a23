/*
 * Dialog listing game history entries, held as strings, in a vertical RecyclerView. The
 * constructor sets the layout before binding the views, then stores the context and builds the
 * list. This order matters because initView needs both the bound RecyclerView and the context.
 * Callers push new data through setHisListChange, and the close icon dismisses the dialog.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.game.data.adapter.HistryAdapter;

import java.util.List;

/**
 * 游戏历史记录
 */
public class LiveGameHisDialog extends AppCompatDialog {



    @BindView(R.id.live_game_history_close)
    ImageView liveGameHistoryClose;
    @BindView(R.id.live_game_history_content)
    RecyclerView liveGameHistoryContent;

    private Context context;
    private HistryAdapter adapter;//数据适配器

    public LiveGameHisDialog(Context context) {
        super(context, R.style.MultpleDialog_No_Full);
        setContentView(R.layout.live_game_history);
        ButterKnife.bind(this);
        this.context = context;
        initView();


    }



    /**
     * Wired through the generated binding, which debounces the click.
     */
    @OnClick(R.id.live_game_history_close)
    public void onCancle() {
        dismiss();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        liveGameHistoryContent.setLayoutManager(layoutManager);
        adapter = new HistryAdapter(context);
        liveGameHistoryContent.setAdapter(adapter);



    }
    /**
     * Hands the list straight to the adapter, which decides how it is shown.
     */
    public void setHisListChange(List<String> storeListData){
        adapter.setDataList(storeListData);
    }
}
