/*
 * Process-wide singleton that holds a map from string keys to integer counts. The holder class
 * creates it on the first getInstance call. setGiftCountMap replaces the map and first clears the
 * old one, unless the same map is passed in again.
 */
package com.welverex.sns.utils;

import com.welverex.sns.bean.MyCustomeChatBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GiftManager {
    private List<MyCustomeChatBean> chatBeans = new ArrayList<>();

    /**
     * A LinkedHashMap, so entries iterate in insertion order even though the type is declared as
     * HashMap.
     */
    private HashMap<String, Integer> giftCountMap = new LinkedHashMap<>();

    public HashMap<String, Integer> getGiftCountMap() {
        return giftCountMap;
    }
    public static GiftManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static GiftManager instance = new GiftManager();
    }
    public void setGiftCountMap(HashMap<String, Integer> giftCountMap) {
        if (this.giftCountMap != giftCountMap) {
            // Clearing also empties the map for any caller still holding it from getGiftCountMap.
            this.giftCountMap.clear();
        }
        this.giftCountMap = giftCountMap;
    }
}
