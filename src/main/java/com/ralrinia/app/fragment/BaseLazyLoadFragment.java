/*
 * Enables lazy loading once the view exists and calls onLazyLoad whenever the fragment becomes
 * visible while resumed.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseLazyLoadFragment extends NewBaseFragment {


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLazyLoad(true);
    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The isResumed check stops visibility changes that arrive before resume from triggering a
        // load.
        if (isResumed() && isVisibleToUser) {
            onLazyLoad();
        }
    }

}
