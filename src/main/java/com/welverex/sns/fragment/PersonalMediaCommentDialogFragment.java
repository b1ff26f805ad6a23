/*
 * Shows a bottom dialog that lists the comments on one resource and lets the user like or unlike a
 * comment and post a new one, all through ApiManager requests. The host first sets resourcesId,
 * the cursor and commentType. Each onStart then sizes the window, builds the adapter, asks for the
 * first page and wires the listeners. Pull-to-refresh sends cursor "0" and replaces the list,
 * while load-more sends the saved requestId and appends to it. Each successful page stores its
 * last item's _request_id as the next cursor. requestMode picks which refresh animation to stop,
 * and after every list response an empty-state view is attached if the adapter holds no items.
 */
package com.welverex.sns.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.listener.CommentRefresher;
import com.welverex.sns.R;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.adapter.CommentListAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CommentBean;
import com.welverex.sns.bean.UserMediaCommentSuccessInfo;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalMediaCommentDialogFragment extends DialogFragment {
    private BaseActivity activity;
    private DialogManager vipDialog;

    private CommentListAdapter commentAdapter;
    private List<CommentBean> commentList;
    /**
     * Stays 0 until the first pull or load gesture, so finishRefreshing stops no animation for the
     * first load after onStart.
     */
    private int requestMode = 0;//1、下拉刷新，2、上拉加载

    //无数据占位图片控件
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTipsText;
    private Button reloadButton;
    /**
     * Paging cursor sent as _request_id on load-more; set by setResourceInfo, reset to "0" by
     * refreshComments, and replaced by the last item's _request_id after each successful page.
     */
    private String requestId;
    //是否为刷新请求（否则为加载更多）
    private boolean isRefreshing = true;

    private String resourcesId;

    /**
     * Sent as "type" in both the list request and the post request, so setCommentType must be
     * called before the dialog starts.
     */
    private String commentType;

    private View rootView;

    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_close)
    TextView tvClose;

    @BindView(R.id.et_input_message)
    EditText et_input_message;
    @BindView(R.id.confrim_btn)
    Button confirmBtn;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Optional; its refresh() runs after every successful page load.
     */
    private CommentRefresher commentRefresher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a BaseActivity; any other host throws ClassCastException here.
        activity = (BaseActivity) getActivity();
        vipDialog=new DialogManager(getActivity());
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the dialog opens, and pans rather than resizes when it
        // appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        // Inflated with no parent; the window's size and position are set in onStart instead.
        rootView = inflater.inflate(R.layout.fragment_dialog_comment_personal_media,null);
        // Fills the @BindView fields and click handlers; every later use of those fields depends
        // on this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height, truncated to int: a 1920 px screen gives a 960 px dialog.
        double height=ScreenUtils.getScreenHeight(getActivity())*0.5;
        layoutParams.height=(int) height;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These run on every onStart, so coming back to a started dialog creates a new adapter and
        // reloads the first page.
        initRecyclerView();
        initListeners();
        initEmptyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing fires the text watcher, which disables the send button for the next show.
        this.et_input_message.getText().clear();
    }

    private void initListeners(){
        commentAdapter.setOnItemChildClickListener((adapter,view,position) -> onCommentItemChildClick(adapter,view,position));
        refreshLayout.setOnRefreshListener((OnRefreshListener) lay -> onRefresh(lay));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) lay -> onLoadMore(lay));
    }

    private void onCommentItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentBean bean= (CommentBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.lnly_comment_star:{
                // Like count arrives as a string; a non-numeric value throws NumberFormatException
                // here.
                int count=Integer.valueOf(bean.getLikesnumber());
                // isIs_comment true means already liked: send "2" with the count lowered and
                // floored at 0, so "5" gives 4. Otherwise send "1" with "5" giving 6. The adapter
                // only changes after the server confirms.
                if (bean.isIs_comment()) {
                    String commentId = bean.getId();
                    if(count>0){
                        count -= 1;
                    }else{
                        count=0;
                    }
                    requestFabulous(position,commentId,"2",count);
                } else {
                    String commentId = bean.getId();
                    count+=1;
                    requestFabulous(position,commentId,"1",count);
                }
                break;
            }
        }
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        refreshComments();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreComments();
    }

    private void requestFabulous(int position, String commentId,String type,int count){
        HashMap<String,String> map = new HashMap<>();
        map.put("type", type);
        map.put("comment_id", commentId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean bean =  new Gson().fromJson((String) data,BaseBean.class);
                // Only code "0" updates the row; other codes and onFail leave the star and count
                // as they were.
                if ("0".equals(bean.getCode())){
                    // Type "1" marks the row liked, "2" unliked, with the precomputed count as
                    // text.
                    commentAdapter.updateCommentStar(position,type.equals("1")?true:false,""+count);
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "get", map, "api/User.Video/setFabulous");
    }

    private void refreshComments() {
        this.isRefreshing = true;
        this.requestMode = 1;
        requestId="0";
        requestComments();
    }

    private void loadMoreComments() {
        this.isRefreshing = false;
        this.requestMode = 2;
        requestComments();
    }

    public void setResourceInfo(String resourcesId, String commentRequestId) {
        this.resourcesId = resourcesId;
        this.requestId = commentRequestId;
    }

    public void setCommentType(String type) {
        this.commentType = type;
    }

    private void initRecyclerView() {
        // The request is asynchronous; its handler reads commentAdapter, which is assigned just
        // below.
        isRefreshing = true;
        requestComments();
        commentAdapter = new CommentListAdapter();
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts the adapter with an empty list until the first page arrives.
        commentAdapter.setNewData(null);
        recyclerList.setAdapter(commentAdapter);
        et_input_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send is enabled only while the box has text; onViewClicked repeats the length
                // check.
                if (TextUtils.isEmpty(charSequence)) {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.bg_live_chat_btn_un);
                } else {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setBackgroundResource(R.drawable.bg_live_chat_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyImage = emptyView.findViewById(R.id.imgV_empty);
        emptyImage.setImageResource(R.mipmap.icon_empty_video_comments);
        emptyTipsText = emptyView.findViewById(R.id.empty_tips_tv);
        // Starts hidden; updateEmptyView sets its text, but nothing here makes it visible again.
        emptyTipsText.setVisibility(View.GONE);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
        // Reload performs a full first-page refresh with cursor "0".
        reloadButton.setOnClickListener(v -> refreshComments());

    }

    private void requestComments() {
        HashMap<String, String> m = buildCommentParams();
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {

                // Stops the spinner before parsing, so it stops even when the server returns a
                // non-zero code.
                finishRefreshing();

                Type typeToken = new TypeToken<BaseListBean<CommentBean>>(){}.getType();
                BaseListBean<CommentBean> listBean = new Gson().fromJson((String) data, typeToken);
                if ("0".equals(listBean.getCode())) {
                    // On code "0" the data and its list are assumed present.
                    commentList = listBean.getData().getList();
                    if (isRefreshing) {
                        commentAdapter.setNewData(commentList);
                        // The title counts only this page, which is at most 40 items because of
                        // _rows.
                        if(commentList!=null)
                            tvTitle.setText(commentList.size()+"条评论");
                    } else {
                        commentAdapter.addData(commentList);
                    }

                    if (commentRefresher != null) {
                        commentRefresher.refresh();
                    }

                    // Only the last index assigns: with 3 items the cursor becomes the third
                    // item's _request_id. An empty or null page keeps the old cursor.
                    if (commentList != null && commentList.size() > 0) {
                        for (int i = 0; i<commentList.size(); i++) {
                            if (i == commentList.size() - 1) {
                                requestId = commentList.get(i).get_request_id();
                            }
                        }
                    }
                }
                // Runs for every response, successful or not, so an empty list always gets a
                // placeholder.
                updateEmptyView();
            }

            @SuppressLint("ResourceType")
            @Override
            public void onFail(Object data) {
                PersonalMediaCommentDialogFragment.this.finishRefreshing();
                PersonalMediaCommentDialogFragment.this.updateEmptyView();
            }
        }, "get", m, "api/User.Video/commentlist");

    }

    @SuppressLint("ResourceType")
    private void updateEmptyView() {
        // Acts only when the adapter is empty. With network it shows the no-comments text and
        // hides reload; without network it shows the network-error text and shows reload.
        if (commentAdapter != null && commentAdapter.getData().size() == 0) {
            if (com.common.sns.util.ScreenUtils.isNetworkAvailable(activity)) {
                reloadButton.setVisibility(View.GONE);
                emptyTipsText.setText(MyApplication.getContext().getResources().getString(R.string.tv_no_comments));
            } else {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsText.setText(R.string.network_error);
            }
            commentAdapter.setEmptyView(emptyView);
        }
    }

    private void finishRefreshing() {
        if (1 == requestMode) {
            // Ends the pull animation after a 1000 ms delay; load-more ends at once.
            refreshLayout.finishRefresh(1000);
        } else if (2 == requestMode) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 构造请求评论参数
     */
    private HashMap<String, String> buildCommentParams() {
        HashMap<String, String> m = new HashMap<>();
        m.put("resources_id", resourcesId);
        m.put("type", commentType);
        // A refresh always sends "0", whatever requestId holds; a load-more sends the stored
        // cursor.
        if (isRefreshing) {
            m.put("_request_id", "0");
        } else {
            m.put("_request_id", requestId);
        }
        // Page size of 40, which also caps the count shown in the title.
        m.put("_rows", "40");
        return m;
    }

    @OnClick({R.id.confrim_btn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confrim_btn:
                // Guards against an empty send even though the watcher normally disables the
                // button.
                if(et_input_message.getText().length()==0){
                    return;
                }
                sendComment(commentType,et_input_message.getText().toString());
                break;
            default:
                break;
        }
    }

    private void sendComment(String type,String content){
        HashMap<String,String> map = new HashMap<>();
        map.put("resources_id", resourcesId);
        map.put("type", type);
        map.put("content", content);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type typeToken = new TypeToken<BaseBean<UserMediaCommentSuccessInfo>>(){}.getType();
                BaseBean<UserMediaCommentSuccessInfo> baseBean = new Gson().fromJson((String) data, typeToken);
                // Code "0" posts the result on EventBus and reloads from the first page.
                // requestMode is unchanged, so finishRefreshing stops whichever animation was last
                // used.
                if ("0".equals(baseBean.getCode())){
                    EventBus.getDefault().post(baseBean.getData());
                    isRefreshing = true;
                    requestComments();
                    //清空输入框
                    et_input_message.getText().clear();
                } else if ("1010".equals(baseBean.getCode())) {
                    showVipDialog(baseBean.getMsg());
                } else {
                    ToastUtils.showToast(MyApplication.getContext().getApplicationContext(), baseBean.getMsg());
                }

            }
            @Override
            public void onFail(Object data) {
                // Transport failure: the input is kept so the user can retry.
                ToastUtils.showToast(MyApplication.getContext().getApplicationContext(), "发送失败，请重试！");
            }
        }, "get", map, "api/User.Video/comment");
    }

    //显示开通vip提示框
    private void showVipDialog(String message){
        vipDialog.showCommonDialog("温馨提示", message, "去开通", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OpenVipV2Activity, then closes the prompt.
                Intent intent=new Intent(getActivity(), OpenVipV2Activity.class);
                startActivity(intent);
                vipDialog.dismissCurrentDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also clears the input when the view is torn down.
        this.et_input_message.getText().clear();
    }

    public void setCommentRefresher(CommentRefresher refresher) {
        this.commentRefresher = refresher;
    }

    @OnClick(R.id.tv_close)
    public void onViewClicked() {
        // Dismisses only while the dialog is visible.
        if(isVisible()){
            this.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentNumChange(String event) {

    }

}
