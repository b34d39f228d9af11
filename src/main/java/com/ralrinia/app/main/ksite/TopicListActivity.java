/*
 * Shows hot and latest topics as two TopicListFragment tabs, using the tabbed layout that
 * NewTabActivity builds from getLayoutId, initFragments and getTitles. Each change in the search
 * view is passed to every fragment that implements ISearchable. Only the fragment on screen is
 * then refreshed through IRefreshable.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TopicListFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot Topic
 */

public class TopicListActivity extends NewTabActivity implements SearchView.OnQueryTextListener {
    private SearchView mSearchView;
    private TextView mTitle;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.ksite_hot_topic, true).setTitle("");
        Misc.setToolbarTitle(this, "");
        mTitle = findViewById(R.id.title);
        mSearchView = findViewById(R.id.searchView);
        mTitle.setTextSize(18);
        initView();
    }

    private void initView() {
        initSearchView();
    }

    private void initSearchView() {
        // The SearchView's inner query text and magnifier icon are reached through AppCompat's
        // androidx ids so their size, hint color and icon can be changed.
        TextView textView = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        textView.setTextSize(14);
        textView.setHintTextColor(0xFF9D9EA1);

        ImageView imagearrow = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        imagearrow.setImageResource(R.drawable.ic_tribe_search);
        // Set the size
        ViewGroup.LayoutParams params = imagearrow.getLayoutParams();
        params.width = Misc.dpToPx(16);
        params.height = Misc.dpToPx(16);
        imagearrow.setLayoutParams(params);

        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.ksite_topic_search_hint));
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // The fragment order must line up with getTitles: index 0 is "hot" and index 1 is
        // "latest".
        fragments.add(TopicListFragment.newInstance("hot"));
        fragments.add(TopicListFragment.newInstance("latest"));
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_topic;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.public_hot), getString(R.string.public_latest)};
    }

    @Override
    protected void initData() {
        setNormalColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView carry out its default submit action.
        mSearchView.clearFocus(); // Do not pull up the keyboard
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs on every keystroke; returning true marks the change as handled.
        setKeyWord(newText);
        return true;
    }

    public void setKeyWord(String keyword) {
        // Every searchable fragment stores the keyword, so a tab switched to later already has it.
        // Only the current fragment is refreshed here.
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof ISearchable) {
                ((ISearchable) fragment).setKeyWord(keyword);
            }
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSearchView.clearFocus(); // Hide the keyboard
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

}
