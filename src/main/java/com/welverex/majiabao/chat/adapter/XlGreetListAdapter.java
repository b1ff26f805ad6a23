/*
 * Binds FriendGreetBean items to a row showing avatar, nickname, last message and update time.
 * Item types 2 and 0 map to the same layout, so both look the same. Each text field is set to an
 * empty string when its value is missing. Rows are recycled, so without this they would show an
 * earlier item's text.
 */
package com.welverex.majiabao.chat.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.chat.R;
import com.welverex.sns.bean.FriendGreetBean;

import java.util.List;

public class XlGreetListAdapter extends BaseMultiItemQuickAdapter<FriendGreetBean, BaseViewHolder> {


  private Activity activity;

  public XlGreetListAdapter(@Nullable List<FriendGreetBean> data, Activity activity) {
    super(data);
    this.activity = activity;
    addItemType(2, R.layout.caise_friend_rv_item);
    addItemType(0, R.layout.caise_friend_rv_item); // the one-to-one conversations (FriendGreetBean.getItemType)
  }


  @Override
  protected void convert(BaseViewHolder helper, FriendGreetBean item) {
    ImageView imageView = helper.getView(R.id.iv_img);
    if (!TextUtils.isEmpty(item.getAvatar())) {
      // Appends a resize parameter that asks for a 150 px tall image. For example, "a.jpg" becomes
      // "a.jpg?x-oss-process=image/resize,h_150".
      Glide.with(activity)
          .load(item.getAvatar() + "?x-oss-process=image/resize,h_" + 150)
          .into(imageView);
    } else {
      // Loading null clears the recycled ImageView, so it does not keep showing a previous avatar.
      Glide.with(activity)
          .load((String) null)
          .into(imageView);
    }
    ImageView vip_flag_img = helper.getView(R.id.vip_flag_img);
    // Hidden on every bind, whatever the item holds.
    vip_flag_img.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(item.getNickname())) {
      helper.setText(R.id.tv_name, item.getNickname());
    }else {
      helper.setText(R.id.tv_name,"");
    }
    if (!TextUtils.isEmpty(item.getLast_msg())) {
      helper.setText(R.id.tv_message, item.getLast_msg());
    }else {
      helper.setText(R.id.tv_message,"");
    }
    if (!TextUtils.isEmpty(item.getUpdate_at())) {
      helper.setText(R.id.tv_time, item.getUpdate_at());
    }else {
      helper.setText(R.id.tv_time,"");
    }
  }
}
