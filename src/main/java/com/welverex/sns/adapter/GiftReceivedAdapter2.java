/*
 * Binds each received-gift entry as a row showing a nickname above a six-column grid of that
 * entry's gifts. Each row gets its own nested GiftReceivedAdapter fed from the entry's gift list.
 */
package com.welverex.sns.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftReceivedBean;

public class GiftReceivedAdapter2 extends BaseQuickAdapter {


    public GiftReceivedAdapter2() {
        super(R.layout.my_gifts_received_rv_item_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (GiftReceivedBean) item);
    }


    protected void bindItem(BaseViewHolder helper, GiftReceivedBean item) {

        helper.setText(R.id.name_tv, item.getNickname());
        RecyclerView recyclerView = helper.getView(R.id.gift_rv);
        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // shows the previous entry's gifts.
        GiftReceivedAdapter adapter = new GiftReceivedAdapter();
        adapter.setNewData(item.getGift());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
        recyclerView.setAdapter(adapter);
    }
}
