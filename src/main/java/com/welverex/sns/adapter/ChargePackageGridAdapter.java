/*
 * Turns a list of charge packages into GridView cells, inflating charge_package_grid_item only
 * when there is no cell to recycle and rebinding every field on each call. Which cell looks
 * selected comes from each item's checked flag, so the caller changes that flag and refreshes the
 * grid; the adapter keeps no selection of its own.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.utils.DensityUtils;

import java.util.List;

/**
 * GridView adapter for the charge packages of ChargeDialog; each cell looks like a
 * ChargePackageAdapter item (coin, gift line, optional vip line, price, tag, checked background).
 */
public class ChargePackageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ChargePackageBean.ListBean> packages;

    public ChargePackageGridAdapter(Context context, List<ChargePackageBean.ListBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid, so getItem is never asked for a position in it.
        return packages == null ? 0 : packages.size();
    }

    @Override
    public ChargePackageBean.ListBean getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.charge_package_grid_item, parent, false);
        }
        ChargePackageBean.ListBean item = getItem(position);
        LinearLayout itemContent = convertView.findViewById(R.id.ll_item_content);
        TextView goldNumText = convertView.findViewById(R.id.gold_num_tv);
        TextView sendGoldNumText = convertView.findViewById(R.id.send_gold_num_tv);
        TextView vipSendGoldNumText = convertView.findViewById(R.id.vip_send_gold_num_tv);
        TextView sumText = convertView.findViewById(R.id.sum_tv);
        TextView recommendText = convertView.findViewById(R.id.tv_recommend);
        goldNumText.setText(item.getCoin());
        if (!TextUtils.isEmpty(item.getDesc())) {
            sendGoldNumText.setText(item.getDesc());
            sendGoldNumText.setVisibility(View.VISIBLE);
        } else {
            sendGoldNumText.setVisibility(View.GONE);
        }
        // A recycled cell may carry the other state, so both branches set visibility and height.
        ViewGroup.LayoutParams params = itemContent.getLayoutParams();
        if (!TextUtils.isEmpty(item.getVip_desc())) {
            vipSendGoldNumText.setText(item.getVip_desc());
            vipSendGoldNumText.setVisibility(View.VISIBLE);
            params.height = DensityUtils.getInstance().dp2px(context, 120);
        } else {
            vipSendGoldNumText.setVisibility(View.GONE);
            params.height = DensityUtils.getInstance().dp2px(context, 100);
        }
        itemContent.setLayoutParams(params);
        // The money string is shown as it is after the currency sign, e.g. "30" gives "¥ 30".
        sumText.setText(String.format("¥ %s", item.getMoney()));
        recommendText.setText(item.getTag());
        // A checked package always gets the selected background, even when it is also a
        // first-charge package ("1"); only unchecked packages are split into first-charge and
        // normal backgrounds.
        if (item.isChecked()) {
            itemContent.setBackgroundResource(R.mipmap.bg_charge_item_select);
        } else if ("1".equals(item.getIs_first_charge())) {
            itemContent.setBackgroundResource(R.mipmap.icon_recharge_item_un_first);
        } else {
            itemContent.setBackgroundResource(R.mipmap.icon_recharge_item_un);
        }
        // INVISIBLE rather than GONE keeps the tag's space in the cell when the tag is empty.
        recommendText.setVisibility(TextUtils.isEmpty(item.getTag()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
