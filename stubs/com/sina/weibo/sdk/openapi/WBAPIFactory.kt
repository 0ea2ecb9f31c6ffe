// Stand-in for Weibo's Android SDK (com.sina.weibo.sdk), which cannot run here. authorize starts
// the Weibo app's authorization activity for a result; authorizeCallback turns that result into
// the listener's answer.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError

/** Makes the sign-in API. */
object WBAPIFactory {
    const val REQUEST_CODE_SSO_AUTH = 32973

    fun createWBAPI(context: Context): IWBAPI = object : IWBAPI {
        private var authInfo: AuthInfo? = null
        private var listener: WbAuthListener? = null

        override fun registerApp(context: Context, authInfo: AuthInfo) {
            this.authInfo = authInfo
        }

        override fun authorize(activity: Activity, listener: WbAuthListener) {
            this.listener = listener
            // This stub only opens the Weibo app's activity, so without that app installed
            // startActivityForResult throws ActivityNotFoundException, whereas Weibo's SDK falls
            // back to authorizing in a web page.
            val intent = Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity")
            intent.putExtra("appKey", authInfo?.appKey)
            intent.putExtra("redirectUri", authInfo?.redirectUrl)
            intent.putExtra("scope", authInfo?.scope)
            activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH)
        }

        override fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            val listener = listener ?: return
            val token = Oauth2AccessToken.parseAccessToken(data?.extras)
            when {
                requestCode != REQUEST_CODE_SSO_AUTH ->
                    listener.onError(UiError(-1, "request code mismatch: $requestCode"))
                resultCode == Activity.RESULT_CANCELED -> listener.onCancel()
                resultCode == Activity.RESULT_OK && token != null -> listener.onComplete(token)
                else -> listener.onError(UiError(resultCode, data?.getStringExtra("error") ?: "authorization failed"))
            }
        }
    }
}
