/*
 * Renders one user's photo feed, where each MyPhotoItemBean row shows the photo together with a
 * header for the profile owner: avatar, nickname, level badge and follow button. The header comes
 * from one shared UserInfoBean. setUserInfo must be called before the first bind, because bindItem
 * dereferences userInfo on every row. setCurrentUid decides whether the follow button is shown.
 * Double-tapping the photo or the info block plays a heart animation, and if the item is not yet
 * liked it also sends a like request. A successful response writes the new count back through
 * updateLoveState, which triggers a rebind. The other tappable views are forwarded to the
 * adapter's child-click listener.
 */
package com.welverex.sns.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.listener.OnDoubleClickListener;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.FlyHeartView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Objects;

public class PersonalPhotoAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {
    /**
     * Recomputed from userInfo's relation_attention on every bind, so any value set here alone is
     * overwritten the next time a row binds.
     */
    private boolean followed;
    /**
     * Uid of the profile being viewed. A null or empty value is treated as the logged-in user's
     * own page.
     */
    private String currentUid;
    /**
     * Shared by all rows for the header fields. It is never null-checked.
     */
    private UserInfoBean userInfo;


    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        bindItem(helper,item);
    }

    public PersonalPhotoAdapter() {
        super(R.layout.item_personal_photo_view);
    }

    /**
     * Photo, like state, counts, uid and signature come from the row's bean. Avatar, nickname,
     * level and follow state come from userInfo, so every row shows the same owner.
     */
    protected void bindItem(BaseViewHolder baseViewHolder, MyPhotoItemBean bean) {
        Glide.with(mContext)
        .load(bean.getImage_url())
        .into((ImageView) baseViewHolder.getView(R.id.img_thumb));

        Glide.with(mContext)
                .load(userInfo.getAvatar())
                .into((ImageView) baseViewHolder.getView(R.id.head_img));
        TextView tv_level = (TextView) baseViewHolder.getView(R.id.tv_level);
        if (bean.getIsLove().equals("1")){
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_person_media_love);
            assert drawable != null;
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its minimum size first; without this the top icon would have empty bounds. The
            // drawable is the liked icon when isLove is "1" and the unliked icon otherwise.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView)baseViewHolder.getView(R.id.tv_love)).setCompoundDrawables(null,drawable,null,null);
        }else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_person_media_un_love);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView)baseViewHolder.getView(R.id.tv_love)).setCompoundDrawables(null,drawable,null,null);
        }

        baseViewHolder.setText(R.id.tv_love, bean.getLoveNum());

        baseViewHolder.setText(R.id.tv_comments, bean.getCommentNum());



        baseViewHolder.setText(R.id.tv_name, userInfo.getNickname());
        tv_level.setText(userInfo.getLevel());
        tv_level.setBackgroundResource(LevelUtils.getLevelBackground(userInfo.getSex(), userInfo.getLevel()));

        // Example: currentUid "123" with stored user_uid "123" hides iv_attention. currentUid
        // "456" shows it with the followed icon when relation_attention is "1", and the follow
        // icon otherwise.
        followed = "1".equals(userInfo.getRelation_attention());
        // no follow button on the logged-in user's own page
        boolean is_me = TextUtils.isEmpty(currentUid) || currentUid.equals(UserPrefs.getInstance().getString("user_uid", ""));
        if (is_me) {
            baseViewHolder.setGone(R.id.iv_attention, false);
        } else {
            baseViewHolder.setGone(R.id.iv_attention, true);
            if (followed) {
                showFollowed(baseViewHolder);
            } else {
                showUnfollowed(baseViewHolder);
            }
        }
        baseViewHolder.setText(R.id.tv_user_id, "ID:" + bean.getUid());
        baseViewHolder.setText(R.id.tv_signature, bean.getText_signature());

        // A new listener is installed on every bind and captures this bind's bean. The position is
        // read when the tap happens, so it reflects the row's place at that moment. The heart
        // animation plays on every double tap, but a request is sent only while isLove is not "1".
        baseViewHolder.getView(R.id.img_thumb).setOnTouchListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (!bean.getIsLove().equals("1")){
                    requestLove(baseViewHolder.getLayoutPosition());
                }
                ((FlyHeartView) Objects.requireNonNull(baseViewHolder.getView(R.id.fhv))).addHeart();
            }
        });
        baseViewHolder.getView(R.id.cl_person_info).setOnTouchListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (!bean.getIsLove().equals("1")){
                    requestLove(baseViewHolder.getLayoutPosition());
                }
                ((FlyHeartView) Objects.requireNonNull(baseViewHolder.getView(R.id.fhv))).addHeart();
            }
        });

        // Video-call and gift buttons are hidden only when the logged-in user is an anchor and the
        // profile's user_type is "2"; in every other case they are shown.
        if (UserInfoCache.getInstance().isAnchor() && "2".equals(userInfo.getUser_type())){
            baseViewHolder.setGone(R.id.tv_call_video,false);
            baseViewHolder.setGone(R.id.tv_person_gitfs,false);
        }else {
            baseViewHolder.setGone(R.id.tv_call_video,true);
            baseViewHolder.setGone(R.id.tv_person_gitfs,true);
        }

        // Each registered id is reported to the child-click listener with the row position.
        // Follow, comment and report actions are handled there, outside this adapter.
        baseViewHolder.addOnClickListener(R.id.head_img);
        baseViewHolder.addOnClickListener(R.id.iv_attention);
        baseViewHolder.addOnClickListener(R.id.tv_love);
        baseViewHolder.addOnClickListener(R.id.tv_comments);
        baseViewHolder.addOnClickListener(R.id.tv_call_video);
        baseViewHolder.addOnClickListener(R.id.back_img);
        baseViewHolder.addOnClickListener(R.id.ll_report);
        baseViewHolder.addOnClickListener(R.id.rl_back);
        baseViewHolder.addOnClickListener(R.id.tv_person_gitfs);
        baseViewHolder.addOnClickListener(R.id.fhv);
    }

    /**
     * Changes the bean in place, then notifies from position onward so bindItem runs again with
     * the new count and icon. Used by the like-request callback.
     */
    public void updateLoveState(int position, String num, String isLove) {
        getData().get(position).setLoveNum(num);
        getData().get(position).setIsLove(isLove);
        notifyItemRangeChanged(position,getData().size());
    }

    /**
     * Same pattern as updateLoveState, for the comment count only.
     */
    public void updateCommentCount(int position, String num) {
        getData().get(position).setCommentNum(num);
        notifyItemRangeChanged(position,getData().size());
    }
    /**
     * Does not notify, so a new value appears only when rows are next bound.
     */
    public void setUserInfo(UserInfoBean bean) {
        this.userInfo = bean;
    }
    /**
     * Keeps the field in step with the icon just shown. bindItem recomputes the field from
     * userInfo anyway.
     */
    private void showUnfollowed(BaseViewHolder baseViewHolder) {
        followed = false;
        baseViewHolder.setImageResource(R.id.iv_attention, R.mipmap.icon_live_follow);
    }

    private void showFollowed(BaseViewHolder baseViewHolder) {
        followed = true;
        baseViewHolder.setImageResource(R.id.iv_attention, R.mipmap.icon_live_followed);
    }
    /**
     * Writes "1" or "0" into userInfo because bindItem derives the follow state from
     * relation_attention. notifyDataSetChanged then rebinds every row with the new icon. userInfo
     * must already be set.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        userInfo.setRelation_attention(followed ? "1" : "0");
        notifyDataSetChanged();
    }

    /**
     * Does not notify; set it before the rows are bound.
     */
    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }


    /**
     * Sends a GET to api/User.Video/love with the row's id. The success payload is parsed as a
     * JSON string into BaseBean<CountBean>. Only code "0" updates the row, setting isLove to "1"
     * and the returned love_num. A failure leaves the row unchanged.
     */
    private void requestLove(final int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument CountBean, which
                // Gson needs to build the nested data object.
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    baseBean.getData().getLove_num();
                    updateLoveState(position, baseBean.getData().getLove_num(), "1");
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "get", buildLoveParams(position), "api/User.Video/love");
    }


    /**
     * Builds the request parameters: resources_id is the id of the item at position, and type is
     * the fixed string "2".
     */
    private HashMap<String, String> buildLoveParams(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resources_id", getData().get(position).getId());
        params.put("type", "2");
        return params;
    }
}
