/*
 * Binds nearby users in a two-column grid with a square card, online dot, avatar, nickname,
 * distance, level badge, first tag and a video-call button. The call icon's wobble animator lives
 * in the icon's view tag. A recycled holder finds and cancels it there before deciding whether to
 * start a new one. Taps on the call area reach the host through the item child click callback.
 */
package com.welverex.sns.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.view.CircleImageView;

public class NearbyUserAdapter extends BaseQuickAdapter {

    public NearbyUserAdapter() {
        super(R.layout.nearby_user_list_item);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper,(NearbyBean) item);
    }

    @SuppressLint("WrongConstant")
    protected void bindItem(BaseViewHolder helper,NearbyBean nearbyBean){
        RelativeLayout layout = (RelativeLayout)helper.getView(R.id.layout);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // Computes (first value of getScreenSize − dip2px of 17) / 2, so 1080 and 51 give 1029 / 2
        // = 514 pixels for both sides.
        int width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dip2px(mContext,17)) / 2;
        lp.width = width;
        lp.height = width;
        layout.setLayoutParams(lp);

        String onlineStatus = nearbyBean.getOnline_status();
        // The dot shows only for "1", and null, "0" or any other value hides it.
        if("1".equals(onlineStatus)){//在线
            helper.setGone(R.id.iv_city_online_status, true);
        }else{
            helper.setGone(R.id.iv_city_online_status, false);
        }
        CircleImageView headView = helper.getView(R.id.head_img);
        Glide.with(mContext)
                .load(nearbyBean.getAvatar())
                .into(headView);

        //昵称
        helper.setText(R.id.nick_name_tv, nearbyBean.getNickname());
        //距离
        helper.setText(R.id.distance_tv, nearbyBean.getDistance());

        //晃动图标视频
        ImageView startCallAnimIV = (ImageView) helper.getView(R.id.img_call_video);

        // Layout position, not the data index, picks the animated row, so the wobble goes to
        // whichever holder sits at position 1 when bound.
        int position = helper.getLayoutPosition();
        // The tag is keyed by the icon's own id, and anything stored there that is not an
        // ObjectAnimator is ignored.
        Object previousAnimator = startCallAnimIV.getTag(R.id.img_call_video);
        if (previousAnimator instanceof ObjectAnimator) {
            ((ObjectAnimator) previousAnimator).cancel();
        }
        // Cancelling leaves the icon at whatever angle it had reached, so the rotation is reset
        // before the row is shown.
        startCallAnimIV.setRotation(0);
        // Only the item at layout position 1 starts the wobble. It rotates between -14 and 15
        // degrees over 300 ms and repeats forever; it is cancelled when the holder is bound again.
        if (position == 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(startCallAnimIV, "rotation", -14, 15, -14);
            animator.setDuration(300);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(-1);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // Stored so the next bind of this holder can find and cancel it.
            startCallAnimIV.setTag(R.id.img_call_video, animator);
        }

        //等级
        TextView levelTextView = (TextView) helper.getView(R.id.tv_level);
        if (!TextUtils.isEmpty(nearbyBean.getLevel())) { //有等级
            levelTextView.setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(nearbyBean.getSex(),nearbyBean.getLevel()));
            helper.setText(R.id.tv_level, nearbyBean.getLevel());
        } else {  //无等级信息不展示
            levelTextView.setVisibility(View.GONE);
        }

        //女男隐藏
        if (!TextUtils.isEmpty(nearbyBean.getSex())) {
            // Follows the same rule as the anchor list: sex "2" with a UserPrefs "gender" of "1"
            // hides the level, and otherwise visibility follows whether a level is set. An empty
            // sex keeps the earlier result.
            if (nearbyBean.getSex().equals("2") && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                levelTextView.setVisibility(View.GONE);
            } else {
                levelTextView.setVisibility(TextUtils.isEmpty(nearbyBean.getLevel()) ? View.GONE : View.VISIBLE);
            }
        }

        //优质主播
        TextView typeTextView = (TextView) helper.getView(R.id.anchor_type_tv);
        // The first tag is cast to CharSequence and shown as the tag text. A null or empty list,
        // or an empty first tag, hides the view.
        if (nearbyBean.getTags()!=null && nearbyBean.getTags().size()>0) {
            if (!TextUtils.isEmpty((CharSequence) nearbyBean.getTags().get(0))) {
                typeTextView.setVisibility(View.VISIBLE);
                CharSequence name = (CharSequence) nearbyBean.getTags().get(0);
                typeTextView.setText(name);
            }else{
                typeTextView.setVisibility(View.GONE);
            }
        }else{
            typeTextView.setVisibility(View.GONE);
        }
        // Registers the call area so its taps reach the item child click callback.
        helper.addOnClickListener(R.id.rl_call_video);
    }
}
