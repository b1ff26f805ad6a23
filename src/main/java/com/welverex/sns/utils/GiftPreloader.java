/*
 * Starts one background ZipDownloaderTask for each gift whose type is "1", whose data URL is
 * non-empty, and for which CacheFileUtils.isCacheExist returns false. A single shared instance
 * keeps the context and gift list from the first getInstance call.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welverex.sns.bean.GiftBean;

import java.util.List;

public class GiftPreloader {

    private List<GiftBean> gifts;
    private Context context;
    private static GiftPreloader instance;

    private GiftPreloader(Context context, List<GiftBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public static GiftPreloader getInstance(Context context, List<GiftBean> gifts) {
        // Later calls return the existing instance and ignore their context and gifts arguments,
        // so the list set by the first call cannot be replaced.
        if (instance == null) {
            instance = new GiftPreloader(context, gifts);
        }
        return instance;
    }

    public void downloadAllGifts() {
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            GiftBean gift = gifts.get(i);
            String url = gift.getGiftData();
            String requstId = gift.getRequestId();
            if (!"1".equals(gift.getGiftType())) {
                continue;
            }
            if (!TextUtils.isEmpty(url) && !CacheFileUtils.isCacheExist(requstId, url)) {
                new ZipDownloaderTask(context, gift.getRequestId(), gift.getGiftData()).execute();
            }
        }
    }
}
