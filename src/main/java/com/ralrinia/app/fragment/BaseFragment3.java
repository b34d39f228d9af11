package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that build their view themselves. A page that is not lazy loads its own
 * data (on resume); a lazy one is loaded here the first time it is shown to the user, and again
 * on later showings until a load has finished.
 */
public abstract class BaseFragment3 extends Fragment {

    private boolean dataLoaded;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void loadData();

    /** The name the page is tracked under. */
    protected abstract String getPageName();

    /** The ids of the views that the page needs. */
    protected abstract int[] getRequiredViewIds();

    public boolean isLazyLoad() {
        return true;
    }

    /** Called by the page when a load has ended. */
    protected void onLoadFinished() {
        dataLoaded = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && isLazyLoad() && !dataLoaded) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLazyLoad() && !dataLoaded && getView() != null) {
            loadData();
        }
    }
}
