/*
 * Fills a grid with photos and an add tile, chosen by item type. Photo cells are square, a third
 * of the screen width less 50 dp. When the list is the owner's and selection mode is on, each
 * photo shows a select icon, with a highlighted background if its id is in selectId. The host sets
 * isMine, isShowSelect and selectId through the setters, which do not redraw rows, so the host
 * must refresh the adapter for changes to show.
 */
package com.welverex.majiabao.mine.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welverex.majiabao.mine.R;

import java.util.ArrayList;
import java.util.List;

public class VestMinePhotoAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {

    /**
     * These values must match what PhotoItemBean.getItemType returns; the constructor maps each
     * one to its own layout.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_ADD = 1;

    private boolean isMine;
    /**
     * Ids of selected photos. The getter returns this same list, so callers can change the
     * selection in place.
     */
    private List<String> selectId = new ArrayList<>();
    private boolean isShowSelect = false;

    public VestMinePhotoAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        addItemType(TYPE_PIC, R.layout.item_mine_square_photo_image);
        addItemType(TYPE_ADD, R.layout.item_mine_square_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        // Only photo items are bound here; the add tile shows its layout as it is.
        if (item.getItemType() == TYPE_PIC) {
            CircleImageView photoImg = helper.getView(R.id.iv_image_mj);
            RelativeLayout rl = helper.getView(R.id.layout);

            ViewGroup.LayoutParams layoutParams = photoImg.getLayoutParams();
            // Example: on a 1080 px screen where 50 dp converts to 150 px, 930 / 3 = 310 px per
            // side.
            int width = ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 50);
            layoutParams.width = width / 3;
            layoutParams.height = layoutParams.width;
            rl.setLayoutParams(layoutParams);
            Glide.with(mContext).load(item.getImage_url()).into(photoImg);
            // Selection views are changed only for the owner's list.
            if (isMine) {
                if (isShowSelect) {
                    helper.setGone(R.id.img_select, true);
                    // Membership is checked with equals on the photo's id string.
                    if (selectId.contains(item.getId())) {
                        helper.setGone(R.id.view_select_bg, true);
                        helper.setImageResource(R.id.img_select, R.mipmap.sel_check_new);
                    } else {
                        helper.setGone(R.id.view_select_bg, false);
                        helper.setImageResource(R.id.img_select, R.mipmap.icon_mine_photo_unselect_vest);
                    }
                } else {
                    helper.setGone(R.id.img_select, false);
                    helper.setGone(R.id.view_select_bg, false);
                }
            }

            // The select icon's click is registered for every photo, whether or not the icon is
            // visible.
            helper.addOnClickListener(R.id.img_select);

        }
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public List<String> getSelectId() {
        return selectId;
    }

    /**
     * Replaces the list reference; rows reflect it only when they are next bound.
     */
    public void setSelectId(List<String> selectId) {
        this.selectId = selectId;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }
}
