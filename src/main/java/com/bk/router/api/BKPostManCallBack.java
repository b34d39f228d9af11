/*
 * Receives activity results forwarded by BKPostManCallBackFragment.
 */
package com.bk.router.api;

import android.content.Intent;

public interface BKPostManCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
