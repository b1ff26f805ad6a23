package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.AddSayHiAnchorActivity;
import com.welverex.sns.adapter.OftenLanguageAdapter2;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CyyEvent;
import com.welverex.sns.bean.OftenLanguageBean;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用语: the text tab of the chat's saved-phrase panel. It lists the user's own greetings (the
 * ones AddSayHiAnchorActivity adds and deletes); the selected one is posted as a
 * "refreshCyyText" CyyEvent, which puts it in the chat input.
 */
public class AddSayHiFragment extends BaseFragment2 implements View.OnClickListener {
    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    ImageView iv_add;
    List<OftenLanguageBean> languages = new ArrayList<>();
    OftenLanguageAdapter2 adapter;
    Gson gson = new Gson();
    // 1: the panel was opened on an empty input, so the selected phrase fills it. 2: the input
    // is kept as it is.
    private int status = 1;

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_add_say_hi, null);
        // The sources hold no generated view binding for this fragment, so the views are looked
        // up here.
        relativeLayout = rootView.findViewById(R.id.rlly_edit);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        iv_add = rootView.findViewById(R.id.iv_add);
        return rootView;
    }

    @Override
    public void initData() {
        iv_add.setOnClickListener(this);
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so greetings added in AddSayHiAnchorActivity show up.
        loadGreetList();
    }

    /**
     * Set by ChatPanelSwitcher each time this tab is shown. With status 1 the selected phrase is
     * posted to the input at once.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == 1) {
            for (OftenLanguageBean bean : languages) {
                if (bean.isSelected()) {
                    postTextRefresh(bean);
                    break;
                }
            }
        }
    }

    private void loadGreetList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_request_id", 0);
        params.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                languages.clear();
                Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> baseListBean = gson.fromJson(tag.toString(), type);
                if (baseListBean == null) {
                    return;
                }
                if ("0".equals(baseListBean.getCode())) {
                    List<OftenLanguageBean> list = baseListBean.getData() == null ? null : baseListBean.getData().getList();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            OftenLanguageBean bean = list.get(i);
                            // The first greeting starts selected, as in the picture tab.
                            bean.setSelected(i == 0);
                            languages.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (status == 1 && !languages.isEmpty()) {
                        postTextRefresh(languages.get(0));
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(getActivity(), baseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "get", params, "api/room.greet/custom_lists");
    }

    private void postTextRefresh(OftenLanguageBean bean) {
        CyyEvent event = new CyyEvent();
        event.setMessage("refreshCyyText");
        event.setText(bean.getContent());
        EventBus.getDefault().post(event);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OftenLanguageAdapter2(languages, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (position < 0 || position >= languages.size()) {
                    return;
                }
                // Single selection; the tapped greeting goes to the input.
                for (int i = 0; i < languages.size(); i++) {
                    languages.get(i).setSelected(i == position);
                }
                adapter.notifyDataSetChanged();
                postTextRefresh(languages.get(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add) {
            startActivity(new Intent(getActivity(), AddSayHiAnchorActivity.class));
        }
    }
}
