/*
 * Static helpers that build view animations: legacy view Animations for rotating, sliding and
 * shaking, ObjectAnimators for a two-half flip around the Y axis, and a ValueAnimator that drives
 * a ViewGroup's height. openRotate, translate and both flip methods start their animation at once
 * on the given view. moveToViewBottom, moveToViewLocation, shakeAnimation and createValueAnimator
 * only build and return the animation, so the caller must attach or start it. No state is kept
 * between calls.
 */
package com.ralrinia.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimationUtils {
    /**
     * 旋转
     * @param view
     * @param fromDegrees
     * @param toDegrees
     */
    public static void openRotate(View view, float fromDegrees, float toDegrees, long duration) {
        // The pivot is 0.5f of the view's own width and height, so the view spins around its
        // centre.
        Animation rotateAnimation = new RotateAnimation(
                fromDegrees,
                toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(duration);
        // fillAfter keeps the final angle after the animation ends; without it the view would snap
        // back to fromDegrees.
        rotateAnimation.setFillAfter(true);
        view.setAnimation(rotateAnimation);
        view.startAnimation(rotateAnimation);
    }

    /**
     * 移动动画
     * @param view 移动的view
     * @param fromX 开始的X
     * @param toX 目标X
     * @param fromY 开始的Y
     * @param toY 目标Y
     * @param listener 移动动画的监听事件
     */
    public static void translate(View view, float fromX, float toX, float fromY, float toY, long duration, Animation.AnimationListener listener) {
        // Any running animation is cleared first so the new translation does not compete with an
        // earlier one.
        view.clearAnimation();
        // This constructor takes pixel offsets from the view's laid-out position. fillAfter is not
        // set, so the view returns to its place when the animation finishes.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(duration);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        view.startAnimation(translateAnimation);
    }

    /**
     * Turns the text view edge-on (0 to 90 degrees), swaps the text while it cannot be seen, then
     * turns it back from -90 to 0 so it seems to show a new face. The whole flip takes 300 + 300 =
     * 600 ms.
     */
    public static void flip(final TextView viewToFlip, final String newText) {

        ObjectAnimator objectAnimation1 = ObjectAnimator.ofFloat(viewToFlip, "rotationY", 0.0f, 90f);
        ObjectAnimator objectAnimation2 = ObjectAnimator.ofFloat(viewToFlip, "rotationY", -90f, 0f);
        objectAnimation1.setDuration(300);
        objectAnimation2.setDuration(300);

        objectAnimation1.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text changes only when newText is non-empty according to Misc.isEmptyOrNull;
                // otherwise the view flips and shows the same text.
                if(!Misc.isEmptyOrNull(newText))
                    viewToFlip.setText(newText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // before() starts the second half only after the first one ends, so the text swap in
        // onAnimationEnd happens while the view is edge-on.
        animatorSet.play(objectAnimation1).before(objectAnimation2);

        animatorSet.start();
    }

    /**
     * Runs the same 300 ms + 300 ms flip as the TextView version, but its listener does nothing,
     * so the image content stays the same.
     */
    public static void flip(final ImageView viewToFlip) {

        ObjectAnimator objectAnimation1 = ObjectAnimator.ofFloat(viewToFlip, "rotationY", 0.0f, 90f);
        ObjectAnimator objectAnimation2 = ObjectAnimator.ofFloat(viewToFlip, "rotationY", -90f, 0f);
        objectAnimation1.setDuration(300);
        objectAnimation2.setDuration(300);

        objectAnimation1.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimation1).before(objectAnimation2);

        animatorSet.start();
    }

    /**
     * Offsets are fractions of the view's own size. Y goes from 0 to 1.0, which moves the view
     * down by its full height: a view 200 px tall ends 200 px lower. The animation is built here
     * but not started.
     */
    public static TranslateAnimation moveToViewBottom(long duration) {
        //当前位置移动到底部
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f);
        mHiddenAction.setDuration(duration);
        return mHiddenAction;
    }

    /**
     * This is the reverse slide: it starts one full height below and moves up to offset 0.
     */
    public static TranslateAnimation moveToViewLocation(long duration) {
        //底部移动到原始位置
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        mShowAction.setDuration(duration);
        return mShowAction;
    }

    /**
     * Rocks the view between 0 and 5 degrees about its bottom-left corner (pivot x 0 and y 1 of
     * its own size). CycleInterpolator(counts) swings it back and forth counts times in each 1000
     * ms pass, so counts 3 gives three swings per second.
     */
    public static Animation shakeAnimation(int counts) {

        Animation animation = new RotateAnimation(0, 5,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setInterpolator(new CycleInterpolator(counts));
        // Repeats forever; the caller must cancel it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        // The 2000 ms start offset delays the shaking before it begins.
        animation.setStartOffset(2000);
        return animation;
    }

    /**
     * 伸缩动画
     */
    public static ValueAnimator createValueAnimator(final ViewGroup viewGroup, int start, int end, long duration) {
        // Interpolates whole-number heights from start to end. Each frame writes the current value
        // into layoutParams.height and applies it again, which triggers a relayout. For example,
        // start 0 and end 300 grow the group from 0 to 300 px.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The null check runs on every frame. With a null viewGroup the animator still
                // runs but changes nothing.
                if(viewGroup!=null){
                    int currentValue = (int) animation.getAnimatedValue();
                    // The group must already have layout params, which normally means it has been
                    // added to a parent, before the height can be written.
                    ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                    layoutParams.height = currentValue;
                    viewGroup.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }
}
