/*
 * Lists the user's greeting and message contacts in a swipeable, pull-to-refresh RecyclerView.
 * Rows come page by page from "api/User.Addressbook/lists" through ApiManager, and single entries
 * or all entries are deleted through the "del" and "delall" endpoints. initView finds the views,
 * then initData wires the swipe menu, adapter and listeners and sends the first request. onResume,
 * pull-to-refresh and a single deletion all call refresh, which resets the paging cursor requestId
 * to "0"; load more reuses the cursor left by the previous response. refreshType, set by refresh
 * or loadMore, decides which SmartRefreshLayout indicator finishRefresh closes when a response
 * arrives.
 */
package com.welverex.majiabao.chat.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.chat.R;
import com.welverex.majiabao.chat.adapter.XlGreetListAdapter;
import com.welverex.sns.bean.FriendGreetBean;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.refoctbean.SystemMessageBean;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天消息页面
 */

public class VestChatFragment extends BaseFragment {

    /**
     * 已打招呼，已收到消息，已看我处在同一个页面，布局一致
     **/
    RelativeLayout titleBarAsFragment;
    /**
     * Opens the customer chat screen; found in initView along with the other views.
     */
    ImageView ivCustom;
    SwipeMenuRecyclerView greeterRv;
    /**
     * Clear-all button; it is made INVISIBLE when the list is empty and VISIBLE when it has rows.
     */
    ImageView imgV_all_delete;

    /**
     * Its pull gesture calls refresh and its load-more gesture calls loadMore, both registered in
     * initListener.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * 已打招呼页面特有的布局
     **/
    RelativeLayout rl_chat_customer;

