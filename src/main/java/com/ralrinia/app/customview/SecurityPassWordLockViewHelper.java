/*
 * Wraps a screen's content view in a FrameLayout with a PIN keypad overlay, and decides when that
 * overlay hides the content. When overlay display is enabled, createView stacks the content and an
 * inflated lock layout; the keypad keys edit the password field, and a completed entry is checked
 * with SecurityPasswordConfirmTask, which unlocks on success. setNotifyViewVisibleChange is driven
 * by visibility changes and chooses to lock or unlock from login state, whether a security
 * password is set, an account switch and the time since the last unlock. lockPwd is the single
 * place that flips the overlay's visibility and the shared currentLock and lastLeaveTimeMill
 * state.
 */
package com.ralrinia.app.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.UserProfileTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SecurityPassWordLockViewHelper {


    /**
     * Shared by the ten digit keys and the delete key: a digit key appends its view tag, so each
     * key's tag supplies its character, while delete drops the last character and does nothing on
     * empty text; each setText reaches the field's onTextChanged, which fires the finish callback
     * at six characters.
     */
    private View.OnClickListener mNumberKey = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            String val = mPassword.getText().toString();
            if(v.getId() == R.id.del){
                if (val.length() > 0) {
                    mPassword.setText(val.substring(0, val.length() - 1));
                }
            }else{
                mPassword.setText(val + v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private FrameLayout parentLayout;

    /**
     * Set on unlock and on hiding while locked; its initial 0 makes the first visible check
     * measure from the epoch, so that check always locks.
     */
    private long lastLeaveTimeMill = 0;
    private long lockTimeMills;
    private SecurityPasswordEditText mPassword;

    private View contentView ;
    private View lockView ;

    /**
     * Starts true, so passWordLocked reports locked until lockPwd first runs.
     */
    private boolean currentLock = true;
    private boolean needShowLockView = false;

    private boolean currentVisibleToUser;

    public SecurityPassWordLockViewHelper(long lockTimeMills){
        this.lockTimeMills = lockTimeMills;
        // Kept to detect an account switch when visibility changes later.
        loginToken = Config.getInstance().getUserAccessToken();
    }

    public void setNeedShowLockView(boolean needShowLockView) {
        this.needShowLockView = needShowLockView;
    }

    private static SecurityPassWordLockViewHelper instance;
    public static synchronized SecurityPassWordLockViewHelper getInstance(){
        if(instance == null){
            // The shared instance uses 1,200,000 ms, that is 20 minutes, rather than the
            // configured minimum used by the no-argument constructor.
            instance  = new SecurityPassWordLockViewHelper(1200000L);
        }
        return instance;
    }
    public SecurityPassWordLockViewHelper(){
        this(Config.getInstance().getMinLockTimeMill());
    }

    private View createView(View contentView){
        if(!needShowLockView){
            return contentView;
        }
        // A new wrapper is built only for a different content view; removeAllViews then clears the
        // reused one so repeated calls do not stack children.
        if(parentLayout == null||contentView != this.contentView){
            parentLayout = new FrameLayout(contentView.getContext());
        }
        parentLayout.removeAllViews();
        parentLayout.addView(contentView);
        if(lockView == null||contentView != this.contentView) {
            lockView = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.layout_security_password, parentLayout, false);
            initLockView();
        }
        parentLayout.addView(lockView);
        // Stored only after both comparisons, so they test against the previous content.
        this.contentView = contentView;
        return parentLayout;
    }

    private void initLockView() {
        View mNum0 = lockView.findViewById(R.id.num0);
        View mNum1 = lockView.findViewById(R.id.num1);
        View mNum2 = lockView.findViewById(R.id.num2);
        View mNum3 = lockView.findViewById(R.id.num3);
        View mNum4 = lockView.findViewById(R.id.num4);
        View mNum5 = lockView.findViewById(R.id.num5);
        View mNum6 = lockView.findViewById(R.id.num6);
        View mNum7 = lockView.findViewById(R.id.num7);
        View mNum8 = lockView.findViewById(R.id.num8);
        View mNum9 = lockView.findViewById(R.id.num9);
        View mDel = lockView.findViewById(R.id.del);
        mPassword = (SecurityPasswordEditText) lockView.findViewById(R.id.password);
        mPassword.setOnInputFinishListener(new SecurityPasswordEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                //进行加密 的验证
                if(!Config.getInstance().getUserIsLogin()){
                    return;
                }
                // A result arriving after the screen was hidden is dropped; otherwise the field is
                // cleared after either outcome so the user re-enters from empty.
                SecurityPasswordConfirmTask.execute(password, null, new OnTaskFinishedListener<Void>() {
                    @Override
                    public void onTaskFinished(int result, String errorMsg, Void ret) {
                        if(!currentVisibleToUser){
                            return;
                        }
                        if(Result.isFail(result)){
                            Misc.showToast(contentView.getContext(), errorMsg);
                        }else{
                            lockPwd(false);
                        }
                        mPassword.setText("");
                    }
                }, null);

            }
        });
        mNum0.setOnClickListener(mNumberKey);
        mNum1.setOnClickListener(mNumberKey);
        mNum2.setOnClickListener(mNumberKey);
        mNum3.setOnClickListener(mNumberKey);
        mNum4.setOnClickListener(mNumberKey);
        mNum5.setOnClickListener(mNumberKey);
        mNum6.setOnClickListener(mNumberKey);
        mNum7.setOnClickListener(mNumberKey);
        mNum8.setOnClickListener(mNumberKey);
        mNum9.setOnClickListener(mNumberKey);
        mDel.setOnClickListener(mNumberKey);
    }

    @Nullable
    private String loginToken;



    /**
     * Logged out always unlocks. With no stored password flag it unlocks now and fetches the
     * profile, locking later only if a password is enabled and the screen is still visible. With
     * lockTimeMills 1,200,000 and the last unlock at t, showing again at t+1,300,000 locks, while
     * at t+600,000 the current state is kept.
     */
    public void setNotifyViewVisibleChange(boolean isVisibleToUser) {
        this.currentVisibleToUser = isVisibleToUser;
        if(!Config.getInstance().getUserIsLogin()){
            //未登录的情况下 直接不加锁
            lockPwd(false);
            return;
        }
        if(!Config.getInstance().getSecurityPasswordSetted()){
            lockPwd(false);
            UserProfileTask.execute(new OnTaskFinishedListener<UserProfileTask.ProfileModel>() {
                @Override
                public void onTaskFinished(int result, String errorMsg, UserProfileTask.ProfileModel ret) {
                    if(Result.isSuccess(result)){
                        boolean value = ret.isSecurityPasswordEnabled();
                        Config.getInstance().saveSecurityPasswordSetted(value);
                        if(value&&currentVisibleToUser) {
                            lockPwd(true);
                        }
                    }
                }
            },null);
        }else{
            //已经获取了结果
            String tempToken = Config.getInstance().getUserAccessToken();
            // A null stored token never matches this check, so it is never replaced here.
            if(loginToken!=null&&!loginToken.equals(tempToken)){
                lockPwd(true);
                //登录信息发生了切换  直接设置为
                loginToken = Config.getInstance().getUserAccessToken();
            }
            if(isVisibleToUser){
                if((System.currentTimeMillis() - lastLeaveTimeMill)>= lockTimeMills){
                    lockPwd(true);
                }else{
                    lockPwd(passWordLocked());
                }
            }else {
                // Hiding while unlocked leaves the timestamp at the last unlock, so the timeout
                // counts from the unlock, not from leaving.
                if(passWordLocked()){
                    lastLeaveTimeMill = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * With the trade PIN disabled in config it always reports unlocked and touches no views. Views
     * change only when the overlay is enabled and inflated, but currentLock is updated either way;
     * locking also clears any digits already entered.
     */
    public void lockPwd(boolean lock){
        if(Config.getInstance().getUserTradeSecurityPINDisabled()) {
            currentLock = false;
            return;
        }
        if(lock){
            if (needShowLockView && lockView != null) {
                ((SecurityPasswordEditText) lockView.findViewById(R.id.password)).setText("");
                contentView.setVisibility(View.GONE);
                lockView.setVisibility(View.VISIBLE);
            }
        }else{
            if (needShowLockView && lockView != null) {
                contentView.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.GONE);
            }
            lastLeaveTimeMill = System.currentTimeMillis();
        }
        currentLock = lock;
    }


    public boolean passWordLocked() {
        return currentLock;
    }

    public void setLockTimeMills(long lockTimeMills) {
        this.lockTimeMills = lockTimeMills;
    }
}
