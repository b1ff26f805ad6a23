package com.welverex.sns.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.view.CommonDialog;
import com.welverex.sns.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import localserver.CallApi;
import localserver.Db;
import localserver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A gift sent from a user's page costs its price on the server and reaches the receiver;
 * one the coins don't cover is not given; a gift given to me shows through the socket.
 */
public class GiftTest extends CallsTestCase {
    private Db.User bob;
    private Db.Gift rose;

    private void loggedInWithBob(String coins) {
        loggedIn(coins);
        bob = server.db.addUser("Bob");
        rose = server.db.addGift("Rose", 100);
    }

    /** Opens Bob's page, its gift panel, picks the first gift and the number, and sends. */
    private void sendFromBobsPage(int numberIndex) throws Exception {
        Activity page = Device.start(new Intent(Device.app(), PersonalCenterActivity.class).putExtra("toUid", bob.uid));
        // the first tap only loads the gifts when they have not come yet: tap until the panel shows
        waitFor(() -> {
            Device.tap(page.findViewById(R.id.img_person_gitfs));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView gifts = panel.findViewById(R.id.rcy_gifts);
        waitFor(() -> gifts.getChildCount() == 1);
        Device.tap(gifts.getChildAt(0));
        RecyclerView numbers = panel.findViewById(R.id.recy_gift_num);
        waitFor(() -> numbers.getChildCount() > numberIndex);
        Device.tap(numbers.getChildAt(numberIndex));
        Device.tap(panel.findViewById(R.id.tv_gift_send));
    }

    @Test
    public void aGiftFromTheUsersPageTakesItsPriceAndReachesTheReceiver() throws Exception {
        loggedInWithBob("500");
        sendFromBobsPage(0);
        waitFor(() -> !server.db.giftsReceived.isEmpty());
        Db.GiftReceived given = server.db.giftsReceived.get(0);
        assertEquals(me.uid, given.from);
        assertEquals(bob.uid, given.to);
        assertEquals(1, given.num);
        assertEquals("400", me.coin);
        waitFor(() -> "400".equals(UserPrefs.getInstance().getString("coinNum", "")));
    }

    @Test
    public void aGiftTheCoinsDontCoverIsNotGiven() throws Exception {
        loggedInWithBob("150");
        sendFromBobsPage(1);
        // answer 1004: the app asks the recharge packages and offers the VIP/recharge screen
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("去开通", ((TextView) offer.findViewById(R.id.tv_config)).getText().toString());
        Device.tap(offer.findViewById(R.id.tv_config));
        Activity recharge = Device.next(30_000);
        assertEquals(OpenVipV2Activity.class, recharge.getClass());
        assertTrue(server.db.giftsReceived.isEmpty());
        assertEquals("150", me.coin);
        assertEquals("0", me.is_vip);
    }

    @Test
    public void aGiftGivenToMeShowsThroughTheSocket() throws Exception {
        loggedInWithBob("0");
        bob.coin = "300";
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
        Activity main = mainScreen();

        CallApi.give(server, bob, me, rose, 2);
        waitFor(() -> Device.texts(main).contains("[礼物]Rose"));
        assertTrue(Device.texts(main).contains("Bob"));
        assertEquals("100", bob.coin);
        assertEquals(2, server.db.giftsReceived.get(0).num);
    }
}
