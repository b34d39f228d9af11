// Stand-in for MagicIndicator's TailPagerTitleView (not served): a title with a view before it and one after it in a row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TailPagerTitleView extends LinearLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mFrontView;
    private View mTailView;
    private boolean mAutoCancelBadge = true;

    public TailPagerTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        mInnerPagerTitleView = innerPagerTitleView;
        rebuild();
    }

    public void setFrontAndTailView(View frontView, View tailView) {
        mFrontView = frontView;
        mTailView = tailView;
        rebuild();
    }

    /** Whether selecting the tab removes the front and tail views. */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    private void rebuild() {
        removeAllViews();
        if (mFrontView != null) addView(mFrontView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (mTailView != null) addView(mTailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onSelected(index, totalCount);
        if (mAutoCancelBadge && (mFrontView != null || mTailView != null)) {
            mFrontView = null;
            mTailView = null;
            rebuild();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean isLeftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, isLeftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean isLeftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, isLeftToRight);
    }

    private View inner() {
        return mInnerPagerTitleView instanceof View ? (View) mInnerPagerTitleView : null;
    }

    @Override
    public int getContentLeft() {
        View inner = inner();
        if (inner == null) return 0;
        return inner.getLeft() + (mInnerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft() : 0);
    }

    @Override
    public int getContentTop() {
        View inner = inner();
        if (inner == null) return 0;
        return inner.getTop() + (mInnerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop() : 0);
    }

    @Override
    public int getContentRight() {
        View inner = inner();
        if (inner == null) return getWidth();
        return inner.getLeft() + (mInnerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight() : inner.getWidth());
    }

    @Override
    public int getContentBottom() {
        View inner = inner();
        if (inner == null) return getHeight();
        return inner.getTop() + (mInnerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom() : inner.getHeight());
    }
}
