/*
 * Shows a list of group chat messages in a centred dialog with a close button. Each call to show
 * inflates the layout and creates a new dialog, and the dialog field then refers to the newest
 * one.
 */
package com.welverex.sns.at;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welverex.sns.R;
import com.welverex.sns.adapter.GroupChatTextAdapter;
import com.welverex.sns.bean.MessageSocketBean;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class AtMeGroupDialog {
    private Context context;
    private Dialog dialog;

    public AtMeGroupDialog(Context context) {
        this.context = context;

    }

    /**
     * setContentView must come before getLayoutParams: the view is inflated without a parent, and
     * only after the dialog places it does it have margin layout params to resize. The width
     * leaves 80dp of the screen free, for example 1080px at density 3 gives 1080 - 240 = 840px.
     * The height is fixed at 360dp.
     */
    public void show(List<MessageSocketBean> msgs) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_atme_group_list, null); //载入dialog的布局文件
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        dialog.setContentView(view);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width - DensityUtil.dp2px(80);
        params.height = DensityUtil.dp2px(360);
        view.setLayoutParams(params);

        RecyclerView recyclerView = view.findViewById(R.id.group_chat_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        GroupChatTextAdapter adapter = new GroupChatTextAdapter();
        adapter.setNewData(msgs);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.imgV_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

}
