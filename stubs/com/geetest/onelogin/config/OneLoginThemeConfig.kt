// Stand-in for GeeTest's OneLogin Android SDK, which no registry here serves.
package com.geetest.onelogin.config

/** The look of the one-key login page; the stand-in shows no page, so it holds nothing. */
class OneLoginThemeConfig private constructor() {
    class Builder {
        fun build() = OneLoginThemeConfig()
    }
}
