/*
 * Starts WeChat, Weibo or one-key login from a single object, chosen by an integer type code. The
 * init setters copy app IDs and keys into Constants, and the login paths read those values when
 * they run, so the setters must be called first. WeChat keeps the caller's ILogin in mLogin, while
 * Weibo and one-key receive the callback directly. Weibo also needs initWb beforehand and its
 * activity results forwarded through wbCall.
 */
package com.sollemex.topholder.loginlib

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object LoginUtil {

    /**
     * Only loginWx assigns this; the Weibo and one-key paths never update it.
     */
    var mLogin: ILogin? = null

    fun initWxLogin(WEIXIN_APP_ID: String) {
        Constants.WEIXIN_APP_ID = WEIXIN_APP_ID
    }

    fun initWbLogin(WB_APP_KY: String) {
        Constants.WB_APP_KY = WB_APP_KY
    }

    /**
     * This also sets the Weibo redirect URI and scope, so their defaults take effect only when
     * this method is called.
     */
    fun initOneKeyLogin(
        ONE_KEP_APP_ID: String,
        WB_REDIRECT_URI: String = "https://api.weibo.com/oauth2/default.html",
        WB_SCOPE: String = ""
    ) {
        Constants.ONE_KEP_APP_ID = ONE_KEP_APP_ID
        Constants.WB_REDIRECT_URI = WB_REDIRECT_URI
        Constants.WB_SCOPE = WB_SCOPE
    }

    fun loginWx(activity: Activity, iLogin: ILogin) {
        mLogin = iLogin
        val api = WXAPIFactory.createWXAPI(activity, Constants.WEIXIN_APP_ID, true)
        api.registerApp(Constants.WEIXIN_APP_ID)
        // When WeChat is not installed, no request is sent and the callback receives fail with a
        // message.
        if (api != null && api.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_guqin"
            api.sendReq(req)
        } else {
            mLogin?.fail("用户未安装微信")
        }
    }

    fun initWb(context: Context) {
        WBLoginUtils.initSdk(context)
    }

    fun initOneKey(context: Context) {
        OneKeyUtils.init(context)
    }

    fun wbCall(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        WBLoginUtils.authorizeCallback(activity, requestCode, resultCode, data)
    }

    private fun loginWb(activity: Activity, iLogin: ILogin) {
        WBLoginUtils.startAuth(activity, iLogin)
    }

    private fun loginOneKey(activity: Activity, iLogin: ILogin) {
        // mConfig stays null unless setOneLoginThemeConfig ran earlier; it is passed on unchanged
        // either way.
        OneKeyUtils.requestToken(iLogin,mConfig)
    }

    var mConfig: OneLoginThemeConfig.Builder? = null
    fun setOneLoginThemeConfig(config: OneLoginThemeConfig.Builder) {
        mConfig = config

    }

    // type: 0 = WeChat, 1 = Weibo, 2 = one-key login
    fun login(activity: Activity, type: Int, iLogin: ILogin) {
        // Any type code other than 0, 1 or 2 matches no branch, so no login starts and no callback
        // fires.
        when (type) {
            0 -> loginWx(activity, iLogin)
            1 -> loginWb(activity, iLogin)
            2 -> loginOneKey(activity, iLogin)
        }
    }

    interface ILogin {
        fun success(json: String)
        fun fail(errorMsg: String)
        fun cancel()
    }
}
