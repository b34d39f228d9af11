/*
 * Receives WeChat SDK responses to login and share requests and turns them into app actions. A
 * successful authorization posts its code on the default EventBus as a WXLoginEvent. Cancellation,
 * denial and other errors show a toast instead. Each error path ends the activity with finish(),
 * and so do successful login and share responses. onReq ignores incoming requests, and the
 * lifecycle overrides only call through to the Umeng callback base class.
 */
package com.ralrinia.app.wxapi;

import android.os.Bundle;

import com.ralrinia.app.R;
import com.ralrinia.app.event.WXLoginEvent;
import com.ralrinia.app.util.Misc;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The cast holds only because the inner switch selected COMMAND_SENDAUTH.
                        // The code goes to whatever subscribes to WXLoginEvent.
                        String code = ((SendAuth.Resp) baseResp).code;
                        EventBus.getDefault().post(new WXLoginEvent(code));
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Misc.showToast(this, getResources().getString(R.string.wx_user_authentication_canceled));
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Misc.showToast(this, getResources().getString(R.string.share_canceled));
                        break;
                }
                // finish() sits after the inner switch, so a cancellation closes the activity
                // whatever the response type was.
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Misc.showToast(this, getResources().getString(R.string.wx_user_authentication_denied));
                finish();
                break;
            // Unsupported requests and every unlisted error code share the generic failure toast.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                Misc.showToast(this, getResources().getString(R.string.wx_authentication_failed));
                finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
