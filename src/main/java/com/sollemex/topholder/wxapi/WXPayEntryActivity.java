/*
 * WeChat answers through this activity, either on a fresh start or on a reused instance. Both
 * paths hand the intent to an IWXAPI, which calls back onResp. onResp turns the error code into
 * exactly one call on PayUtils.getPay() and then closes the activity.
 */
package com.sollemex.topholder.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sollemex.topholder.paylib.Constants;
import com.sollemex.topholder.paylib.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives payment results from the WeChat app through handleIntent and forwards them to
 * PayUtils' current pay listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPay";

    private IWXAPI mWeixinAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This reads the pay library's Constants, not loginlib's, so the WeChat app id must be set
        // there.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest answer when the activity is reused.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp " + resp.errCode);

        // ERR_OK gives success and ERR_USER_CANCEL gives cancel. Any other code gives fail with
        // the code appended; for example, ERR_COMM gives "支付失败:-1", as PayTest checks.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                PayUtils.getPay().success();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                PayUtils.getPay().cancel();
                break;
            default:
                PayUtils.getPay().fail("支付失败:" + resp.errCode);
                break;
        }

        // Finishing after each answer leaves no empty screen behind; TestBase.answer asserts
        // isFinishing.
        finish();
    }
}
