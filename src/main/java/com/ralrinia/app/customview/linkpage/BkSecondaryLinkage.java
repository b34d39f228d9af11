/*
 * Two-column linked list view: it inflates a layout holding a left and a right ListView and shows
 * whichever left and right adapters are injected. A click on the left column marks that row
 * selected in the left adapter and then notifies the item click listener, which is expected to
 * load the matching right-hand items. A click on the right column notifies the listener first and
 * only then marks the row selected. updateData and loadLast fire the same callbacks with a null
 * view, so a selection can be set or restored without a touch event. The listener must be set
 * before updateData for the first left entry to trigger its callback.
 */
package com.ralrinia.app.customview.linkpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BkSecondaryLinkage<T extends BaseMenuBean> extends LinearLayout implements ILinkage<T> {

    private View rootView;
    private ListView lvLeft;
    private ListView lvRight;
    private LeftMenuBaseListAdapter leftAdapter;
    private RightMenuBaseListAdapter rightAdapter;

    public BkSecondaryLinkage(Context context) {
        super(context);
        init(context, null);
    }

    public BkSecondaryLinkage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public BkSecondaryLinkage(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The layout is inflated without a parent, so the layout params are set by hand on the
        // next line before it is added as this view's child.
        rootView = LayoutInflater.from(context).inflate(R.layout.bk_secondary_linkage_layout, null);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);
        lvLeft = (ListView) rootView.findViewById(R.id.left_lv);
        lvRight = (ListView) rootView.findViewById(R.id.right_lv);
        // The click listeners are wired once, during construction. They read the adapter and
        // listener fields at click time, so those can be set later.
        setItemClickListener();
    }

    @Override
    public void setLeftMenuAdapter(LeftMenuBaseListAdapter leftMenuListAdapter) {
        // A null adapter is stored, but it is not detached from the ListView, which keeps showing
        // its previous adapter.
        this.leftAdapter = leftMenuListAdapter;
        if (null != leftMenuListAdapter) {
            lvLeft.setAdapter(leftMenuListAdapter);
        }
    }

    @Override
    public void setRightContentAdapter(RightMenuBaseListAdapter rightContentListAdapter) {
        this.rightAdapter = rightContentListAdapter;
        if (null != rightContentListAdapter) {
            lvRight.setAdapter(rightContentListAdapter);
        }
    }

    /**
     * Kept only so loadLast can check that data exists. It is the same list reference handed to
     * the left adapter.
     */
    private List<T> list;
    @Override
    public void updateData(List<T> newList) {
        list = newList;
        if (null != leftAdapter) {
            leftAdapter.setList(newList);
            if (null != list && list.size() > 0) {
                leftAdapter.setSelection(0);
                if (null != mItemClickListener) {
                    mItemClickListener.onLeftClick(null, 0);
                }
            }
        }
    }

    /**
     * Restores a saved pair of positions. The left side is selected and reported first, so the
     * listener can swap in that group's right-hand list before the right position is applied; for
     * example left 2, right 1 loads group 2 and then marks its item 1. The right adapter must be
     * set whenever the list is non-empty, and both indexes must lie within their lists.
     */
    public void loadLast(int left,int right) {
        if (null != leftAdapter) {
            if (null != list && list.size() > 0) {
                leftAdapter.setSelection(left);
                if (null != mItemClickListener) {
                    mItemClickListener.onLeftClick(null, left);
                }
                rightAdapter.setSelection(right);
                if (null != mItemClickListener) {
                    mItemClickListener.onRightClick(null, right);
                }
            }
        }
    }

    private OnItemClickListener mItemClickListener;
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    private void setItemClickListener() {
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != leftAdapter) {
                    // The selection is updated before the listener runs, so a listener reading
                    // getSelection sees the clicked row.
                    leftAdapter.setSelection(i);
                }
                if (null != mItemClickListener) {
                    mItemClickListener.onLeftClick(view, i);
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != mItemClickListener) {
                    // The listener is told only about positions below the adapter's item count.
                    // The selection below is still applied for any position.
                    if (i < rightAdapter.getCount()) {
                        mItemClickListener.onRightClick(view, i);
                    }
                }

                if (null != rightAdapter) {
                    // Unlike the left column, the right selection changes after the listener has
                    // been called.
                    rightAdapter.setSelection(i);
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    private OnLoadMoreListener mLoadMoreListener;
    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void stopLoadMore() {

    }

    @Override
    public void setCustomNoDataView(View customNoDataView) {

    }

    @Override
    public void setCustomNoDataViewWithLayoutId(int customNoDataViewResourceId) {

    }

}
