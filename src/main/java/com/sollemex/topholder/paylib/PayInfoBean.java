package com.sollemex.topholder.paylib;

/**
 * PayInfoBean
 * 支付参数: payway 0 微信 (JSON payload), 1 支付宝 (order string)
 */
public class PayInfoBean {
    private final int payway;
    private final String payload;

    public PayInfoBean(int payway, String payload) {
        this.payway = payway;
        this.payload = payload;
    }

    public int getPayway() {
        return payway;
    }

    public String getPayload() {
        return payload;
    }
}
