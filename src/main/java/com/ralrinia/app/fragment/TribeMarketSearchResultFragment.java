/*
 * Shows market search results in two lists, one built from the coins part of a search response and
 * one from the markets part, and hands the picked market id back to the calling activity. A new
 * query arrives as a fragment result under "publish_market_query_key". It resets both page
 * counters, stores the keyword in the fragment and both adapters, and runs a first search. Each
 * list can then load further pages when its header or more button is clicked. Every response is
 * filtered to ids the local market config knows, and checkEmpty switches between the empty view
 * and whichever sections have rows.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TribeMarketSearchResultFragment extends NewBaseFragment implements ISearchable {
    private static final int MAX_LIST_SIZE = 5;
    /**
     * One task instance serves both the delayed first search and the page requests from
     * requestMore.
     */
    private SearchNewMarketTask searchNewMarketTask = new SearchNewMarketTask(20);
    private TribeEmptyView emptyView;
    private RecyclerView coinsList;
    private ViewGroup searchCoinTranslationLayout;
    private ViewGroup searchCoinLayout;
    private TribeMarketSearchAdapter coinAdapter;
    private TribeMarketSearchAdapter exCoinAdapter;
    private RecyclerView coinTranslationList;
    private String keyWord;
    /**
     * Market ids shown in the coin list; search() clears and refills it, and requestMore("coin")
     * either replaces it or appends to it.
     */
    private List<String> coinIds = new ArrayList<>();
    /**
     * Market ids shown in the market (translation) list, kept the same way as coinIds but by
     * requestMore("market").
     */
    private List<String> exCoinIds = new ArrayList<>();
    private ViewGroup contact;

    /**
     * Page number the next coin request will ask for; it rises only after a response with data, so
     * a failed request retries the same page.
     */
    private int coinPage = 1;
    private int marketPage = 1;

    @Override
    protected String markTrackerValue() {
        return "TribeMarketSearchResultFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        contact = root.findViewById(R.id.contact);
        emptyView = root.findViewById(R.id.empty_view);
        coinsList = root.findViewById(R.id.coins_list);
        searchCoinLayout = root.findViewById(R.id.search_coin_layout);
        coinTranslationList = root.findViewById(R.id.coin_translation_list);
        searchCoinTranslationLayout = root.findViewById(R.id.search_coin_translation_layout);
        root.findViewById(R.id.coins).setOnClickListener(this::onViewClicked);
        root.findViewById(R.id.coins_more).setOnClickListener(this::onViewClicked);
        root.findViewById(R.id.coin_translation).setOnClickListener(this::onViewClicked);
        root.findViewById(R.id.coin_translation_more).setOnClickListener(this::onViewClicked);
        // Registered on the parent's manager with this fragment as lifecycle owner, so results are
        // delivered only while this fragment is active and the listener goes away with it.
        getParentFragmentManager().setFragmentResultListener("publish_market_query_key", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if (requestKey.equals("publish_market_query_key")) {
                    onTextChangedEvent(result.getString("query_text"));
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_market_search_result, container, false);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.coins, R.id.coins_more, R.id.coin_translation, R.id.coin_translation_more};
    }

    @Override
    protected void onRefresh() {

    }


    /**
     * Runs the first query for keyWord through delayedExecute with page 1 and no type, then
     * rebuilds both lists from the coins and markets parts of one response.
     */
    private void search() {
        searchNewMarketTask.delayedExecute(keyWord, 1, null, new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int resultCode, String reason, SearchNewMarketTask.SuggestionDao dao) {
                // The callback can arrive after the fragment is detached; touching views or
                // getContext() then would fail, so the result is dropped.
                if (!TribeMarketSearchResultFragment.this.isAdded())
                    return;
                // On failure the lists keep their old contents; checkEmpty still runs so the empty
                // view matches them, and the reason is shown as a toast.
                if (Result.isFail(resultCode)) {
                    stopRefreshing();
                    checkEmpty();
                    Misc.showToast(getContext(), reason);
                    return;
                }
                // A null dao with a success code changes nothing on screen.
                if (dao != null) {
                    if (coinIds != null)
                        coinIds.clear();
                    if (exCoinIds != null)
                        exCoinIds.clear();
                    // Example: coins holding ids A, B and C, where B has no local market config,
                    // leaves coinIds as [A, C].
                    if (dao.coins != null && dao.coins.size() > 0) {
                        for (SearchNewMarketTask.SearchDao searchDao : dao.coins) {
                            // Skip markets unknown to the local market config
                            if (BKMarketConfigDBManager.getInstance().getMarketDao(searchDao.getMarket_id()) == null)
                                continue;
                            coinIds.add(searchDao.getMarket_id());
                        }
                    } else {
                        coinIds = new ArrayList<>();
                    }
                    coinAdapter.update(coinIds);
                    // The markets part goes through the same filter into exCoinIds, independently
                    // of the coin list.
                    if (dao.markets != null && dao.markets.size() > 0) {
                        for (SearchNewMarketTask.SearchDao searchDao : dao.markets) {
                            if (BKMarketConfigDBManager.getInstance().getMarketDao(searchDao.getMarket_id()) == null)
                                continue;
                            exCoinIds.add(searchDao.getMarket_id());
                        }
                    } else {
                        exCoinIds = new ArrayList<>();
                    }
                    exCoinAdapter.update(exCoinIds);
                    // checkEmpty runs only after both adapters hold the new lists, because it
                    // reads both of them.
                    checkEmpty();
                }
            }
        }, null, 700);

    }

    /**
     * Fetches one page for a single section; type must be "coin" or "market", and any other value
     * leaves everything unchanged. Unlike search(), this call runs without a delay.
     */
    private void requestMore(int page, final String type) {
        searchNewMarketTask.execute(keyWord, page, type, new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {

            @Override
            public void onTaskFinished(int resultCode, String reason, SearchNewMarketTask.SuggestionDao dao) {
                if (!TribeMarketSearchResultFragment.this.isAdded())
                    return;
                if (Result.isFail(resultCode)) {
                    stopRefreshing();
                    checkEmpty();
                    Misc.showToast(getContext(), reason);
                    return;
                }
                if (dao != null) {
                    // Ids that pass the filter are collected here first, so page 1 can replace the
                    // list while later pages are appended.
                    List<String> list = new ArrayList<>();
                    switch (type) {
                        case "coin":
                            if (coinIds == null)
                                coinIds = new ArrayList<>();
                            if (dao.coins != null)
                            for (SearchNewMarketTask.SearchDao searchDao : dao.coins) {
                                if (BKMarketConfigDBManager.getInstance().getMarketDao(searchDao.getMarket_id()) == null)
                                    continue;
                                list.add(searchDao.getMarket_id());
                            }
                            // Page 1 replaces the list. Because search() leaves coinPage at 1, the
                            // first coin click after a new query requests page 1 again and
                            // replaces the list, and later clicks append pages 2, 3 and so on.
                            if (page == 1) {
                                coinIds.clear();
                            }
                            coinIds.addAll(list);
                            coinAdapter.update(coinIds);
                            // Example: with coinPage at 2 and three ids returned, one of them
                            // unknown, two ids are appended and coinPage becomes 3.
                            coinPage++;
                            break;
                        case "market":
                            if (exCoinIds == null)
                                exCoinIds = new ArrayList<>();
                            if (dao.markets != null)
                            for (SearchNewMarketTask.SearchDao searchDao : dao.markets) {
                                if (BKMarketConfigDBManager.getInstance().getMarketDao(searchDao.getMarket_id()) == null)
                                    continue;
                                list.add(searchDao.getMarket_id());
                            }
                            if (page == 1) {
                                exCoinIds.clear();
                            }
                            exCoinIds.addAll(list);
                            exCoinAdapter.update(exCoinIds);
                            marketPage++;
                            break;
                    }
                }
            }
        }, null);
    }


    /**
     * Builds both adapters; setKeyWord and checkEmpty use them directly, so this must run before
     * either is called.
     */
    @Override
    protected void initEvent() {
        coinsList.setLayoutManager(new LinearLayoutManager(coinsList.getContext()));
        coinAdapter = new TribeMarketSearchAdapter(coinsList.getContext());
        coinsList.setAdapter(coinAdapter);
        // A tap in either list ends the screen with that market id as the result.
        coinAdapter.setListener(new TribeMarketSearchAdapter.OnItemClick() {
            @Override
            public void onItemClick(String coinId) {
                setResultOk(coinId);
            }
        });
        coinTranslationList.setLayoutManager(new LinearLayoutManager(coinsList.getContext()));
        exCoinAdapter = new TribeMarketSearchAdapter(coinTranslationList.getContext());
        coinTranslationList.setAdapter(exCoinAdapter);
        exCoinAdapter.setListener(new TribeMarketSearchAdapter.OnItemClick() {
            @Override
            public void onItemClick(String coinId) {
                setResultOk(coinId);
            }
        });

    }

    /**
     * Returns the id under the "market" extra with RESULT_OK, finishes the activity and stores the
     * id in the market search history. It does nothing if there is no activity or it is already
     * finishing.
     */
    private void setResultOk(String id) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("market", id);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        Config.getInstance().saveMarketSearchHistory(id);
    }

    /**
     * The header and the "more" button of a section both load that section's next page. The view
     * is passed to the analytics click tracker after the request is started.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.coins || id == R.id.coins_more) {
            requestMore(coinPage, "coin");
        } else if (id == R.id.coin_translation || id == R.id.coin_translation_more) {
            requestMore(marketPage, "market");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void doSearch() {
        refresh();
    }

    @Override
    public void setKeyWord(String keyword) {
        this.keyWord = keyword;
        coinAdapter.setKeyWord(keyword);
        exCoinAdapter.setKeyWord(keyWord);
    }

    @Override
    public boolean isSearched() {
        return false;
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * With both adapters empty it hides the contact area and shows the no-result hint. Otherwise
     * it shows the contact area and only the sections whose adapter has rows.
     */
    public void checkEmpty() {
        boolean isCoinEmpty = coinAdapter.isEmpty();
        boolean isExCoinEmpty = exCoinAdapter.isEmpty();
        if (isCoinEmpty && isExCoinEmpty) {
            contact.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setType(TribeEmptyView.NO_RESULT, R.string.market_search_no_result_hint);
        } else {
            contact.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            searchCoinLayout.setVisibility(isCoinEmpty ? View.GONE : View.VISIBLE);
            searchCoinTranslationLayout.setVisibility(isExCoinEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Both counters go back to 1 so later requests start from the new query's first page, and the
     * keyword is stored before search() reads it.
     */
    private void onTextChangedEvent(String keyWord) {
        coinPage = 1;
        marketPage = 1;
        setKeyWord(keyWord);
        search();
    }
}
