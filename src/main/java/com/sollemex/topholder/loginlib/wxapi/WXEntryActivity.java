/*
 * Receives WeChat callbacks for the login flow and forwards their outcome to the listener returned
 * by LoginUtil.INSTANCE.getMLogin(). The SDK object is built in onCreate and reused by
 * onNewIntent. Both pass the incoming Intent to handleIntent, which calls back onReq or onResp on
 * this activity. onResp maps the response code to fail, cancel or success with the authorization
 * code, then closes the activity.
 */
package com.sollemex.topholder.loginlib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sollemex.topholder.loginlib.Constants;
import com.sollemex.topholder.loginlib.LoginUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXLogin";

    /**
     * Fixed when this class is initialized, so it holds the login Constants value from that
     * moment.
     */
    public static final String WEIXIN_APP_ID = Constants.WEIXIN_APP_ID;

    private static String uuid = null;

    private IWXAPI mWeixinAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent keeps getIntent in step with the response being handled.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp");

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LoginUtil.INSTANCE.getMLogin().fail("ERR_AUTH_DENIED");
                Log.i(TAG, "ERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LoginUtil.INSTANCE.getMLogin().cancel();
                Log.i(TAG, "ERR_USER_CANCEL");
                break;
            case BaseResp.ErrCode.ERR_OK:

                Log.i(TAG, "ERR_OK");

                SendAuth.Resp wxAuthResp = (SendAuth.Resp) resp;
                if (wxAuthResp != null) {
                    LoginUtil.INSTANCE.getMLogin().success(wxAuthResp.code);
                }
                break;
            default:
                break;
        }

        // Reached for every code, including ones that send nothing to the login listener.
        finish();
    }
}
