/*
 * Binds TribeMenuActivity's layout views to its fields through ButterKnife. bind looks up each id
 * in source, casts the view to its field's type and stores it on the target. The five label rows
 * and close_layout also get a click listener that forwards to the target's single onClick method,
 * which tells the rows apart by view id. unbind clears the same fields. bind must run after the
 * target's content view is set, because every lookup here is required.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * The type parameter lets this binder serve TribeMenuActivity or any subclass. It writes the
 * fields directly, so they cannot be private and must stay visible to this package.
 */
public class TribeMenuActivity$$ViewBinder<T extends TribeMenuActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field uses a required lookup. If an id is missing from the layout, findRequiredView
     * fails with the quoted description. If a view is not of the field's declared type, castView
     * fails. A layout change that drops or retypes any of these ids therefore stops binding when
     * the screen opens, instead of leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. After each field is assigned, it still holds that
        // view, so a click listener can be attached to it.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.label_one_img, "field 'mLabelOneImg'");
        target.mLabelOneImg = finder.castView(view, R.id.label_one_img, "field 'mLabelOneImg'");
        view = finder.findRequiredView(source, R.id.label_one_text, "field 'mLabelOneText'");
        target.mLabelOneText = finder.castView(view, R.id.label_one_text, "field 'mLabelOneText'");
        // The description names both the field and onClick because this view fills both roles. The
        // listener below goes on the same view just stored in mLabelOne.
        view = finder.findRequiredView(source, R.id.label_one, "field 'mLabelOne' and method 'onClick'");
        target.mLabelOne = finder.castView(view, R.id.label_one, "field 'mLabelOne'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a row does
        // not open its next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            // Every listener passes the clicked view through unchanged. TribeMenuActivity.onClick
            // then switches on its id to pick the action.
            target.onClick(clickedView);
          }
        });
        view = finder.findRequiredView(source, R.id.label_two_img, "field 'mLabelTwoImg'");
        target.mLabelTwoImg = finder.castView(view, R.id.label_two_img, "field 'mLabelTwoImg'");
        view = finder.findRequiredView(source, R.id.label_two_text, "field 'mLabelTwoText'");
        target.mLabelTwoText = finder.castView(view, R.id.label_two_text, "field 'mLabelTwoText'");
        view = finder.findRequiredView(source, R.id.label_two, "field 'mLabelTwo' and method 'onClick'");
        target.mLabelTwo = finder.castView(view, R.id.label_two, "field 'mLabelTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        // mClose is bound without a click listener. Only close_layout, bound below, routes taps to
        // onClick.
        view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
        view = finder.findRequiredView(source, R.id.panel, "field 'mPanel'");
        target.mPanel = finder.castView(view, R.id.panel, "field 'mPanel'");
        // This is the fifth view given a listener, and the only one that is not a label row.
        // onClick maps its id to onBackPressed.
        view = finder.findRequiredView(source, R.id.close_layout, "field 'mCloseLayout' and method 'onClick'");
        target.mCloseLayout = finder.castView(view, R.id.close_layout, "field 'mCloseLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        view = finder.findRequiredView(source, R.id.label_three_img, "field 'mLabelThreeImg'");
        target.mLabelThreeImg = finder.castView(view, R.id.label_three_img, "field 'mLabelThreeImg'");
        view = finder.findRequiredView(source, R.id.label_three_text, "field 'mLabelThreeText'");
        target.mLabelThreeText = finder.castView(view, R.id.label_three_text, "field 'mLabelThreeText'");
        view = finder.findRequiredView(source, R.id.label_three, "field 'mLabelThree' and method 'onClick'");
        target.mLabelThree = finder.castView(view, R.id.label_three, "field 'mLabelThree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        view = finder.findRequiredView(source, R.id.label_four_img, "field 'mLabelFourImg'");
        target.mLabelFourImg = finder.castView(view, R.id.label_four_img, "field 'mLabelFourImg'");
        view = finder.findRequiredView(source, R.id.label_four_text, "field 'mLabelFourText'");
        target.mLabelFourText = finder.castView(view, R.id.label_four_text, "field 'mLabelFourText'");
        view = finder.findRequiredView(source, R.id.label_four, "field 'mLabelFour' and method 'onClick'");
        target.mLabelFour = finder.castView(view, R.id.label_four, "field 'mLabelFour'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        view = finder.findRequiredView(source, R.id.label_five_img, "field 'mLabelFiveImg'");
        target.mLabelFiveImg = finder.castView(view, R.id.label_five_img, "field 'mLabelFiveImg'");
        view = finder.findRequiredView(source, R.id.label_five_text, "field 'mLabelFiveText'");
        target.mLabelFiveText = finder.castView(view, R.id.label_five_text, "field 'mLabelFiveText'");
        view = finder.findRequiredView(source, R.id.label_five, "field 'mLabelFive' and method 'onClick'");
        target.mLabelFive = finder.castView(view, R.id.label_five, "field 'mLabelFive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.onClick(clickedView);
          }
        });
        // mGroup2 and mRedDot are bound as fields only. The activity changes their visibility but
        // takes no clicks on them.
        view = finder.findRequiredView(source, R.id.group2, "field 'mGroup2'");
        target.mGroup2 = finder.castView(view, R.id.group2, "field 'mGroup2'");
        view = finder.findRequiredView(source, R.id.red_dot, "field 'mRedDot'");
        target.mRedDot = finder.castView(view, R.id.red_dot, "field 'mRedDot'");
    }

    /**
     * Nulls every field that bind assigned, in the same order, so the target keeps no view
     * references afterwards. The click listeners that bind set remain on the views themselves.
     */
    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mLabelOneImg = null;
        target.mLabelOneText = null;
        target.mLabelOne = null;
        target.mLabelTwoImg = null;
        target.mLabelTwoText = null;
        target.mLabelTwo = null;
        target.mClose = null;
        target.mPanel = null;
        target.mCloseLayout = null;
        target.mLabelThreeImg = null;
        target.mLabelThreeText = null;
        target.mLabelThree = null;
        target.mLabelFourImg = null;
        target.mLabelFourText = null;
        target.mLabelFour = null;
        target.mLabelFiveImg = null;
        target.mLabelFiveText = null;
        target.mLabelFive = null;
        target.mGroup2 = null;
        target.mRedDot = null;
    }
}
