// Stand-in for Weibo's Android SDK (com.sina.weibo.sdk), which cannot run here.
package com.sina.weibo.sdk.auth

import android.content.Context

/** The app's key, redirect URI and scope, as registered with Weibo. */
class AuthInfo(context: Context, val appKey: String, val redirectUrl: String, val scope: String)
