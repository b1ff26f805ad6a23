/*
 * Bottom sheet for choosing a group member to mention, with an "everyone" header row and a search
 * box. The dialog and its listeners are built on the first show call and reused after that; later
 * calls only swap the user list and reset the view to the full list. search filters that list into
 * the adapter and drops the header. toggleEmpty switches between the empty image and the list, and
 * it restores the full list and header when the image is hidden. A selection is passed back as a
 * display name and a uid.
 */
package com.welverex.sns.at;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.adapter.GroupUserAdapter;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择群成员@
 */

public class GroupUserDialog {
    private Context context;
    private Dialog dialog;
    GroupUserAdapter adapter;
    String currentUid;
    RecyclerView recyclerView;
    /**
     * The full member list from the latest show call. search filters it, and toggleEmpty(false)
     * puts it back into the adapter.
     */
    private List<GroupUserInfo> users;
    /**
     * The "everyone" row. It is removed during a filtered search and added again when the full
     * list returns.
     */
    View headerView;
    ImageView emptyView;

    public GroupUserDialog(Context context) {
        this.context = context;
        currentUid = UserPrefs.getInstance().get("user_uid", "");
    }

    /**
     * The click handlers capture the listener passed on the first call only, so a different
     * listener given in a later call is not used.
     */
    public void show(List<GroupUserInfo> users, OnUserSelectListener onUserSelectListener) {
        this.users = users;
        if(dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_atme_group_user_list, null); //载入dialog的布局文件
            dialog = new Dialog(context, R.style.BottomDialog_vest);
            dialog.setContentView(view);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The sheet spans the full screen width and is 550dp tall.
            params.width = width;
            params.height = DensityUtils.getInstance().dp2px(context, 550);
            view.setLayoutParams(params);

            recyclerView = view.findViewById(R.id.rcy_list);
            EditText searchText = view.findViewById(R.id.edt_search_text);
            emptyView = view.findViewById(R.id.imgV_list_empty);
            ImageView clearEdit = view.findViewById(R.id.imgV_close_edit);
            ImageView imgV_close = view.findViewById(R.id.imgV_close);
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only the search action with non-empty text runs a search. Returning false
                    // lets the editor's default handling of the action continue.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!TextUtils.isEmpty(searchText.getText().toString())) {
                            search(searchText.getText().toString());
                        }
                    }
                    return false;
                }
            });
            headerView = LayoutInflater.from(context).inflate(R.layout.item_atme_user_head, null);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking the header reports the name "所有人" with uid "0".
                    onUserSelectListener.onSelect("所有人", "0");
                }
            });
            adapter = new GroupUserAdapter();
            adapter.bindToRecyclerView(recyclerView);
            adapter.setHeaderView(headerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupUserInfo bean = (GroupUserInfo) adapter.getData().get(position);
                    String uid = bean.getUid();
                    // Clearing the box does not reset the list. The rows stay filtered until
                    // toggleEmpty(false) runs, for example on the next show or when the clear
                    // button is pressed.
                    searchText.setText("");
                    // The group member nickname takes priority over the account nickname. For
                    // example, an empty member nickname and the nickname "Tom" report "Tom".
                    if (TextUtils.isEmpty(bean.getMember_nickname())){
                        onUserSelectListener.onSelect(bean.getNickname(), bean.getUid());
                    }else {
                        onUserSelectListener.onSelect(bean.getMember_nickname(), bean.getUid());
                    }

                }
            });
            clearEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchText.setText("");
                    toggleEmpty(false);
                }
            });
            imgV_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // Each show resets to the full list, so a previous search does not carry over.
        toggleEmpty(false);
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * A member matches when the key equals its uid exactly or appears inside its non-empty member
     * nickname or nickname. For example, key "12" matches uid "12" and nickname "a12b", but not
     * uid "123" alone. Null users or an empty key leave the view unchanged. Matches replace the
     * adapter data and drop the header, and no match shows the empty image.
     */
    public void search(String key) {
        if(users == null || TextUtils.isEmpty(key)) {
            return;
        }
        List<GroupUserInfo> data = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            if(key.equals(users.get(i).getUid())
                    || (!TextUtils.isEmpty(users.get(i).getMember_nickname())&&users.get(i).getMember_nickname().contains(key))
                    || (!TextUtils.isEmpty(users.get(i).getNickname()) && users.get(i).getNickname().contains(key))) {
                data.add(users.get(i));
            }
        }
        if(data.size() > 0) {
            adapter.setNewData(data);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.removeHeaderView(headerView);
        } else {
            toggleEmpty(true);
        }
    }
    /**
     * true shows the empty image and hides the list; false restores users to the adapter and puts
     * the header back.
     */
    public void toggleEmpty(boolean b) {//emptyView
        if(b) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(users);
            // 头部仍在列表中时不再重复添加
            if (headerView.getParent() == null) {
                adapter.addHeaderView(headerView);
            }
        }
    }
    /**
     * hide keeps the dialog object, so the next show reuses it together with its listeners.
     */
    public void hide() {
        if (dialog.isShowing()) {
            dialog.hide();
        }
    }
    public interface OnUserSelectListener {
        void onSelect(String name, String uid);
    }
}
