/*
 * Tests the earnings screens against the local server as the user Dora: commission cashed out to a
 * bound Alipay account, points exchanged for cash by package, paging of the package list, and two
 * screens the app never opens, share income and call revenue. logIn creates the user, stores her
 * uid and token, and keeps her server wallet. The assertions read the wallet's balance, points and
 * logs directly. The class's tap runs the screen for 100 after each tap, so that repeated taps on
 * one screen are each taken.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.AppTestCase;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import localserver.CallApi;
import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Earnings from the server, an Alipay account bound (empty name refused), a cash-out above
 * the balance refused and one within it recorded and taken off.
 */
public class CashOutTest extends AppTestCase {
    /**
     * The logged-in user, set by logIn.
     */
    private Db.User me;
    /**
     * Dora's server-side wallet, also set by logIn; tests read it, and some change it directly to
     * set up state.
     */
    private Db.Wallet wallet;

    private void logIn() {
        me = server.db.addUser("Dora");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", server.db.newToken(me));
        wallet = server.db.wallet(me);
    }

    /**
     * A finger tap, then the screen runs for a moment: the app's click listeners take no second tap
     * until the screen has drawn once more.
     */
    static void tap(android.view.View view) throws Exception {
        Device.tap(view);
        // The condition never holds, so this just runs the device for 100 before returning.
        Device.waitFor(() -> false, 100);
    }

    @Test
    public void earningsAreCashedOutToTheBoundAlipayWithinTheBalance() throws Exception {
        logIn();
        // Gives Dora one income entry; the balance shown below, 100, is its first amount.
        server.db.addIncome(me, "100", "40", "Gift from Eve");
        Activity earnings = Device.start(new Intent(Device.app(), CommissionDetailActivity.class));
        waitFor(() -> Device.texts(earnings).contains("Gift from Eve"));
        settle(); // the balance comes in its own answer
        assertEquals("100", ((TextView) earnings.findViewById(R.id.commission_amount_tv)).getText().toString());

        // the screen hides its cash-out button: the cash-out screen opens as that button's handler opens it
        assertFalse(earnings.findViewById(R.id.crash_tv).isShown());
        // Started with the earnings activity as its context, the way the hidden button's handler
        // starts it.
        Activity cashOut = Device.start(new Intent(earnings, WithdrawCrashActivity.class));
        waitFor(() -> Device.withText(cashOut, cashOut.getString(R.string.withdraw_bind_alipay)) != null);
        Device.tap(cashOut, cashOut.getString(R.string.withdraw_bind_alipay));
        Activity bind = Device.next(30_000);
        ((EditText) bind.findViewById(R.id.ali_account_edt)).setText("dora@example.com");
        // The account alone is refused with the ask-for-name toast, and nothing is saved.
        tap(bind.findViewById(R.id.submit_btn));
        assertEquals(bind.getString(R.string.please_input_your_name), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.name_edt)).setText("Dora Lee");
        tap(bind.findViewById(R.id.submit_btn));
        waitFor(bind::isFinishing);
        assertEquals("dora@example.com", wallet.alipayAccount);
        assertEquals("Dora Lee", wallet.alipayRealname);

