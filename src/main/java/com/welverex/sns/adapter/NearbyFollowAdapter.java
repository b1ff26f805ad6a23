/*
 * Binds followed nearby users in a list with avatar, nickname, dating text, age, signature,
 * optional profession and a chat icon that changes with the item's is_chat value. Taps on the chat
 * icon reach the host through the child click callback. The host is expected to call markGreeted
 * or markChatting with that position, and the icon state then changes on the rebind.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class NearbyFollowAdapter extends BaseQuickAdapter {
    public NearbyFollowAdapter() {
        super(R.layout.nearby_follow_list_b_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper,(NearbyBean) item);
    }

    protected void bindItem(BaseViewHolder helper, NearbyBean nearbyBean){
        //头像
        CircleImageView headView = helper.getView(R.id.head_img);
        // No placeholder or error image is set for this avatar load.
        Glide.with(mContext)
                .load(nearbyBean.getAvatar())
                .into(headView);
        //昵称
        helper.setText(R.id.nick_name_tv, nearbyBean.getNickname());

        // The distance field shows the item's dating text.
        helper.setText(R.id.distance_tv, nearbyBean.getDating());

        // 年龄
        helper.setText(R.id.tv_age, nearbyBean.getAge() + "岁");

        // 个性签名
        if (TextUtils.isEmpty(nearbyBean.getText_signature())) {
            helper.setText(R.id.tv_sign, "这个人很懒，什么都没留下~");
        } else {
            helper.setText(R.id.tv_sign, nearbyBean.getText_signature());
        }

        // setGone with false hides both the divider and the profession text, so rows without a
        // profession close the gap. With true both are shown and the text is filled.
        if(TextUtils.isEmpty(nearbyBean.getProfession())){
            helper.setGone(R.id.v_line2,false);
            helper.setGone(R.id.tv_profession,false);
        }else{
            helper.setGone(R.id.v_line2,true);
            helper.setGone(R.id.tv_profession,true);
            helper.setText(R.id.tv_profession,nearbyBean.getProfession());
        }

        ImageView imageView_User_Chat = helper.getView(R.id.imgV_user_chat);

        // "1" means already chatting and "2" means greeted, which shows the animated greeting tip.
        // An empty value shows the greeting icon, and the tip view is hidden unless the row is greeted.
        helper.setGone(R.id.imgV_user_gift_say, false);
        // A null or empty is_chat, or any value other than "1" and "2", shows the greeting icon.
        // For "2" the chat icon image is not set here, and only the GIF tip is shown.
        if (!TextUtils.isEmpty(nearbyBean.getIs_chat())) {
            if(nearbyBean.getIs_chat().equals("1")){//已在聊天
                imageView_User_Chat.setImageResource(R.mipmap.icon_nearby_user_chat);
            }else if(nearbyBean.getIs_chat().equals("2")){//已点击打招呼
                ImageView imageView_User_Gift_Say = helper.getView(R.id.imgV_user_gift_say);
                imageView_User_Gift_Say.setVisibility(View.VISIBLE);
                // Plays the tip as a GIF sized to dip2px of 100 by 120. DiskCacheStrategy.SOURCE
                // keeps the original GIF data in the disk cache.
                Glide.with(mContext)
                        .load(R.drawable.icon_nearby_sayhello_tip)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(DensityUtils.getInstance().dip2px(mContext, 100),DensityUtils.getInstance().dip2px(mContext, 120))
                        .into(imageView_User_Gift_Say);
            }else{
                imageView_User_Chat.setImageResource(R.mipmap.icon_nearby_user_hello);
            }
        } else {
            imageView_User_Chat.setImageResource(R.mipmap.icon_nearby_user_hello);
        }

        // Registers the chat icon so its taps reach the item child click callback of
        // BaseQuickAdapter.
        helper.addOnClickListener(R.id.imgV_user_chat);
    }

    /**
     * adapterPosition indexes getData() directly, and an out-of-range value throws
     * IndexOutOfBoundsException. Setting "2" and rebinding every row makes the greeting tip
     * appear.
     */
    public void markGreeted(int adapterPosition) {
        List<NearbyBean> data = getData();
        data.get(adapterPosition).setIs_chat("2");
        notifyDataSetChanged();
    }

    /**
     * Works like markGreeted but sets "1", so the rebind shows the chat icon and hides the tip.
     */
    public void markChatting(int adapterPosition) {
        List<NearbyBean> data = getData();
        data.get(adapterPosition).setIs_chat("1");
        notifyDataSetChanged();
    }
}
