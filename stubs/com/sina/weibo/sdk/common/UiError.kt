// Stand-in for Weibo's Android SDK (com.sina.weibo.sdk), which cannot run here.
package com.sina.weibo.sdk.common

/** An authorization error. */
class UiError(val errorCode: Int, val errorMessage: String)
