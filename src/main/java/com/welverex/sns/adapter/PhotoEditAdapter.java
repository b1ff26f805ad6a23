/*
 * Binds editable photo grid cells as square tiles a third of the screen wide. Type 1 items show a
 * fixed add icon and hide the delete button. Every other item loads its image URL and shows
 * delete. Delete taps reach the adapter's child-click listener.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

public class PhotoEditAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEditPhotoItem(helper, (MyPhotoItemBean) item);
    }

    public PhotoEditAdapter() {
        super(R.layout.item_edit_update_photo);
    }

    protected void bindEditPhotoItem(BaseViewHolder holder, MyPhotoItemBean myPhotoItemBean) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_content);
        int mScreenWidth = ScreenUtils.getScreenSize(mContext)[0];
        // This cast needs the cell's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // With 46dp of spacing at density 3 on a 1080px screen, each side is (1080 - 138) / 3 =
        // 314px. The height repeats the same calculation.
        layoutParams.width = (mScreenWidth - DensityUtils.getInstance().dp2px(mContext, 46.0F)) / 3;
        layoutParams.height = (mScreenWidth - DensityUtils.getInstance().dp2px(mContext, 46.0F)) / 3;
        relativeLayout.setLayoutParams(layoutParams);

        CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.img_update_avatar);
        // Both branches set the image and the delete visibility, so a recycled cell that changes
        // type is fully reset.
        if (myPhotoItemBean.getItemType() == 1) {
            circleImageView.setImageResource(R.mipmap.icon_edit_photo_add);
            holder.setGone(R.id.img_photo_del, false);
        } else {
            Glide.with(mContext).load(myPhotoItemBean.getImage_url()).into((ImageView) holder.getView(R.id.img_update_avatar));
            holder.setGone(R.id.img_photo_del, true);
        }
        // 为照片删除按钮增加点击事件
        holder.addOnClickListener(R.id.img_photo_del);
    }

}
