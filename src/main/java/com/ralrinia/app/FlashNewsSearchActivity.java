/*
 * Search screen with three tabs of results (briefs, headlines and notices), each backed by a
 * fragment. setupTabs reads the starting tab from the launch intent and clamps it, and
 * initQueryListener selects that tab. A submitted query, whether from the keyboard action or from
 * the SearchView's own submit, reaches onQueryTextSubmit, which shows the tabs and the pager and
 * hands the text to every fragment that implements SearchableFragment. The cancel button first
 * clears a non-empty query and closes the screen only when the field is already empty.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ralrinia.app.fragment.FlashNewsSearchFragment;
import com.ralrinia.app.fragment.ImpNewsSearchFragment;
import com.ralrinia.app.fragment.NoticeSearchFragment;
import com.ralrinia.app.util.SearchableFragment;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashNewsSearchActivity extends BaseTabActivity {
    private SearchView searchView;
    /**
     * Starting tab, set from the "paramId" extra in setupTabs and kept within the three tab
     * positions.
     */
    private int tabIndex = 0;
    private ImageView closeButton;

    public static void start(Context context, int paramId) {
        Intent intent = new Intent();
        intent.setClass(context, FlashNewsSearchActivity.class);
        intent.putExtra("paramId", paramId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initSearchView();
        initQueryListener();
    }

    private void initSearchView() {
        searchView = findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        if (null != searchView) {
            // The SearchView's inner text field is styled and given an editor-action handler, so
            // the keyboard action submits through submitQuery.
            TextView search_src_text = (TextView) searchView.findViewById(R.id.search_src_text);
            search_src_text.setTextSize(16);
            search_src_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return submitQuery();
                }
            });
            ImageView right = searchView.findViewById(R.id.search_mag_icon);
            // Removing the magnifier drawable leaves the field without a search icon, and the
            // close button is given a cancel icon at 32dp.
            right.setImageDrawable(null);
            closeButton = searchView.findViewById(R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams params = closeButton.getLayoutParams();
            params.width = UiUtils.dp2px(32);
            params.height = UiUtils.dp2px(32);
            closeButton.setLayoutParams(params);
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    // The close button clears the current text, so the first tap empties the field
                    // and a second tap closes the screen.
                    closeButton.performClick();
                } else {
                    searchView.clearFocus();
                    finish();
                }
            }
        });
    }

    private void initQueryListener() {
        // Selects the starting tab chosen in setupTabs; an intent without the extra leaves the
        // first tab selected.
        viewPager.setCurrentItem(tabIndex);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                dispatchQuery(query);
                searchView.clearFocus();
                searchView.setFocusable(false);
                searchView.setFocusableInTouchMode(false);
                // Returning true marks the submission as handled, so SearchView does nothing
                // further with it.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; results change only when a query is submitted.
                return true;
            }
        });
    }

    public void dispatchQuery(String query) {
        for (Fragment f : getFragments()) {
            // Fragments that do not implement SearchableFragment are skipped.
            if (f instanceof SearchableFragment) {
                ((SearchableFragment) f).onSearch(query);
            }
        }
    }

    private boolean submitQuery() {
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            // Setting the same text again with submit set to true sends the query through
            // onQueryTextSubmit.
            searchView.setQuery(searchView.getQuery(), true);
        } else {
            if (!TextUtils.isEmpty(searchView.getQueryHint())) {
                // With an empty field, a hint other than the default search hint is searched
                // instead, as if the user had typed it.
                if (!searchView.getQueryHint().equals(getString(R.string.new_search_hint))) {
                    searchView.setQuery(searchView.getQueryHint(), true);
                }
            }
        }
        // The editor action is always reported as handled.
        return true;
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(FlashNewsSearchFragment.newInstance());
        list.add(ImpNewsSearchFragment.newInstance());
        list.add(NoticeSearchFragment.newInstance());
        return list;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_flash_news_search;
    }

    @Override
    protected String[] getTabTitles() {
        String[] titles = new String[3];
        titles[0] = UiUtils.getResString(R.string.briefs);
        titles[1] = UiUtils.getResString(R.string.headlines);
        titles[2] = UiUtils.getResString(R.string.notice);
        return titles;
    }

    @Override
    protected boolean isTabLayoutFixed() {
        return true;
    }

    @Override
    protected boolean isTabSwipeEnabled() {
        return true;
    }

    @Override
    protected void setupTabs() {
        if (getIntent() != null) {
            // Out-of-range values are clamped, so 5 becomes 2 and -1 becomes 0, matching the three
            // fragments from createFragments.
            tabIndex = getIntent().getIntExtra("paramId", 0);
            if (tabIndex > 2) {
                tabIndex = 2;
            }
            if (tabIndex < 0) {
                tabIndex = 0;
            }
        }
        setTabTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
    }

}