        // After binding, the cash-out screen is started again and now shows the bound account.
        Activity again = Device.next(30_000);
        assertEquals(WithdrawCrashActivity.class, again.getClass());
        waitFor(() -> Device.texts(again).contains(again.getString(R.string.withdraw_alipay, "dora@example.com")));
        EditText amount = again.findViewById(R.id.et_money);
        // 150 is more than the balance of 100, so the request is refused and the wallet and its
        // log stay unchanged.
        amount.setText("150");
        Device.tap(again.findViewById(R.id.btn_withdraw));
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("100"), wallet.commission);
        assertTrue(wallet.withdrawLog.isEmpty());

        // 30 fits: 100 - 30 leaves 70 in the wallet and one log entry of 30, and the still-open
        // earnings screen then shows 70.
        amount.setText("30");
        Device.tap(again.findViewById(R.id.btn_withdraw));
        waitFor(again::isFinishing);
        assertEquals(new BigDecimal("70"), wallet.commission);
        assertEquals("30", wallet.withdrawLog.get(0).get("money"));
        waitFor(() -> "70".equals(((TextView) earnings.findViewById(R.id.commission_amount_tv)).getText().toString()));
    }

    @Test
    public void pointsAreExchangedForCashAtTheServersRateButNotMoreThanAreHeld() throws Exception {
        logIn();
        server.db.addPoints(me, 1500, "Gift from Eve");
        // The Alipay account is set directly on the server wallet instead of through the binding
        // screen.
        wallet.alipayAccount = "dora@example.com";
        Activity points = Device.start(new Intent(Device.app(), IntegralDhActivity.class));
        TextView held = points.findViewById(R.id.tv_money);
        RecyclerView packs = points.findViewById(R.id.recyclerView);
        // Two packages exist before the test adds any: 1000 points for 10 and 5000 points for 50,
        // as the screens checked below show.
        waitFor(() -> "1500".equals(held.getText().toString()) && packs.getChildCount() == 2);

        // 5000 points for 50 yuan: more than are held
        tap(packs.getChildAt(1));
        Activity tooMany = Device.next(30_000);
        waitFor(() -> Device.texts(tooMany).contains(tooMany.getString(R.string.withdraw_points, "5000", "50")));
        Device.tap(tooMany.findViewById(R.id.btn_withdraw));
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // 1500 is short of 5000, so the points and the exchange log are unchanged.
        assertEquals(1500, wallet.points);
        assertTrue(wallet.exchangeLog.isEmpty());

        // 1000 points for 10 yuan
        tap(packs.getChildAt(0));
        Activity exchange = Device.next(30_000);
        waitFor(() -> Device.texts(exchange).contains(exchange.getString(R.string.withdraw_points, "1000", "10")));
        Device.tap(exchange.findViewById(R.id.btn_withdraw));
        waitFor(exchange::isFinishing);
        // 1500 - 1000 leaves 500.
        assertEquals(500, wallet.points);
        assertEquals("10", wallet.exchangeLog.get(0).get("money"));
        waitFor(() -> "500".equals(held.getText().toString()));

        // The details screen first lists the points spent, then on its extract tab the cash paid
        // and the bound account.
        tap(points.findViewById(R.id.tv_mainfest));
        Activity details = Device.next(30_000);
        waitFor(() -> Device.texts(details).contains("-1000积分"));
        tap(details.findViewById(R.id.rb_extract_record));
        waitFor(() -> Device.texts(details).contains("10元"));
        assertTrue(Device.texts(details).contains("支付宝 dora@example.com"));
    }

    @Test
    public void theExchangeListLoadsThePackagesAfterTheFirstTwentyAtItsEnd() throws Exception {
        logIn();
        // Adds packages 3 to 25, 23 in all, to the two already there, making 25, of which the
        // first page loads 20. For i = 25 the package is 25000 points for 250.
        for (int i = 3; i <= 25; i++) {
            java.util.Map<String, String> pack = new java.util.LinkedHashMap<>();
            pack.put("id", String.valueOf(i));
            pack.put("points", i + "000");
            pack.put("money", i + "0");
            pack.put("note", i + "0 yuan");
            server.db.pointsPacks.add(pack);
        }
        Activity points = Device.start(new Intent(Device.app(), IntegralDhActivity.class));
        RecyclerView packs = points.findViewById(R.id.recyclerView);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) packs.getAdapter();
        // Only the first page of 20 has loaded so far.
        waitFor(() -> rows.getData().size() == 20);
        settle();
        // Scrolling far past the end reaches the bottom of the list, which loads the next page;
        // its 5 packages bring the total to 25.
        packs.scrollBy(0, 100_000);
        waitFor(() -> rows.getData().size() == 25);
        // the last package came with the second page, and a tap on it offers that package
        packs.scrollToPosition(24);
        waitFor(() -> packs.findViewHolderForAdapterPosition(24) != null);
        tap(packs.findViewHolderForAdapterPosition(24).itemView);
        Activity exchange = Device.next(30_000);
        waitFor(() -> Device.texts(exchange).contains(exchange.getString(R.string.withdraw_points, "25000", "250")));
    }

    @Test
    public void theShareIncomeShowsEachDayAndTheTotalsFromTheServer() throws Exception {
        logIn();
        // Today's date in the yyyy-MM-dd form used by the entries, so that one of them falls on
        // today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.db.addShareIncome(me, "2026-01-05", 2, "60", "30", "9");
        server.db.addShareIncome(me, today, 1, "98", "0", "3");
        // nothing in the app opens this screen
        Activity income = Device.start(new Intent(Device.app(), IncomeDetailsActivity.class));
        waitFor(() -> Device.texts(income).containsAll(Arrays.asList("2026-01-05", "60", "30", "9", today, "98")));
        // The total of 12 is the sum of the two days' last figures, 9 + 3.
        assertEquals("12", ((TextView) income.findViewById(R.id.commission_amount_tv)).getText().toString());
        List<String> texts = Device.texts(income);
        assertTrue(texts.contains(income.getString(R.string.invite_num_text, "3")));
        assertTrue(texts.contains(income.getString(R.string.today_pick_text, "3")));
    }

    @Test
    public void theRevenueOfACallShowsThePointsAndHowLongTheCallHasLasted() throws Exception {
        logIn();
        Db.User eve = server.db.addUser("Eve");
        Db.CallRecord call = CallApi.ring(server, eve, me, "0");
        CallApi.answer(server, call, true);
        // Moves the call's time back by 600_000, so the elapsed time checked below starts with 10.
        call.time -= 600_000;
        server.db.addPoints(me, 120, "Call with Eve");
        // nothing in the app opens this screen
        Activity revenue = Device.start(new Intent(Device.app(), LiveRevenueActivity.class)
                .putExtra("roomId", call.roomId).putExtra("toUid", eve.uid));
        waitFor(() -> "120".equals(((TextView) revenue.findViewById(R.id.revenue_amount_tv)).getText().toString()));
        assertTrue(Device.texts(revenue).contains("Dora"));
        String time = ((TextView) revenue.findViewById(R.id.time_tv)).getText().toString();
        // The pattern accepts 10:00 to 10:59, so the few seconds the test takes cannot break it.
        assertTrue(time, time.matches(revenue.getString(R.string.live_time, "10:[0-5]\\d")));
    }
}
