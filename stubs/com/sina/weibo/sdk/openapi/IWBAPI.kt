// Stand-in for Weibo's Android SDK (com.sina.weibo.sdk), which cannot run here.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.WbAuthListener

/** Weibo's sign-in API. */
interface IWBAPI {
    fun registerApp(context: Context, authInfo: AuthInfo)

    fun authorize(activity: Activity, listener: WbAuthListener)

    fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