    /**
     * Shown instead of greeterRv when the adapter holds no rows after a successful list response.
     */
    private RelativeLayout rl_no_data;
    /**
     * Built by initEmptyView, with tvTips text chosen from type.
     */
    private View emptyView;
    private TextView tvTips;
    private XlGreetListAdapter greetRvAdapter;
    /**
     * Initial backing list handed to the adapter; refresh clears it before each first-page
     * request.
     */
    private List<FriendGreetBean> greetList = new ArrayList<>();
    private List<SystemMessageBean> systemList = new ArrayList<>();
    /**
     * 0 until the first pull, 1 after refresh, 2 after loadMore; read by finishRefresh to pick
     * which indicator to close.
     */
    int refreshType = 0;
    private Gson gson = new Gson();
    /**
     * Rows per page, sent as "_rows".
     */
    private String pageNum = "20";
    /**
     * Paging cursor sent as "_request_id": "0" asks for the first page, otherwise it holds the
     * last loaded row's _request_id.
     */
    private String requestId = "0";
    private boolean mIsRefreshing = false;
    /**
     * Sent as "type" with every list request and used by initEmptyView to pick the tip; it is only
     * ever "2" here.
     */
    private String type = "2";   //表示已打招呼和已收到消息
    /**
     * Created at the end of initData; the clear-all click in initView reads it only when tapped,
     * by which point it exists.
     */
    VestBaseDialog baseDialog;
    private String myUid;
    /**
     * 侧滑删除监听器
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单错位等异常。
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();   // 菜单在RecyclerView的Item中的Position。
            int menuPosition = menuBridge.getPosition(); // 菜单的索引。

            List<FriendGreetBean> list = greetRvAdapter.getData();
            if (null != list && list.size() > 0) {
                String touid = list.get(position).getUid();
                // Only menu index 0, the single delete button added by swipeMenuCreator, is
                // handled; the adapter position is passed on so the row can be removed after the
                // server confirms.
                if (menuPosition == 0) {
                    deleteChat(touid, position);
                }
            }


        }
    };
    /**
     * 侧滑删除菜单创建器
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 注意：哪边不想要菜单，那么不要添加即可。
            int width = getResources().getDimensionPixelSize(R.dimen.dp_118);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_61);

            Log.e("TAG", String.valueOf(greetRvAdapter.getItemViewType(position)));

            // Each row gets one red delete item on its right side, dp_118 wide and filling the
            // row's height through MATCH_PARENT.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.color_FFFF4636)) // 背景。
                    .setTextSize(15) // 字体大小。
                    .setText("删除") // 文字。
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) //颜色
                    .setWidth(width) // 宽度。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度。
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

        }
    };

    @Override
    protected View initView() {
        // Inflated with no parent, so the root's layout params come from whatever container the
        // base class places it in.
        View view = View.inflate(getActivity(), R.layout.fragment_chat_vest, null);
        titleBarAsFragment = view.findViewById(R.id.title_bar_as_frament);
        ivCustom = view.findViewById(R.id.iv_custom);
        imgV_all_delete = view.findViewById(R.id.imgV_all_delete);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        ivCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target activity is named by a class-name string in a ComponentName, so it is
                // resolved when the intent starts, not at compile time.
                ComponentName componentName = new ComponentName(getActivity(), "com.welverex.sns.activity.CustomeChatActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            }
        });
        imgV_all_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the dialog's confirm button clears the list
                // and then closes the dialog.
                baseDialog.showChatDelDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletGreetPeople();
                        baseDialog.dismissDialog();
                    }
                });
            }
        });
        rl_chat_customer = view.findViewById(R.id.rl_chat_customer);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        greeterRv = view.findViewById(R.id.greeter_rv);
        return view;
    }


    @Override
    public void bindView() {
        super.bindView();
    }


    @Override
    protected void initData() {
        myUid = UserPrefs.getInstance().getString("user_uid", "");
        // Order matters: initRecycleview must create greetRvAdapter before initListener registers
        // the item click listener on it, and the request callbacks also use the adapter.
        initEmptyView();
        initRecycleview();
        initListener();
        initRequstGreetsMessage();//加载消息列表
        baseDialog = new VestBaseDialog(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment resumes, so changes made in a chat
        // screen show on return.
        refresh();
    }

    private void initRequstGreetsMessage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // requestId "0" asks for the first page, which replaces the whole list; any other id is
        // the last row's, kept by load more, and the rows after it are added.
        final boolean more = !"0".equals(requestId);
        map.put("_request_id", requestId);
        map.put("_rows", pageNum);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // Closing the indicator before parsing means it stops even when the server answers
                // with an error code.
                finishRefresh();
                Type dataType = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                // The response is cast to String and parsed with a TypeToken so Gson keeps the
                // generic FriendGreetBean element type.
                BaseListBean<FriendGreetBean> baseData = gson.fromJson((String) response, dataType);
                if ("0".equals(baseData.getCode())) {
                    List<FriendGreetBean> list = baseData.getData().getList();
                    if (!more) {
                        // A first-page response replaces the whole adapter list, even with an
                        // empty or null list, which clears stale rows.
                        greetRvAdapter.setNewData(list);
                    } else if (list != null) {
                        greetRvAdapter.addData(list);
                    }
                    // Re-reads the adapter's full data so the cursor and visibility reflect every
                    // loaded row, not just this page.
                    list = greetRvAdapter.getData();
                    if (null != list && list.size() != 0) {
                        // Example: a first page of 20 rows stores row 20's _request_id; the next
                        // loadMore sends it, and the following rows are appended after it.
                        requestId = list.get(list.size() - 1).get_request_id();
                        rl_no_data.setVisibility(View.GONE);
                        greeterRv.setVisibility(View.VISIBLE);
                        imgV_all_delete.setVisibility(View.VISIBLE);
                        rl_chat_customer.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        rl_no_data.setVisibility(View.VISIBLE);
                        greeterRv.setVisibility(View.GONE);
                        imgV_all_delete.setVisibility(View.INVISIBLE);
                        rl_chat_customer.setBackgroundColor(getResources().getColor(R.color.color_F3F4F4));
                    }
                } else {
                    // A non-"0" code shows the server message and leaves both the list and the
                    // cursor as they were.
                    Toast.makeText(getActivity(), baseData.getMsg(), Toast.LENGTH_LONG).show();
                }
                setEmptyView();
            }

            @Override
            public void onFail(Object response) {
                // On failure only the indicator stops; the list and cursor stay unchanged.
                finishRefresh();
                setEmptyView();
            }
        }, "post", map, "api/User.Addressbook/lists");
    }

    /**
     * N多人打招呼和收到消息的点击事件和消息列表
     */
    private void initRecycleview() {
        //打招呼或者收到消息页面适配器
        greeterRv.setSwipeMenuCreator(swipeMenuCreator);
        greeterRv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        greeterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        greetRvAdapter = new XlGreetListAdapter(greetList, getActivity());
        greeterRv.setAdapter(greetRvAdapter);
    }

