/*
 * Runs a search screen with two views swapped over one layout: a list of keyword suggestions and a
 * tabbed container of four result fragments. Each text change asks SearchKeyTask for suggestions
 * scoped to the group id, and the answers refill mWords in place. Submitting a query, typed or
 * picked from the list, hides the suggestions, shows the tabs, gives every result fragment the
 * keyword and refreshes the visible one. When the search box gains focus again, the suggestion
 * list comes back.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TribeSearchResultArticleFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TribeSearchContentActivity extends NewTabActivity {
    /**
     * Group id that scopes the result fragments and the suggestion requests. It stays "0" unless
     * initData finds a non-empty "GID" extra.
     */
    private String mGid = DEFAULT_GID;
    /**
     * Last keyword that was submitted or picked from the list. freshData reads it, so it must be
     * set before freshData runs.
     */
    private String mKeyword = "";
    public static final String DEFAULT_GID = "0";
    private TextView mTagTitle;
    private SearchView mSearchView;
    private ViewGroup mContainer;
    /**
     * Backing list of mHistoryAdapter. It is cleared and refilled in place and never replaced, so
     * notifyDataSetChanged shows the new words.
     */
    private ArrayList<String> mWords = new ArrayList<>();
    private ArrayAdapter<String> mHistoryAdapter;
    /**
     * One task instance is reused for every keystroke, so cancel() in getSuggestion reaches the
     * request still waiting from an earlier keystroke.
     */
    private SearchKeyTask mSearchKeyTask = new SearchKeyTask();
    private ListView mKeywordList;

    /**
     * Passes the group id under the "GID" key that initData reads. The slide animation is applied
     * only when the caller is an Activity.
     */
    public static void startActivity( Context context, String gid ) {
        Intent intent = new Intent( context, TribeSearchContentActivity.class );
        intent.putExtra( "GID", gid );
        context.startActivity( intent );

        // Transition animation
        if ( context instanceof Activity ) {
            ( (Activity) context ).overridePendingTransition( R.anim.slide_in_right, R.anim.stay );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSearchView = (SearchView) findViewById(R.id.searchView);
        mTagTitle = (TextView) findViewById(R.id.tag_title);
        // All four views are looked up before initView, which dereferences each of them.
        mKeywordList = findViewById(R.id.keyword_listView);

        mContainer = (ViewGroup) findViewById(R.id.container);
        initView();
    }

    /**
     * A missing, null or empty "GID" extra leaves mGid at its default "0".
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        String gid = intent.getStringExtra( "GID" );
        if ( !Misc.isEmptyOrNull( gid ) ){
            mGid = gid;
        }
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( false );

        // Widens the tab indicator to the full width of the container.
        MagicIndicator magicIndicator =  mContainer.findViewById( R.id.magic_indicator );
        ViewGroup.LayoutParams layoutParams = magicIndicator.getLayoutParams();
        layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        magicIndicator.setLayoutParams( layoutParams );


        // Starting state: tag title hidden, search box and suggestion list shown, results hidden.
        // TribeTagSearchActivity uses the same layout with the opposite choices.
        mTagTitle.setVisibility( View.GONE );
        mSearchView.setVisibility( View.VISIBLE );
        mKeywordList.setVisibility( View.VISIBLE );
        mContainer.setVisibility( View.GONE );

        mSearchView.setQueryHint( getString(R.string.tribe_search_content_hint) );
        // Keeps the input field expanded instead of collapsing to an icon.
        mSearchView.setIconifiedByDefault(false);

        /*
        * 通过 appcompat 的 id 取得 SearchView 内部的输入框与图标
        * */
        if ( mSearchView != null ){
            TextView textView = (TextView)mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            // Reaches into the SearchView's own children through appcompat ids to restyle the text
            // field, the magnifier icon (16dp) and the close button (32dp).
            textView.setTextSize( 15 );
            ImageView search_mag_icon = (ImageView)mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            search_mag_icon.setImageResource( R.drawable.ic_tribe_search );
            ViewGroup.LayoutParams layoutParams1 = search_mag_icon.getLayoutParams();
            layoutParams1.width = Misc.dpToPx( 16f );
            layoutParams1.height = Misc.dpToPx( 16f );
            search_mag_icon.setLayoutParams( layoutParams1 );

            ImageView search_close_btn = (ImageView)mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            search_close_btn.setImageResource( R.drawable.ic_tribe_cancel_dark );
            ViewGroup.LayoutParams layoutParams2 = search_close_btn.getLayoutParams();
            layoutParams2.width   = Misc.dpToPx( 32f );
            layoutParams2.height  = Misc.dpToPx( 32f );
            search_close_btn.setLayoutParams( layoutParams2 );
        }

        // Each suggestion is shown in the article_title TextView of article_item_layout.
        mHistoryAdapter = new ArrayAdapter<String>( this, R.layout.article_item_layout, R.id.article_title, mWords );
        mKeywordList.setAdapter( mHistoryAdapter );
        // The empty header takes list position 0, so each suggestion row sits one position after
        // its index in mWords. doSearch subtracts that one back.
        mKeywordList.addHeaderView(new View(this));//加1个header view
        mKeywordList.setHeaderDividersEnabled(true);//开启header view和item之间的divider
        mKeywordList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
                // Clicking the first suggestion gives i = 1, which doSearch maps to mWords.get(0).
                doSearch( i );
                SensorsDataAutoTrackHelper.trackListView(adapterView,view ,i);

            }
        } );


        mSearchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit( String s ) {
                // Runs both for typed queries and for suggestions picked in doSearch, because
                // setQuery(..., true) submits.
                mKeyword = s;

                mContainer.setVisibility( View.VISIBLE );
                mKeywordList.setVisibility( View.GONE );

                freshData();
                // Focus is cleared and the box is made non-focusable so it does not take focus
                // back at once. Gaining focus is what switches the screen back to the suggestion
                // list.
                mSearchView.clearFocus();
                mSearchView.setFocusable( false );
                mSearchView.setFocusableInTouchMode( false );

                // GA event
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.SEARCH_K_SITE_CONTENT, GoogleAnalystics.SEARCH_K_SITE_CONTENT+"_"+mKeyword+"_gid_"+mGid );

                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange( String s ) {
                // Runs on every edit. Empty text clears the suggestions instead of sending a
                // request.
                getSuggestion( s, mGid );
                return true;
            }
        } );
        mSearchView.setOnQueryTextFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View view, boolean b ) {
                // Only gaining focus changes the views. Losing focus leaves the result tabs as
                // they are.
                if ( b ){
                    mContainer.setVisibility( View.GONE );
                    mKeywordList.setVisibility( View.VISIBLE );
                }
            }
        } );
    }

    /**
     * Gives the keyword to every TribeSearchResultArticleFragment, but reloads only the current
     * tab. The other tabs just hold the new keyword.
     */
    private void freshData(){
        List<Fragment> fragments = getFragments();
        for ( Fragment fragment : fragments ){
            if ( fragment instanceof TribeSearchResultArticleFragment ){
                ( (TribeSearchResultArticleFragment) fragment).setKeyWord( mKeyword );
            }
        }
        Fragment fragment = getCurrentFragment();
        if ( fragment instanceof IRefreshable ){
            ( (IRefreshable) fragment ).refresh();
        }
    }


    @Override
    protected String[] getTitles() {
        // Four titles. initFragments builds one fragment per title, so the tab count follows this
        // array.
        String[] titles =  new String[]{ getString(R.string.public_all_posts),
                getString(R.string.ksite_post_moments),
                getString(R.string.ksite_tribe_article),
                getString(R.string.tribe_essence) };
        return titles;
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragmentArrayList = new ArrayList<>();
        String[] titles = getTitles();
        for ( String title : titles ){
            // Each tab's fragment is created with the group id and its own title.
            fragmentArrayList.add( TribeSearchResultArticleFragment.newInstance( mGid, title ) );
        }
        return fragmentArrayList;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search_content;
    }

    /**
     * A null or empty keyword clears the list and cancels any pending request. Otherwise the
     * request goes through delayedExecute with a delay argument of 1000, reusing the one task.
     */
    private void getSuggestion( String keyword, String gid ){
        if ( Misc.isEmptyOrNull( keyword ) ){
            mWords.clear();
            mSearchKeyTask.cancel();
            mHistoryAdapter.notifyDataSetChanged();
            return;
        }
        mSearchKeyTask.delayedExecute( keyword, gid, new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>(){

            @Override
            public void onTaskFinished(int code, String message, SearchKeyTask.SuggestionDao suggestionDao) {
                // On failure the message is shown as a toast and the earlier suggestions stay in
                // the list.
                if ( Result.isFail( code ) ){
                    Misc.showToast( TribeSearchContentActivity.this, message );
                    return;
                }
                // A null response or a null keyword_lists also leaves the earlier suggestions in
                // place. Otherwise the list is replaced by each entry's keywords field, in order.
                if ( suggestionDao != null && suggestionDao.keyword_lists != null ){
                    mWords.clear();
                    for ( KeyWordDao dao : suggestionDao.keyword_lists ){
                        mWords.add( dao.keywords );
                    }
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
        },null,1000);
    }

    private void doSearch( int index ){
        // Subtracts one to undo the header offset, so position 3 reads mWords.get(2).
        mKeyword = mWords.get( index - 1 );
        // Submitting here triggers onQueryTextSubmit, which stores the keyword again, switches to
        // the result tabs and refreshes them.
        mSearchView.setQuery( mKeyword, true );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen event is sent on every resume, not just the first one.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_SEARCH, getClass().getSimpleName());
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }
}
