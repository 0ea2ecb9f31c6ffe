// Stand-in for GeeTest's OneLogin Android SDK, which no registry here serves.
package com.geetest.onelogin.listener

import org.json.JSONObject

/** Hears the answer to a token request. */
abstract class AbstractOneLoginListener {
    abstract fun onResult(jsonObject: JSONObject)
}
