/*
 * Drives LoginUtil as a caller would, with the test itself as the ILogin, and checks the exact
 * order of answers recorded in calls. WeChat answers are posed through TestBase.answer. Weibo
 * results come back either through LoginActivity's onActivityResult or through direct wbCall
 * calls. One-key answers come at once from the helper.
 */
package com.sollemex.topholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.sollemex.topholder.loginlib.LoginUtil;
import com.sollemex.topholder.paylib.PayInfoBean;
import com.sollemex.topholder.paylib.PayUtils;
import com.sollemex.topholder.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** WeChat, Weibo and one-key login, and the login types and payways that do nothing. */
public class LoginTest extends TestBase {
    @Test
    public void weChatLoginSendsAuthRequestAndEntryActivitiesAnswer() throws Exception {
        // Before WeChat is installed, login type 0 fails at once with "用户未安装微信", the first
        // recorded answer.
        LoginUtil.INSTANCE.login(activity, 0, this);
        installWeChat();
        LoginUtil.INSTANCE.initWxLogin("wx1");
        LoginUtil.INSTANCE.login(activity, 0, this);
        // With an app id set, the auth request that is started toward WeChat carries scope
        // snsapi_userinfo.
        assertEquals("snsapi_userinfo", shadowOf(app).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code1";
        // Answers sent to the wxapi WXEntryActivity and to the loginlib one each give success with
        // the code. ERR_AUTH_DENIED becomes a fail named by the constant, and ERR_USER_CANCEL
        // becomes cancel.
        answer(WXEntryActivity.class, resp, BaseResp.ErrCode.ERR_OK);
        answer(com.sollemex.topholder.loginlib.wxapi.WXEntryActivity.class, resp, BaseResp.ErrCode.ERR_OK);
        answer(WXEntryActivity.class, resp, BaseResp.ErrCode.ERR_AUTH_DENIED);
        answer(WXEntryActivity.class, resp, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(List.of("fail:用户未安装微信", "success:code1", "success:code1", "fail:ERR_AUTH_DENIED", "cancel"), calls);
    }

    @Test
    public void weiboLoginAuthorizesAndAnswersFromTheResult() throws Exception {
        // initOneKeyLogin's second and third arguments end up as Weibo's redirect URI and scope,
        // as the assertion below shows. That is why it runs before initWb copies them into
        // AuthInfo.
        LoginUtil.INSTANCE.initOneKeyLogin("ok1", "https://example.com/cb", "all");
        LoginUtil.INSTANCE.initWbLogin("wbkey");
        LoginUtil.INSTANCE.initWb(activity);
        LoginUtil.INSTANCE.login(activity, 1, this);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("wbkey https://example.com/cb all", started.intent.getStringExtra("appKey") + " "
                + started.intent.getStringExtra("redirectUri") + " " + started.intent.getStringExtra("scope"));

        Intent token = new Intent().putExtra("uid", "u1").putExtra("access_token", "t1");
        // The result goes through LoginActivity.onActivityResult into wbCall. substring(8) drops
        // the "success:" tag before the JSON is parsed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, token);
        assertEquals("t1", new JSONObject(calls.remove(0).substring(8)).getString("access_token"));
        // A cancelled result gives cancel. An "error" extra gives fail with its text. A request
        // code other than the one started gives fail naming that code.
        LoginUtil.INSTANCE.wbCall(activity, started.requestCode, Activity.RESULT_CANCELED, null);
        LoginUtil.INSTANCE.wbCall(activity, started.requestCode, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        LoginUtil.INSTANCE.wbCall(activity, 1, Activity.RESULT_OK, token);
        assertEquals(List.of("cancel", "fail:denied", "fail:request code mismatch: 1"), calls);
    }

    @Test
    public void oneKeyLoginAnswersWithItsAppIdAndFailsWithAnEmptyOne() throws Exception {
        LoginUtil.INSTANCE.initOneKeyLogin("ok1", "", "");
        LoginUtil.INSTANCE.initOneKey(activity);
        LoginUtil.INSTANCE.login(activity, 2, this);
        // One-key login succeeds and echoes the app id it was initialised with.
        assertEquals("ok1", new JSONObject(calls.remove(0).substring(8)).getString("app_id"));

        // Initialising again with an empty app id makes the next login fail, even with a theme
        // builder set.
        LoginUtil.INSTANCE.initOneKeyLogin("", "", "");
        LoginUtil.INSTANCE.initOneKey(activity);
        LoginUtil.INSTANCE.setOneLoginThemeConfig(new OneLoginThemeConfig.Builder());
        LoginUtil.INSTANCE.login(activity, 2, this);
        assertTrue(calls.get(0).startsWith("fail:"));
    }

    @Test
    public void otherLoginTypesAndPaywaysDoNothing() {
        // Login type 3 and payway 2 match no branch, so nothing is recorded and no activity
        // starts.
        LoginUtil.INSTANCE.login(activity, 3, this);
        PayUtils.pay(activity, new PayInfoBean(2, "order"), this);
        assertTrue(calls.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
