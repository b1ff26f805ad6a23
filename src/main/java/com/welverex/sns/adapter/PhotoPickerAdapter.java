/*
 * Runs a photo picker grid with two item types: type 0 is a photo cell (item_picker_photo_image)
 * and type 1 is an "add" cell (item_picker_photo_add). The constructor registers both layouts, and
 * BaseMultiItemQuickAdapter inflates the one matching each item's getItemType. bindItem gives both
 * kinds the same square side, a third of the screen width less 46 dp, so they line up in one grid.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class PhotoPickerAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder>{
    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        bindItem(helper,item);
    }


    public PhotoPickerAdapter(List data) {
        super(data);
        // Registered before any binding so each item type already has a layout.
        addItemType(0,R.layout.item_picker_photo_image);
        addItemType(1,R.layout.item_picker_photo_add);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, PhotoItemBean item) {
        // An item whose type is neither 0 nor 1 is bound to nothing here.
        switch (item.getItemType()) {
            case 0:
                // photo cell
                CircleImageView iv_image = (CircleImageView)baseViewHolder.getView(R.id.img_photo);
                RelativeLayout layout = (RelativeLayout)baseViewHolder.getView(R.id.layout);
                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                // With a 1080 px screen at density 3, 46 dp is 138 px, so each side is (1080 −
                // 138) / 3 = 314 px. The params come from the image but are applied to its parent
                // layout.
                params.width = (ScreenUtils.getScreenSize(mContext)[0]- DensityUtils.getInstance().dp2px(mContext, 46.0F))/3;
                params.height = params.width;
                layout.setLayoutParams(params);
                Glide.with(mContext)
                        .load(item.getImage_url())
                        .into(iv_image);
                // Only photo cells report taps on iv_select to the child-click listener; the add
                // cell registers no child clicks.
                baseViewHolder.addOnClickListener(R.id.iv_select);
                break;
            case 1:
                // "add" button cell
                ImageView iv_add = (ImageView)baseViewHolder.getView(R.id.iv_add);
                // The cast requires iv_add's parent to be a RelativeLayout; any other parent
                // throws ClassCastException.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)iv_add.getLayoutParams();
                params2.width = (ScreenUtils.getScreenSize(mContext)[0]- DensityUtils.getInstance().dp2px(mContext, 46.0F))/3;
                params2.height = params2.width;
                iv_add.setLayoutParams(params2);
                break;
        }
    }
}
