/*
 * Shows posts for one tag across four tabs of TribeSearchResultTagFragment. It reuses the search
 * content layout, hiding the search box and keyword list and showing a tag title instead. The tag
 * comes from the "TAG" extra. freshData sets the title, gives the tag to every tab and reloads the
 * current one. It runs after creation and again for every new intent delivered to this instance.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TribeSearchResultTagFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TribeTagSearchActivity extends NewTabActivity {

    /**
     * Passes the tag under the "TAG" key that readIntent reads. The slide animation is applied
     * only when the caller is an Activity.
     */
    public static void startActivity( Context context, String tag ) {
        Intent intent = new Intent( context, TribeTagSearchActivity.class );
        intent.putExtra( "TAG", tag );
        context.startActivity( intent );

        // Transition animation
        if ( context instanceof Activity ) {
            ( (Activity) context ).overridePendingTransition( R.anim.slide_in_right, R.anim.stay );
        }
    }

    /**
     * A new intent without a tag, or with an empty one, keeps the previous value here.
     */
    private String mTag = "";
    private TextView mTagTitle;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTagTitle = (TextView) findViewById(R.id.tag_title);
        mContainer = (ViewGroup) findViewById(R.id.container);
        initView();
        // freshData runs after initView because it writes to mTagTitle.
        freshData();
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        if ( intent != null ){
            // setIntent must come first, because readIntent reads getIntent(). Without it the old
            // tag would be read again.
            setIntent( intent );
            readIntent();
            freshData();
        }
    }

    @Override
    protected void initData() {
        readIntent();
    }
    private void readIntent(){
        Intent intent = getIntent();
        String tag = intent.getStringExtra( "TAG" );
        // Only a non-empty tag replaces the current one.
        if ( !Misc.isEmptyOrNull( tag ) ){
            mTag = tag;
        }
    }
    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( false );
        // 指示器宽度改為 match parent
        MagicIndicator magicIndicator =  mContainer.findViewById( R.id.magic_indicator );
        ViewGroup.LayoutParams layoutParams = magicIndicator.getLayoutParams();
        layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        magicIndicator.setLayoutParams( layoutParams );

        // Opposite of the search screen: title and result tabs shown, search box and suggestion
        // list hidden.
        mTagTitle.setVisibility( View.VISIBLE );
        mContainer.setVisibility( View.VISIBLE );
        // 搜尋欄隱藏
        View searchView = toolbar.findViewById( R.id.searchView );
        searchView.setVisibility( View.GONE );
        View keyword_listView = findViewById( R.id.keyword_listView );
        keyword_listView.setVisibility( View.GONE );

    }

    private void freshData(){
        // 標題設定
        mTagTitle.setText( "“"+mTag+"” "+getString(R.string.ksite_tribe_tag) );
        // 每個 fragment 的 Tag 設定
        List<Fragment> fragments = getFragments();
        // Every tag fragment gets the tag, but only the current tab is reloaded here.
        for ( Fragment fragment : fragments ){
            if ( fragment instanceof TribeSearchResultTagFragment ){
                ( (TribeSearchResultTagFragment) fragment).setKeyWord( mTag );
            }
        }
        // 資料 刷新
        Fragment fragment = getCurrentFragment();
        if ( fragment instanceof IRefreshable ){
            ( (IRefreshable) fragment ).refresh();
        }

    }


    @Override
    protected String[] getTitles() {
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
            // Fragments are created with just their title. The tag reaches them later through
            // setKeyWord in freshData.
            fragmentArrayList.add( TribeSearchResultTagFragment.newInstance( title ) );
        }
        return fragmentArrayList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search_content;
    }

    @Override
    protected void onResume() {
        super.onResume();

        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_SEARCH_TAG, getClass().getSimpleName());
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
