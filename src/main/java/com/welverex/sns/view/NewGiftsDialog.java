/*
 * Bottom sheet for choosing and sending a gift, which its constructors build and show through
 * initView, so the caller sets the send listener right after construction. Two tabs share one grid
 * adapter: a tab click sets giftType, swaps in giftList or packageList and clears the selection. A
 * horizontal quantity list sets giftNum. The send button then checks the recipient, the gift, the
 * quantity and, on the package tab, the stock, before it calls onSend and dismisses. In group mode
 * a recipient row starts ChatGroupUserListActivity for result 101, and the caller passes the
 * returned user ids back through showGroupUsers.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.util.AppConfig;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChatGroupUserListActivity;
import com.welverex.sns.adapter.GiftNumAdapter;
import com.welverex.sns.adapter.GiftSelectAdapter;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewGiftsDialog extends Dialog {
    @BindView(R.id.rcy_gifts)
    RecyclerView rcy_gifts;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gifs_recharge)
    TextView tvGifsRecharge;
    @BindView(R.id.recy_gift_num)
    RecyclerView recyGiftNum;
    @BindView(R.id.tv_gift_nums)
    TextView tvGiftNums;
    @BindView(R.id.tv_gift_send)
    TextView tvGiftSend;

    @BindView(R.id.lnly_user_money)
    LinearLayout llUserMoney;
    @BindView(R.id.lnly_group_money)
    LinearLayout llGroupMoney;
    @BindView(R.id.tv_group_gold_num)
    TextView tvGroupGoldNum;
    @BindView(R.id.tv_group_gifs_recharge)
    TextView tvGroupGifsRecharge;

    @BindView(R.id.ll_group_sel_user)
    LinearLayout llGroupSelUser;
    @BindView(R.id.ll_group_no_user)
    LinearLayout llGroupNoUser;
    @BindView(R.id.rlly_group_sel)
    RelativeLayout rlllyGroupSel;
    @BindView(R.id.tv_user_cout)
    TextView tvUserCout;
    @BindView(R.id.imgV_av0)
    ImageView imgVAv0;
    @BindView(R.id.imgV_av1)
    CircleImageView imgVAv1;
    @BindView(R.id.imgV_av2)
    CircleImageView imgVAv2;
    @BindView(R.id.imgV_av3)
    CircleImageView imgVAv3;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.imgV_gift)
    ImageView imgVGift;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.ll_gift_package)
    LinearLayout llGiftPackage;
    @BindView(R.id.imgV_gift_package)
    ImageView imgVGiftPackage;
    @BindView(R.id.tv_gift_package)
    TextView tvGiftPackage;

    private GiftSelectAdapter giftAdapter;
    private GiftNumAdapter numAdapter;
    private Context context;
    private List<GiftBean> giftList;
    private List<GiftBean> packageList;
    /**
     * The item picked in the grid. It is null until a click and is reset to null on every tab
     * switch, and sending is refused while it is null.
     */
    GiftBean selectedGift;

    /**
     * Default quantity choices; initView replaces both arr and num when the gift_num_data config
     * value is non-empty.
     */
    String[] arr = {"1", "10", "30", "66", "188", "1314"};
    List<String> num = Arrays.asList(arr);
    /**
     * Both start at "1", so sending works without touching the quantity list; a quantity click
     * sets both to the same item, and both are passed to onSend.
     */
    String giftNum = "1";
    String pendingGiftNum = "1";
    private OnGiftSendListener sendListener;

    private boolean isGroup = false;
    private String groupId = "0";
    /**
     * The full member list, used by the recipient picker and for mapping ids in showGroupUsers;
     * the group constructor replaces it with the caller's list, and selectedGroupUsers holds the
     * matches.
     */
    List<GroupUserInfo> groupUsers = new ArrayList<>();
    List<GroupUserInfo> selectedGroupUsers = new ArrayList<>();

    private int giftType = 0; //0礼物 1礼物包

    /**
     * Constructing the dialog also shows it, because initView ends with show().
     */
    public NewGiftsDialog(@NonNull Context context, List<GiftBean> giftList, List<GiftBean> packList) {
        super(context, R.style.bottomdialog);
        this.context = context;
        this.giftList = giftList;
        this.packageList = packList;
        initView();
    }

    public NewGiftsDialog(@NonNull Context context, List<GiftBean> giftList, List<GiftBean> packList, boolean isGroup, String groupId, List<GroupUserInfo> groupUsers) {
        super(context, R.style.bottomdialog);
        this.context = context;
        this.giftList = giftList;
        this.packageList = packList;
        this.isGroup = isGroup;
        this.groupId = groupId;
        this.groupUsers = groupUsers;
        initView();
    }

    /**
     * Order matters here: ButterKnife.bind must follow setContentView, and the grid adapter is
     * created before show, so it exists before any tab click can arrive.
     */
    private void initView() {
        setContentView(R.layout.item_gifs_dialog);
        ButterKnife.bind(this);
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) rl_content.getLayoutParams();
        // Uses the first element of ScreenUtils.getScreenSize as the content width.
        int screenHeight = ScreenUtils.getScreenSize(context)[0];
        linearParams.width = screenHeight;// 控件的宽强制设成xx
        rl_content.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        // The text is empty when no coinNum is stored; both balance labels get the same value, and
        // isGroup decides which row is visible.
        String gold_num = UserPrefs.getInstance().getString("coinNum","");
        tv_gold_num.setText(gold_num);
        tvGroupGoldNum.setText(gold_num);

        if (this.isGroup) {
            llGroupMoney.setVisibility(View.VISIBLE);
            llUserMoney.setVisibility(View.GONE);
        } else {
            llGroupMoney.setVisibility(View.GONE);
            llUserMoney.setVisibility(View.VISIBLE);
        }

        // Cell size for the four-column grid. Example: with a screen value of 1080 and dp2px
        // giving 165 for 55 and 60 for 20, width is (1080-165)/4 = 228 after integer division, and
        // height is 288.
        int width = (ScreenUtils.getScreenSize(context)[0] - DensityUtils.getInstance().dp2px(context, 55)) / 4;
        int height = width + DensityUtils.getInstance().dp2px(context, 20);

        String numStr = AppConfig.getInstance().getString("gift_num_data", "");
        // The value is split on commas with no trimming, so "1,,5" gives "1", "" and "5"; choosing
        // the empty item leaves giftNum empty, which the send check rejects.
        if (!TextUtils.isEmpty(numStr)) {
            arr = numStr.split(",");
            num = Arrays.asList(arr);
        }

        // giftType is still 0 here, so the gift tab starts highlighted, matching the giftList
        // loaded below.
        updateGiftTypeTabs();

        llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftType = 0;
                updateGiftTypeTabs();

                // The selection is cleared before the data is swapped, so a position chosen in one
                // list is not carried into the other.
                selectedGift = null;
                giftAdapter.setSelectedPosition(-1);
                giftAdapter.setGiftNumVisible(giftType);
                giftAdapter.setNewData(giftList);
                giftAdapter.notifyDataSetChanged();
            }
        });
        llGiftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftType = 1;
                updateGiftTypeTabs();

                selectedGift = null;
                giftAdapter.setSelectedPosition(-1);
                giftAdapter.setGiftNumVisible(giftType);
                giftAdapter.setNewData(packageList);
                giftAdapter.notifyDataSetChanged();
            }
        });

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) rcy_gifts.getLayoutParams();
        // Fixes the grid at two rows plus one spacing. With height 288 and dp2px giving 15 for 5,
        // that is 591, and any further items scroll.
        layoutParams.height = 2 * height + DensityUtils.getInstance().dp2px(context, 5);
        rcy_gifts.setLayoutParams(layoutParams);

        giftAdapter = new GiftSelectAdapter();
        giftAdapter.bindToRecyclerView(rcy_gifts);
        rcy_gifts.setLayoutManager(new GridLayoutManager(context, 4));
        rcy_gifts.addItemDecoration(new GridSpacingDecoration(4, DensityUtils.getInstance().dp2px(context, 5), false));
        rcy_gifts.setAdapter(giftAdapter);
        giftAdapter.setNewData(giftList);

        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the pick comes from whichever tab is
                // showing.
                selectedGift = (GiftBean) adapter.getData().get(position);
                giftAdapter.setSelectedPosition(position);
            }
        });

        numAdapter = new GiftNumAdapter();
        // No quantity is marked as selected at first, even though giftNum defaults to "1".
        numAdapter.setNewData(num);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyGiftNum.setLayoutManager(layoutManager);
        recyGiftNum.setAdapter(numAdapter);
        numAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                recyGiftNum.scrollToPosition(position);
                pendingGiftNum = (String) adapter.getItem(position);
                giftNum = (String) adapter.getItem(position);
                // setSelectedNum followed by a full refresh moves the highlight from the old item
                // to the new one.
                numAdapter.setSelectedNum(giftNum);
                numAdapter.notifyDataSetChanged();
            }
        });

        tvGiftSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: group mode with no recipients, no gift selected, empty
                // quantity, then the stock check on the package tab. Each failure shows a toast
                // and leaves the dialog open.
                if (isGroup && selectedGroupUsers.size() <= 0) {
                    ToastUtils.showToast(context, "请先选择礼物对象");
                    return;
                }
                if (null != selectedGift) {
                    if (TextUtils.isEmpty(giftNum)) {
                        ToastUtils.showToast(context, "请选择赠送数量");
                    } else {
                        if (giftType == 1) {
                            String selectedGiftNum = selectedGift.getGiftNum();
                            // The stock check runs only when the package item has a count, and
                            // both strings must parse as decimal integers. Example: a count of "5"
                            // with a quantity of "10" fails because 5 < 10, while "10" with "10"
                            // passes.
                            if (!TextUtils.isEmpty(selectedGiftNum)) {
                                if (Integer.valueOf(selectedGiftNum) < Integer.valueOf(giftNum)) {
                                    ToastUtils.showToast(context, "当前背包该礼物个数不够");
                                    return;
                                }
                            }
                            // onSend runs before dismiss, and sendListener must already be set at
                            // this point.
                            sendListener.onSend(selectedGift, giftNum, pendingGiftNum, giftType);
                            dismiss();
                        } else {
                            //giftType == 0
                            Log.e("hhhhhh------>", giftNum + "");
                            sendListener.onSend(selectedGift, giftNum, pendingGiftNum, giftType);
                            dismiss();
                        }
                    }
                } else {
                    ToastUtils.showToast(context, "请选择赠送礼物");
                }
            }
        });

        rlllyGroupSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatGroupUserListActivity.class);
                // The cast needs the list to be Serializable, as ArrayList is; type "4" and
                // groupId are passed along with it.
                intent.putExtra("userList", (Serializable) groupUsers);
                intent.putExtra("type", "4");
                intent.putExtra("groupId", groupId);
                // The click does nothing unless context is an Activity. The result goes to that
                // Activity's onActivityResult, not to this dialog.
                if (context instanceof Activity)
                    ((Activity) context).startActivityForResult(intent, 101);
            }
        });

        // An empty list puts the group row into its no-recipient state; outside group mode the
        // call hides the row.
        showGroupUsers(new ArrayList<>());

        // Zero decor padding lets the content fill the window up to its edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //设置窗口动画
        show();
    }

    /**
     * Maps each id in users to the groupUsers entries with that uid, in the order of users, and
     * replaces the previous selection. An id that matches several members adds each of them, and a
     * repeated id adds the member again.
     */
    public void showGroupUsers(List<String> users) {
        if (this.isGroup) {
            this.rlllyGroupSel.setVisibility(View.VISIBLE);
            if (users.size() > 0) {
                this.llGroupSelUser.setVisibility(View.VISIBLE);
                this.llGroupNoUser.setVisibility(View.GONE);

                this.selectedGroupUsers.clear();
                for (int i = 0; i < users.size(); i++) {
                    for (int j = 0; j < this.groupUsers.size(); j++) {
                        if (users.get(i).equals(this.groupUsers.get(j).getUid())) {
                            this.selectedGroupUsers.add(this.groupUsers.get(j));
                        }
                    }
                }

                // Three or more selected show the first three avatars and the count, with imgVAv0
                // shown only above three. Two show two avatars and "2位". Otherwise one avatar and
                // a name are shown. Example: four matches give three avatars, imgVAv0 visible and
                // "4位".
                if (this.selectedGroupUsers.size() > 1) {
                    if (this.selectedGroupUsers.size() > 2) {
                        if (this.selectedGroupUsers.size() > 3) {
                            this.imgVAv0.setVisibility(View.VISIBLE);
                        } else {
                            this.imgVAv0.setVisibility(View.GONE);
                        }
                        this.imgVAv2.setVisibility(View.VISIBLE);
                        this.imgVAv3.setVisibility(View.VISIBLE);

                        Glide.with(context).load(this.selectedGroupUsers.get(0).getAvatar())
                                .error(R.mipmap.default_head).into(this.imgVAv1);
                        Glide.with(context).load(this.selectedGroupUsers.get(1).getAvatar())
                                .error(R.mipmap.default_head).into(this.imgVAv2);
                        Glide.with(context).load(this.selectedGroupUsers.get(2).getAvatar())
                                .error(R.mipmap.default_head).into(this.imgVAv3);
                        this.tvUserCout.setText(this.selectedGroupUsers.size() + "位");
                    } else {
                        this.imgVAv2.setVisibility(View.VISIBLE);
                        this.imgVAv3.setVisibility(View.GONE);
                        this.imgVAv0.setVisibility(View.GONE);
                        Glide.with(context).load(this.selectedGroupUsers.get(0).getAvatar())
                                .error(R.mipmap.default_head).into(this.imgVAv1);
                        Glide.with(context).load(this.selectedGroupUsers.get(1).getAvatar())
                                .error(R.mipmap.default_head).into(this.imgVAv2);
                        this.tvUserCout.setText("2位");
                    }
                } else {
                    this.imgVAv2.setVisibility(View.GONE);
                    this.imgVAv3.setVisibility(View.GONE);
                    this.imgVAv0.setVisibility(View.GONE);
                    Glide.with(context).load(this.selectedGroupUsers.get(0).getAvatar())
                            .error(R.mipmap.default_head).into(this.imgVAv1);

                    // member_nickname is preferred; nickname is used when it is null or empty.
                    if (TextUtils.isEmpty(this.selectedGroupUsers.get(0).getMember_nickname())) {
                        this.tvUserCout.setText(this.selectedGroupUsers.get(0).getNickname());
                    } else {
                        this.tvUserCout.setText(this.selectedGroupUsers.get(0).getMember_nickname());
                    }
                }
            } else {
                // Clearing the selection here makes the send button refuse in group mode until
                // recipients are picked again.
                this.selectedGroupUsers.clear();
                this.llGroupSelUser.setVisibility(View.GONE);
                this.llGroupNoUser.setVisibility(View.VISIBLE);
            }
        } else {
            this.rlllyGroupSel.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_gifs_recharge, R.id.tv_group_gifs_recharge})
    public void onClick() {
        // Both recharge labels call onSelectGroup, so the listener must be set before either one
        // is tapped.
        sendListener.onSelectGroup();
    }

    public interface OnGiftSendListener {
        void onSend(GiftBean selectedGift, String giftNum, String pendingGiftNum, int giftType);

        void onSelectGroup();
    }

    public void setOnSendListener(OnGiftSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * Shows the given value without storing it, whereas refreshCoinNum rereads coinNum from
     * UserPrefs.
     */
    public void setCoinNum(String coinNum) {
        this.tv_gold_num.setText(coinNum);
        this.tvGroupGoldNum.setText(coinNum);
    }

    public void refreshCoinNum() {
        String gold_num = UserPrefs.getInstance().getString("coinNum", "");
        this.tv_gold_num.setText(gold_num);
        this.tvGroupGoldNum.setText(gold_num);
    }

    public int getGiftType() {
        return this.giftType;
    }

    /**
     * Replaces the adapter's data only while the package tab is showing. Otherwise the list is
     * kept for the next switch to the package tab.
     */
    public void setPackageList(List<GiftBean> packageList) {
        this.packageList = packageList;
        // Unlike a tab switch, this leaves the selected position and selectedGift unchanged.
        if (this.giftType == 1) {
            this.giftAdapter.setNewData(packageList);
            this.giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the active tab's text and shows its indicator; the other indicator becomes
     * INVISIBLE, which keeps its space in the layout.
     */
    private void updateGiftTypeTabs() {
        if (this.giftType == 0) {
            tvGift.setTextColor(context.getResources().getColor(R.color.color_FF2E6A));
            imgVGift.setVisibility(View.VISIBLE);
            tvGiftPackage.setTextColor(context.getResources().getColor(R.color.color_c6c6c6));
            imgVGiftPackage.setVisibility(View.INVISIBLE);
        } else {
            tvGiftPackage.setTextColor(context.getResources().getColor(R.color.color_FF2E6A));
            imgVGiftPackage.setVisibility(View.VISIBLE);
            tvGift.setTextColor(context.getResources().getColor(R.color.color_c6c6c6));
            imgVGift.setVisibility(View.INVISIBLE);
        }
    }
}
