package com.bk.router.api;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Relays the host's activity results to one registered BKPostManCallBack, and reports lifecycle
 * and visibility changes to the Sensors Analytics fragment tracker. The caller builds the
 * fragment, registers a callback through setCallback, and results then flow through
 * onActivityResult to that callback.
 */
public class BKPostManCallBackFragment extends Fragment {
    /**
     * Null until setCallback runs; a result arriving before then is dropped.
     */
    private BKPostManCallBack callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this same instance across configuration changes such as rotation, so the callback
        // field survives and a late result still reaches it.
        setRetainInstance(true);
    }

    /**
     * A later call replaces the earlier callback; returning this lets creation and registration be
     * chained.
     */
    public BKPostManCallBackFragment setCallback(BKPostManCallBack callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards the case where no callback was registered.
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each tracked lifecycle hook runs the framework's own handling first and only then reports to
     * the tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
