/*
 * Hosts a pull-to-refresh screen: onCreate sets a fixed layout, inflates the subclass's toolbar
 * and content layouts into two FrameLayouts, then sets up the SmartRefreshLayout header. A
 * pull-down reaches doRefresh through onRefresh, and each onResume starts a refresh unless
 * mNeedRefresh was cleared. The subclass does its loading in doRefresh and calls stopRefreshing to
 * close the header.
 */
package com.ralrinia.app.main.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 处理加载时显示的加载动画
 *
 */

public abstract class BaseRefreshActivity extends BaseActivity implements OnRefreshListener {

    protected SmartRefreshLayout mRefreshLayout;
    public FrameLayout mToolbarContainer;
    public FrameLayout mContainer;
    public ClassicsHeader mClassicsHeader;
    public View mToolbar;
    public boolean mNeedRefresh = true;
    public Boolean isOpenRefreshAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh);

        mToolbarContainer = (FrameLayout) findViewById(R.id.toolbar_container);
        mContainer = (FrameLayout) findViewById(R.id.container);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // inflate with a non-null root attaches the layout and returns the root, so mToolbar holds
        // mToolbarContainer itself, not the toolbar's own top view.
        mToolbar = getLayoutInflater().inflate(getChildToolbar(), mToolbarContainer);
        getLayoutInflater().inflate(getChildLayout(), mContainer);
        initViewBase();
    }

    private void initViewBase() {
        // The cast requires the layout's refresh header to be a ClassicsHeader, or onCreate fails
        // with ClassCastException.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);

        //禁止自动加载
        mRefreshLayout.setEnableAutoLoadMore(false);
        // Only pull-down refresh stays active; loading more on scroll is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        //设置监听
        mRefreshLayout.setOnRefreshListener(this);
        //设置loading动画高度
        mRefreshLayout.setHeaderHeight(50);
    }

    //处理下拉刷新事件
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        doRefresh();
    }

    //需要刷新的views
    protected abstract int[] getRefreshChildren();

    public abstract int getChildToolbar();

    public abstract int getChildLayout();

    public abstract void doRefresh();

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing mNeedRefresh skips exactly one resume, because the else branch sets it back to
        // true.
        if(mNeedRefresh) {
            if(mRefreshLayout==null) return;
            // With the animation on, autoRefresh shows the header, and the layout then reports
            // onRefresh, which calls doRefresh; with it off, doRefresh runs with no header shown.
            if(isOpenRefreshAnimation) {
                //显示加载动画
                mRefreshLayout.autoRefresh();
            }else{
                doRefresh();
            }

        }else mNeedRefresh=true;
    }

    /**
     * 是否启用下拉刷新
     * @param b
     */
    protected void setRefreshEnabled(boolean b){
        if(mRefreshLayout==null) return;
        mRefreshLayout.setEnabled(b);
        // Disabling refresh also turns the animation off, so later resumes call doRefresh
        // directly; enabling turns it back on.
        isOpenRefreshAnimation = b;
    }

    /**
     * 是否启用下拉刷新动画
     * @param b
     */
    protected void setRefreshAnimatiorEnabled(boolean b){
        isOpenRefreshAnimation = b;
    }

    public View getToolbar(){
        return mToolbar;
    }

    public void stopRefreshing(){
        if (mRefreshLayout ==null) return;
        mRefreshLayout.finishRefresh();
    }
}
