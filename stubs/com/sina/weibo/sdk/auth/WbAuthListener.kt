// Stand-in for Weibo's Android SDK (com.sina.weibo.sdk), which cannot run here.
package com.sina.weibo.sdk.auth

import com.sina.weibo.sdk.common.UiError

/** Hears how an authorization ended. */
interface WbAuthListener {
    fun onComplete(token: Oauth2AccessToken)

    fun onError(error: UiError)

    fun onCancel()
}
