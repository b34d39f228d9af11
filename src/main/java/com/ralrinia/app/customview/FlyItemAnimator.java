/*
 * Overrides only removal. Each removed row is animated by its own ViewPropertyAnimator and tracked
 * in a list, so isRunning() and endAnimation() know about it. Adds, moves and changes stay with
 * DefaultItemAnimator.
 */
package com.ralrinia.app.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * DefaultItemAnimator whose removed rows fly out to the right while fading, instead of only
 * fading.
 */
public class FlyItemAnimator extends DefaultItemAnimator {
    /**
     * Holders whose fly-out has started but has not yet been reported finished.
     */
    private final List<RecyclerView.ViewHolder> flying = new ArrayList<>();

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        flying.add(holder);
        dispatchRemoveStarting(holder);
        view.animate().translationX(view.getWidth()).alpha(0).setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets the view so that a recycled holder shows up in place and fully
                        // opaque.
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        view.setAlpha(1);
                        // remove() succeeds only once per holder, so the finish is dispatched once
                        // even if the end callback fires again.
                        if (flying.remove(holder)) {
                            dispatchRemoveFinished(holder);
                            if (!isRunning()) {
                                dispatchAnimationsFinished();
                            }
                        }
                    }
                }).start();
        // False tells RecyclerView that no runPendingAnimations() call is needed, since the
        // animation has already started.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Cancelling runs the end listener above, which resets the view and dispatches the finish
        // before the default handling runs.
        if (flying.contains(item)) {
            item.itemView.animate().cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public boolean isRunning() {
        return !flying.isEmpty() || super.isRunning();
    }
}
