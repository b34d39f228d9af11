// Stand-in for skeleton's ViewSkeletonScreen (not served): swaps a view for a pulsing placeholder layout until hide().
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewSkeletonScreen {
    private final View mActualView;
    private final int mLayoutId;
    private final int mDuration;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mLayoutId = builder.mLayoutId;
        mDuration = builder.mDuration;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        if (parent == null || mSkeletonView != null) return;
        mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mLayoutId, parent, false);
        int index = parent.indexOfChild(mActualView);
        parent.removeView(mActualView);
        parent.addView(mSkeletonView, index, mActualView.getLayoutParams());
        // The placeholder fades from full to 0.4 alpha and back without end, one way per duration;
        // the library by default shows a moving shimmer over the layout instead.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(mDuration);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        mSkeletonView.startAnimation(pulse);
    }

    public void hide() {
        if (mSkeletonView == null) return;
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        mSkeletonView.clearAnimation();
        if (parent != null) {
            int index = parent.indexOfChild(mSkeletonView);
            parent.removeView(mSkeletonView);
            parent.addView(mActualView, index);
        }
        mSkeletonView = null;
    }

    public static class Builder {
        private final View mView;
        private int mLayoutId;
        private int mDuration = 1000;

        public Builder(View view) {
            mView = view;
        }

        public Builder load(int skeletonLayoutResID) {
            mLayoutId = skeletonLayoutResID;
            return this;
        }

        /** Length of one pulse in ms. */
        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        /** The slant of the shine; a pulse has none, so it is not used. */
        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
