/*
 * Base fragment that wraps a subclass's content in a pull-to-refresh layout with load-more turned
 * off. onCreateView inflates the shared layout once and reuses it until the theme changes, placing
 * the view from onCreateContentView inside it. A pull gesture, refresh() or doRefresh() leads to
 * the subclass's onRefresh, and each of these paths also registers push with the user id, prefixed
 * with "test_" in the test environment.
 */
package com.ralrinia.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 不带加载更多
 */
public abstract class ManualRefreshableFragment extends BaseFragment implements IRefreshable {
    /**
     * Subclass hook that loads data; after a pull or autoRefresh the header keeps animating until
     * stopRefreshing is called.
     */
    protected abstract void onRefresh();


    public SmartRefreshLayout mRefreshLayout;

    public ClassicsHeader mClassicsHeader;


    /**
     * When true, doRefresh goes through the layout's autoRefresh so the header is shown; when
     * false, it calls onRefresh directly with no animation.
     */
    public boolean isOpenRefreshAnimation = true;
    /**
     * Cached across onCreateView calls; its tag holds the theme value it was inflated under.
     */
    private View rootView;
    public ViewGroup bottomContent;


    /**
     * Cleared on every pull gesture; nothing in this class sets it to true.
     */
    public boolean isAutoRefresh;

    /**
     * Does nothing before onCreateView has created the refresh layout.
     */
    public void doRefresh() {
        if (mRefreshLayout == null) return;
        if (isOpenRefreshAnimation) {
            mRefreshLayout.autoRefresh();
        } else {
            onRefresh();
        }

        if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
            PushManager.register("test_" + Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
        } else {
            PushManager.register(Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
        }
    }

    @Override
    public void refresh() {
        // Skips the refresh while the fragment is not attached, since getActivity would be needed
        // for push registration.
        if (!isAdded()) return;
        doRefresh();
    }


    public void stopRefreshing() {
        if (mRefreshLayout == null) return;
        mRefreshLayout.finishRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds only when there is no cached view or the tagged theme differs from the current
        // one, e.g. tag 1 and current theme 2; otherwise the same view, with its content and
        // listener, is returned.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (Integer) rootView.getTag())) {
            rootView = inflater.inflate(R.layout.fragment_refreshable, container, false);

            rootView.setTag(Config.getInstance().getThemePreference().getTheme());

            mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
            bottomContent = (ViewGroup) rootView.findViewById(R.id.bottom_content);

            // The cast assumes the layout file declares a ClassicsHeader as the header.
            mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
            mClassicsHeader.setEnableLastTime(false);
            mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
            mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));


            mRefreshLayout.setEnableAutoLoadMore(false);
            mRefreshLayout.setEnableLoadMore(false);
            //下拉可触发刷新的高度
            mRefreshLayout.setHeaderHeight(50f);
            //反弹动画时长
            mRefreshLayout.setReboundDuration(100);
            //结束刷新动画时长
            mRefreshLayout.setFinishAnimationDuration(100);

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                        PushManager.register("test_" + Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
                    } else {
                        PushManager.register(Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
                    }
                    // A pull is user-driven, so the flag is reset before the subclass runs.
                    ManualRefreshableFragment.this.isAutoRefresh = false;
                    ManualRefreshableFragment.this.onRefresh();
                }
            });


            // Content is created only when the root is rebuilt; a null result leaves
            // refresh_content empty.
            View content = onCreateContentView(inflater, container, savedInstanceState);
            if (content != null) {
                ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.refresh_content);
                viewGroup.addView(content);
            }
        }
        return rootView;
    }


    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract int[] getRefreshChildren();

    protected void setRefreshEnabled(boolean enabled) {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setEnabled(enabled);
        // Disabling the layout also turns off the animation path, so a later doRefresh calls
        // onRefresh directly.
        isOpenRefreshAnimation = enabled;
    }

    protected void setRefreshAnimationEnabled(boolean enabled) {
        if (isOpenRefreshAnimation == enabled) return;
        isOpenRefreshAnimation = enabled;
    }

    protected void setRefreshBackground(Drawable drawable) {
        // Ignored before the view exists, so calling it too early has no lasting effect.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setBackground(drawable);
    }


}
