/*
 * Common fragment base that combines visibility tracking, analytics reporting, a JSON cache helper
 * and a simple text banner. Lifecycle and user-visible-hint calls are forwarded to a
 * FragmentUserVisibleController, which reports changes back through the UserVisibleCallback
 * methods implemented here. These changes, together with hidden-state changes, drive sendScreen,
 * which reports a screen only for leaf fragments that have a tracker value. The lifecycle
 * overrides also pass each event to FragmentTrackHelper after calling super.
 */
package com.ralrinia.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.FragmentUserVisibleController;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment implements FragmentUserVisibleController.UserVisibleCallback {

    private String mCustomMark;
    /**
     * Starts as an empty string rather than null, so getCategroyTag returns a non-null value until
     * it is set otherwise.
     */
    private String mCategroyTag = "";
    private TextView mBanner;
    /**
     * The controller takes this fragment both as the fragment to observe and as the callback, so
     * it calls back into the overrides below.
     */
    private FragmentUserVisibleController userVisibleController = new FragmentUserVisibleController(this, this);

    /**
     * Loads the string stored under key and parses it with Gson into type t. It returns null when
     * nothing is stored or the text is empty.
     */
    protected <T> T onDataCache(String key, Class<T> t) {
        try {
            String data = BKTribeCacheDBManager.getInstance().getData(key);
            if (!Misc.isEmptyOrNull(data))
                return new Gson().fromJson(data, t);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A JSON syntax error clears the whole cache database, not only the failing key, and
            // the method then returns null.
            BKTribeCacheDBManager.getInstance().clearData();
        }
        return null;
    }

    protected abstract boolean hasChildNodes();

    protected abstract String markTrackerValue();

    public void onFragmentHiddenChanged(boolean hidden) {
        sendScreen(hidden);
    }

    public void sendScreen(boolean hidden) {
        // A screen is reported only for a fragment with no child nodes that is visible to the
        // user, not hidden and has a non-empty tracker value. markTrackerValue is called twice,
        // once to check it and once to send it.
        if (!hasChildNodes() && isVisibleToUser() && !hidden && !Misc.isEmptyOrNull(markTrackerValue())) {
            BKTracker.sendClassScreen(markTrackerValue());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each lifecycle hook tells the controller first and then reports to FragmentTrackHelper,
        // keeping visibility state current before tracking.
        userVisibleController.activityCreated();
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        userVisibleController.resume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.pause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The controller may record the hint as pending instead of applying it;
        // callSuperSetUserVisibleHint is how it later applies the hint.
        userVisibleController.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // Calls Fragment's own setUserVisibleHint directly. Going through the override above would
        // call the controller again and loop.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Inside MainActivity this callback reports nothing; elsewhere it reports a screen using
        // the current hidden state.
        if (!(getActivity() instanceof MainActivity)) {
            sendScreen(isHidden());
        }
    }

    public String getCustomMark() {
        return mCustomMark;
    }

    public void setCustomMark(String customMark) {
        this.mCustomMark = customMark;
    }

    /**
     * 获取数据分类的标记
     */
    public String getCategroyTag() {
        return mCategroyTag;
    }

    /**
     * 设置数据分类的标记
     */
    public void setCategroyTag(String categroyTag) {
        this.mCategroyTag = categroyTag;
    }

    protected void showBanner(String text, @ColorInt int textColor, @ColorInt int backgroundColor) {
        // getView() is cast to ViewGroup so the banner can be added as a child.
        ViewGroup parent = (ViewGroup) getView();

        mBanner = new TextView(getContext());
        mBanner.setText(text);
        mBanner.setTextColor(textColor);
        mBanner.setGravity(Gravity.CENTER);
        mBanner.setBackgroundColor(backgroundColor);
        // Full width and content height, with 10dp vertical padding converted to pixels.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBanner.setLayoutParams(layoutParams);
        mBanner.setPadding(0, Misc.dpToPx(10.0F), 0, Misc.dpToPx(10.0F));

        // Without a root view the TextView is still built and stored in mBanner, but it is never
        // shown.
        if (parent != null) {
            parent.addView(mBanner);
        }
    }

    public boolean isFragmentAddAndAttach() {
        return isAdded() && !isDetached();
    }

    public boolean isFragmentNotAddAndDetached() {
        // Always the logical negation of isFragmentAddAndAttach.
        return !isAdded() || isDetached();
    }
}
