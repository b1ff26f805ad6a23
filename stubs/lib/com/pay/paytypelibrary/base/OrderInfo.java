package com.pay.paytypelibrary.base;

import java.io.Serializable;

/**
 * Stand-in for the payment library's order result (host not rebuilt): an order that was not paid,
 * so every field is empty.
 */
public class OrderInfo implements Serializable {
    private String tokenId;
    private String tradeNo;
    private String h5PayResAction;

    public String getTokenId() {
        return tokenId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getH5PayResAction() {
        return h5PayResAction;
    }
}
