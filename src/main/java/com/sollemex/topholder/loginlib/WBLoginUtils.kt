/*
 * Runs Weibo login through the one IWBAPI kept in mWBAPI. initSdk creates that API and registers
 * it with an AuthInfo built from Constants. startAuth begins authorization and maps the listener's
 * three outcomes to ILogin. authorizeCallback must be fed the calling activity's onActivityResult
 * data so that the listener fires. Until initSdk runs, mWBAPI is null and the other two calls do
 * nothing.
 */
package com.sollemex.topholder.loginlib

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import org.json.JSONObject

object WBLoginUtils {

    private var mWBAPI: IWBAPI? = null

    // Reads Constants.WB_APP_KY, WB_REDIRECT_URI and WB_SCOPE, so initWbLogin and initOneKeyLogin
    // must run before this.
    fun initSdk(context: Context) {
        val authInfo = AuthInfo(context, Constants.WB_APP_KY, Constants.WB_REDIRECT_URI, Constants.WB_SCOPE)
        mWBAPI = WBAPIFactory.createWBAPI(context)
        mWBAPI?.registerApp(context, authInfo)
    }

    fun startAuth(activity: Activity, iLogin: LoginUtil.ILogin) {
        mWBAPI?.authorize(activity, object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken) {
                // On success the caller gets the token's uid, access_token and expires_in packed
                // into one JSON string.
                val json = JSONObject()
                json.put("uid", token.uid)
                json.put("access_token", token.accessToken)
                json.put("expires_in", token.expiresIn)
                iLogin.success(json.toString())
            }

            override fun onError(error: UiError) {
                iLogin.fail(error.errorMessage)
            }

            override fun onCancel() {
                iLogin.cancel()
            }
        })
    }

    fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        mWBAPI?.authorizeCallback(activity, requestCode, resultCode, data)
    }
}
