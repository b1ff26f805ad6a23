/*
 * Shows a grid of OftenPicBean images, each loaded from its URL with Glide into a circular image
 * view inside the item_ofen_pic layout. bindItem makes every cell a square one third of the usable
 * screen width and shows a checked or unchecked marker from the item's long-selected flag. It also
 * shows an un-auth label for status "0". Taps on the marker are reported through the adapter's
 * child-click listener, which the caller sets.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.socket_bean.OftenPicBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OftenPicAdapter extends BaseQuickAdapter<OftenPicBean, BaseViewHolder> {
    private List<String> selectedPaths=new ArrayList<>();


    private boolean selectionMode = false;

    @Override
    protected void convert(BaseViewHolder helper, OftenPicBean item) {
        bindItem(helper,item);
    }

    public OftenPicAdapter() {
        super(R.layout.item_ofen_pic);
    }


    public OftenPicAdapter(@Nullable List<OftenPicBean> data) {
        super(R.layout.item_ofen_pic, data);
    }


    protected void bindItem(BaseViewHolder baseViewHolder, OftenPicBean item) {
        CircleImageView iv_image = (CircleImageView)baseViewHolder.getView(R.id.iv_image_mj);
        RelativeLayout layout = (RelativeLayout)baseViewHolder.getView(R.id.layout);
        // The same params object is read from iv_image and then assigned to the outer layout as
        // well. With a 1080 px screen at density 3, 60 dp is 180 px, so each side is (1080 − 180)
        // / 3 = 300 px.
        ViewGroup.LayoutParams params = iv_image.getLayoutParams();
        // three square cells per row
        params.width = (ScreenUtils.getScreenSize(mContext)[0]- DensityUtils.getInstance().dp2px(mContext, 60.0F))/3;
        params.height = params.width;
        layout.setLayoutParams(params);
        Glide.with(mContext)
                .load(item.getUrl())
                .into(iv_image);
        // BaseViewHolder.setGone(id, true) means VISIBLE. A long-selected item shows img_select
        // with the pressed checkbox, and any other item hides it while resetting its icon to
        // unchecked.
        if (item.isLongSelected()) {
            baseViewHolder.setGone(R.id.img_select, true);
            baseViewHolder.setImageResource(R.id.img_select,R.mipmap.checkbox_pressed);
        } else {
            baseViewHolder.setGone(R.id.img_select, false);
            baseViewHolder.setImageResource(R.id.img_select,R.mipmap.icon_photo_check_un);
        }

        // "0".equals(...) tolerates a null status, which is treated like any value other than "0":
        // the un-auth label and view_select_bg are both hidden.
        if ("0".equals(item.getStatus())){
            baseViewHolder.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
            baseViewHolder.setGone(R.id.view_select_bg,true);
        }else {
            baseViewHolder.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            baseViewHolder.setGone(R.id.view_select_bg,false);
        }
        // Registers img_select so taps on it reach the listener set with
        // setOnItemChildClickListener, with this row's position.
        baseViewHolder.addOnClickListener(R.id.img_select);

    }

}
