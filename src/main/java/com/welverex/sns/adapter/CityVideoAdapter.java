/*
 * Binds each city video item into a card with a Glide-loaded cover and avatar, a card height
 * computed from the screen size, signature and nickname text, and a like counter whose icon
 * follows the like flag. Taps on tv_zan and rl_zan are registered for the host to handle. After
 * the host changes a like, updateLove writes the new count and flag into the backing list and asks
 * for that row to be rebound.
 */
package com.welverex.sns.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

public class CityVideoAdapter extends BaseQuickAdapter<CityVideoBean,BaseViewHolder> {
    public CityVideoAdapter() {
        super(R.layout.item_city_video_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityVideoBean item) {
        bindCityVideo(helper, item);
    }

    protected void bindCityVideo(BaseViewHolder helper, CityVideoBean item) {
        RelativeLayout pic = helper.getView(R.id.rl_head);
        CircleImageView cover = helper.getView(R.id.img_cover_bg);
        CircleImageView head = helper.getView(R.id.img_head);
        TextView tv_zan = helper.getView(R.id.tv_zan);
        // thumbnail(0.5f) shows a half-resolution version of the cover first, while the full image
        // loads.
        Glide.with(mContext).load(item.getImage_url()).thumbnail(0.5f).into(cover);
        Glide.with(mContext).load(item.getAvatar()).into(head);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
        // Integer math runs left to right: if the first screen dimension is 1080 px and dpToPx
        // returns 54, (1080 - 54) / 2 = 513, times 200 is 102600, and divided by 179 that gives
        // 573 px.
        layoutParams.height = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dpToPx(mContext, 18.0f)) / 2 * 200 / 179;
        pic.setLayoutParams(layoutParams);
        helper.setText(R.id.tv_content,item.getText_signature());
        helper.setText(R.id.tv_nickname,item.getNickname());
        // TextUtils.equals accepts null, so null or any value other than "1" gets the unliked
        // icon; both branches show the same love_num text.
        if (TextUtils.equals(item.getIs_love(),"1")){
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.mipmap.icon_city_video_new_zan), null,null,null);
            tv_zan.setText(item.getLove_num());
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_city_video_new_unzan);
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null,null);
            tv_zan.setText(item.getLove_num());
        }
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.rl_zan);
    }

    public void updateLove(int position,String zanNum,String isLove) {
        getData().get(position).setLove_num(zanNum);
        getData().get(position).setIs_love(isLove);
        // position must index into getData(), otherwise the list get throws before any row is
        // notified.
        notifyItemChanged(position, R.id.tv_zan);
    }
}
