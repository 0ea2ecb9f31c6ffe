/*
 * Exercises PayUtils with the test as the IPay and checks recorded answers in order. WeChat
 * payments are checked through the request intent started toward WeChat and through answers posed
 * to WXPayEntryActivity. Alipay payments are checked by setting the stub's result status and
 * polling for the answer.
 */
package com.sollemex.topholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.sollemex.topholder.paylib.PayInfoBean;
import com.sollemex.topholder.paylib.PayUtils;
import com.sollemex.topholder.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.List;

/** WeChat Pay and Alipay. */
public class PayTest extends TestBase {
    /**
     * The payload is single-quoted JSON, which org.json accepts. The method returns the activity
     * started toward WeChat, or null when pay started none.
     */
    Intent payWx(String sign) {
        PayUtils.pay(activity, new PayInfoBean(0, "{appId:'wx1',partnerId:'p1',prepayId:'pre1',nonceStr:'n1',"
                + "timeStamp:'1700000000',packageStr:'Sign=WXPay',sign:'" + sign + "'}"), this);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatPayRequestEncodesSignAndAnswersReachListener() throws Exception {
        installWeChat();
        PayUtils.initPay("wx1");
        Intent request = payWx("abc");
        assertEquals("pre1", request.getStringExtra("_wxapi_payreq_prepayid"));
        // The sign reaches WeChat Base64-encoded with a trailing line break: "abc" becomes
        // "YWJj\n".
        assertEquals("YWJj\n", request.getStringExtra("_wxapi_payreq_sign"));

        answer(WXPayEntryActivity.class, new PayResp(), BaseResp.ErrCode.ERR_OK);
        answer(WXPayEntryActivity.class, new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        answer(WXPayEntryActivity.class, new PayResp(), BaseResp.ErrCode.ERR_COMM);
        assertEquals(List.of("success", "cancel", "fail:支付失败:-1"), calls);
    }

    @Test
    public void signEndingInEqualsIsKeptAndDestroyRegistersAgain() throws Exception {
        installWeChat();
        // A sign already ending in "=" passes through unchanged instead of being encoded again.
        assertEquals("YWJj=", payWx("YWJj=").getStringExtra("_wxapi_payreq_sign"));
        PayUtils.destroy();
        // After destroy, pay still reaches WeChat, so the next pay sets the API up again.
        assertEquals("pre1", payWx("YWJj=").getStringExtra("_wxapi_payreq_prepayid"));
    }

    @Test
    public void weChatPayFailsWithoutWeChatOrWithBadPayload() throws Exception {
        assertNull(payWx("abc"));
        installWeChat();
        PayUtils.pay(activity, new PayInfoBean(0, "not json"), this);
        PayUtils.pay(activity, new PayInfoBean(0, "{appId:'wx1'}"), this);
        // Without WeChat, pay fails with "请先安装微信" and starts nothing. A non-JSON payload and a
        // payload with only appId each fail with "参数异常".
        assertEquals(List.of("fail:请先安装微信", "fail:参数异常", "fail:参数异常"), calls);
    }

    String payAli() throws InterruptedException {
        calls.clear();
        PayUtils.pay(activity, new PayInfoBean(1, "app_id=2021&biz_content=order"), this);
        // The Alipay answer arrives asynchronously. This polls up to 500 times at 10 ms (about 5
        // s), idling the main looper each time so that an answer posted there runs.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.join(",", calls);
    }

    @Test
    public void alipayResultStatusDecidesTheAnswer() throws Exception {
        // At the stub's default status 4000, the answer is fail with the status appended. Status
        // 9000 gives success and 6001 gives cancel.
        assertEquals("fail:支付失败:4000", payAli());
        PayTask.setResultStatus("9000");
        assertEquals("success", payAli());
        PayTask.setResultStatus("6001");
        assertEquals("cancel", payAli());
    }
}
