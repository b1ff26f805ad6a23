/*
 * Looks up the match screen's views in an inflated layout, stores them in the fragment's fields,
 * and wires thirteen of them to fragment handlers through debounced click listeners. The
 * constructor does all the binding in one pass and must run on the UI thread once the layout
 * exists; unbind reverses it and may run only once. Each clickable view is also kept in a private
 * field here so unbind can detach its listener. Five views share onVideoClick and two share
 * onViewClicked, and none of the handlers receives the tapped view, so each handler acts the same
 * whichever of its views was pressed.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.MatchLayout;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WaveView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MatchFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It becomes null in unbind, and that null is how a second unbind
     * call is detected.
     */
    private MatchFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners. Each is assigned once in the
     * constructor, in the same step as the matching fragment field.
     */
    private View viewMatchLl;
    private View viewRllyMatch;
    private View viewMatchVipPrice;
    private View viewPerfectVipPrice;
    private View viewMatchText;
    private View viewMessageIcon;
    private View viewAnchorTypeIcon;
    private View viewFindCall;
    private View viewSearchImg;
    private View viewHeadImg;
    private View viewTvMatch;
    private View viewTipCoupon;
    private View viewFreeCall;

    /**
     * Every lookup is required. Utils throws IllegalStateException, naming the field and handler
     * from the quoted description, if an id is absent from source, and the typed lookups throw if
     * the view has an incompatible class. Any layout used with this fragment must therefore hold
     * all these ids with matching view types, or construction stops part-way with the earlier
     * fields already assigned.
     */
    @UiThread
    public MatchFragment_ViewBinding(final MatchFragment target, View source) {
        this.target = target;

        // Scratch variable reused for every clickable view. The view is found untyped first so
        // that one instance can be cast into the fragment field, kept for unbind and given a
        // listener.
        View view;
        target.imgMatch = Utils.findRequiredViewAsType(source, R.id.match_img, "field 'imgMatch'", ImageView.class);
        target.rgMatch = Utils.findRequiredViewAsType(source, R.id.match_rg, "field 'rgMatch'", RadioGroup.class);
        target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'",
                NoticeViewFlipperLayout.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
        target.matchLayout = Utils.findRequiredViewAsType(source, R.id.match_layout, "field 'matchLayout'", MatchLayout.class);
        target.imgVideoMatch = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'imgVideoMatch'", ImageView.class);
        // match_ll is the first of five views wired to onVideoClick. DebouncingOnClickListener
        // ignores clicks that arrive before the main thread re-enables it after a handled click,
        // so a fast double tap calls the handler once. That enabled state is shared by all such
        // listeners, not kept per view.
        view = Utils.findRequiredView(source, R.id.match_ll, "field 'llMatch' and method 'onVideoClick'");
        target.llMatch = Utils.castView(view, R.id.match_ll, "field 'llMatch'", LinearLayout.class);
        viewMatchLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlly_match, "field 'rllyMatch' and method 'onVideoClick'");
        target.rllyMatch = Utils.castView(view, R.id.rlly_match, "field 'rllyMatch'", RelativeLayout.class);
        viewRllyMatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoClick();
            }
        });
        target.imgV_match_video = Utils.findRequiredViewAsType(source, R.id.imgV_match_video, "field 'imgV_match_video'", ImageView.class);
        target.tvMatchPrice = Utils.findRequiredViewAsType(source, R.id.match_price_tv, "field 'tvMatchPrice'", TextView.class);
        // Both VIP price labels call the same argument-less onViewClicked, so the fragment cannot
        // tell from the call which one was tapped.
        view = Utils.findRequiredView(source, R.id.match_vip_price_tv, "field 'tvVipMatchPrice' and method 'onViewClicked'");
        target.tvVipMatchPrice = Utils.castView(view, R.id.match_vip_price_tv, "field 'tvVipMatchPrice'", TextView.class);
        viewMatchVipPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvPerfectMatchPrice = Utils.findRequiredViewAsType(source, R.id.perfect_match_price_tv, "field 'tvPerfectMatchPrice'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.perfect_vip_price_tv, "field 'tvPerfectVipMatchPrice' and method 'onViewClicked'");
        target.tvPerfectVipMatchPrice = Utils.castView(view, R.id.perfect_vip_price_tv, "field 'tvPerfectVipMatchPrice'", TextView.class);
        viewPerfectVipPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // Plain display views such as this one get a fragment field but no listener and no
        // retained view field here.
        target.tvMatchNum = Utils.findRequiredViewAsType(source, R.id.match_num_tv, "field 'tvMatchNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.match_text, "field 'imgMatchText' and method 'onVideoClick'");
        target.imgMatchText = Utils.castView(view, R.id.match_text, "field 'imgMatchText'", TextView.class);
        viewMatchText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoClick();
            }
        });
        // The message icon is the only view that calls contactMessageHint.
        view = Utils.findRequiredView(source, R.id.tv_match_message_icon, "field 'ivMessage' and method 'contactMessageHint'");
        target.ivMessage = Utils.castView(view, R.id.tv_match_message_icon, "field 'ivMessage'", ImageView.class);
        viewMessageIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contactMessageHint();
            }
        });
        // Only the anchor type icon triggers onViewAnchor.
        view = Utils.findRequiredView(source, R.id.iv_anchor_match_type_icon, "field 'ivAnchorType' and method 'onViewAnchor'");
        target.ivAnchorType = Utils.castView(view, R.id.iv_anchor_match_type_icon, "field 'ivAnchorType'", ImageView.class);
        viewAnchorTypeIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewAnchor();
            }
        });
        // The hot and default price containers are bound as LinearLayouts, so the layout must use
        // LinearLayout or a subclass for both ids.
        target.llHotPriceContain = Utils.findRequiredViewAsType(source, R.id.ll_hot_anchor_price_contain, "field 'llHotPriceContain'",
                LinearLayout.class);
        target.llDefaultPriceContain = Utils.findRequiredViewAsType(source, R.id.ll_default_anchor_price_contain, "field 'llDefaultPriceContain'",
                LinearLayout.class);
        // btn_find_call is cast to TextView, so a Button or any other TextView subclass satisfies
        // the cast.
        view = Utils.findRequiredView(source, R.id.btn_find_call, "field 'tvFindCall' and method 'onFindCallClick'");
        target.tvFindCall = Utils.castView(view, R.id.btn_find_call, "field 'tvFindCall'", TextView.class);
        viewFindCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFindCallClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_img, "field 'searchImg' and method 'search'");
        target.searchImg = Utils.castView(view, R.id.search_img, "field 'searchImg'", ImageView.class);
        viewSearchImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });
        target.ivMatchGift = Utils.findRequiredViewAsType(source, R.id.iv_match_gift, "field 'ivMatchGift'", ImageView.class);
        target.llHandContain = Utils.findRequiredViewAsType(source, R.id.ll_hand_gift_contain, "field 'llHandContain'", LinearLayout.class);
        // The head view must be a CircleImageView or a subclass of it. A plain ImageView under
        // this id would make castView throw.
        view = Utils.findRequiredView(source, R.id.head_img, "field 'ivHead' and method 'onHeadClick'");
        target.ivHead = Utils.castView(view, R.id.head_img, "field 'ivHead'", CircleImageView.class);
        viewHeadImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClick();
            }
        });
        // tv_match is the fourth view that starts onVideoClick, after match_ll, rlly_match and
        // match_text.
        view = Utils.findRequiredView(source, R.id.tv_match, "field 'tvMatch' and method 'onVideoClick'");
        target.tvMatch = Utils.castView(view, R.id.tv_match, "field 'tvMatch'", TextView.class);
        viewTvMatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoClick();
            }
        });
        target.tvTipsCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_tips_coupon_count, "field 'tvTipsCouponCount'",
                TextView.class);
        // The coupon icon calls toFreeExperienceCoupon. The coupon count text above it is only
        // displayed and is not clickable here.
        view = Utils.findRequiredView(source, R.id.iv_tip_coupon, "field 'ivTipCoupon' and method 'toFreeExperienceCoupon'");
        target.ivTipCoupon = Utils.castView(view, R.id.iv_tip_coupon, "field 'ivTipCoupon'", ImageView.class);
        viewTipCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toFreeExperienceCoupon();
            }
        });
        // tv_free_call is the fifth and last view wired to onVideoClick.
        view = Utils.findRequiredView(source, R.id.tv_free_call, "field 'tvFreeCall' and method 'onVideoClick'");
        target.tvFreeCall = Utils.castView(view, R.id.tv_free_call, "field 'tvFreeCall'", TextView.class);
        viewFreeCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoClick();
            }
        });
        // The final binding has no listener, so it needs nothing in unbind beyond nulling the
        // fragment field.
        target.imgVFinger = Utils.findRequiredViewAsType(source, R.id.imgV_finger, "field 'imgVFinger'", ImageView.class);
    }

    /**
     * May be called only once. Afterwards every bound field of the fragment is null, so fragment
     * code that touches them would throw NullPointerException. target is cleared before anything
     * else, so a repeated call fails the null check straight away.
     */
    @Override
    @CallSuper
    public void unbind() {
        MatchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgMatch = null;
        target.rgMatch = null;
        target.viewFlipperLayout = null;
        target.waveView = null;
        target.matchLayout = null;
        target.imgVideoMatch = null;
        target.llMatch = null;
        target.rllyMatch = null;
        target.imgV_match_video = null;
        target.tvMatchPrice = null;
        target.tvVipMatchPrice = null;
        target.tvPerfectMatchPrice = null;
        target.tvPerfectVipMatchPrice = null;
        target.tvMatchNum = null;
        target.imgMatchText = null;
        target.ivMessage = null;
        target.ivAnchorType = null;
        target.llHotPriceContain = null;
        target.llDefaultPriceContain = null;
        target.tvFindCall = null;
        target.searchImg = null;
        target.ivMatchGift = null;
        target.llHandContain = null;
        target.ivHead = null;
        target.tvMatch = null;
        target.tvTipsCouponCount = null;
        target.ivTipCoupon = null;
        target.tvFreeCall = null;
        target.imgVFinger = null;

        // Listeners are removed before the kept views are dropped. Each anonymous listener holds
        // the final fragment reference, so a listener left attached would keep the fragment
        // reachable from the view tree after unbind.
        viewMatchLl.setOnClickListener(null);
        viewMatchLl = null;
        viewRllyMatch.setOnClickListener(null);
        viewRllyMatch = null;
        viewMatchVipPrice.setOnClickListener(null);
        viewMatchVipPrice = null;
        viewPerfectVipPrice.setOnClickListener(null);
        viewPerfectVipPrice = null;
        viewMatchText.setOnClickListener(null);
        viewMatchText = null;
        viewMessageIcon.setOnClickListener(null);
        viewMessageIcon = null;
        viewAnchorTypeIcon.setOnClickListener(null);
        viewAnchorTypeIcon = null;
        viewFindCall.setOnClickListener(null);
        viewFindCall = null;
        viewSearchImg.setOnClickListener(null);
        viewSearchImg = null;
        viewHeadImg.setOnClickListener(null);
        viewHeadImg = null;
        viewTvMatch.setOnClickListener(null);
        viewTvMatch = null;
        viewTipCoupon.setOnClickListener(null);
        viewTipCoupon = null;
        viewFreeCall.setOnClickListener(null);
        viewFreeCall = null;
    }
}
