/*
 * Binds system-message rows in a RecyclerView and picks one of three layouts by each bean's item
 * type: type 0 is a plain notice, type 1 is a notice with up to four labelled body rows, and type
 * 2 is a notice about a user with an avatar, nickname and description. convert hands every row to
 * bindItem. bindItem fills the title, sub-title, icon and jump link that all three types share,
 * then decodes the untyped content field by round-tripping it through fastjson into the shape that
 * type needs. Taps on the jump area, and for type 2 on the avatar, are registered as child clicks
 * for the adapter's listener to handle.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.refoctbean.SystemMessageDetailBeanV2;
import com.welverex.sns.refoctbean.SystemMessageDetailBeanV2_BodyBean;
import com.welverex.sns.refoctbean.SystemMessageDetailBeanV2_BodyList;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class SystemMessageAdapter extends BaseMultiItemQuickAdapter<SystemMessageDetailBeanV2, BaseViewHolder> {

    /**
     * Every per-type step is delegated to bindItem, which is protected, so a subclass can replace
     * the binding while convert stays as it is.
     */
    @Override
    protected void convert(BaseViewHolder helper, SystemMessageDetailBeanV2 item) {

        bindItem(helper, item);

    }

    public SystemMessageAdapter(@Nullable List data) {
        super(data);
        addItemType(0, R.layout.system_rv_notifi_service);
        addItemType(1, R.layout.system_rv_coupon_video);
        addItemType(2, R.layout.system_rv_notifi_auth);
    }

    /**
     * Each case reads getContent several times and assumes it is non-null. Only the inner content
     * field is optional, and each case handles it separately. Wherever content is present,
     * create_at goes through Long.parseLong, which throws NumberFormatException unless it is a
     * decimal number string.
     */
    protected void bindItem(BaseViewHolder helper, SystemMessageDetailBeanV2 esmBean) {
        // Only types 0, 1 and 2 have a case. Any other type leaves the row's views as they were.
        switch (esmBean.getItemType()) {
            case 1://优惠视频通知

                SystemMessageDetailBeanV2.ContentBean contentBean = esmBean.getContent();

                ImageView iv_type = helper.getView(R.id.imgV_type);
                helper.setText(R.id.tv_type, esmBean.getContent().getTitle());
                // In this helper, setGone(id, true) makes the view visible and false sets it to
                // GONE, so the sub-title shows only when it is non-empty.
                if (!TextUtils.isEmpty(esmBean.getContent().getSub_title())) {
                    helper.setGone(R.id.tv_sub_title, true);
                    helper.setText(R.id.tv_sub_title, esmBean.getContent().getSub_title());
                } else {
                    helper.setGone(R.id.tv_sub_title, false);
                }
                Glide.with(mContext).load(esmBean.getContent().getIcon()).into(iv_type);
                // The jump row appears only when there is link text. addOnClickListener routes
                // taps on it to the adapter's item-child click listener.
                if (!TextUtils.isEmpty(esmBean.getContent().getUri_txt())) {
                    helper.getView(R.id.rl_jump).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_describe, esmBean.getContent().getUri_txt());
                    helper.addOnClickListener(R.id.rl_jump);
                } else {
                    helper.getView(R.id.rl_jump).setVisibility(View.GONE);
                }
                if (contentBean.content != null) {
                    // content has no fixed type on the bean, so it is written back to JSON text
                    // and parsed as a list of entries that each carry a name, a value and a color.
                    // This relies on content being a JSON array.
                    List<SystemMessageDetailBeanV2_BodyList> bodyList = JSON.parseArray(JSON.toJSONString(contentBean.content), SystemMessageDetailBeanV2_BodyList.class);
                    helper.setText(R.id.tv_time, TimeUtils.getInstance().formatRelativeTime(Long.parseLong(esmBean.getCreate_at())));
                    // the number of body entries decides how many rows are shown
                    helper.getView(R.id.ll_user_reason).setVisibility(View.GONE);
                    helper.getView(R.id.ll_time).setVisibility(View.GONE);
                    helper.getView(R.id.ll_num).setVisibility(View.GONE);
                    helper.getView(R.id.ll_hint).setVisibility(View.GONE);
                    // Sizes 1 to 4 reveal that many rows in the fixed order reason, time, num,
                    // hint. For each row, an entry's name becomes the label, its value the text
                    // and its color the value's text color. For example, two entries show
                    // ll_user_reason with entry 0 and ll_time with entry 1, while ll_num and
                    // ll_hint stay gone.
                    if (bodyList.size() == 1) {
                        SystemMessageDetailBeanV2_BodyList first = bodyList.get(0);
                        helper.getView(R.id.ll_user_reason).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_time).setVisibility(View.GONE);
                        helper.getView(R.id.ll_num).setVisibility(View.GONE);
                        helper.getView(R.id.ll_hint).setVisibility(View.GONE);
                        helper.setText(R.id.tv_user_reason, first.getValue());
                        helper.setText(R.id.tv_user_reason_hint, first.getName());
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, such as an empty one. Every shown entry therefore needs a valid
                        // color like #RRGGBB, or binding the row fails.
                        helper.setTextColor(R.id.tv_user_reason, Color.parseColor(first.getColor()));
                    }
                    // Each size branch sets all four visibilities again, so the hide-all step
                    // above only matters for sizes outside 1 to 4.
                    if (bodyList.size() == 2) {
                        SystemMessageDetailBeanV2_BodyList first = bodyList.get(0);
                        helper.getView(R.id.ll_user_reason).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_num).setVisibility(View.GONE);
                        helper.getView(R.id.ll_hint).setVisibility(View.GONE);
                        helper.setText(R.id.tv_user_reason, first.getValue());
                        helper.setText(R.id.tv_user_reason_hint, first.getName());
                        SystemMessageDetailBeanV2_BodyList second = bodyList.get(1);
                        helper.setText(R.id.tv_off_time, second.getValue());
                        helper.setText(R.id.tv_user_time_hint, second.getName());
                        helper.setTextColor(R.id.tv_user_reason, Color.parseColor(first.getColor()));
                        helper.setTextColor(R.id.tv_off_time, Color.parseColor(second.getColor()));
                    }
                    if (bodyList.size() == 3) {
                        SystemMessageDetailBeanV2_BodyList first = bodyList.get(0);
                        helper.getView(R.id.ll_user_reason).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_num).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_hint).setVisibility(View.GONE);
                        helper.setText(R.id.tv_user_reason, first.getValue());
                        helper.setText(R.id.tv_user_reason_hint, first.getName());
                        SystemMessageDetailBeanV2_BodyList second = bodyList.get(1);
                        helper.setText(R.id.tv_off_time, second.getValue());
                        helper.setText(R.id.tv_user_time_hint, second.getName());
                        SystemMessageDetailBeanV2_BodyList third = bodyList.get(2);
                        // The third entry fills the num row: its name goes to tv_num_hint and its
                        // value to tv_num.
                        helper.setText(R.id.tv_num_hint, third.getName());
                        helper.setText(R.id.tv_num, third.getValue());
                        helper.setTextColor(R.id.tv_user_reason, Color.parseColor(first.getColor()));
                        helper.setTextColor(R.id.tv_off_time, Color.parseColor(second.getColor()));
                        helper.setTextColor(R.id.tv_num, Color.parseColor(third.getColor()));
                    }
                    if (bodyList.size() == 4) {
                        SystemMessageDetailBeanV2_BodyList first = bodyList.get(0);
                        helper.getView(R.id.ll_user_reason).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_num).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_hint).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_user_reason, first.getValue());
                        helper.setText(R.id.tv_user_reason_hint, first.getName());
                        SystemMessageDetailBeanV2_BodyList second = bodyList.get(1);
                        helper.setText(R.id.tv_off_time, second.getValue());
                        helper.setText(R.id.tv_user_time_hint, second.getName());
                        SystemMessageDetailBeanV2_BodyList third = bodyList.get(2);
                        helper.setText(R.id.tv_num_hint, third.getName());
                        helper.setText(R.id.tv_num, third.getValue());
                        SystemMessageDetailBeanV2_BodyList fourth = bodyList.get(3);
                        // The fourth entry fills the hint row, whose label view is tv_desc_hint
                        // and whose value view is tv_hint.
                        helper.setText(R.id.tv_desc_hint, fourth.getName());
                        helper.setText(R.id.tv_hint, fourth.getValue());
                        helper.setTextColor(R.id.tv_user_reason, Color.parseColor(first.getColor()));
                        helper.setTextColor(R.id.tv_off_time, Color.parseColor(second.getColor()));
                        helper.setTextColor(R.id.tv_num, Color.parseColor(third.getColor()));
                        helper.setTextColor(R.id.tv_hint, Color.parseColor(fourth.getColor()));
                    }
                }
                break;

            case 0://系统消息
                // Type 0 shows the content itself as text rather than parsing it into a bean.
                SystemMessageDetailBeanV2.ContentBean contentBean2 = esmBean.getContent();

                ImageView iv_type2 = helper.getView(R.id.imgV_type);
                helper.setText(R.id.tv_type, esmBean.getContent().getTitle());
                if (!TextUtils.isEmpty(esmBean.getContent().getSub_title())) {
                    // Here visibility is set on the view directly instead of through setGone, with
                    // the same visible-or-gone result as the type 1 branch.
                    helper.getView(R.id.tv_sub_title).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_sub_title, esmBean.getContent().getSub_title());
                } else {
                    helper.getView(R.id.tv_sub_title).setVisibility(View.GONE);
                }
                Glide.with(mContext).load(esmBean.getContent().getIcon()).into(iv_type2);
                // The time is only set when content exists; a notice without content shows an
                // empty name and time.
                if (contentBean2.content != null) {
                    // The content is serialized and every double quote is removed. A JSON string
                    // such as "Welcome" shows as Welcome, and an object {"a":1} would show as
                    // {a:1}.
                    helper.setText(R.id.tv_name, JSON.toJSONString(contentBean2.content).replace("\"", ""));
                    helper.setText(R.id.tv_time, TimeUtils.getInstance().formatRelativeTime(Long.parseLong(esmBean.getCreate_at())));
                } else {
                    helper.setText(R.id.tv_name, "");
                    helper.setText(R.id.tv_time, "");
                }
                // The jump row works the same way as in type 1: it is visible and clickable only
                // when the link text is non-empty.
                if (!TextUtils.isEmpty(esmBean.getContent().getUri_txt())) {
                    helper.getView(R.id.rl_jump).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_describe, esmBean.getContent().getUri_txt());
                    helper.addOnClickListener(R.id.rl_jump);
                } else {
                    helper.getView(R.id.rl_jump).setVisibility(View.GONE);
                }

                break;
            case 2://认证通知
                // Type 2 expects content to be a single object describing a user. The avatar goes
                // into a CircleImageView, and the type icon goes into the shared imgV_type view.
                SystemMessageDetailBeanV2.ContentBean contentBean3 = esmBean.getContent();
                CircleImageView head_img = helper.getView(R.id.head_img);
                ImageView iv_type3 = helper.getView(R.id.imgV_type);
                if (!TextUtils.isEmpty(esmBean.getContent().getSub_title())) {
                    helper.setText(R.id.tv_sub_title, esmBean.getContent().getSub_title());
                    helper.getView(R.id.tv_sub_title).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_sub_title).setVisibility(View.GONE);
                }

                Glide.with(mContext).load(esmBean.getContent().getIcon()).into(iv_type3);
                helper.setText(R.id.tv_type, esmBean.getContent().getTitle());
                if (contentBean3.content != null) {

                    // The same JSON round trip as in type 1 turns the untyped content into a bean,
                    // but as one object with avatar, nickname and desc instead of a list.
                    SystemMessageDetailBeanV2_BodyBean bodyBean = JSON.parseObject(JSON.toJSONString(contentBean3.content), SystemMessageDetailBeanV2_BodyBean.class);
                    Glide.with(mContext).load(bodyBean.getAvatar()).into(head_img);
                    helper.setText(R.id.tv_name, bodyBean.getNickname());
                    helper.setText(R.id.tv_desc, bodyBean.getDesc());
                    helper.setText(R.id.tv_time, TimeUtils.getInstance().formatRelativeTime(Long.parseLong(esmBean.getCreate_at())));
                } else {
                    // Loading null through Glide clears the avatar, and the text fields are
                    // blanked. Because rows are recycled, this stops a row without content from
                    // showing the previous user's picture and name.
                    Glide.with(mContext).load((String) null).into(head_img);
                    helper.setText(R.id.tv_name, "");
                    helper.setText(R.id.tv_desc, "");
                    helper.setText(R.id.tv_time, "");
                }


                // The avatar is registered for child clicks whether or not content was present. A
                // listener may therefore get a tap for a row whose name and avatar are empty.
                helper.addOnClickListener(R.id.head_img);
                // The jump row follows the same rule as the other two types: it is shown and
                // clickable only with non-empty link text.
                if (!TextUtils.isEmpty(esmBean.getContent().getUri_txt())) {
                    helper.getView(R.id.rl_jump).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_describe, esmBean.getContent().getUri_txt());
                    helper.addOnClickListener(R.id.rl_jump);
                } else {
                    helper.getView(R.id.rl_jump).setVisibility(View.GONE);
                }
                break;
        }
    }
}
