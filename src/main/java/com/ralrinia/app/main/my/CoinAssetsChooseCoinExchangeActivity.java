/*
 * A search screen that lets the user pick a coin, an exchange site or a market pair, and hands the
 * pick back to the caller as an activity result. Typing in the SearchView goes through setQuery,
 * which posts a delayed message to MyHandler; that message stores the keyword in mKeyWord and
 * calls getData, which runs SearchNewMarketTask. obtainDataList keeps only the result group
 * matching the launch type, and only entries the local market config database knows, then
 * refreshes the adapter and the empty view. Only the market-pair type asks for further pages on
 * scroll. A click on a coin or exchange returns a "result" string, and a click on a market returns
 * a one-element "market_id_list".
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CoinAssetsChooseCoinExchangeAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选择币种、交易平台或交易对
 **/
public class CoinAssetsChooseCoinExchangeActivity extends BaseActivity {
    /**
     * The launch type picks which result group is kept, and it is stamped on each kept item as its
     * view type so the click handler knows what to return.
     */
    public static final int VIEW_TYPE_COIN = 0;       //选择币种
    public static final int VIEW_TYPE_EXCHANGE = 1;   //选择交易平台
    public static final int VIEW_TYPE_MARKET = 2;     //选择交易对
    public static final String TYPE = "type";
    private SearchView mSearchView;
    private SearchView.SearchAutoComplete mSearchText;
    private ImageView mClearBtn;
    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private SearchNewMarketTask searchNewMarketTask = new SearchNewMarketTask(0);
    /**
     * Set by MyHandler just before each fresh search and reused by load-more requests, so later
     * pages match the same query; the text listener sets it to "" when the box is emptied.
     */
    private String mKeyWord;//当前搜索的keyword
    private static final int MESSAGE_SEARCH = 100;
    /**
     * Delays searches; it holds the activity only weakly, so a pending message does not keep a
     * closed screen in memory.
     */
    private MyHandler myHandler = new MyHandler(CoinAssetsChooseCoinExchangeActivity.this);
    private CoinAssetsChooseCoinExchangeAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * The one list handed to the adapter: a fresh search clears and refills it, and load-more
     * appends to it.
     */
    private ArrayList<SearchNewMarketTask.SearchDao> mList = new ArrayList<SearchNewMarketTask.SearchDao>();
    private int mType;
    /**
     * Page numbers start at 1. Example: a search followed by two load-more calls requests page 3,
     * at 50 items per page.
     */
    private int mPage = 1;
    private int mPageSize = 50;


