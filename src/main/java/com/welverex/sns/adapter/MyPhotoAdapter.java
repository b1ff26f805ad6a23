/*
 * Binds a grid of the user's photos. Type-0 rows show a square thumbnail, and type-1 rows use a
 * separate add layout that bindItem leaves as inflated. convert casts each item and passes it to
 * bindItem. bindItem sizes the cell, picks a clear or blurred load from the album status, and sets
 * the auth badges from the constructor flag, the isVestApp check and the item's check status.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MyPhotoAdapter extends BaseMultiItemQuickAdapter {
    private boolean authRequired;


    /**
     * The list must hold only MyPhotoItemBean items, because convert casts each one and would
     * throw ClassCastException otherwise. authRequired stays fixed for the adapter's life.
     */
    public MyPhotoAdapter(@Nullable List<MyPhotoItemBean> data,boolean authRequired) {
        super(data);
        this.authRequired = authRequired;
        addItemType(0, R.layout.item_my_photo_image);
        addItemType(1, R.layout.item_my_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MyPhotoItemBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MyPhotoItemBean item) {

        if (item.getItemType() == 0) {
            helper.getView(R.id.rl_select).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

            CircleImageView imageView = (CircleImageView)helper.getView(R.id.iv_image);
            RelativeLayout layout = (RelativeLayout)helper.getView(R.id.layout);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Fits three thumbnails per row: the first value from ScreenUtils.getScreenSize minus
            // the pixel value dip2px gives for 40, divided by 3 with integer division. For
            // example, 1080 and 120 give (1080 − 120) / 3 = 320 pixels, used for both width and
            // height.
            int width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext,40)) / 3;
            lp.width = width;
            lp.height = width;
            layout.setLayoutParams(lp);

            // Only album status "1" shows the photo as is with the lock hidden. Every other value,
            // null included, shows the lock and blurs the image with radius 25. Both branches set
            // the lock, so a recycled cell never keeps the previous item's lock state.
            if("1".equals(item.getAlbum_status())){
                Glide.with(mContext)
                        .load(item.getImage_url())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(imageView);
                helper.getView(R.id.lock_img).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getImage_url())
                        .bitmapTransform(new Transformation[]{new BlurTransformation(mContext, 25)})
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into((ImageView) helper.getView(R.id.iv_image));
            }


            // Each branch sets both badges, so a recycled cell is always reset. With authRequired
            // false, or in the vest app, neither badge shows. Check status "2" shows the
            // unauthenticated badge, and any other status, null included, shows the success badge.
            if (!authRequired) {
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            } else if (AppRuntime.isVestApp()) {
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            } else if ("2".equals(item.getCheckStatus())) {
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }
        }
    }
}
