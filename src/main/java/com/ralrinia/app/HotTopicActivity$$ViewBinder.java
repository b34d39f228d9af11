/*
 * Wires HotTopicActivity's view fields to the views of its inflated layout, and clears them again.
 * bind looks up each view by its resource id through the ButterKnife finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same fields back to null. The
 * two methods must stay in step, so any field added to one needs a matching line in the other.
 * bind must also run before the activity touches any of these fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

public class HotTopicActivity$$ViewBinder<T extends HotTopicActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs against the view tree passed as source, so that tree must already contain every id
     * listed below. Each lookup is required, so a missing id makes the finder throw instead of
     * leaving the field null. The quoted text, such as "field 'mParallax'", names the field in
     * that error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The id is passed twice because findRequiredView locates the view and castView then
        // converts it to the field's declared type, ImageView in this case. A view of the wrong
        // class fails at this cast, and the error carries the same field description.
        target.mParallax = finder.castView((View)finder.findRequiredView(source, R.id.parallax, "field 'mParallax'"), R.id.parallax, "field 'mParallax'");
        target.mRefreshLayout = finder.castView((View)finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.topicTitle = finder.castView((View)finder.findRequiredView(source, R.id.topic_title, "field 'topicTitle'"), R.id.topic_title, "field 'topicTitle'");
        target.topicSummary = finder.castView((View)finder.findRequiredView(source, R.id.topic_summary, "field 'topicSummary'"), R.id.topic_summary, "field 'topicSummary'");
        target.showFullIcon = finder.castView((View)finder.findRequiredView(source, R.id.show_full_icon, "field 'showFullIcon'"), R.id.show_full_icon, "field 'showFullIcon'");
        target.foldArea = finder.castView((View)finder.findRequiredView(source, R.id.fold_area, "field 'foldArea'"), R.id.fold_area, "field 'foldArea'");
        target.bakTopicSummary = finder.castView((View)finder.findRequiredView(source, R.id.bak_topic_summary, "field 'bakTopicSummary'"), R.id.bak_topic_summary, "field 'bakTopicSummary'");
        target.readCount = finder.castView((View)finder.findRequiredView(source, R.id.read_count, "field 'readCount'"), R.id.read_count, "field 'readCount'");
        target.follow = finder.castView((View)finder.findRequiredView(source, R.id.follow, "field 'follow'"), R.id.follow, "field 'follow'");
        target.title = finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.toolbarMore = finder.castView((View)finder.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore'"), R.id.toolbar_more, "field 'toolbarMore'");
        target.toolbar = finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.collapsingToolbar = finder.castView((View)finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'"), R.id.collapsing_toolbar, "field 'collapsingToolbar'");
        target.magicIndicator = finder.castView((View)finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'"), R.id.magic_indicator, "field 'magicIndicator'");
        target.appbar = finder.castView((View)finder.findRequiredView(source, R.id.appbar, "field 'appbar'"), R.id.appbar, "field 'appbar'");
        target.viewpager = finder.castView((View)finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.addFab = finder.castView((View)finder.findRequiredView(source, R.id.add_fab, "field 'addFab'"), R.id.add_fab, "field 'addFab'");
        target.toolbarFollow = finder.castView((View)finder.findRequiredView(source, R.id.toolbar_follow, "field 'toolbarFollow'"), R.id.toolbar_follow, "field 'toolbarFollow'");
        target.mCollapsingTitle = finder.castView((View)finder.findRequiredView(source, R.id.collapsing_title, "field 'mCollapsingTitle'"), R.id.collapsing_title, "field 'mCollapsingTitle'");
        target.vote = finder.castView((View)finder.findRequiredView(source, R.id.vote, "field 'vote'"), R.id.vote, "field 'vote'");
        target.mLeftArrow = finder.castView((View)finder.findRequiredView(source, R.id.left_arrow, "field 'mLeftArrow'"), R.id.left_arrow, "field 'mLeftArrow'");
    }

    /**
     * Nulls all twenty-one fields that bind sets, in the same order. After this the activity holds
     * no view references from the released tree, and any code that reads these fields afterwards
     * sees null.
     */
    @Override
    public void unbind(T target) {
        target.mParallax = null;
        target.mRefreshLayout = null;
        target.topicTitle = null;
        target.topicSummary = null;
        target.showFullIcon = null;
        target.foldArea = null;
        target.bakTopicSummary = null;
        target.readCount = null;
        target.follow = null;
        target.title = null;
        target.toolbarMore = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.magicIndicator = null;
        target.appbar = null;
        target.viewpager = null;
        target.addFab = null;
        target.toolbarFollow = null;
        target.mCollapsingTitle = null;
        target.vote = null;
        target.mLeftArrow = null;
    }
}
