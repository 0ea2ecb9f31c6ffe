/*
 * Drives one-key login through OneLoginHelper. init passes it the one-key app id from Constants,
 * and requestToken asks for a token and reports the JSON answer to the caller's ILogin.
 */
package com.sollemex.topholder.loginlib

import android.content.Context
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.listener.AbstractOneLoginListener
import org.json.JSONObject

object OneKeyUtils {

    // Reads Constants.ONE_KEP_APP_ID, so initOneKeyLogin must run before this.
    fun init(context: Context) {
        OneLoginHelper.with().init(context, Constants.ONE_KEP_APP_ID)
    }

    // Without a theme builder the SDK's default theme is used.
    fun requestToken(iLogin: LoginUtil.ILogin, config: OneLoginThemeConfig.Builder?) {
        val themeConfig = (config ?: OneLoginThemeConfig.Builder()).build()
        OneLoginHelper.with().requestToken(themeConfig, object : AbstractOneLoginListener() {
            override fun onResult(jsonObject: JSONObject) {
                // Status 200 means success. Any other status, or none at all (optInt then gives
                // 0), goes to fail. Both receive the whole answer as JSON text.
                if (jsonObject.optInt("status") == 200) {
                    iLogin.success(jsonObject.toString())
                } else {
                    iLogin.fail(jsonObject.toString())
                }
            }
        })
    }
}
