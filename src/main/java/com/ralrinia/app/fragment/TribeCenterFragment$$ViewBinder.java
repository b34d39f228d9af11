/*
 * Wires the tribe center layout into a TribeCenterFragment. bind looks up each view by resource id
 * in source, casts it to the field's type and stores it on the target. It also attaches click
 * listeners that all forward to the target's single onViewClicked handler. unbind clears the same
 * view fields. The fragment calls ButterKnife.bind after inflating or reusing its root view and
 * ButterKnife.unbind in onDestroyView, so the two run in pairs around each view lifetime.
 */
package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.MyRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Typed on T so one binder serves TribeCenterFragment and any subclass, writing straight into the
 * fragment's package-visible fields.
 */
public class TribeCenterFragment$$ViewBinder<T extends TribeCenterFragment> implements ButterKnife.ViewBinder<T>{

    /**
     * Every lookup here is required. ButterKnife's findRequiredView fails with the quoted
     * description if the id is absent from source, and castView fails if the view is not of the
     * field's type. A layout edit that drops or retypes one of these views therefore breaks
     * binding at once instead of leaving a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.my_tribe_title, "field 'mMyTribeTitle'");
        target.mMyTribeTitle = (TextView) finder.castView(view, R.id.my_tribe_title, "field 'mMyTribeTitle'");
        view = (View) finder.findRequiredView(source, R.id.my_tribe_more, "field 'mMyTribeMore'");
        target.mMyTribeMore = (IconTextView) finder.castView(view, R.id.my_tribe_more, "field 'mMyTribeMore'");
        // The description names both the field and the click method because this one view supplies
        // both. The same view reference is reused for the listener just below.
        view = (View) finder.findRequiredView(source, R.id.my_tribe_header, "field 'mMyTribeHeader' and method 'onViewClicked'");
        target.mMyTribeHeader = (LinearLayout) finder.castView(view, R.id.my_tribe_header, "field 'mMyTribeHeader'");
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap on the header opens the tribe list screen once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is final so the anonymous listener can hold it. onViewClicked tells the
                // views apart by id, so each listener here only forwards the clicked view.
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_tribe, "field 'mMyTribeRecyclerView'");
        target.mMyTribeRecyclerView = (MyRecyclerView) finder.castView(view, R.id.my_tribe, "field 'mMyTribeRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.layout_my_tribe, "field 'mLayoutMyTribe'");
        target.mLayoutMyTribe = (LinearLayout) finder.castView(view, R.id.layout_my_tribe, "field 'mLayoutMyTribe'");
        view = (View) finder.findRequiredView(source, R.id.featured_content_title, "field 'mFeaturedTribeTitle'");
        target.mFeaturedTribeTitle = (TextView) finder.castView(view, R.id.featured_content_title, "field 'mFeaturedTribeTitle'");
        view = (View) finder.findRequiredView(source, R.id.featured_content_refresh, "field 'mFeaturedContentRefresh' and method 'onViewClicked'");
        target.mFeaturedContentRefresh = (IconTextView) finder.castView(view, R.id.featured_content_refresh, "field 'mFeaturedContentRefresh'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.featured_content_header, "field 'mFeaturedTribeHeader'");
        target.mFeaturedTribeHeader = (LinearLayout) finder.castView(view, R.id.featured_content_header, "field 'mFeaturedTribeHeader'");
        view = (View) finder.findRequiredView(source, R.id.featured_content, "field 'mFeaturedContentRecyclerView'");
        target.mFeaturedContentRecyclerView = (RecyclerView) finder.castView(view, R.id.featured_content, "field 'mFeaturedContentRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.layout_featured_tribe, "field 'mLayoutFeaturedTribe'");
        target.mLayoutFeaturedTribe = (LinearLayout) finder.castView(view, R.id.layout_featured_tribe, "field 'mLayoutFeaturedTribe'");
        view = (View) finder.findRequiredView(source, R.id.active_tribe_title, "field 'mActiveTribeTitle' and method 'onViewClicked'");
        target.mActiveTribeTitle = (TextView) finder.castView(view, R.id.active_tribe_title, "field 'mActiveTribeTitle'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.latest_tribe_title, "field 'mLatestTribeTitle' and method 'onViewClicked'");
        target.mLatestTribeTitle = (TextView) finder.castView(view, R.id.latest_tribe_title, "field 'mLatestTribeTitle'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.active_tribe_refresh, "field 'mActiveTribeRefresh' and method 'onViewClicked'");
        target.mActiveTribeRefresh = (IconTextView) finder.castView(view, R.id.active_tribe_refresh, "field 'mActiveTribeRefresh'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.active_tribe_header, "field 'mActiveTribeHeader'");
        target.mActiveTribeHeader = (LinearLayout) finder.castView(view, R.id.active_tribe_header, "field 'mActiveTribeHeader'");
        view = (View) finder.findRequiredView(source, R.id.active_tribe, "field 'mActiveTribeRecyclerView'");
        target.mActiveTribeRecyclerView = (RecyclerView) finder.castView(view, R.id.active_tribe, "field 'mActiveTribeRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.layout_active_tribe, "field 'mLayoutActiveTribe'");
        target.mLayoutActiveTribe = (LinearLayout) finder.castView(view, R.id.layout_active_tribe, "field 'mLayoutActiveTribe'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyView = (TribeEmptyView) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
        view = (View) finder.findRequiredView(source, R.id.line_vertical, "field 'mLineVertical'");
        // Bound as a plain View, so no cast is needed.
        target.mLineVertical = view;
        // These two tip views get no field. They are looked up only to attach the click handler,
        // so unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.featured_content_refresh_tip, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.active_tribe_refresh_tip, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Only the fields are set to null; the click listeners stay attached to the views and keep a
     * reference to target. Every field that bind assigns is cleared here, so a field added above
     * needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mMyTribeTitle = null;
        target.mMyTribeMore = null;
        target.mMyTribeHeader = null;
        target.mMyTribeRecyclerView = null;
        target.mLayoutMyTribe = null;
        target.mFeaturedTribeTitle = null;
        target.mFeaturedContentRefresh = null;
        target.mFeaturedTribeHeader = null;
        target.mFeaturedContentRecyclerView = null;
        target.mLayoutFeaturedTribe = null;
        target.mActiveTribeTitle = null;
        target.mLatestTribeTitle = null;
        target.mActiveTribeRefresh = null;
        target.mActiveTribeHeader = null;
        target.mActiveTribeRecyclerView = null;
        target.mLayoutActiveTribe = null;
        target.mEmptyView = null;
        target.mLineVertical = null;
    }
}