    /**
     * Removes one conversation by the other user's uid; the row is only removed locally after the
     * server replies with code "0".
     */
    private void deleteChat(String touid, final int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", touid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseData = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseData.getCode())) {
                    // After removing the row locally, refresh reloads the first page so positions
                    // and the cursor match the server again.
                    greetRvAdapter.remove(pos);
                    refresh();
                } else {
                    Toast.makeText(getActivity(), baseData.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object response) {
                // Checks that the fragment is still attached, since getActivity is null after
                // detach and the Toast needs a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
                }
            }
        }, "post", map, "api/User.Addressbook/del");
    }


    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        greetRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    ComponentName componentName = new ComponentName(getActivity(), "com.welverex.sns.activity.VestFriendChatActivity");
                    Intent intent = new Intent();
                    List<FriendGreetBean> list = greetRvAdapter.getData();
                    String toUid;
                    String nickName;
                    // Passes the tapped row's uid and nickname as "toUid" and "to_nickname", then
                    // redraws that row through setData and notifyItemChanged.
                    if (null != list && list.size() > 0) {
                        FriendGreetBean bean = list.get(position);
                        toUid = bean.getUid();
                        nickName = bean.getNickname();
                        intent.setComponent(componentName);
                        intent.putExtra("toUid", toUid);
                        intent.putExtra("to_nickname", nickName);
                        greetRvAdapter.setData(position, bean);
                        greetRvAdapter.notifyItemChanged(position);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 客服
        rl_chat_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName componentName = new ComponentName(getActivity(), "com.welverex.sns.activity.CustomeChatActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the cursor to "0" and refreshType to 1, so the response replaces the list and the
     * pull-to-refresh indicator is closed.
     */
    private void refresh() {
        mIsRefreshing = true;
        refreshType = 1;
        requestId = "0";
        greetList.clear();
        systemList.clear();
        initRequstGreetsMessage();
    }

    /**
     * Keeps the cursor from the last response, so the request continues after the last loaded row
     * and its rows are appended.
     */
    private void loadMore() {
        mIsRefreshing = false;
        refreshType = 2;
        initRequstGreetsMessage();
    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        tvTips = emptyView.findViewById(R.id.empty_tips_tv);
        Button reLoadBtnTv = emptyView.findViewById(R.id.reload_tv);
        // The reload button is hidden, so this empty view offers only the tip text.
        reLoadBtnTv.setVisibility(View.GONE);
        // "2" tells the user no messages have arrived yet, "5" that they have viewed nobody, "6"
        // that nobody has viewed them; with type fixed at "2", the first branch is the one taken.
        if (TextUtils.equals(type, "2")) {
            tvTips.setText("你尚未收到消息，快去打招呼吧");
        } else if (TextUtils.equals(type, "5")) {
            tvTips.setText("你还未看过任何人，快去看看吧~");
        } else if (TextUtils.equals(type, "6")) {
            tvTips.setText("还没有人看过你哦~");
        }
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // The refresh indicator closes after a 1000 ms delay. When refreshType is still 0, as
            // on the first load from initData, neither indicator is closed.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 一键清除全部
     */
    public void deletGreetPeople() {
        HashMap<String, String> map = new HashMap<>();
        // Always clears the "2" category, whatever the type field holds.
        map.put("type", "2");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseData = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseData.getCode())) {
                    // Reloads the list from its first page without changing refreshType, so
                    // finishRefresh acts on whichever indicator was used last.
                    requestId = "0";
                    initRequstGreetsMessage();
                } else {
                    Toast.makeText(getActivity(), baseData.getMsg(), Toast.LENGTH_LONG).show();
                }
                setEmptyView();
            }

            @Override
            public void onFail(Object response) {
                // On failure no message is shown and the list stays as it was.
                setEmptyView();
            }
        }, "post", map, "api/User.Addressbook/delall");
    }

    private void setEmptyView() {

    }
}
