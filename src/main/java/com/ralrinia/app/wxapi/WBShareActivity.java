/*
 * Takes all Weibo share callback handling unchanged from the Umeng base activity.
 */
package com.ralrinia.app.wxapi;

import com.umeng.socialize.media.WBCallbackActivity;

public class WBShareActivity extends WBCallbackActivity {
}
