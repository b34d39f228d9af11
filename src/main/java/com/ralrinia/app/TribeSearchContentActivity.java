/*
 * Shows a search box over a tabbed set of result lists for one group id, with a keyword suggestion
 * list in between. Typing fetches suggestions through SearchKeyTask after a delay and fills the
 * keywords list that backs the ListView adapter. Picking a suggestion or submitting text stores it
 * in query, swaps the suggestion list for the result container and pushes the query into every
 * result fragment. Focusing the search box again swaps back to suggestions. The gid read from the
 * launching intent feeds the suggestion requests, the analytics label and each tab fragment.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.fragment.TribeSearchResultArticleFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TribeSearchContentActivity extends BaseTabActivity {

    /**
     * Used when the intent carries no usable GID extra.
     */
    public static final String DEFAULT_GID = "0";

    @Bind(R.id.searchView)
    SearchView mSearchView;
    @Bind(R.id.tag_title)
    TextView mTagTitle;
    @Bind(R.id.keyword_listView)
    ListView mKeywordList;
    @Bind(R.id.container)
    ViewGroup mContainer;

    private String gid = DEFAULT_GID;
    private ArrayAdapter<String> keywordAdapter;
    /**
     * Last submitted or picked search text; empty until the first search.
     */
    private String query = "";
    /**
     * Backing list of keywordAdapter: it is changed in place and then notifyDataSetChanged is
     * called, so the adapter keeps seeing the same list object.
     */
    private ArrayList<String> keywords = new ArrayList<>();
    private SearchKeyTask searchKeyTask = new SearchKeyTask();

    /**
     * Stores gid under the GID key that loadGidFromIntent reads; the slide animation is applied
     * only when context is an Activity, because only an Activity can override its own transition.
     */
    public static void start(Context context, String gid) {
        Intent intent = new Intent(context, TribeSearchContentActivity.class);
        intent.putExtra("GID", gid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void loadGidFromIntent() {
        // A missing or blank extra leaves gid at DEFAULT_GID.
        String intentGid = getIntent().getStringExtra("GID");
        if (!UiUtils.isBlank(intentGid)) {
            gid = intentGid;
        }
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);
        //修复indicator未占满的问题
        MagicIndicator indicator = (MagicIndicator) mContainer.findViewById(R.id.magic_indicator);
        ViewGroup.LayoutParams indiLp = indicator.getLayoutParams();
        indiLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        indicator.setLayoutParams(indiLp);

        mTagTitle.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        mKeywordList.setVisibility(View.VISIBLE);
        // 搜索结果区域默认隐藏
        mContainer.setVisibility(View.GONE);
        mSearchView.setQueryHint(getString(R.string.tribe_search_content_hint));
        mSearchView.setIconifiedByDefault(false);

        if (mSearchView != null) {
            // These ids name children inside the AppCompat SearchView, and the casts rely on those
            // children existing; setTextSize with a bare number uses scaled pixels.
            TextView textView = ((TextView) mSearchView.findViewById(R.id.search_src_text));
            textView.setTextSize(15);

            ImageView magImage = ((ImageView) mSearchView.findViewById(R.id.search_mag_icon));
            magImage.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams magLp = magImage.getLayoutParams();
            // Sizes are given in dp and converted to pixels, so the icon is 16 by 16 dp whatever
            // the screen density.
            magLp.width = UiUtils.dpToPx(16);
            magLp.height = UiUtils.dpToPx(16);
            magImage.setLayoutParams(magLp);

            ImageView closeImage = ((ImageView) mSearchView.findViewById(R.id.search_close_btn));
            closeImage.setImageResource(R.drawable.ic_tribe_cancel_dark);

            ViewGroup.LayoutParams closeLp = closeImage.getLayoutParams();
            closeLp.width = UiUtils.dpToPx(32);
            closeLp.height = UiUtils.dpToPx(32);
            closeImage.setLayoutParams(closeLp);
        }

        keywordAdapter = new ArrayAdapter<String>(this,
                R.layout.article_item_layout, R.id.article_title, keywords);
        mKeywordList.setAdapter(keywordAdapter);
        // An empty header occupies ListView position 0, which shifts every suggestion's click
        // position up by one; applySuggestion undoes that shift.
        mKeywordList.addHeaderView(new View(this));
        mKeywordList.setHeaderDividersEnabled(true);

        mKeywordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                applySuggestion(i);
            }
        });

        // 设置搜索时执行的方法
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String text) {
                // Submitting switches from suggestions to results and updates the fragments before
                // the box gives up focus; for query btc and the default gid the analytics label is
                // ACTION_SEARCH followed by _btc_gid_0.
                query = text;
                mContainer.setVisibility(View.VISIBLE);
                mKeywordList.setVisibility(View.GONE);
                refreshResultFragments();
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                mSearchView.setFocusableInTouchMode(false);
                Analytics.onEvent(Analytics.CATEGORY_SEARCH, Analytics.ACTION_SEARCH,
                        Analytics.ACTION_SEARCH + "_" + query + "_gid_" + gid);
                return true;
            }

            @Override
            public boolean b(String text) {
                // Each text change asks for suggestions; blank text clears them instead.
                requestSuggestions(text, gid);
                return true;
            }
        });
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus changes visibility; losing it leaves the current view as it
                // is.
                if (hasFocus) {
                    mContainer.setVisibility(View.GONE);
                    mKeywordList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void refreshResultFragments() {
        // Every result fragment receives the new query, but only the tab now shown is asked to
        // refresh; the others only store it here.
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TribeSearchResultArticleFragment) {
                ((TribeSearchResultArticleFragment) fragment).setQuery(query);
            }
        }
        Fragment curFragment = getCurrentFragment();
        if (curFragment instanceof IRefreshable) {
            ((IRefreshable) curFragment).refresh();
        }
    }

    @Override
    protected String[] getTabTitles() {
        // Four titles; createTabFragments builds one fragment per title, so tab count and fragment
        // count stay equal.
        return new String[]{getString(R.string.tribe_all), getString(R.string.tribe_post), getString(R.string.tribe_article), getString(R.string.tribe_essence)};
    }

    @Override
    protected List<Fragment> createTabFragments() {
        List<Fragment> list = new ArrayList<>();
        // gid is read as it stands when this runs, so the fragments get the intent's value only if
        // loadGidFromIntent has already run.
        for (String title : getTabTitles()) {
            list.add(TribeSearchResultArticleFragment.newInstance(gid, title));
        }
        return list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tribe_search_content;
    }

    private void requestSuggestions(String keyword, String gid) {
        // Blank input empties the suggestions and cancels the pending SearchKeyTask.
        if (UiUtils.isBlank(keyword)) {
            keywords.clear();
            searchKeyTask.cancel();
            keywordAdapter.notifyDataSetChanged();
        } else {
            // The request goes through delayedExecute with a delay of 1000; on failure the message
            // is shown and the list is left unchanged, and a reply without keyword_lists is
            // ignored.
            searchKeyTask.delayedExecute(keyword, gid, new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>() {
                @Override
                public void onTaskFinished(int resultCode, String message, SearchKeyTask.SuggestionDao data) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showMessage(TribeSearchContentActivity.this, message);
                        return;
                    }
                    if (data != null && data.keyword_lists != null) {
                        // The whole list is replaced by the reply's keywords, in reply order.
                        keywords.clear();
                        for (KeyWordDao key : data.keyword_lists) {
                            keywords.add(key.keywords);
                        }
                        keywordAdapter.notifyDataSetChanged();
                    }
                }
            }, null, 1000);
        }
    }

    private void applySuggestion(int position) {
        // 由于额外添加了一个header view， 索引值从1开始
        query = keywords.get(position - 1);
        // Passing true submits the text as well as showing it in the box.
        mSearchView.setQuery(query, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view each time the screen returns to the foreground.
        Analytics.onPageView(this, Analytics.PAGE_TRIBE_SEARCH, getClass().getSimpleName());
    }
}
