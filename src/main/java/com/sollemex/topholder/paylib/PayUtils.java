/*
 * Starts a WeChat or Alipay payment and reports its outcome to one IPay listener kept in a static
 * field. pay stores the listener, then routes by payway. WeChat builds a PayReq from a JSON
 * payload through a lazily registered IWXAPI. Alipay runs PayTask on a new thread and posts the
 * result map to a Handler that calls back the listener. initPay must run before the first WeChat
 * payment, since the app id is read only when the API is registered, and destroy drops that
 * registration.
 */
package com.sollemex.topholder.paylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayUtils
 * 支付工具类
 */
public class PayUtils {
    /**
     * 初始化支付
     * @param wxAppkey  微信 APP_ID
     */
    public static void initPay(String wxAppkey) {
        // register reads this field, but an IWXAPI already created keeps the old id until destroy
        // is called.
        Constants.WEIXIN_APP_ID = wxAppkey;
    }

    /**
     * 获取当前支付回调
     */
    public static IPay getPay() {
        return mPay;
    }

    // 支付宝支付结果消息
    private static final int SDK_PAY_FLAG = 1;

    private static IWXAPI wxApi = null;
    private static IPay mPay;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;

                    if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                        if (mPay != null) {
                            mPay.success();
                        }
                    } else {
                        if (TextUtils.equals(result.get("resultStatus"), "6001")) {
                            if (mPay != null) {
                                mPay.cancel();
                            }
                            return;
                        }

                        if (mPay != null) {
                            mPay.fail("支付失败:" + result.get("resultStatus"));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void pay(Activity activity, PayInfoBean payInfoBean, IPay pay) {
        // Each call replaces the listener, so an earlier payment still in progress reports to the
        // newest one.
        PayUtils.mPay = pay;

        // Payway 0 expects a JSON payload and 1 an Alipay order string; any other value starts
        // nothing and calls no listener method.
        switch (payInfoBean.getPayway()) {
            case 0:
                try {
                    payWechat(activity, new JSONObject(payInfoBean.getPayload()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPay.fail("参数异常");
                }
                break;
            case 1:
                payZfb(activity, payInfoBean.getPayload());
                break;
        }
    }

    private static void register(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, Constants.WEIXIN_APP_ID, false);
        wxApi.registerApp(Constants.WEIXIN_APP_ID);
    }

    public static void destroy() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
    }

    private static void payWechat(Context context, JSONObject jsonObject) {
        if (wxApi == null) {
            register(context);
        }

        if (!wxApi.isWXAppInstalled()) {
            if (mPay != null) {
                mPay.fail("请先安装微信");
            }
            return;
        }

        // A null object sends nothing and leaves the listener uncalled. Any missing key throws
        // JSONException, which is reported as a failure.
        if (jsonObject != null) {
            PayReq request = new PayReq();
            try {
                request.appId = jsonObject.getString("appId");
                request.partnerId = jsonObject.getString("partnerId");
                request.prepayId = jsonObject.getString("prepayId");
                request.nonceStr = jsonObject.getString("nonceStr");
                request.timeStamp = jsonObject.getString("timeStamp");
                request.packageValue = jsonObject.getString("packageStr");

                String sign = jsonObject.getString("sign");
                // For example, "abc" has no trailing "=" and is sent as the Base64 of its bytes,
                // starting "YWJj"; a value ending in "=" is sent unchanged.
                if (sign.endsWith("=")) {// 以 "=" 结尾视为已是 Base64 编码,不再编码
                    request.sign = sign;
                } else {
                    request.sign = Base64.encodeToString(sign.getBytes(), Base64.DEFAULT);
                }
                request.signType = "MD5";
                // This method calls no listener method after the request goes out.
                wxApi.sendReq(request);
            } catch (JSONException e) {
                e.printStackTrace();
                mPay.fail("参数异常");
            }
        }
    }

    private static void payZfb(Activity activity, String aliPayParams) {
        Runnable payRunnable = () -> {
            // payV2 returns its result map to this worker thread, so the map is wrapped in a
            // Message and handed to mHandler.
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(aliPayParams, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public interface IPay {
        void cancel();

        void fail(String message);

        void success();
    }
}
