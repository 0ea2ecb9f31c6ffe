// Stand-in for Weibo's Android SDK (com.sina.weibo.sdk), which cannot run here.
package com.sina.weibo.sdk.auth

import android.os.Bundle

/** The token that the Weibo app hands back in its result's extras. */
class Oauth2AccessToken(val uid: String?, val accessToken: String, val expiresIn: String?) {
    companion object {
        /** Null when the extras hold no access_token. */
        fun parseAccessToken(bundle: Bundle?): Oauth2AccessToken? {
            val accessToken = bundle?.getString("access_token")
            if (bundle == null || accessToken.isNullOrEmpty()) {
                return null
            }
            return Oauth2AccessToken(bundle.getString("uid"), accessToken, bundle.getString("expires_in"))
        }
    }
}
