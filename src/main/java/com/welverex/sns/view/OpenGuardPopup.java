/*
 * A bottom popup for buying a guard package for the matched user. On creation it binds its views
 * and shows the stored coin balance and both users' avatars and names. It then sets up a
 * three-column single-choice list and fetches up to 20 packages, preselecting the first. The
 * open-guard button posts the selected package id and the other user's uid to the buy API. On code
 * "0", the returned balance is saved to UserPrefs, displayed, and passed to the coin listener.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.GridSpacingDecoration;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.adapter.GuardAdapter;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GuardBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class OpenGuardPopup extends BottomPopupView {

    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    @BindView(R.id.gold_num_tv)
    TextView goldNumTv;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.user_avatar_img)
    CircleImageView userAvatarImg;
    @BindView(R.id.to_avatar_img)
    CircleImageView toAvatarImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.rv_guard_buy_list)
    RecyclerView rvGuardBuyList;
    @BindView(R.id.tv_open_guard)
    TextView tvOpenGuard;

    private GuardAdapter guardAdapter;
    /**
     * Must be set through setData before onCreate, because initInfo reads both users and toUid
     * from it.
     */
    private MatchSuccessInfo matchInfo;
    private OnCoinUpdateListener updateListener;
    /**
     * The balance from the UserPrefs key coinNum, the same key that buyGuard writes after a
     * purchase.
     */
    private String coinNum;
    private String toUid;
    private String selectedGuardId;//当前选中的守护Id
    private Context context;

    protected OpenGuardPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.guard_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The order matters: views are bound before initInfo fills them, and the adapter exists
        // before getGuardBuy's reply is put into it.
        context = getContext();
        ButterKnife.bind(this);
        initInfo();
        initGuardList();
        getGuardBuy();
    }

    /**
     * After creation this refreshes avatars and names but not toUid, which only initInfo sets, so
     * a purchase still targets the uid read at creation.
     */
    public void setData(MatchSuccessInfo info){
        this.matchInfo = info;
        if (toAvatarImg == null) return; // not created yet: initInfo shows it
        String toAvatar = info.getToUser().getAvatar();
        String toName = info.getToUser().getNickname();
        String userAvatar = info.getFromUser().getAvatar();
        String userName = info.getFromUser().getNickname();
        if (!TextUtils.isEmpty(toAvatar)) {
            Glide.with(context).load(toAvatar).into(toAvatarImg);
        }
        if (!TextUtils.isEmpty(userAvatar)) {
            Glide.with(context).load(userAvatar).into(userAvatarImg);
        }
        if (tvAnchorName != null && !TextUtils.isEmpty(toName)) {
            tvAnchorName.setText(toName);
        }
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
    }

    private void initInfo() {
        // When the stored balance is empty, goldNumTv keeps its layout text.
        coinNum = UserPrefs.getInstance().getString("coinNum", "");
        if (!TextUtils.isEmpty(coinNum)) {
            goldNumTv.setText(coinNum);
        }


        String toAvatar = matchInfo.getToUser().getAvatar();
        String toName = matchInfo.getToUser().getNickname();
        toUid = matchInfo.getToUser().getUid();
        String userAvatar = matchInfo.getFromUser().getAvatar();
        String userName = matchInfo.getFromUser().getNickname();
        if (!TextUtils.isEmpty(toAvatar)) {
            Glide.with(context).load(toAvatar).into(toAvatarImg);
        }
        if (!TextUtils.isEmpty(userAvatar)) {
            Glide.with(context).load(userAvatar).into(userAvatarImg);
        }
        if (tvAnchorName != null && !TextUtils.isEmpty(toName)) {
            tvAnchorName.setText(toName);
        }
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
        // Underlines the charge link's layout text over its whole length; this is skipped when
        // that text is empty.
        if (!TextUtils.isEmpty(tvCharge.getText().toString())) {
            SpannableString spannableString = new SpannableString(tvCharge.getText().toString());

            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, tvCharge.getText().length(), 0);
            tvCharge.setText(spannableString);
        }

    }

    private void initGuardList() {
        guardAdapter = new GuardAdapter();
        // Three columns, with a 2dp spacing converted to pixels for the decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvGuardBuyList.setLayoutManager(gridLayoutManager);
        rvGuardBuyList.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(getContext(), 2.0F), true,3));
        rvGuardBuyList.setAdapter(guardAdapter);
        guardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: every item is unchecked, then the tapped item is checked and its
                // id is kept, and the whole list is redrawn.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ((GuardBean.ListBean) adapter.getItem(i)).setChecked(false);
                }
                GuardBean.ListBean listBean = (GuardBean.ListBean) adapter.getItem(position);
                selectedGuardId = listBean.getId();
                listBean.setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void getGuardBuy() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        // Asks the package API for at most 20 rows.
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<GuardBean>>() {
                }.getType();
                BaseBean<GuardBean> jsonObject = gson.fromJson((String) o, type);
                if ("0".equals(jsonObject.getCode())) {
                    List<GuardBean.ListBean> list = jsonObject.getData().getList();
                    if (null != list && list.size() > 0) {
                        // The first package's id is stored before checkFirstItem, so buying
                        // without any tap purchases the first package.
                        selectedGuardId = list.get(0).getId();
                        guardAdapter.setNewData(list);
                        guardAdapter.checkFirstItem();
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Room.Guard/package");

    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height; for example, a 2000px window gives at most
        // 1700px.
        return (int) (com.lxj.xpopup.util.XPopupUtils.getWindowHeight(getContext()) * .85f);
    }


    @OnClick({R.id.tv_charge, R.id.tv_open_guard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charge:
                context.startActivity(new Intent(context, ChargeActivity.class));
                break;
            case R.id.tv_open_guard:
                buyGuard();
                break;
        }
    }

    private void buyGuard() {
        HashMap<String, String> params = new HashMap<>();
        // The package chosen in the list and the uid taken from matchInfo in initInfo.
        params.put("id", selectedGuardId);
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> jsonObject = gson.fromJson((String) o, type);
                if ("0".equals(jsonObject.getCode())) {
                    // The new balance is stored under coinNum, which initInfo reads, so the next
                    // popup opens showing it.
                    UserPrefs.getInstance().putString("coinNum", jsonObject.getData().getCoin());
                    goldNumTv.setText(jsonObject.getData().getCoin());
                    if (null != updateListener) {
                        updateListener.onCoinUpdate(jsonObject.getData().getCoin());
                    }
                    ToastUtils.show(context, "购买成功");
                } else {
                    // Any other code shows the server's message as a toast.
                    ToastUtils.show(context, jsonObject.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Room.Guard/buy");

    }

    /**
     * The listener receives the new coin balance after each successful purchase.
     */
    public void setOnUpdateConnListener(OnCoinUpdateListener listener) {
        this.updateListener = listener;
    }

    public interface OnCoinUpdateListener {
        void onCoinUpdate(String coin);
    }
}
