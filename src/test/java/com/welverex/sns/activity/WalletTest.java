/*
 * Walks the coin, VIP, coupon, task and level screens against the packs, coupons and users seeded
 * on the local server, and checks what the server's db records. Paying goes through payInDialog,
 * which taps Pay in the latest dialog and returns the intent of the next started activity, the
 * page for the payment host. Orders stay unpaid, so the user's coins and VIP flag stay as seeded.
 * Every test calls logIn first, so the screens load with that user's uid and token. Most screens
 * are started directly with Device.start; only the match-tab test goes through the main screen.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coins and VIP: packages from the server, paying goes to the payment host, which answers
 * unpaid; tasks and level.
 */
public class WalletTest extends AppTestCase {
    /**
     * Set by logIn; tests read its coin and is_vip fields straight from the server's record.
     */
    private Db.User me;

    private void logIn() {
        me = server.db.addUser("Fay");
        // A known balance of 50 lets the charge screen be checked and lets the task test see it
        // rise to 60.
        me.coin = "50";
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
    }

    /** Taps Pay on the payment-channel dialog and returns the page that the app opens. */
    private Intent payInDialog() throws Exception {
        // The dialog must already be showing from the tap before this call; the latest dialog is
        // the payment-channel one.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        CashOutTest.tap(pay.findViewById(R.id.pay_btn));
        Intent[] page = new Intent[1];
        // A one-element array carries the intent out of the lambda; getNextStartedActivity removes
        // the intent it returns, so each call waits for a new start.
        waitFor(() -> (page[0] = shadowOf(Device.app()).getNextStartedActivity()) != null);
        return page[0];
    }

    @Test
    public void aCoinPackageIsPaidThroughThePaymentHostAndNoCoinsComeWithoutPayment() throws Exception {
        logIn();
        Activity charge = Device.start(new Intent(Device.app(), ChargeActivity.class));
        RecyclerView packages = charge.findViewById(R.id.recycler_view);
        // Three children means the server's three coin packages have loaded.
        waitFor(() -> packages.getChildCount() == 3);
        assertEquals("50", ((TextView) charge.findViewById(R.id.gold_num_tv)).getText().toString());

        // Index 1 is the second package, which the order shows is "300 coins".
        CashOutTest.tap(packages.getChildAt(1));
        Intent page = payInDialog();
        assertEquals(1, server.db.orders.size());
        Db.Order order = server.db.orders.get(0);
        assertEquals("300 coins", order.pack.title);
        // The page opened is the payment host's cashier, carrying this order's number as order_no.
        assertEquals("https://pay.example/cashier?order_no=" + order.order_no, page.getDataString());
        assertFalse(order.paid);

        // back from the payment host, which answered unpaid: the balance shown is the same
        Activity again = Device.start(new Intent(Device.app(), ChargeActivity.class));
        waitFor(() -> "50".equals(((TextView) again.findViewById(R.id.gold_num_tv)).getText().toString()));
        assertEquals("50", me.coin);
    }

    @Test
    public void theRechargeCouponsAreListedFromTheServer() throws Exception {
        logIn();
        server.db.addCoupon(me, "recharge", "5 yuan off", "5");
        Activity charge = Device.start(new Intent(Device.app(), ChargeActivity.class));
        TextView coupon = charge.findViewById(R.id.tv_coupon);
        waitFor(() -> "5 yuan off".equals(coupon.getText().toString()));
        CashOutTest.tap(coupon);
        Activity coupons = Device.next(30_000);
        assertEquals(CouponListActivity.class, coupons.getClass());
        waitFor(() -> Device.texts(coupons).contains("5 yuan off"));
    }

