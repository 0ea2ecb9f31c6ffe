// Stand-in for GeeTest's OneLogin Android SDK and the carrier's one-key gateway behind it, which
// are not to be had here. requestToken answers at once with status 200, the app id and a process
// id and token that it makes, or with an error status and a message when init has not run or the
// app id is empty.
package com.geetest.onelogin

import android.content.Context
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.listener.AbstractOneLoginListener
import org.json.JSONObject
import java.util.UUID

object OneLoginHelper {
    private var context: Context? = null
    private var appId: String? = null

    fun with() = this

    fun init(context: Context, appId: String) {
        this.context = context
        this.appId = appId
    }

    fun requestToken(config: OneLoginThemeConfig, listener: AbstractOneLoginListener) {
        val result = JSONObject()
        when {
            context == null -> result.put("status", 500).put("msg", "init has not run")
            appId.isNullOrEmpty() -> result.put("status", 500).put("msg", "app id is empty")
            else -> result.put("status", 200).put("app_id", appId)
                .put("process_id", UUID.randomUUID().toString())
                .put("token", UUID.randomUUID().toString())
        }
        listener.onResult(result)
    }
}
