/*
 * Binds nearby anchors in a two-column list. Each row gets a square avatar, an online icon, a
 * nickname, a distance whose sign, number and unit are drawn at different sizes, a level badge and
 * a quality tag. The constructor computes the span pixel sizes once from its Context, and bindItem
 * reuses them for every row. Level visibility is decided twice, and the later sex and saved-gender
 * check wins.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.AvatarTransformation;

public class NearbyAnchorAdapter extends BaseQuickAdapter {
    /**
     * These are pixel sizes for AbsoluteSizeSpan, which takes pixels by default, from dip2px of
     * 12, 14 and 12.
     */
    private int signSize;
    private int numberSize;
    private int unitSize;
    public NearbyAnchorAdapter(Context context) {
        super(R.layout.nearby_anchor_list_item);
        signSize = DensityUtils.getInstance().dip2px(context, 12);
        numberSize = DensityUtils.getInstance().dip2px(context, 14);
        unitSize = DensityUtils.getInstance().dip2px(context, 12);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper,(NearbyBean) item);
    }

    protected void bindItem(BaseViewHolder helper,NearbyBean nearbyBean){
        //头像宽高
        ImageView headView = helper.getView(R.id.head_img);
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        // Fits two squares per row with three gaps: (first value of getScreenSize − 3 × dip2px of
        // 7) / 2. With 1080 and 21 this is (1080 − 63) / 2 = 508 pixels after integer division.
        int width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext,7.0f) * 3) / 2;
        lp.width = width;
        lp.height = width;
        headView.setLayoutParams(lp);

        String onlineStatus = nearbyBean.getOnline_status();
        // Only "1" and "0" set an icon, and any other value sets none.
        if("1".equals(onlineStatus)){//在线
            helper.getView(R.id.iv_city_online_status).setBackgroundResource(R.mipmap.city_online_icon);
        }else if("0".equals(onlineStatus)){//离线
            helper.getView(R.id.iv_city_online_status).setBackgroundResource(R.mipmap.city_un_online_icon);
        }
        // Center-crops before AvatarTransformation runs. DiskCacheStrategy.ALL caches both the
        // source and the transformed image, and dontAnimate turns off Glide's fade so the
        // placeholder is replaced at once.
        Glide.with(mContext)
             .load(nearbyBean.getAvatar())
             .bitmapTransform(new BitmapTransformation[]{new CenterCrop(mContext), new AvatarTransformation(mContext)})
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .error(R.mipmap.anchor_default_head)
             .placeholder(R.mipmap.anchor_default_head)
             .dontAnimate()
             .into((ImageView) helper.getView(R.id.head_img));

        //昵称
        helper.setText(R.id.nick_name_tv, nearbyBean.getNickname());

        String distance = nearbyBean.getDistance();

        if (!TextUtils.isEmpty(distance)) {
            SpannableString spannableString = new SpannableString(distance);
            // The last two characters are always sized as the unit. With a leading sign, "<1.5km"
            // gets the sign size on "<", the number size on "1.5" (indices 1 to 4) and the unit
            // size on "km". Without a sign, "3.2km" gets the number size on "3.2" and the unit
            // size on "km".
            if (distance.startsWith(">") || distance.startsWith("<") || distance.startsWith("=")) {
                spannableString.setSpan(new AbsoluteSizeSpan(signSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(numberSize), 1, distance.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new AbsoluteSizeSpan(numberSize), 0, distance.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan(unitSize), distance.length() - 2, distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With no distance the text is cleared, so a recycled row does not keep the previous
            // item's distance.
            helper.setText(R.id.distance_tv, spannableString);
        } else {
            helper.setText(R.id.distance_tv, "");
        }

        //等级
        TextView levelTextView = (TextView) helper.getView(R.id.tv_level);
        // The badge background comes from LevelUtils using both the item's sex and its level.
        if (!TextUtils.isEmpty(nearbyBean.getLevel())) {//有等级
            levelTextView.setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(nearbyBean.getSex(),nearbyBean.getLevel()));
            helper.setText(R.id.tv_level, nearbyBean.getLevel());
        } else {//无等级信息不展示
            levelTextView.setVisibility(View.GONE);
        }

        //女男隐藏
        if (!TextUtils.isEmpty(nearbyBean.getSex())) {
            // When the item's sex is "2" and UserPrefs returns "1" for the key "gender", the level
            // is hidden even if set. Otherwise a non-empty level is shown, so this block overrides
            // the one above. An empty sex skips the block and keeps the earlier result.
            if (nearbyBean.getSex().equals("2") && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                levelTextView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(nearbyBean.getLevel())) {
                levelTextView.setVisibility(View.VISIBLE);
            }
        }

        //优质主播
        TextView typeTextView = (TextView) helper.getView(R.id.anchor_type_tv);
        // The quality tag shows only for the exact value "1", and null, empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(nearbyBean.getQuality_anchor()) && nearbyBean.getQuality_anchor().equals("1")) {
            typeTextView.setVisibility(View.VISIBLE);
        }else{
            typeTextView.setVisibility(View.GONE);
        }
    }
}