    @Test
    public void aCouponThatRunsOutShowsAsExpiredAfterARefreshAndItsCountdownStops() throws Exception {
        logIn();
        // addCoupon returns the coupon's map, and the put below changes what the server serves on
        // the next load.
        java.util.Map<String, String> coupon = server.db.addCoupon(me, "recharge", "5 yuan off", "5");
        Activity coupons = Device.start(new Intent(Device.app(), CouponListActivity.class));
        RecyclerView list = coupons.findViewById(R.id.coupon_rv);
        TextView[] desc = new TextView[1];
        waitFor(() -> list.getChildCount() == 1
                && (desc[0] = list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString().startsWith("仅剩"));
        // expire_at is in Unix seconds: the current time divided by 1000, minus 60, puts the
        // expiry one minute in the past.
        coupon.put("expire_at", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = coupons.findViewById(R.id.refreshLayout);
        // waitFor retries autoRefresh until it returns true, that is, until a refresh has started.
        waitFor(pull::autoRefresh);
        waitFor(() -> "5 yuan off".equals(desc[0].getText().toString()));
        Device.waitFor(() -> false, 1_500);
        // After 1.5 s the text is still the title, so no countdown tick rewrote the expired row.
        assertEquals("5 yuan off", desc[0].getText().toString());
    }

    @Test
    public void theCouponsCountdownAndTheVipPagesBounceStopWhenTheirScreensClose() throws Exception {
        logIn();
        server.db.addCoupon(me, "recharge", "5 yuan off", "5");
        ShadowChoreographer.setPaused(true); // frames run as the clock moves on, as Device.start sets
        // setup runs create, start and resume, and the controller is kept so the screen can be
        // paused, stopped and destroyed on demand.
        ActivityController<CouponListActivity> coupons = Robolectric.buildActivity(CouponListActivity.class).setup();
        RecyclerView list = coupons.get().findViewById(R.id.coupon_rv);
        TextView[] desc = new TextView[1];
        waitFor(() -> list.getChildCount() == 1
                && (desc[0] = list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString().startsWith("仅剩"));
        // The text captured after destroy must be the same 1.5 s later, which shows the countdown
        // stopped with the screen.
        coupons.pause().stop().destroy();
        String left = desc[0].getText().toString();
        Device.waitFor(() -> false, 1_500);
        assertEquals(left, desc[0].getText().toString());

        ActivityController<OpenVipV2Activity> vip = Robolectric.buildActivity(OpenVipV2Activity.class).setup();
        View robot = vip.get().findViewById(R.id.iv_jqr);
        // A nonzero translationY on the robot image shows the bounce animation has started.
        waitFor(() -> robot.getTranslationY() != 0);
        vip.pause().stop().destroy();
        Device.waitFor(() -> false, 2_000); // the drop or the rise under way ends
        // For 2.5 s the robot never leaves zero, so no new bounce begins after destroy.
        assertFalse(Device.waitFor(() -> robot.getTranslationY() != 0, 2_500));
    }

    @Test
    public void aSingleVipPackageIsOfferedAndPaidOnceTapped() throws Exception {
        logIn();
        // Removing every VIP pack except "1 month" leaves the screen a single package.
        server.db.packs.removeIf(pack -> "vip".equals(pack.kind) && !"1 month".equals(pack.title));
        Activity vip = Device.start(new Intent(Device.app(), OpenVipV2Activity.class));
        RecyclerView packages = vip.findViewById(R.id.vip_package_rv);
        // the loading dialog goes once the one package shows
        waitFor(() -> packages.getChildCount() == 1 && Device.windows(vip).size() == 1);
        CashOutTest.tap(packages.getChildAt(0));
        // The package tap selects it, and btn_confirm then opens the payment-channel dialog.
        CashOutTest.tap(vip.findViewById(R.id.btn_confirm));
        payInDialog();
        assertEquals("1 month", server.db.orders.get(0).pack.title);
    }

    @Test
    public void aVipPackageIsPaidThroughThePaymentHostAndTheUserStaysNotVip() throws Exception {
        logIn();
        Activity vip = Device.start(new Intent(Device.app(), OpenVipV2Activity.class));
        // The vip_unopen text shows the user is not VIP before anything is paid.
        waitFor(() -> vip.getString(R.string.vip_unopen).equals(
                ((TextView) vip.findViewById(R.id.vip_info_tv)).getText().toString()));
        // No package is tapped, so confirm pays for the one preselected, which the order shows is
        // "3 months".
        CashOutTest.tap(vip.findViewById(R.id.btn_confirm));
        Intent page = payInDialog();
        Db.Order order = server.db.orders.get(0);
        assertEquals("3 months", order.pack.title);
        assertTrue(page.getDataString().endsWith(order.order_no));
        assertFalse(order.paid);
        // is_vip stays "0" because the order was never paid.
        assertEquals("0", me.is_vip);
    }

    @Test
    public void aDoneTaskGivesItsCoinsOnceAndTheLevelShowsItsPrivileges() throws Exception {
        logIn();
        // A message from this user to another seeds the activity that the first daily task counts
        // as done.
        server.db.addMessage(me, server.db.addUser("Gus"), "hello");
        Activity tasks = Device.start(new Intent(Device.app(), MyDayTaskActivity.class));
        RecyclerView daily = tasks.findViewById(R.id.recyclerView_day);
        waitFor(() -> Device.texts(tasks).contains("Say hello"));
        assertEquals(2, daily.getAdapter().getItemCount());
        // Claiming the first row's task adds 10 coins, taking the balance from 50 to 60.
        CashOutTest.tap(daily.getChildAt(0).findViewById(R.id.tv_go));
        waitFor(() -> "60".equals(me.coin));
        waitFor(() -> Device.texts(tasks).contains("已完成"));

        Activity level = Device.start(new Intent(Device.app(), MineLevelActivity.class));
        waitFor(() -> Device.texts(level).contains("Level badge"));
        assertTrue(Device.texts(level).contains("Lv.2"));
    }

    @Test
    public void theFreeCallCouponsAndTheirRulesOpenFromTheMatchTab() throws Exception {
        logIn();
        server.db.addCoupon(me, "call", "One free video call", "1");
        server.db.addCoupon(me, "message", "Ten free messages", "10");
        // This test starts from the main screen, so the coupon tip is reached through the Match
        // tab as a user would reach it.
        Activity main = launchMainScreen();
        Device.tap(main, "Match");
        waitFor(() -> Device.texts(main).contains("剩余1张"));

        CashOutTest.tap(main.findViewById(R.id.iv_tip_coupon));
        Activity coupons = Device.next(30_000);
        assertEquals(FreeExperienceCouponActivity.class, coupons.getClass());
        waitFor(() -> Device.texts(coupons).contains("One free video call"));
        assertEquals("1", ((TextView) coupons.findViewById(R.id.tv_free_coupon_number)).getText().toString());
        // Only call coupons are listed on this screen, so the message coupon is absent.
        assertFalse(Device.texts(coupons).contains("Ten free messages"));

        CashOutTest.tap(coupons.findViewById(R.id.img_rule_text));
        Activity rules = Device.next(30_000);
        waitFor(() -> Device.texts(rules).contains("One free minute of video call"));
    }

    @Test
    public void theSecondCouponScreenListsTheCallAndTheMessageCouponsByTab() throws Exception {
        logIn();
        server.db.addCoupon(me, "call", "One free video call", "1");
        server.db.addCoupon(me, "message", "Ten free messages", "10");
        server.db.addCoupon(me, "message", "Five free messages", "5");
        // The banner that opens ChargeActivity is seeded before the screen loads its banners.
        server.db.addBanner("4", "2", "goto_coin");
        // nothing in the app opens this screen
        Activity coupons = Device.start(new Intent(Device.app(), FreeExperienceCouponV2Activity.class));
        // The first tab lists the call coupon, and the tab labels already show the counts 1 and 2.
        waitFor(() -> Device.texts(coupons).containsAll(java.util.Arrays.asList(
                "One free video call", "剩余数量：1张", "剩余数量：2张")));
        assertFalse(Device.texts(coupons).contains("Ten free messages"));

        // Tapping the label with count 2 switches to the message coupons' tab.
        CashOutTest.tap(Device.withText(coupons, "剩余数量：2张"));
        waitFor(() -> Device.texts(coupons).containsAll(java.util.Arrays.asList("Ten free messages", "Five free messages")));
        assertFalse(Device.texts(coupons).contains("One free video call"));

        // the banner that leads to the recharge
        com.ms.banner.Banner banner = coupons.findViewById(R.id.banner);
        // The view tagged 0 in the banner is awaited, so the banner has built its items before the
        // tap.
        waitFor(() -> banner.findViewWithTag(0) != null);
        Device.tap(banner.findViewWithTag(0));
        assertEquals(ChargeActivity.class, Device.next(30_000).getClass());
    }
}
