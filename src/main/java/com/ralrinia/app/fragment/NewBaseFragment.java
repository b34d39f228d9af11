/*
 * Wraps each subclass's content view in a pull-to-refresh layout and controls when its data loads.
 * onCreateView inflates the shared refreshable layout and reuses rootView afterwards, rebuilding
 * it only when the view's theme tag no longer matches the current theme. A user pull and doRefresh
 * both re-register push delivery for the current user and end in the subclass's onRefresh. Loading
 * starts in onActivityCreated unless lazy loading is set; in that case onLazyLoad starts it, and
 * does nothing once isLoaded is true.
 */
package com.ralrinia.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class NewBaseFragment extends BaseFragment implements IRefreshable{

    protected View rootView;

    /**
     * When false, doRefresh calls onRefresh directly without the pull animation; setRefreshEnabled
     * also changes this flag.
     */
    public Boolean isOpenRefreshAnimation = true;

    //判断是否是懒加载
    private boolean isLazyLoad;
    /**
     * Only onLazyLoad checks this, and nothing here sets it, so subclasses mark completion through
     * setLoaded.
     */
    private boolean isLoaded = false;

    public ClassicsHeader mClassicsHeader;

    public SmartRefreshLayout mRefreshLayout;

    protected void doRefresh() {
        if (mRefreshLayout == null) return;
        // autoRefresh fires the layout's refresh listener, which itself calls onRefresh, so
        // onRefresh is called directly only when animation is off.
        if (isOpenRefreshAnimation) {
            mRefreshLayout.autoRefresh();
        } else {
            onRefresh();
        }
        // Same registration as in the pull listener below, so either refresh path re-registers
        // push.
        if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
            PushManager.register("test_"+Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
        } else {
            PushManager.register(Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
        }
    }

    @Override
    public void refresh() {
        // Skips refreshing while the fragment is not attached, since doRefresh passes getActivity
        // to push registration.
        if (!isAdded()) return;
        doRefresh();
    }

    public void stopRefreshing() {
        if (mRefreshLayout == null) return;
        mRefreshLayout.finishRefresh();
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract int[] getRefreshChildren();

    protected abstract void onRefresh();

    protected abstract void initEvent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // && binds tighter than ||, so the view is rebuilt when rootView is null or when it
        // carries a theme tag that differs from the current theme; an existing untagged view is
        // always reused.
        if (rootView == null || rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != ((Integer) rootView.getTag()).intValue()) {
            rootView = inflater.inflate(R.layout.fragment_refreshable, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
            mClassicsHeader = ((ClassicsHeader) mRefreshLayout.getRefreshHeader());
            mClassicsHeader.setEnableLastTime(false);
            mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
            mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));

            //禁止自动加载更多
            mRefreshLayout.setEnableAutoLoadMore(false);
            //禁止底部加载等视图
            mRefreshLayout.setEnableLoadMore(false);
            //设置 Header 高度
            mRefreshLayout.setHeaderHeight(50);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                        PushManager.register("test_"+Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
                    } else {
                        PushManager.register(Config.getInstance().getUserId(), Misc.getPushTags(), getActivity());
                    }
                    NewBaseFragment.this.onRefresh();
                }
            });
            // Content is added only on a rebuild; when rootView is reused, the existing content
            // stays and onCreateContentView is not called again.
            View contentView = onCreateContentView(inflater, container, savedInstanceState);
            if (contentView != null) {
                ViewGroup parentGroup = (ViewGroup) rootView.findViewById(R.id.refresh_content);
                parentGroup.addView(contentView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvent runs on every onViewCreated, including when a reused rootView is returned, so
        // a subclass may see it called more than once.
        initEvent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-lazy fragments load once the activity is created by calling onRefresh directly,
        // without the refresh animation or push registration.
        if (!isLazyLoad){
            onRefresh();
        }
    }

    public void closeRefreshFinishDuration(){
        // Must be called only after onCreateView has run, because the header and layout are used
        // without null checks.
        mClassicsHeader.setFinishDuration(0);
        mRefreshLayout.setFinishAnimationDuration(0);
        mRefreshLayout.setMinFinishRefreshDelay(0);
    }

    protected void onLazyLoad(){
        if (this.isLoaded) {
            return;
        }
        // mRefreshLayout is not null-checked here, so lazy loading is valid only after
        // onCreateView; the state is reset to None before doRefresh.
        mRefreshLayout.notifyStateChanged(RefreshState.None);
        doRefresh();
    }

    public boolean isLazyLoad() {
        return isLazyLoad;
    }

    public void setLazyLoad(boolean lazyLoad) {
        isLazyLoad = lazyLoad;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    //是否可下拉刷新
    protected void setRefreshEnabled(boolean enable) {
        if (mRefreshLayout == null) return;
        mRefreshLayout.setEnabled(enable);
        // Disabling pull also turns off the animation flag, so later doRefresh calls go straight
        // to onRefresh.
        isOpenRefreshAnimation = enable;
    }

    //是否弹出刷新动画
    protected void setRefreshAnimationEnabled(boolean enable){
        if (isOpenRefreshAnimation == enable) return;
        isOpenRefreshAnimation = enable;
    }

    protected void setRefreshBackground(Drawable background) {
        if (mRefreshLayout == null) return;
        mRefreshLayout.setBackground(background);
    }

}
