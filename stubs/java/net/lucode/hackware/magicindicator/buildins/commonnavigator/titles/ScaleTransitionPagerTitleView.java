// Stand-in for MagicIndicator's ScaleTransitionPagerTitleView (not served): a colour-blending tab whose text grows when selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private final float mScale;
    private final float mTitleSize;

    /** titleSize in sp is the size of a normal tab; a selected one is titleSize * scale. */
    public ScaleTransitionPagerTitleView(Context context, float scale, float titleSize) {
        super(context);
        mScale = scale;
        mTitleSize = titleSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(mTitleSize * mScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(mTitleSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setTextSize(mTitleSize * mScale - (mTitleSize * mScale - mTitleSize) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTextSize(mTitleSize + (mTitleSize * mScale - mTitleSize) * enterPercent);
    }
}
