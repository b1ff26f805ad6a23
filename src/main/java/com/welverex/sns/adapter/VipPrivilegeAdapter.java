/*
 * Shows VIP privilege rows: each VIPPackageBean.VipPrivilegesBean supplies an icon, which Glide
 * loads into vip_authority_img, and a name whose colour marks whether the privilege is
 * highlighted.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

public class VipPrivilegeAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindPrivilege(holder, (VIPPackageBean.VipPrivilegesBean)item);
    }

    public VipPrivilegeAdapter() {
        super(R.layout.vip_authority_item);
    }

    protected void bindPrivilege(BaseViewHolder holder, VIPPackageBean.VipPrivilegesBean entity) {
        // The icon URL is trimmed before loading, so surrounding whitespace in the data does not
        // reach Glide.
        Glide.with(mContext)
                    .load(entity.getIcon().trim())
                    .into((ImageView) holder.getView(R.id.vip_authority_img));
        holder.setText(R.id.vip_authority_tv,entity.getText());//权限名称
        // Highlighted privileges use the dark color_2C2C2C and all others the grey color_A2A2A2.
        if (entity.isHighlight()) {//设置权限是否高亮显示
            holder.setTextColor(R.id.vip_authority_tv, mContext.getResources().getColor(R.color.color_2C2C2C));
        }else{
            holder.setTextColor(R.id.vip_authority_tv, mContext.getResources().getColor(R.color.color_A2A2A2));
        }

    }

}
