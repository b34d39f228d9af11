// Stand-in for the Umeng share SDK's WBCallbackActivity (not served): where Weibo returns after a share; with no Weibo share it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
