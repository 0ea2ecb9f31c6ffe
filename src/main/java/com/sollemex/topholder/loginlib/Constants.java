/*
 * Mutable static login settings. OneKeyUtils and WBLoginUtils read them only while setting up
 * their SDKs, so a later change needs another init.
 */
package com.sollemex.topholder.loginlib;

/**
 * Constants
 * 参数类, set by LoginUtil's init methods
 */
public class Constants {
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static String WB_APP_KY = "YOUR_WEIBO_APP_KEY";
    public static String ONE_KEP_APP_ID = "YOUR_ONE_KEY_APP_ID";
    public static String WB_REDIRECT_URI = "https://api.weibo.com/oauth2/default.html";
    public static String WB_SCOPE = "";
}
