/*
 * Lets the user keep a short list of custom greeting lines. It fetches the list from the server
 * and shows it in a single-select RecyclerView. A line typed into a centered popup is added, and
 * the selected line is deleted. The languages list is handed to the adapter and refilled in place,
 * and selectedId holds the id of the tapped line. After an add or a delete succeeds, initData runs
 * again, which re-requests the list and builds a fresh adapter over the same list. The add button
 * is hidden once the server returns three or more lines.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.OftenLanguageAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.OftenLanguageBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加打招呼语-主播端
 */
public class AddSayHiAnchorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_fabu is bound to R.id.iv_fabu. Tapping it deletes the selected greeting, and any list tap
     * restyles it.
     */
    @BindView(R.id.iv_fabu)
    TextView tv_fabu;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rlly_edit)
    RelativeLayout relativeLayout;
    /**
     * popupLanguage and popupWindow are created together on the first showPopup call and reused
     * afterwards.
     */
    PopupOftenUseLanguage popupLanguage;  //弹窗
    PopupWindow popupWindow;   //弹窗
    OftenLanguageAdapter2 adapter;
    /**
     * Passed to the adapter by setupRecyclerView. Callers clear and refill it rather than
     * replacing it, so the adapter keeps the list that is being updated.
     */
    List<OftenLanguageBean> languages = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Id of the row marked selected by the last list tap. It is null until a tap and is reset to
     * null after a successful delete.
     */
    String selectedId;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void initView() {
        super.initView();
        inflateBaseLayout();
    }


    private void inflateBaseLayout() {
        iv_add.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The success callback of this request refreshes the adapter that setupRecyclerView
        // assigns on the next line.
        loadGreetList();
        setupRecyclerView();
    }

    /**
     * 获取自定义招呼语列表
     */
    private void loadGreetList() {
        Map<String, Object> params = new HashMap<>();
        params.put("_request_id", 0);
        params.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                // Clearing comes first so a reload replaces the old items instead of appending to
                // them. It also runs when the response code is not "0", which leaves the list
                // empty.
                languages.clear();
                Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> baseListBean = gson.fromJson(tag.toString(), type);
                if ("0".equals(baseListBean.getCode())) {
                    List<OftenLanguageBean> list = baseListBean.getData().getList();
                    for (int i = 0; i < list.size(); i++) {
                        OftenLanguageBean bean = list.get(i);
                        // Every item from the server starts unselected, so after any reload no row
                        // is highlighted.
                        bean.setSelected(false);
                        languages.add(bean);
                    }

                    // With three or more lines the add button is hidden. For example, 3 items hide
                    // it and 2 items show it again.
                    if (languages.size() >= 3) {
                        iv_add.setVisibility(View.GONE);
                    } else {
                        iv_add.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast(getApplicationContext(), baseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "get", params, "api/room.greet/custom_lists");
    }


    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every initData call, each one over the same languages list,
        // and the item listener is attached to it again.
        adapter = new OftenLanguageAdapter2(languages, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);

    }

    private void showPopup() {
        // The popup and its text watcher are built only once. Later calls reuse the same views, so
        // the text watcher is not added twice.
        if (popupWindow == null) {
            View view = View.inflate(MyApplication.getContext(), R.layout.popup_often_say_hi_edit, null);
            popupLanguage = new PopupOftenUseLanguage(view);
            // Width is 300 dp converted to pixels and height follows the content. The last
            // argument makes the window focusable so the EditText can take input.
            popupWindow = new PopupWindow(view, DensityUtils.getInstance().dip2px(MyApplication.getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupLanguage.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter shows the current length against 30; for example, typing "hello"
                    // shows 5/30. The watcher only reports the length.
                    popupLanguage.tv_content_count.setText(s.length() + "/30");
                    // The send button is enabled only while the field holds at least one
                    // character. Spaces count here, and agreeCall3 rejects them after trimming.
                    if (TextUtils.isEmpty(s.toString())) {
                        popupLanguage.tv_send.setEnabled(false);
                        popupLanguage.tv_send.setBackgroundResource(R.drawable.bg_hi_bottom_un);
                    } else {
                        popupLanguage.tv_send.setEnabled(true);
                        popupLanguage.tv_send.setBackgroundResource(R.drawable.bg_hi_bottom);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open. onDismiss below
        // sets it back to 1.
        lp.alpha = 0.5F;
        getWindow().setAttributes(lp);

        popupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
        popupLanguage.iv_tip.setImageResource(R.mipmap.icon_hi_bg_top);

        // These listeners are set again on every show, and each call replaces the previous one, so
        // they do not pile up.
        popupLanguage.tv_send.setOnClickListener(sendClickListener);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1F;
                getWindow().setAttributes(lp);
            }
        });
    }


    class PopupOftenUseLanguage {
        @BindView(R.id.feed_back_edt)
        EditText editText;
        @BindView(R.id.tv_send)
        Button tv_send;
        @BindView(R.id.tv_content_count)
        TextView tv_content_count;
        @BindView(R.id.iv_tip)
        ImageView iv_tip;

        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this, view);
        }


    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // Every tap restyles the delete button as active, even when the tapped row was
                // already selected.
                tv_fabu.setBackground(getResources().getDrawable(R.drawable.bg_say_hi_send));
                tv_fabu.setTextColor(getResources().getColor(R.color.color_FF2E6A));

                // Tapping the row that is already selected changes nothing. Otherwise one pass
                // marks only the tapped row and records its id. For example, with rows 0 to 2 and
                // row 1 tapped, rows 0 and 2 are cleared and selectedId takes row 1's id.
                if (!languages.get(position).isSelected()) {
                    for (int i = 0; i < languages.size(); i++) {
                        OftenLanguageBean bean = languages.get(i);
                        if (position == i) {
                            selectedId = bean.getId();
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                    }
                    AddSayHiAnchorActivity.this.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
    };

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first, which also restores the window's alpha, and then the
            // text is read and trimmed for sending.
            popupWindow.dismiss();
            agreeCall3(popupLanguage.editText.getText().toString().trim());
        }
    };

    /**
     * 打招呼语 添加
     */
    private void agreeCall3(String content) {
        // Trimming happens in the caller, so text made only of spaces arrives here empty and is
        // rejected with a toast.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "内容不能为空!");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", content);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean baseBean = gson.fromJson((String) tag, type);
                if ("0".equals(baseBean.getCode())) {
                    // A successful add reloads the list through initData. This rebuilds the
                    // adapter and may hide the add button once three lines exist.
                    initData();
                    ToastUtils.showToast(AddSayHiAnchorActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "get", params, "api/room.greet/add");

    }

    /**
     * 打招呼语 删除
     */
    private void homeAgreeCall(String id) {
        // Covers both no selection (null) and an empty id, so tapping the delete button before
        // choosing a row only shows a toast.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(this, "招呼语ID不能为空!");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean baseBean = gson.fromJson((String) tag, type);
                if ("0".equals(baseBean.getCode())) {
                    // Reloading clears every selection, so selectedId is cleared as well.
                    selectedId = null;
                    initData();
                    ToastUtils.showToast(AddSayHiAnchorActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "get", params, "api/room.greet/del");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_say_hi_anchor;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Routes the three header controls: iv_fabu deletes the selected line, tv_cancel closes
        // the screen, and iv_add opens the add popup.
        if (id == R.id.iv_fabu) {
            homeAgreeCall(selectedId);
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_add) {
            showPopup();
        }
    }
}
