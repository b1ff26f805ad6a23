/*
 * Shows a list of image URLs as square cells. Each side is one third of the screen width after
 * three margins are taken off, and Glide loads the URL into the cell.
 */
package com.welverex.majiabao.mine.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.welverex.majiabao.mine.R;

public class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  /**
   * Margin in dp; it is converted to pixels before use.
   */
  private static final int MARGIN = 6;

  public AvatarAdapter() {
    super(R.layout.item_avatar);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    ImageView imageView = helper.getView(R.id.iv_head);
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    // Example: on a 1080 px screen where 6 dp converts to 18 px, (1080 - 18 * 3) / 3 = 342 px per
    // side. Integer division drops any remainder.
    int width = (ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, MARGIN) * 3) / 3;
    lp.height = width;
    lp.width = width;
    imageView.setLayoutParams(lp);
    Glide.with(mContext).load(item).into(imageView);
  }
}
