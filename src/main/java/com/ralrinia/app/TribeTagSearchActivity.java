/*
 * Reuses the tabbed search layout to browse posts by a single tag given in the "TAG" intent extra.
 * The search box and keyword list are hidden, and the tag title and tab container are shown. Four
 * TribeSearchResultTagFragment tabs are built from the tab titles. updateTitleAndFragments pushes
 * the current tag into every tab and refreshes the visible one. onNewIntent swaps in a new tag
 * without recreating the activity, reading the extra only after setIntent.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.fragment.TribeSearchResultTagFragment;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TribeTagSearchActivity extends BaseTabActivity {


    /**
     * Filled only by loadTagFromIntent. onCreate does not read the extra itself, so the tag shown
     * at creation is whatever this field holds when updateTitleAndFragments runs.
     */
    private String tag = "";

    @Bind(R.id.tag_title)
    TextView mTagTitle;
    @Bind(R.id.container)
    ViewGroup mContainer;

    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, TribeTagSearchActivity.class);
        intent.putExtra("TAG", tag);
        context.startActivity(intent);

        // The slide transition can be applied only through an Activity, so a start from another
        // Context uses the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setupToolbar();
        updateTitleAndFragments();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent must run before loadTagFromIntent, which reads getIntent(). Otherwise the
            // old tag would be reloaded.
            setIntent(intent);
            loadTagFromIntent();
            updateTitleAndFragments();
        }

    }

    @Override
    protected void onSearchRefresh() {
        loadTagFromIntent();
    }

    private void loadTagFromIntent() {
        String tagText = getIntent().getStringExtra("TAG");
        // A blank or missing extra keeps the previous tag rather than clearing it.
        if (!UiUtils.isBlank(tagText)) {
            tag = tagText;
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isTabsEnabled() {
        return true;
    }

    private void setupToolbar() {
        Toolbar searchToolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(searchToolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);

        MagicIndicator indicator = (MagicIndicator) mContainer.findViewById(R.id.magic_indicator);
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // The tab indicator is stretched to the full container width.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        indicator.setLayoutParams(params);

        mTagTitle.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        searchToolbar.findViewById(R.id.searchView).setVisibility(View.GONE);
        findViewById(R.id.keyword_listView).setVisibility(View.GONE);

    }

    private void updateTitleAndFragments() {
        // For tag "btc" the title reads “btc” followed by a space and the tribe_tag string.
        mTagTitle.setText("“" + tag + "” " + getString(R.string.tribe_tag));
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TribeSearchResultTagFragment) {
                ((TribeSearchResultTagFragment)fragment).setSearchTag(tag);
            }
        }

        // Only the visible tab reloads now. The other tabs already hold the new tag for their own
        // loads.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IRefreshable) {
            ((IRefreshable)fragment).refresh();
        }
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.tribe_all), getString(R.string.tribe_post),
                getString(R.string.tribe_article), getString(R.string.tribe_essence)};
    }

    @Override
    protected List<Fragment> createFragments() {
        // One fragment per title, in the same order as getTabTitles, so tab positions match their
        // titles.
        List<Fragment> fragments = new ArrayList<>();
        String[] tabTitles = getTabTitles();
        for (String tabTitle : tabTitles) {
            fragments.add(TribeSearchResultTagFragment.newInstance(tabTitle));
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search_content;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(this, Analytics.PAGE_TRIBE_TAG_SEARCH, this.getClass().getSimpleName());
    }
}
