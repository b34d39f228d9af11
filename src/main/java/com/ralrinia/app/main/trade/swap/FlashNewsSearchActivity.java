/*
 * Shows a search screen whose three tabs are news-feed search fragments hosted by the
 * NewTabActivity base class. A query typed into the SearchView is submitted either through the
 * keyboard action or through SearchView's own submit path. Both paths end in onQueryTextSubmit,
 * which pushes the keyword to every tab fragment that implements ISearchable. The caller picks the
 * first tab through the "paramId" extra, which initData clamps to the tab range before initView
 * selects it.
 */
package com.ralrinia.app.main.trade.swap;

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

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.FlashNewsSearchFragment;
import com.ralrinia.app.fragment.ImpNewsSearchFragment;
import com.ralrinia.app.fragment.NoticeSearchFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FlashNewsSearchActivity extends NewTabActivity {
    private ImageView mClearBtn;
    private SearchView mSearchView;
    /**
     * Index of the tab to show first; only initData changes it, from the "paramId" extra.
     */
    private int mOffsetPage = 0;

    /**
     * paramId selects the starting tab (0 to 2, in initFragments order); out-of-range values are
     * clamped in initData.
     */
    public static void startActivity(Context context, int paramId) {
        Intent intent = new Intent();
        intent.setClass(context, FlashNewsSearchActivity.class);
        intent.putExtra("paramId", paramId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        initView();
    }

    private void initToolBar() {
        mSearchView = findViewById(R.id.searchView);
        mSearchView.setIconifiedByDefault(false);
        // Restyles the SearchView's internal text field, search icon and close button, found by
        // their AppCompat ids.
        if (null != mSearchView) {
            TextView textView = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            textView.setTextSize(16);
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes every editor action, so the keyboard's own default
                    // action never runs.
                    return keyboardSearch();
                }
            });
            ImageView iconSearch = (mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon));
            // Removing the magnifier drawable leaves only the text field and the clear button
            // visible.
            iconSearch.setImageDrawable(null);
            mClearBtn = (mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn));
            mClearBtn.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams layoutParams = mClearBtn.getLayoutParams();
            layoutParams.width = Misc.dpToPx(32);
            layoutParams.height = Misc.dpToPx(32);
            mClearBtn.setLayoutParams(layoutParams);
        }
        TextView cancelTv = findViewById(R.id.cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The first tap on cancel empties the query through the SearchView's own close
                // button; a tap with an empty query closes the screen.
                if (!TextUtils.isEmpty(mSearchView.getQuery())) {
                    mClearBtn.performClick();
                } else {
                    mSearchView.clearFocus();
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        // Selects the tab chosen by the clamped paramId; stays on tab 0 if initData has not set
        // it.
        mViewPager.setCurrentItem(mOffsetPage);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The tab strip and pager are made visible here, on the first submitted query.
                mMagicIndicator.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                setKeyWord(query);
                mSearchView.clearFocus();
                // Dropping focusability keeps the keyboard from reopening after a search, because
                // a touch on the field no longer focuses it.
                mSearchView.setFocusable(false);
                mSearchView.setFocusableInTouchMode(false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    /**
     * Sends the keyword to each fragment from the base class that implements ISearchable; other
     * fragments are skipped.
     */
    public void setKeyWord(String keyWord) {
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ISearchable) {
                ISearchable searchable = (ISearchable) fragment;
                searchable.setKeyWord(keyWord);
            }
        }
    }

    private boolean keyboardSearch() {
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {
            // setQuery with submit=true makes SearchView call onQueryTextSubmit, so keyboard
            // search and normal submit share one path.
            mSearchView.setQuery(mSearchView.getQuery(), true);
        } else {
            // Fall back to the hint as the query unless it is the default hint
            if (!TextUtils.isEmpty(mSearchView.getQueryHint()) && !mSearchView.getQueryHint().equals(getString(R.string.new_search_hint))) {
                mSearchView.setQuery(mSearchView.getQueryHint(), true);
            }
        }
        return true;
    }

    @Override
    protected List<Fragment> initFragments() {
        // Order must match getTitles: tab 0 is live news, 1 is headlines, 2 is announcements.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(FlashNewsSearchFragment.newInstance());
        fragments.add(ImpNewsSearchFragment.newInstance());
        fragments.add(NoticeSearchFragment.newInstance());
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_news_search;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{
                Misc.getStringAnyWhere(R.string.ksite_live),
                Misc.getStringAnyWhere(R.string.ksite_headlines_title),
                Misc.getStringAnyWhere(R.string.public_announcement),
        };
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            mOffsetPage = getIntent().getIntExtra("paramId", 0);
            // Clamps to the three tab indexes: a paramId of 5 becomes 2, and -1 becomes 0.
            if (mOffsetPage > 2) {
                mOffsetPage = 2;
            }
            if (mOffsetPage < 0) {
                mOffsetPage = 0;
            }
        }
        setNormalColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }
}
