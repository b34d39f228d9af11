/*
 * Fills SplashActivity's four view fields from the layout when ButterKnife binds the activity, and
 * clears them on unbind. Each id is looked up as a required view and cast to the field's type. The
 * quoted field name is the text ButterKnife reports if the view is missing or has the wrong type.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.skip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.skip, "field 'skip'"), R.id.skip, "field 'skip'");
        target.splashLv = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.splash_lv, "field 'splashLv'"), R.id.splash_lv, "field 'splashLv'");
        target.splashViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.splash_viewpager, "field 'splashViewPager'"), R.id.splash_viewpager, "field 'splashViewPager'");
        target.splashIndicator = (MagicIndicator) finder.castView((View) finder.findRequiredView(source, R.id.splash_indicator, "field 'splashIndicator'"), R.id.splash_indicator, "field 'splashIndicator'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the views, so code that runs after unbind
        // must allow these fields to be null.
        target.skip = null;
        target.splashLv = null;
        target.splashViewPager = null;
        target.splashIndicator = null;
    }
}
