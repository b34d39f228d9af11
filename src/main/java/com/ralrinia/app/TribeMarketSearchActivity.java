/*
 * Runs a market search screen that swaps a search fragment and a results fragment in one
 * container. A query listener on the SearchView moves to the results state and posts a
 * TribeSearchEvent carrying the query on EventBus. Home and back return from results to the search
 * state and otherwise close the activity. currentState records which fragment was last put in the
 * container, and switchState is the only place that changes it.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.event.TribeSearchEvent;
import com.ralrinia.app.fragment.TribeMarketSearchFragment;
import com.ralrinia.app.fragment.TribeMarketSearchResultFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class TribeMarketSearchActivity extends BaseActivity {

    private static final int STATE_SEARCH = 1;
    private static final int STATE_RESULTS = 2;

    @Bind(R.id.search)
    SearchView searchView;

    private int currentState = STATE_SEARCH;

    private TribeMarketSearchResultFragment resultFragment;
    private TribeMarketSearchFragment searchFragment;
    private Toolbar toolbar;

    public static void open(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, TribeMarketSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_market_search);
        ButterKnife.bind(this);

        toolbar = UiUtils.initToolbar(this, R.string.markets, true);
        UiUtils.setToolbarTitle(this, "");

        // Both fragments are created on every onCreate but are added only when there is no saved
        // state. After recreation the container holds whatever fragment the framework restored.
        searchFragment = new TribeMarketSearchFragment();
        resultFragment = new TribeMarketSearchResultFragment();
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .a()
                    .a(R.id.container, searchFragment)
                    .i();
        }

        initSearchView();
    }

    private void initSearchView() {
        searchView.clearFocus();
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        // setTextSize with a plain float uses sp, so the query text is 14sp. The magnifier icon is
        // swapped and resized to 16dp square.
        searchText.setTextSize(14);
        ImageView iconView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        iconView.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = UiUtils.dpToPx(16);
        params.height = UiUtils.dpToPx(16);
        iconView.setLayoutParams(params);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String text) {
                return false;
            }

            @Override
            public boolean b(String query) {
                // A non-empty query first switches to the results fragment and then posts the
                // event; an empty one returns to the search fragment. This method returns true
                // either way.
                if (!UiUtils.isEmpty(query)) {
                    switchState(STATE_RESULTS);
                    EventBus.a().d(new TribeSearchEvent(query));
                } else {
                    switchState(STATE_SEARCH);
                }
                return true;
            }
        });
    }

    private void switchState(int state) {
        // Requesting the current state does nothing, so repeated submits do not replace the
        // fragment again.
        if (currentState == state) return;

        currentState = state;
        switch (currentState) {
            case STATE_SEARCH:
                // Passing false clears the query without submitting it, so the query listener is
                // not re-entered.
                searchView.setQuery("", false);
                getSupportFragmentManager()
                        .a()
                        .b(R.id.container, searchFragment)
                        .i();
                break;
            case STATE_RESULTS:
                getSupportFragmentManager()
                        .a()
                        .b(R.id.container, resultFragment)
                        .i();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is acted on, yet true is returned for every item, so no menu selection reaches
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            UiUtils.hideKeyboard(this);
            if (currentState == STATE_RESULTS) {
                switchState(STATE_SEARCH);
            } else finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        UiUtils.hideKeyboard(this);
        // Back and home follow the same rule: from results they return to search with an empty
        // query, otherwise they finish. Both hide the keyboard first.
        if (currentState == STATE_RESULTS) {
            switchState(STATE_SEARCH);
        } else finish();
    }
}
