/*
 * Mutable app ids; PayUtils.initPay overwrites the WeChat one at runtime.
 */
package com.sollemex.topholder.paylib;

/**
 * Constants
 * 参数类
 */
public class Constants {
    public static String ZFB_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
}
