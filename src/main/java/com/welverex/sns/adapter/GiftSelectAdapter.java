/*
 * Lays out a grid of gift cells, each a fixed fraction of the screen wide and 20dp taller than
 * wide, showing price and icon. A chosen position gets a distinct background. An optional quantity
 * strip spells out each gift's count with one digit image per character. setSelectedPosition
 * redraws the whole list at once. setGiftNumVisible only stores the flag, so it takes effect on
 * the next bind. Taps on the give button reach the adapter's child-click listener.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.utils.DensityUtils;

public class GiftSelectAdapter extends BaseQuickAdapter {

    /**
     * -1 matches no layout position, since positions start at 0, so no cell is highlighted until a
     * selection is set.
     */
    private int selectedPosition = -1;
    /**
     * Only zero versus non-zero matters: zero hides the quantity strip and any other value shows
     * it.
     */
    private int giftNumVisible = 0;


    public GiftSelectAdapter() {
        super(R.layout.item_dialog_gifs);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGift(helper, (GiftBean) item);
    }


    protected void bindGift(BaseViewHolder helper, GiftBean item) {

        //整个item宽高等比
        RelativeLayout bg_layout = helper.getView(R.id.bg_layout);
        ViewGroup.LayoutParams bg_layout_params = bg_layout.getLayoutParams();
        // Four cells across: if the screen is 1080px and toPx(55) gives 165px, each cell is (1080
        // - 165) / 4 = 228px wide (truncated).
        bg_layout_params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().toPx(mContext, 55)) / 4;
        // The extra 20dp makes a 228px-wide cell 288px tall when toPx(20) gives 60px.
        bg_layout_params.height = bg_layout_params.width + DensityUtils.getInstance().toPx(mContext, 20);
        bg_layout.setLayoutParams(bg_layout_params);
        //设置礼物item样式
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        RelativeLayout.LayoutParams relative_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView gift_gold = helper.getView(R.id.gift_gold_tv);
        RelativeLayout.LayoutParams text_Params = (RelativeLayout.LayoutParams) gift_gold.getLayoutParams();

        // Both branches center the content; only the background drawable depends on whether this
        // row is the selected position.
        if (selectedPosition == helper.getLayoutPosition()) {
            relative_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
            helper.setBackgroundRes(R.id.bg_layout, R.drawable.live_gift_select_bg);
        } else {
            relative_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
            helper.setBackgroundRes(R.id.bg_layout, R.drawable.live_gift_item_white_bg);
        }
        gift_gold.setLayoutParams(text_Params);
        rl_content.setLayoutParams(relative_Params);
        helper.setText(R.id.gift_gold_tv, item.getCoin());
        ImageView live_bg = helper.getView(R.id.gift_img);
        Glide.with(mContext).load(item.getIcon()).into(live_bg);
        // Registers the give button so its taps go to the adapter's child-click listener instead
        // of the item-click listener.
        helper.addOnClickListener(R.id.gift_give);
        //giftNumVisible不为0时显示礼物数量
        LinearLayout ll_gift_num = helper.getView(R.id.ll_gift_num);
        if (giftNumVisible == 0) {
            ll_gift_num.setVisibility(View.GONE);
        } else {
            ll_gift_num.setVisibility(View.VISIBLE);
            LinearLayout ll_number = helper.getView(R.id.ll_number);
            // Recycled holders still hold the previous gift's digit views, so they are cleared
            // before new ones are added.
            ll_number.removeAllViews();
            if (!TextUtils.isEmpty(item.getGiftNum())) {
                // One image per character, in order: a count of "25" adds the images for 2 and
                // then 5.
                for (int i = 0; i < item.getGiftNum().length(); i++) {
                    ImageView numberIcon = new ImageView(mContext);
                    numberIcon.setImageResource(getDigitImage(item.getGiftNum().substring(i, i + 1)));
                    ll_number.addView(numberIcon);
                    //设置数字图片大小和边距
                    LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) numberIcon.getLayoutParams();
                    lp_icon.leftMargin = DensityUtils.getInstance().toPx(mContext, 2);
                    lp_icon.width = DensityUtils.getInstance().toPx(mContext, 10.5f);
                    lp_icon.height = DensityUtils.getInstance().toPx(mContext, 12f);
                    numberIcon.setLayoutParams(lp_icon);
                }
            }
        }
    }

    /**
     * Calls notifyDataSetChanged so the old and the new selected cell both rebind with their new
     * backgrounds.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * No refresh happens here, so the new visibility appears only when rows are next bound.
     */
    public void setGiftNumVisible(int visible) {
        this.giftNumVisible = visible;
    }


    /**
     * 根据数字获取图片
     */
    private int getDigitImage(String key) {
        // Maps one character to its digit drawable by parsing it repeatedly; a character that
        // isn't a digit makes parseInt throw.
        return Integer.parseInt(key) == 1 ? R.mipmap.icon_sign_art_one :
                Integer.parseInt(key) == 2 ? R.mipmap.icon_sign_art_two :
                        Integer.parseInt(key) == 3 ? R.mipmap.icon_sign_art_three :
                                Integer.parseInt(key) == 4 ? R.mipmap.icon_sign_art_four :
                                        Integer.parseInt(key) == 5 ? R.mipmap.icon_sign_art_five :
                                                Integer.parseInt(key) == 6 ? R.mipmap.icon_sign_art_six :
                                                        Integer.parseInt(key) == 7 ? R.mipmap.icon_sign_art_seven :
                                                                Integer.parseInt(key) == 8 ? R.mipmap.icon_sign_art_eight :
                                                                        Integer.parseInt(key) == 9 ? R.mipmap.icon_sign_art_nine :
                                                                                Integer.parseInt(key) == 0 ? R.mipmap.icon_sign_art_zero : 0;
    }
}
