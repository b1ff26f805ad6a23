/*
 * Binds a grid of the user's videos. Type-0 rows get a square thumbnail, a duration label and lock
 * and play icons, and type-1 rows reuse the photo add layout untouched. The editMode flag, changed
 * only through setEditMode, decides whether unlocked thumbnails show the play icon. authRequired
 * decides whether the check-status badges appear.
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
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MyVideoAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Starts false, so a new adapter shows play icons on unlocked videos until setEditMode(true)
     * is called.
     */
    private boolean editMode;
    private boolean authRequired;

    public MyVideoAdapter(@Nullable List<MyVideoItemBean> data, boolean authRequired) {
        super(data);
        this.authRequired = authRequired;
        addItemType(0, R.layout.item_my_video_image);
        addItemType(1, R.layout.item_my_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MyVideoItemBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MyVideoItemBean item) {
        if (item.getItemType() == 0) {
            // The video time must be a whole number of seconds in text form, because
            // formatDuration parses it.
            helper.setText(R.id.tv_time, formatDuration(item.getVideoTime()));
            helper.getView(R.id.rl_select).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);


            CircleImageView imageView = (CircleImageView) helper.getView(R.id.iv_image);
            RelativeLayout layout = (RelativeLayout) helper.getView(R.id.layout);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Uses the same three-per-row square as the photo grid: (first value of getScreenSize
            // − dip2px of 40) / 3, so 1080 and 120 give 320 pixels.
            int width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext, 40)) / 3;
            lp.width = width;
            lp.height = width;
            layout.setLayoutParams(lp);

            // Video status "1" shows the clear thumbnail, and the play icon is hidden only in edit
            // mode. Any other value blurs the thumbnail with radius 25, shows the lock and always
            // hides the play icon.
            if ("1".equals(item.getVideoStatus())) {
                Glide.with(mContext).load(item.getImageUrl())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(imageView);
                if (editMode) {
                    helper.getView(R.id.play_img).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.lock_img).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.play_img).setVisibility(View.GONE);
                Glide.with(mContext).load(item.getImageUrl())
                        .bitmapTransform(new Transformation[]{new BlurTransformation(mContext, 25)})
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into((ImageView) helper.getView(R.id.iv_image));
            }


            // This grid has no vest-app branch, so badges are hidden only when authRequired is
            // false. Check status "2" shows the unauthenticated badge, and any other value shows
            // the success badge.
            if (!authRequired){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }else if ("2".equals(item.getCheckStatus())){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 格式化秒数
     */
    private String formatDuration(String videoTime) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, which stops
        // the row from binding. Minutes are not folded into hours: 125 seconds gives "02:05" and
        // 3725 gives "62:05".
        int time = Integer.parseInt(videoTime);
        int minute = time / 60;
        int second = time % 60;
        // Pads each part below 10 with a leading zero, while minute counts of 100 or more keep all
        // their digits.
        String minuteStr = (minute < 10) ? "0" + minute : String.valueOf(minute);
        String secondStr = (second < 10) ? "0" + second : String.valueOf(second);
        return minuteStr + ":" + secondStr;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the play icons switch at once on all visible
     * unlocked cells.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
