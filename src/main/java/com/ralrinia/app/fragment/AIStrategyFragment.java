/*
 * Shows a horizontal row of strategy category tabs above a paged, vertical list of AI-ranked
 * strategies fetched through GetAIRankTask. setTabList fills the tabs and their parallel keys and
 * loads the first page. A tab click resets paging and reloads. Scrolling to the end adds pages
 * while no request is pending. setStrategy fills the id-to-symbol map that the list adapter
 * shares. updateData must have supplied the strategy library and fee rate before a tapped item can
 * open CreateStrategyActivity.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AIStrategyAdapter;
import com.ralrinia.app.adapter.AIStrategyTickerCoinsAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.strategy.CreateStrategyActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAIRankTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIRecommendStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TradeDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AIStrategyFragment extends BaseFragment implements IRefreshable {
    private View rootView;
    /**
     * Tab titles shown in the coins row; index i here matches index i in mKeyList.
     */
    private List<String> mTabList = new ArrayList<>();
    /**
     * Request keys parallel to mTabList; index 0 is the empty key used for the "all" tab.
     */
    private List<String> mKeyList = new ArrayList<>();
    /**
     * Strategy templates set by updateData; item clicks search it by type and do nothing while it
     * is null.
     */
    public List<StrategyDao> mLibrary;
    private LoadRecyclerView aiStrategyPair;
    private AIStrategyAdapter aiStrategyAdapter;
    private AIStrategyTickerCoinsAdapter tradeCoinsAdapter;
    private RecyclerView coins;
    private NestedScrollView empty_layout;
    private TribeEmptyView empty;
    private ViewGroup sort_view;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page number of the last page requested.
     */
    private int mPage = 1;
    /**
     * Page size; a reply with fewer items than this is treated as the last page.
     */
    private int mSize = 20;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Symbols keyed by id; the same map object is handed to AIStrategyAdapter in init, so
     * refilling it in place changes what the adapter sees.
     */
    private LinkedHashMap<String, ContractSymbolDao> all = new LinkedHashMap<>();
    /**
     * mKey is the category key sent with each rank request, and mFeeRate is passed on to
     * CreateStrategyActivity.
     */
    private String mKey, mTitle,mFeeRate;
    /**
     * True while a request is pending, and left true after a short last page, which stops further
     * load-more requests.
     */
    private boolean loading = false;
    private TextView mFooterTv;

    public static AIStrategyFragment newInstance() {
        AIStrategyFragment fragment = new AIStrategyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "AIStrategyFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused unless the theme saved in its tag no longer matches the
        // current theme, or the fragment's context has changed; only a fresh inflate runs init
        // again.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int)rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_ai_strategy, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            init();
        }

        return rootView;
    }

    public void setTabList(List<StrategyLibraryDao.TypeDao> tabs) {
        if (tabs == null || getActivity() == null) {
            return;
        }
        mTabList.clear();
        mKeyList.clear();
        // Puts a synthetic "all" tab first, with an empty key, so tab positions line up with
        // mKeyList positions.
        mTabList.add(0, getResources().getString(R.string.public_all_upper_case));
        mKeyList.add(0, "");
        for (StrategyLibraryDao.TypeDao dao : tabs) {
            mTabList.add(dao.getTypeString());
            mKeyList.add(dao.getKey());
        }
        tradeCoinsAdapter.update(mTabList);
        // Selects the first (all) key and replaces the list; mPage is left as it is.
        mKey = mKeyList.get(0);
        getAiRank(false);
    }
    public void setStrategy(){
        TradeDataUtil.TradePairData data = TradeDataUtil.getTradePairData(2);
        if(data == null || data.getAllTradingPair()==null){
            return;
        }
        // Flattens every list of trading pairs into one map by id; a repeated id keeps its first
        // position but takes the later symbol.
        all.clear();
        for(Map.Entry<String, List<ContractSymbolDao>> entry:data.getAllTradingPair().entrySet()){
            List<ContractSymbolDao> items = entry.getValue();
            if(items == null){
                continue;
            }
            for(int i=0;i<items.size();i++){
                ContractSymbolDao item = items.get(i);
                all.put(item.getId(),item);
            }
        }
        // init may not have run yet, in which case only the map is filled and the adapter picks it
        // up when created.
        if(aiStrategyAdapter != null){
            aiStrategyAdapter.setAll(all);
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }
    private void getAiRank(boolean isLoadMore) {
        // Set before sending so a scroll during the request cannot trigger another page.
        loading = true;
        GetAIRankTask.execute(mKey, mPage, mSize, new OnTaskFinishedListener<AIRecommendStrategyDao>() {
            @Override
            public void onTaskFinished(int code, String message, AIRecommendStrategyDao data) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // is touched.
                if(!isAdded()){
                    return;
                }
                loading = false;
                if (Result.isFail(code)) {
                    // Undoes the increment made in loadMore, so the next scroll asks for the same
                    // page again.
                    if (isLoadMore) {
                        mPage--;
                    }
                    return;
                }
                // A short page marks the end. For example, with mSize 20 a reply of 13 items
                // leaves loading true, so loadMore sends nothing until a tab click clears it.
                if(data.getItems().size()<mSize){
                    loading = true;
                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                }else{
                    mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                }
                // Load-more appends to the list, while a first or refreshed load replaces it.
                if (isLoadMore) {
                    aiStrategyAdapter.add(data.getItems());
                } else {
                    aiStrategyAdapter.update(data.getItems());
                }
                // Notifies through the wrapper so both the items and the footer are redrawn.
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        },null);
    }

    private void init() {
        coins = rootView.findViewById(R.id.coins);
        aiStrategyPair = rootView.findViewById(R.id.ai_trategy_pair);
        empty_layout = rootView.findViewById(R.id.empty_layout);
        empty = rootView.findViewById(R.id.empty);
        sort_view = rootView.findViewById(R.id.sort_view);
        empty.setImageType(TribeEmptyView.NO_RESULT);

        tradeCoinsAdapter = new AIStrategyTickerCoinsAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        coins.setLayoutManager(linearLayoutManager);
        coins.setAdapter(tradeCoinsAdapter);

        aiStrategyAdapter = new AIStrategyAdapter(getActivity(),all);
        aiStrategyPair.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreWrapper = new LoadMoreWrapper<>(aiStrategyAdapter);
        aiStrategyPair.setAdapter(mLoadMoreWrapper);
        ((DefaultItemAnimator) aiStrategyPair.getItemAnimator()).setSupportsChangeAnimations(false);

        View mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, aiStrategyPair, false);
        mFooterTv = mFooterView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(mFooterView);

        aiStrategyPair.setOffset(mSize);
        aiStrategyPair.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number goes up only when a request is sent, which happens only when
                // none is outstanding and the last page has not been reached.
                if (!loading) {
                    mPage++;
                    getAiRank(true);
                }
            }
        });
        aiStrategyAdapter.setOnClickListener(new AIStrategyAdapter.OnClickListener() {
            @Override
            public void onClick(int i) {
                // A logged-out user is sent to login instead of opening anything.
                if(!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                if(mLibrary == null){
                    return;
                }
                // The position indexes the inner adapter's list, not the wrapper's, which also
                // holds the footer.
                AIStrategyDao dao = aiStrategyAdapter.getmList().get(i);
                if("link".equals(dao.getLinkType())){
                    NewWebViewActivity.startActivity(getActivity(),dao.getLink(),false);
                }else{
                    // A grid parameter selects the "grid" template, and anything else selects
                    // "infinite". Every matching library entry starts the activity, so several
                    // entries of one type start it several times.
                    for(StrategyDao tmp : mLibrary){
                        if(dao.getParm().getGrid() != null){
                            //网格
                            if(tmp.getType().equals("grid")){
                                CreateStrategyActivity.startAiStrategy(getActivity(),tmp.getTitle(),"grid",mFeeRate,dao.getSymbolId(),dao.getDirection());
                            }
                        }else{
                            if(tmp.getType().equals("infinite")){
                                CreateStrategyActivity.startAiStrategy(getActivity(),tmp.getTitle(),"infinite",mFeeRate,dao.getSymbolId(),dao.getDirection());
                            }
                        }
                    }
                }

            }
        });

        // Watches the inner adapter: a null or empty list shows the empty view and hides the sort
        // header, and any content reverses both.
        aiStrategyAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (aiStrategyAdapter.getmList() == null || aiStrategyAdapter.getmList().size() == 0) {
                    showEmptyView(true);
                    sort_view.setVisibility(View.GONE);
                } else {
                    showEmptyView(false);
                    sort_view.setVisibility(View.VISIBLE);
                }
            }
        });

        tradeCoinsAdapter.setOnClickListener(new AIStrategyTickerCoinsAdapter.OnClickListener() {
            @Override
            public void onClick(int i) {
                // Keeps a neighbour of the tapped tab visible. For example, with tabs 3 to 7 on
                // screen, tapping 3 or 4 scrolls to 2 or 3, and tapping 7 scrolls to 8; the first
                // tab clamps to 0.
                int[] pos = findRangeLinear();
                if(i == pos[0]+1 || i == pos[0]){
                    int moveToPosition = i-1 <0 ? 0 : i-1;
                    coins.scrollToPosition(moveToPosition);
                }else if(i == pos[1]){
                    int moveToPosition = i >= tradeCoinsAdapter.getItemCount() ? tradeCoinsAdapter.getItemCount()-1 : i+1;
                    coins.scrollToPosition(moveToPosition);
                }
                mKey = mKeyList.get(i);

                // Clears both the page number and the end-of-list flag, so the new category starts
                // from page 1 and can page again.
                mPage = 1;
                loading = false;
                getAiRank(false);
            }
        });
    }

    /**
     * Returns {first, last} visible tab positions, or {0, 0} before the layout manager exists.
     */
    private int[] findRangeLinear() {
        if (linearLayoutManager == null) {
            return new int[]{0,0};
        }
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstItemPosition, lastItemPosition};
    }

    /**
     * A null library leaves the previous fee rate and templates in place.
     */
    public void updateData(@Nullable StrategyLibraryDao data) {
        if (data == null) {
            return;
        }
        mFeeRate = data.getFeeRate();
        mLibrary = data.getLibrary();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void refresh() {
        // Goes back to page 1 and replaces the list with the current category.
        mPage = 1;
        getAiRank(false);
    }

    /**
     * Switches between the empty placeholder and the strategy list, so exactly one of them is
     * visible.
     */
    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            empty_layout.setVisibility(View.VISIBLE);
            aiStrategyPair.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            aiStrategyPair.setVisibility(View.VISIBLE);
        }
    }
}
