// Stand-in for the Umeng share SDK's WXCallbackActivity (not served): hands WeChat's result intent to the WeChat SDK, which calls onReq/onResp.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, PlatformConfig.getWeixinAppId()).handleIntent(getIntent(), this);
    }
}
