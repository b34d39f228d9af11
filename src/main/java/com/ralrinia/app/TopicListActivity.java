/*
 * Builds the topic list screen on BaseTabActivity by answering its hooks: layout id, two fragments
 * with matching tab titles, and tab styling. After binding, onCreate clears the toolbar title and
 * styles the search view. Each change of the query text is pushed to every searchable fragment,
 * after which only the visible fragment is refreshed.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.fragment.TopicListFragment;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.SearchableFragment;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed page with hot and latest topic lists and a search field that filters them.
 */
public class TopicListActivity extends BaseTabActivity implements SearchView.OnQueryTextListener {

    @Bind(R.id.searchView)
    SearchView mSearchView;
    @Bind(R.id.title)
    TextView mTitle;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TopicListActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must precede the title and search view calls below, which use the bound fields.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.hot_topic, true).setTitle("");
        UiUtils.setTitleText(this, "");
        mTitle.setTextSize(18);
        setupSearchView();
    }


    private void setupSearchView() {
        styleSearchView();
    }

    private void styleSearchView() {
        // Text inside search field
        TextView searchText = (TextView) mSearchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(14);
        int hintColor = 0xFF9D9EA1;
        searchText.setHintTextColor(hintColor);

        ImageView searchIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
        // The search icon is forced to a 16dp square, converted to pixels for the layout params.
        params.width = UiUtils.dpToPx(16);
        params.height = UiUtils.dpToPx(16);
        searchIcon.setLayoutParams(params);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.topic_search_hint));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only drops focus from the field; returning false leaves the default submit
        // handling to SearchView.
        mSearchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs on every keystroke, not only on submit; returning true marks the change
        // as handled.
        dispatchSearch(newText);
        return true;
    }

    public void dispatchSearch(String query) {
        // Every fragment that can search receives the query, but only the current fragment is
        // refreshed afterwards.
        for (Fragment f : getFragments()) {
            if (f instanceof SearchableFragment) {
                ((SearchableFragment) f).search(query);
            }
        }
        Fragment current = getCurrentFragment();
        if (current instanceof IRefreshable) {
            ((IRefreshable) current).refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSearchView.clearFocus();
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The order must match getTabTitles: index 0 is hot, index 1 latest.
        fragmentList.add(TopicListFragment.newInstance("hot"));
        fragmentList.add(TopicListFragment.newInstance("latest"));
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_topic;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.hot), getString(R.string.latest)};
    }

    @Override
    protected boolean tabsScrollable() {
        return false;
    }

    @Override
    protected boolean showsTabIndicator() {
        return true;
    }

    @Override
    protected void applyTabStyle() {
        setTabTextColor(getResources().getColor(UiUtils.getThemeResourceId(this, R.attr.text_normal)));
    }
}
