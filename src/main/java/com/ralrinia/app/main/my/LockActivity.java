/*
 * Shows a full-screen pattern lock. startLock launches it unless the static locked flag shows one
 * is already up. onCreate loads the stored pattern from Config and finishes at once when none is
 * stored. A drawn pattern that matches unlocks Config and finishes; a mismatch shows the wrong
 * state, a toast, and clears the grid after 100 ms. The forgot path in onClick clears bound
 * trade-market accounts and turns the lock off. Every path that finishes clears locked, so a later
 * startLock can launch again.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.LockPatternView;
import com.ralrinia.app.protocol.thirdparty.TradeMarketFactory;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class LockActivity extends Activity implements LockPatternView.OnPatternListener, View.OnClickListener {
    /**
     * Set before startActivity, so repeated startLock calls made before the lock appears start
     * only one instance. It is volatile because the static launcher and each instance both write
     * it.
     */
    public static volatile boolean locked = false;

    private static final String TAG = "LockActivity";

    private List<LockPatternView.Cell> pattern;

    private LockPatternView patternView;

    public static void startLock(Context context) {
        if (locked) {
            return;
        }

        locked = true;

        Intent intent = new Intent(context, LockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.pattern = Config.getInstance().getLockPattern();
        // With no saved pattern there is nothing to check, so the lock finishes and locked is
        // reset so that later calls are not blocked.
        if (this.pattern == null) {
            finish();
            locked = false;
            return;
        }

        setContentView(R.layout.activity_lock);
        this.patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        this.patternView.setOnPatternListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the lock cannot be left without the pattern or the forgot
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // This is an order-sensitive List.equals comparison of the drawn cells with the saved
        // ones. A match also clears BtckanApplication.lockActive.
        if (pattern.equals(this.pattern)) {
            // Unlocked
            Config.getInstance().unlock();
            finish();
            locked = false;
            BtckanApplication.lockActive = false;
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // 弹出Toast提示密码错误
            UiUtils.showToastDuration(LockActivity.this, R.string.lockpattern_error, Toast.LENGTH_SHORT);
            // Reset the pattern shortly after
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockActivity.this.patternView.clearPattern();
                    LockActivity.this.patternView.enableInput();
                }
            }, 100);
        }
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.prompt)
				.setMessage(R.string.msg_forget_lock_screen_password_prompt)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears all bound trade-market accounts, turns off the lock
						// setting, and then leaves the lock exactly as a match does; cancelling
						// only records the dialog click.
						TradeMarketFactory.clearAllTradeMarketBoundAccount();
						Config.getInstance().setLockEnabled(false);
						finish();
						locked = false;
						BtckanApplication.lockActive = false;
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				})
				.create()
				.show();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
