package com.welverex.sns.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;

/**
 * 常用语音: the voice tab of the chat's saved-phrase panel. The sources hold no voice-greeting
 * list (no request, bean or adapter, and no AddSayHiVoiceActivity to record one), so the tab
 * shows its empty list and its add button does nothing.
 */
public class AddSayHiVoiceFragment extends BaseFragment2 {
    @BindView(R.id.rlly_edit)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_add_say_hi, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
