package com.welverex.sns.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;

/**
 * The "my" tab of the ordinary user. UserView holds the rows of the user part of the page
 * (recharge, level, VIP, details, call records, become anchor, share).
 */
public class MyFragment extends BaseFragment2 {
    NestedScrollView scrollView;
    SmartRefreshLayout refreshLayout;
    ImageView imgCover;
    LinearLayout llStarLevel;
    ImageView imgVipFlag;
    ImageView imgHead;
    TextView tvNickName;
    TextView tvId;
    ImageView ivSetting;
    ImageView ivRedact;
    TextView tvAuthStatus;
    LinearLayout llEncounter;
    View encounterDivider;
    RecyclerView rvEncounter;
    LinearLayout llUserFansCount;
    LinearLayout llAnchorFansCount;
    TextView fansNumTv;
    TextView attentionNumTv;
    TextView anchorAttentionNumTv;
    LinearLayout llAnchorFans;
    LinearLayout llAnchorAttention;
    ViewStub userVs;
    ViewStub anchorVs;

    /** A tap on the encounter row shows or hides the encounter list under it. */
    void checkEncounters() {
        int visibility = rvEncounter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        rvEncounter.setVisibility(visibility);
        encounterDivider.setVisibility(visibility);
    }

    /**
     * Holds the views of the user part of the page, bound by ButterKnife.
     */
    class UserView {
        @BindView(R.id.charge_layout)
        RelativeLayout rlCharge;
        @BindView(R.id.level_tv)
        TextView tvLevel;
        @BindView(R.id.vip_layout)
        RelativeLayout rlBeVip;
        @BindView(R.id.details_tv)
        TextView tvDetails;
        @BindView(R.id.call_records_tv)
        TextView tvCallRecords;
        @BindView(R.id.become_anchor_tv)
        TextView tvBecomeAnchor;
        @BindView(R.id.share_layout)
        RelativeLayout rlShare;
        @BindView(R.id.become_guizi_tv)
        TextView tvBecomeGuizi;

        public UserView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
