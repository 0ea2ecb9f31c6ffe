/*
 * Shared Robolectric base. Each test gets a new LoginActivity and an empty calls list, and acts as
 * both the ILogin and the IPay. Every answer therefore lands in calls as a tagged string in
 * arrival order. installWeChat and answer let tests pose as the WeChat app, and tearDown resets
 * payment state between tests.
 */
package com.sollemex.topholder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.sollemex.topholder.loginlib.LoginUtil;
import com.sollemex.topholder.paylib.PayUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Records what logins and payments answer, in order, and can pose as the WeChat app. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase implements LoginUtil.ILogin, PayUtils.IPay {
    /** A calling activity, as the README shows it. */
    public static class LoginActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Sends every activity result to wbCall so that Weibo authorization results reach the
            // listener, as LoginTest relies on.
            LoginUtil.INSTANCE.wbCall(this, requestCode, resultCode, data);
        }
    }

    /**
     * Entries are "success:" plus JSON, "success", "fail:" plus message, or "cancel". Tests
     * compare the whole list in order.
     */
    final List<String> calls = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity = Robolectric.buildActivity(LoginActivity.class).create().get();

    @After
    public void tearDown() {
        // PayUtils is destroyed and the Alipay stub's status goes back to 4000, which
        // alipayResultStatusDecidesTheAnswer expects when it starts.
        PayUtils.destroy();
        PayTask.setResultStatus("4000");
    }

    @Override
    public void success(String json) {
        calls.add("success:" + json);
    }

    @Override
    public void success() {
        calls.add("success");
    }

    @Override
    public void fail(String message) {
        calls.add("fail:" + message);
    }

    @Override
    public void cancel() {
        calls.add("cancel");
    }

    void installWeChat() throws Exception {
        // Reads the OpenSDK's expected WeChat signature by reflection and installs a
        // com.tencent.mm package signed with it, so the SDK treats WeChat as installed.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayUI");
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Sends WeChat's answer to the activity as WeChat does; the activity must finish. */
    void answer(Class<? extends Activity> target, BaseResp resp, int errCode) {
        // The response goes into a bundle together with the token key WeChat adds.
        // MMessageActV2.send then starts the target activity with that bundle.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The started intent is used to create the activity, so its onCreate handles the answer
        // and must finish.
        assertTrue(Robolectric.buildActivity(target, intent).create().get().isFinishing());
    }
}
