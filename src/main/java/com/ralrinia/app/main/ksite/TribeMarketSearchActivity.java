/*
 * Hosts a market search screen that swaps two fragments in one container: an initial page while
 * the search box is empty and a result page once text is typed. The query listener drives the swap
 * through switch2Fragment, which uses curType to skip replacing a fragment that is already shown.
 * Each non-empty query is handed to the result page as a fragment result under
 * "publish_market_query_key". The toolbar home button and the system back button share one rule:
 * from the result page they return to the initial page, and from the initial page they close the
 * activity.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TribeMarketSearchFragment;
import com.ralrinia.app.fragment.TribeMarketSearchResultFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribeMarketSearchActivity extends BaseActivity {

    private SearchView searchView;
    private Toolbar toolbar;

    // 当前页面类型
    private int curType = 1;
    private final static int typeCustom = 1; // 初始页面
    private final static int typeResult = 2; // 搜索结果页面

    /**
     * 寻找自选
     */
    private TribeMarketSearchFragment tribeMarketSearchFragment;
    /**
     * Created once in onCreate and reused on every switch, so replace() reattaches the same
     * instance instead of building a new one on each keystroke.
     */
    private TribeMarketSearchResultFragment tribeMarketSearchResultFragment;

    /**
     * To start this activity
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        // Explicit Intent with no extras; the caller's requestCode comes back in its own
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(activity, TribeMarketSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_market_search);
        searchView = findViewById(R.id.search);

        toolbar = Misc.initToolbar(this,
                R.string.market_cryptocurrencies, true);
        // Overrides the title passed to initToolbar with an empty string.
        Misc.setToolbarTitle(this, "");

        tribeMarketSearchFragment = new TribeMarketSearchFragment();
        tribeMarketSearchResultFragment = new TribeMarketSearchResultFragment();

        // Only a fresh start adds the initial fragment; after recreation the FragmentManager
        // restores whatever was in the container, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, tribeMarketSearchFragment)
                    .commit();
        }
        initSearchView();
    }

    private void initSearchView(){
        // Clears focus so the search field is not focused when the screen opens.
        searchView.clearFocus();
        // Reaches into SearchView's internal text field and magnifier icon by their appcompat ids
        // so they can be restyled.
        TextView textView = (TextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        textView.setTextSize(14);
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);

        // 设置搜索框中，搜索图标大小
        ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
        // 16dp is converted to pixels for both sides of the icon.
        params.width = Misc.dpToPx(16);
        params.height = Misc.dpToPx(16);
        searchIcon.setLayoutParams(params);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; searching here
                // is driven only by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke with non-empty text switches to the result page (a no-op if
                // already there) and publishes the full current text. Deleting the last character,
                // e.g. going from "b" to "", switches back to the initial page.
                if(!Misc.isEmptyOrNull(newText)) {
                    // 从自选状态，转换本搜索结果状态
                    switch2Fragment(typeResult);

                    Bundle bundle = new Bundle();
                    bundle.putString("query_text", newText);

                    // 通知搜索结果页面去搜索，
                    getSupportFragmentManager()
                            .setFragmentResult("publish_market_query_key", bundle);
                }else{
                    // 从搜索结果状态，转换本自选状态
                    switch2Fragment(typeCustom);
                }
                // True marks the change as handled.
                return true;
            }
        });
    }

    private void switch2Fragment(int pageType){
        // Keeps repeated keystrokes from re-running the fragment transaction while the page type
        // is unchanged.
        if(curType == pageType) return;

        curType = pageType;

        if(curType == typeCustom){
            // Emptying the query without submitting can fire onQueryTextChange with empty text,
            // which calls back into this method; curType is already typeCustom by then, so that
            // nested call returns at once.
            searchView.setQuery("", false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, tribeMarketSearchFragment)
                    .commit();
        }else if(curType == typeResult){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, tribeMarketSearchResultFragment)
                    .commit();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Misc.hideKeyboard(this);
            // toolbar中的返回事件，也需要判断当前页面（搜索 or 自选）
            if(curType == typeResult){
                switch2Fragment(typeCustom);
            }else{
                finish();
            }
        }
        // Every item, home or not, is reported to analytics and consumed by returning true.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before either switching page or finishing.
        Misc.hideKeyboard(this);

        // back事件，也需要判断当前页面（搜索 or 自选）
        if(curType == typeResult){
            switch2Fragment(typeCustom);
        }else{
            finish();
        }
    }
}
