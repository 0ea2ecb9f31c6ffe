// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android), which cannot run here. As a
// billing stand-in it answers unpaid ("4000", the order failed) unless a test sets resultStatus.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to resultStatus)

    companion object {
        /** For tests only: the resultStatus that the next payments answer. */
        @JvmStatic
        @Volatile
        var resultStatus = "4000"
    }
}