    /**
     * The caller gets the selection back in onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, CoinAssetsChooseCoinExchangeActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above, but the result is delivered to the fragment rather than its activity.
     */
    public static void startFragmentForResult(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CoinAssetsChooseCoinExchangeActivity.class);
        intent.putExtra(TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_assets_choose_coin_exchange);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mRv = (LoadRecyclerView) findViewById(R.id.rv);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        // A missing extra falls back to 0, which is coin picking.
        mType = getIntent().getIntExtra(TYPE, 0);
        initView();
    }

    private void initView() {
        initToolBar();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty box clears the list at once without a server call.
                if (TextUtils.isEmpty(newText)) {
                    mKeyWord = "";
                    mList.clear();
                    mAdapter.updateList(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    checkEmpty();
                } else {
                    setQuery(newText);
                }
                return true;
            }
        });
        // The list view itself serves as the load-finish callback, so every search response ends
        // its loading state.
        mLoadFinisCallBack = mRv;
        mAdapter = new CoinAssetsChooseCoinExchangeAdapter(this);
        // Data goes into mAdapter, but change notifications go through the wrapper because the
        // wrapper is the adapter the RecyclerView is attached to.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        decoration.setMarginLeft(Misc.dpToPx(15F));
        mRv.addItemDecoration(decoration);
        mRv.setAdapter(mLoadMoreWrapper);
        mAdapter.setOnItemClickListener(new CoinAssetsChooseCoinExchangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchNewMarketTask.SearchDao searchDao) {
                // What is returned depends on the item's view type. A coin returns its pair symbol
                // from the local config, or "" if the pair is not found. An exchange returns the
                // site title. A market returns its id in an array and finishes directly.
                if (searchDao != null) {
                    int viewType = searchDao.getViewType();
                    if (viewType == VIEW_TYPE_COIN) {
                        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(searchDao.getMarket_id());
                        String name = marketPairConfig == null ? "" : marketPairConfig.getSymbol();
                        setResult(name);
                    } else if (viewType == VIEW_TYPE_EXCHANGE) {
                        // Exchange items reach the list only after obtainDataList found their site
                        // by this same key.
                        setResult(BKMarketConfigDBManager.getInstance().getSite(searchDao.getKey()).getTitle());
                    } else if (viewType == VIEW_TYPE_MARKET) {
                        Intent intent = new Intent();
                        String[] market_id_list = new String[1];
                        market_id_list[0] = searchDao.getMarket_id();
                        intent.putExtra("market_id_list", market_id_list);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Only market-pair searches page further; for coins and exchanges, reaching the
                // end of the list does nothing.
                if (mType == VIEW_TYPE_MARKET) {
                    getData(true);
                }
            }
        });
    }

    private void initToolBar() {
        //defines whether the SearchView should be iconified by default when not in use but has focus.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.requestFocus();
        if (mSearchView != null) {
            // Reaches inside the appcompat SearchView by its internal view ids to restyle the text
            // field, remove the magnifier icon and resize the close button to 32dp.
            mSearchText = (SearchView.SearchAutoComplete) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            mSearchText.setTextSize(16);
            mSearchText.setHintTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
            mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false from keyboardSearch leaves the keyboard action to the
                    // system's default handling.
                    return keyboardSearch();
                }
            });
            ImageView iv = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            iv.setImageDrawable(null);
            mClearBtn = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            mClearBtn.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams layoutParams = mClearBtn.getLayoutParams();
            layoutParams.width = Misc.dpToPx(32F);
            layoutParams.height = Misc.dpToPx(32F);
            mClearBtn.setLayoutParams(layoutParams);
        }
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //只隐藏搜索框内的文字
                if (!TextUtils.isEmpty(mSearchView.getQuery())) {
                    // Clicking the SearchView's own close button empties the query, which runs
                    // onQueryTextChange with empty text and clears the list; only a second tap on
                    // an empty box leaves the screen.
                    mClearBtn.performClick();
                } else {
                    mSearchView.clearFocus();
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Removing the pending message before posting a new one means only the last query typed within
     * one second is searched. Example: typing "b", "bt" and "btc" in quick succession yields a
     * single search for "btc".
     */
    public void setQuery(String keyWord) {
        if (myHandler != null) {
            myHandler.removeMessages(MESSAGE_SEARCH);
            Message msg1 = Message.obtain();
            msg1.what = MESSAGE_SEARCH;
            Bundle data = new Bundle();
            data.putString("key_word", keyWord);
            msg1.setData(data);
            myHandler.sendMessageDelayed(msg1, 1000);
        }
    }

    /**
     * A non-empty query is searched. An empty box with a custom hint submits the hint as the
     * query. It returns false only when the hint equals the default prompt string, so that prompt
     * is never searched.
     */
    private boolean keyboardSearch() {
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {
            setQuery(mSearchView.getQuery().toString());
        } else if (!TextUtils.isEmpty(mSearchView.getQueryHint())) {
            String giveUp = getString(R.string.public_search_market_hint);
            if (giveUp.equals(mSearchView.getQueryHint())) {
                return false;
            }
            // Passing true submits the query, which goes through onQueryTextSubmit and so through
            // the same one-second delay.
            mSearchView.setQuery(mSearchView.getQueryHint(), true);
        }
        return true;
    }

    /**
     * A fresh search resets to page 1; load-more increments the page before sending the request.
     */
    private void getData(boolean isLoadMore) {
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        // Load-more passes "market" as the group argument, matching that only market pairs are
        // ever appended; a fresh search passes null there.
        searchNewMarketTask.executeAllSearch(mKeyWord, mPage, mPageSize,
                isLoadMore ? "market" : null, "all",
                new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String message, SearchNewMarketTask.SuggestionDao result) {
                        // Loading is ended before the outcome is checked, so failed and null
                        // responses also stop the load indicator.
                        mLoadFinisCallBack.loadFinish(null);
                        // On failure the current list stays as it is; the empty view appears only
                        // if the adapter holds nothing, and the server message is shown as a
                        // toast.
                        if (Result.isFail(responseCode)) {
                            checkEmpty();
                            Misc.showToast(CoinAssetsChooseCoinExchangeActivity.this, message);
                        } else {
                            if (result == null) {
                                checkEmpty();
                                return;
                            }
                            obtainDataList(result, isLoadMore);
                        }
                    }
                }, null);
    }

    private void obtainDataList(SearchNewMarketTask.SuggestionDao data, boolean isLoadMore) {
        // A fresh search replaces the list with the one group matching mType, keeping only entries
        // the local config recognises.
        if (!isLoadMore) {
            mList.clear();
            if (data.coins != null && mType == VIEW_TYPE_COIN) {
                for (SearchNewMarketTask.SearchDao coins : data.coins) {
                    // Coins need a non-empty market id other than "0" and are checked by market
                    // id, while sites and markets are checked by their key.
                    if (!TextUtils.isEmpty(coins.getMarket_id()) && !"0".equals(coins.getMarket_id())) {
                        if (BKMarketConfigDBManager.getInstance().getMarketDao(coins.getMarket_id()) != null) {
                            coins.setViewType(mType);
                            mList.add(coins);
                        }
                    }
                }
            }
            if (data.sites != null && mType == VIEW_TYPE_EXCHANGE) {
                for (SearchNewMarketTask.SearchDao sites : data.sites) {
                    if (BKMarketConfigDBManager.getInstance().getSite(sites.getKey()) != null) {
                        sites.setViewType(mType);
                        mList.add(sites);
                    }
                }
            }
            if (data.markets != null && mType == VIEW_TYPE_MARKET) {
                for (SearchNewMarketTask.SearchDao markets : data.markets) {
                    if (BKMarketConfigDBManager.getInstance().getMarketDao(markets.getKey()) != null) {
                        markets.setViewType(mType);
                        mList.add(markets);
                    }
                }
            }
        } else {
            // Load-more appends market pairs only; for other types it leaves the list as it is.
            if (data.markets != null && mType == VIEW_TYPE_MARKET) {
                for (SearchNewMarketTask.SearchDao markets : data.markets) {
                    if (BKMarketConfigDBManager.getInstance().getMarketDao(markets.getKey()) != null) {
                        markets.setViewType(mType);
                        mList.add(markets);
                    }
                }
            }
        }
        mAdapter.updateList(mList);
        mLoadMoreWrapper.notifyDataSetChanged();
        checkEmpty();
    }

    /**
     * A static nested class holds no hidden reference to the activity, so the WeakReference is its
     * only link to it.
     */
    public static class MyHandler extends Handler {
        WeakReference<CoinAssetsChooseCoinExchangeActivity> reference;

        public MyHandler(CoinAssetsChooseCoinExchangeActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CoinAssetsChooseCoinExchangeActivity activity = reference.get();
            // A message arriving after the activity has been collected is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case MESSAGE_SEARCH: {
                    activity.mKeyWord = msg.getData().getString("key_word");
                    activity.getData(false);
                }
                break;
            }
        }
    }

    /**
     * Return path for coin and exchange picks: the chosen text goes in the "result" extra and the
     * screen closes.
     */
    private void setResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Checks the adapter's item count rather than mList, and treats a missing adapter as empty.
     */
    public void checkEmpty() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_SEARCH_RESULT, "");
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
