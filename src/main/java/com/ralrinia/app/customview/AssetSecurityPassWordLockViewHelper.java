/*
 * Decides whether the asset security PIN screen is locked. Pages report visibility changes through
 * setNotifyViewVisibleChange. Hiding records the leave time. Showing locks again once the lock
 * period has passed since that time, and otherwise keeps the current state. A change of access
 * token locks at once. lockPwd keeps the helper unlocked while the user is logged out or the PIN
 * switch is off. Callers read the result from passWordLocked.
 */
package com.ralrinia.app.customview;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.ralrinia.app.Config;

/**
 * <p>description: 资产安全密码管理，实现逻辑
 * 1. 离开页面后开始计时，超过锁定时长后再次进入，锁上并提示输入
 * 2. 离开页面后开始计时，未超过锁定时长再次进入，保持原来的锁定状态
 * 3. 登录Token变化（切换账号）立即锁上
 * 4. 未登录或未开启资产安全密码时不上锁
 * </p>
 */
public class AssetSecurityPassWordLockViewHelper {
    /**
     * The shared instance is created lazily by the synchronized getInstance, but the public
     * constructor also allows separate instances, each with its own period and state.
     */
    private static AssetSecurityPassWordLockViewHelper instance;
    /**
     * Because the default is 0, the first visible check finds the period exceeded and locks.
     */
    private long lastLeaveTimeMill = 0;
    private boolean currentLock = true;
    private long lockTimeMills;
    @Nullable
    private String loginToken;

    public AssetSecurityPassWordLockViewHelper(long lockTimeMills) {
        this.lockTimeMills = lockTimeMills;
        loginToken = Config.getInstance().getUserAccessToken();
    }

    public synchronized static AssetSecurityPassWordLockViewHelper getInstance() {
        if (instance == null) {
            // 15 * 60 * 1000 is 900000 ms, a 15-minute lock period.
            instance = new AssetSecurityPassWordLockViewHelper(15 * 60 * 1000);
        }
        return instance;

    }

    public void setNotifyViewVisibleChange(boolean isVisible) {
        if (!Config.getInstance().getUserIsLogin()) {// 未登录时不上锁
            lockPwd(false);
            return;
        }
        // 登录Token变了，需要输入密码，即锁上
        if (!Objects.equals(loginToken, Config.getInstance().getUserAccessToken())) {
            // The new token is stored after locking, so later calls with the same account do not
            // lock again for this reason.
            lockPwd(true);
            loginToken = Config.getInstance().getUserAccessToken();
        }
        //可见时进入：判断离开时间是否超过锁定时长
        if (isVisible) {
            // For example, leaving at t and returning at t plus 10 minutes with a 15-minute period
            // keeps the current state, while returning at t plus 15 minutes locks.
            if (System.currentTimeMillis() - lastLeaveTimeMill >= lockTimeMills) {
                // 超过锁的时间，直接锁上
                lockPwd(true);
            } else {
                // Re-applying an unlocked state through lockPwd also restamps lastLeaveTimeMill,
                // so the period is measured again from this moment.
                lockPwd(passWordLocked());
            }
        } else {// 切换到后台，记录最后离开时间
            // The timer counts from the moment the page is left.
            lastLeaveTimeMill = System.currentTimeMillis();
        }
    }

    public void lockPwd(boolean isLock) {
        if (!Config.getInstance().getUserAssetSecurityPINOpen()) {//未开启资产安全密码，直接返回未上锁，且不记录任何可见状态变化时间
            currentLock = false;
            return;
        }
        if (!isLock) {
            // 如果不锁上，并且开关开启时，记录当前时间作为最后离开时间
            lastLeaveTimeMill = System.currentTimeMillis();
        }
        currentLock = isLock;
    }

    public boolean passWordLocked() {
        return currentLock;
    }

    public void setCurrentLock(boolean currentLock) {
        this.currentLock = currentLock;
    }

    /**
     * A new period is only checked on the next visible notification; the current lock state is not
     * re-evaluated here.
     */
    public void setLockTimeMills(long lockTimeMills) {
        this.lockTimeMills = lockTimeMills;
    }
}
