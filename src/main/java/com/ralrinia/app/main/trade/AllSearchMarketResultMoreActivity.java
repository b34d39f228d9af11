/*
 * Shows a tabbed search-result page where every tab is a result list for one keyword, with the
 * search type of each tab chosen from its title. The title list, starting tab and keyword arrive
 * as Intent extras through startActivity and are read into fields before the tabbed base setup
 * runs. getTitles supplies the tab names, falling back to a fixed four-title set when no list is
 * passed. initFragments maps each title to a type string and builds one
 * AllSearchMarketResultMoreFragment per title.
 */
package com.ralrinia.app.main.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.AllSearchMarketResultMoreFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class AllSearchMarketResultMoreActivity extends NewTabActivity {

    public static final String INIT_POSITION = "init_position";//初始显示在里面的位置
    public static final String TITLE_LIST = "title_list";//显示的title集合，非必须
    public static final String KEY_WORD = "key_word";//搜索的key_word

    private ArrayList<String> mTitleList;
    private int mInitPosition;
    private String mKeyWord;

    /**
     * Packs the three extras; titleList may be null, in which case getTitles falls back to its
     * default titles.
     */
    public static void startActivity(Activity activity, ArrayList<String> titleList, int initPosition, String keyWord) {
        Intent intent = new Intent(activity, AllSearchMarketResultMoreActivity.class);
        intent.putExtra(TITLE_LIST, titleList);
        intent.putExtra(INIT_POSITION, initPosition);
        intent.putExtra(KEY_WORD, keyWord);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_search_market_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set if the base
        // class asks for titles or fragments during its own onCreate.
        mTitleList = getIntent().getStringArrayListExtra(TITLE_LIST);
        mInitPosition = getIntent().getIntExtra(INIT_POSITION, 0);
        mKeyWord = getIntent().getStringExtra(KEY_WORD);
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.public_title_detail, true,true);
        initView();
        // Only moves to the requested page when it exists; for example initPosition 5 with four
        // fragments leaves the pager on its default page.
        if (getFragments() != null && mInitPosition < getFragments().size() && null != getViewPager()){
            getViewPager().setCurrentItem(mInitPosition);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();
        String[] titles = getTitles();
        // Starting value, so an unmatched title that comes first in the list still gets
        // "without_future_market".
        String mType = "without_future_market";
        for (String title : titles) {
            //title 对应的搜索类型
            //1,产品列表 without_future_market
            //2.期货列表 future_market
            //3.策略 strategy
            //4.理财 earn
            //5.dex dex_market
            //未匹配的title沿用上一个类型
            if (title.equals(getString(R.string.market_goods))) {
                //产品列表
                mType = "without_future_market";
            } else if (title.equals(getString(R.string.futures_futures))) {
                //期货列表
                mType = "future_market";
            } else if (title.equals(getString(R.string.exchange_bot))) {
                //交易机器人
                mType = "strategy";
            } else if (title.equals(getString(R.string.earns))) {
                //理财
                mType = "earn";
            } else if (title.equals(getString(R.string.search_web3))) {
                //web3
                mType = "dex_market";
            }
            // Every title yields exactly one fragment, so the fragment count always equals the
            // title count and tab indexes line up.
            list.add(AllSearchMarketResultMoreFragment.newInstance(mKeyWord, mType));
        }
        return list;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Override
    protected String[] getTitles() {
        // The fallback has four titles and leaves out the web3 title, so the "dex_market" type
        // only appears when the caller passes that title.
        if (null != mTitleList) {
            return mTitleList.toArray(new String[0]);
        }
        //兜底
        return new String[]{getString(R.string.market_goods),getString(R.string.futures_futures),getString(R.string.exchange_bot),getString(R.string.earns)};
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    private void initView() {
    }

}
