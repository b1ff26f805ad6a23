/*
 * Binds the user's photos into square cells, three per row, sized from the screen width minus
 * 60dp. Overlays on each cell depend on two caller-set flags: editMode and selectMode. The
 * selection mark is drawn by looking up the photo's id in selectedIds, which the caller reads and
 * changes through getSelectedIds. The setters only store the flag, so the caller must refresh the
 * adapter before a change shows. Taps on the selection icon go out through the base adapter's
 * child-click listener.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MinePhotoAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {

    /**
     * Gates both the selection overlay and the review labels. When false, every marker is hidden.
     */
    private boolean editMode;
    /**
     * Ids of the checked photos, matched against bean.getId() on each bind. Adding an id twice
     * changes nothing on screen.
     */
    private List<String> selectedIds = new ArrayList<>();
    private boolean selectMode = false;

    public MinePhotoAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        addItemType(0, R.layout.item_mine_photo_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        bindPhoto(helper, item);
    }

    protected void bindPhoto(BaseViewHolder helper, final PhotoItemBean bean) {
        // Only item type 0 is registered in the constructor, so items of any other type bind
        // nothing.
        if (bean.getItemType() == 0) {
            CircleImageView photoImage = helper.getView(R.id.iv_image_mj);
            RelativeLayout layout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams layoutParams = photoImage.getLayoutParams();
            // Example: 1080px wide at density 3 gives (1080 - 180) / 3 = 300px per side.
            layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 60.0F)) / 3;
            layoutParams.height = layoutParams.width;
            layout.setLayoutParams(layoutParams);
            Glide.with(mContext).load(bean.getImage_url()).into(photoImage);
            // The check icon appears only when both editMode and selectMode are true. The dimmed
            // background appears only for photos whose id is in selectedIds.
            if (editMode) {
                if (selectMode){
                    helper.setGone(R.id.img_select, true);
                    if (selectedIds.contains(bean.getId())) {
                        helper.setGone(R.id.view_select_bg, true);
                        helper.setImageResource(R.id.img_select, R.mipmap.icon_photo_check);
                    } else {
                        helper.setGone(R.id.view_select_bg, false);
                        helper.setImageResource(R.id.img_select, R.mipmap.icon_photo_check_un);
                    }
                }else {
                    helper.setGone(R.id.img_select, false);
                    helper.setGone(R.id.view_select_bg, false);
                }
            } else {
                helper.setGone(R.id.img_select, false);
                helper.setGone(R.id.view_select_bg, false);
            }
            // Branches are tried in order. Outside edit mode, or in the vest app, both labels are
            // hidden. A check status of "2" shows only un_auth_tv. Any other status, including
            // null, shows only auth_success_tv.
            if (!editMode){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }else if(AppRuntime.isVestApp()){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }else if("2".equals(bean.getCheckStatus())){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }
            // The click hook is registered even when the icon is gone, so it is ready once select
            // mode is turned on.
            helper.addOnClickListener(R.id.img_select);
        }
    }

    /**
     * This does not notify the adapter, so rows keep their old overlays until the caller rebinds
     * them.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * This returns the live list rather than a copy. Callers add or remove ids here, and the next
     * bind reflects the change.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Like setEditMode, this needs a later refresh to take effect on screen.
     */
    public void setSelectMode(boolean s) {
        this.selectMode = s;
    }
}
