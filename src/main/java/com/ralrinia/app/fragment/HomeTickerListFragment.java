/*
 * Shows one home-page ticker list: it loads the list from the entry's URL, shows a cached copy
 * first when one is stored, and pushes live price updates from a web socket into the rows. The
 * server list is kept in mTickerList, and the adapter always gets a copy, so sorting by name,
 * price or change never reorders that list, and turning a sort off restores the server order. Only
 * rows in the visible range are subscribed on the socket. MyHandler re-subscribes that range after
 * scrolling stops, after a sort tap and after a load, while pause or hide cancels every
 * subscription and every pending message. getData runs only when the fragment is being shown, and
 * isLoading keeps one request in flight at a time.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketBaseFragment;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.HomeTickerAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeQuoteListTask;
import com.ralrinia.app.protocol.btckan.GetHomeQuoteTickerListTask;
import com.ralrinia.app.protocol.btckan.MarkRateTask;
import com.ralrinia.app.protocol.btckan.common.dao.ActionDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.customticker.SortColumnEntity;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTickerListFragment extends AbsWebSocketBaseFragment {
    /**
     * Both message codes run the same re-subscribe step in MyHandler. This one is posted when
     * scrolling goes idle and after a sort tap, and the other after a load when nothing is
     * subscribed.
     */
    private static final int MESSAGE_SCROLL = 100;
    private static final int MESSAGEL = 200;
    /**
     * Key of the quote list entry. Only the value "gainers" shows the rank toggle and lets taps on
     * it switch between gainers and losers.
     */
    private String mKey;
    private RecyclerView mRvTicker;
    private RelativeLayout mSortView;
    private ViewGroup mPriceSort, mUpDownSort, mNameSort;
    private View mPlaceHolder;
    private HomeTickerAdapter mAdaptor;
    private LoadMoreWrapper mLoadMoreWrapper;
    private IconTextView mPriceUp, mPriceDown, mUpIcon, mDownIcon, mNameUp, mNameDown, mDownUpIcon;
    private TextView mPriceSortText, mUpDownSortText, mNameSortText;
    private ActionDao mMoreAction;
    /**
     * Page type of the entry. "ticker2" selects the smaller placeholder offset, and "ticker4"
     * replaces the change column label with a volume label.
     */
    private String mPageType;
    private List<TradePair> mPreShiftSymbols;
    private boolean isLogin;

    private String mParentKey;
    private String mUrl;
    /**
     * Server order of the last successful load. The adapter always gets a copy, and resetting a
     * sort rebuilds the list from this field.
     */
    private List<CustomTicker> mTickerList = new ArrayList<>();
    private HashMap<String, String> mTickerLogoMap = new HashMap<>();
    /**
     * Ids currently subscribed on the socket. subscribe checks it to skip duplicates, and
     * unSubscribe sends a cancel for each id and then empties it.
     */
    private List<String> subscribeList = new ArrayList<>();
    private List<SortColumnEntity> mSortColumnList = new ArrayList<>();
    private String mDataType;
    
    /**
     * A static handler class with a weak reference, so delayed messages do not keep the fragment
     * reachable after it is gone.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Guards getData against overlapping requests. It is cleared in the request callback, or on
     * hide and pause if the callback returned early because the fragment was detached.
     */
    private boolean isLoading = false;
    /**
     * Row range of the last subscribe call. onMessageResponse searches only these rows for the
     * updated id.
     */
    private int startSubscribe = 0;
    private int endSubscribe;
    /**
     * Sort states: 0 off, 1 ascending, -1 descending. A tap on one column sets the other two to 0,
     * so at most one of them is nonzero.
     */
    private int priceSort =0;
    private int upDownSort = 0;
    private int nameSort = 0;
    /**
     * Selects which change window the adapter shows and which open/volume fields a socket update
     * writes (0, 1 or 2). It is read from Config each time the fragment is shown.
     */
    private int chgType;
    /**
     * Rank sent with each list request. The toggle flips it between "gainers" and "losers".
     */
    private String mRankType="gainers";
    private String mSensorKey;
    /**
     * Kept across onCreateView calls, so the inflated tree is reused unless the theme changed.
     */
    private View rootView;

    /**
     * Packs the entry and the parent key into the arguments that onCreateView reads back.
     */
    public static HomeTickerListFragment getInstance(GetHomeQuoteListTask.QuoteListEntity quoteListEntity, String key){
        HomeTickerListFragment fragment =  new HomeTickerListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HomeQuoteListFragment.DATA, quoteListEntity);
        bundle.putString(HomeQuoteListFragment.KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "HomeTickerListFragment";
    }

    /**
     * Handles the delayed re-subscribe messages. When the fragment has already been collected, a
     * message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HomeTickerListFragment> fragmentReference;
        public MyHandler(HomeTickerListFragment fragmentReference) {
            this.fragmentReference = new WeakReference(fragmentReference);
        }

        @Override
        public void handleMessage(Message msg) {
            final HomeTickerListFragment fragment = fragmentReference.get();
            if (fragment == null) {
                return;
            }
            // Cancels all current subscriptions before subscribing the visible rows, so rows that
            // scrolled away stop receiving updates. Ids that are still visible are subscribed
            // again.
            if (msg.what == MESSAGE_SCROLL||msg.what==MESSAGEL) {
                int[] range = fragment.findRangeLinear((LinearLayoutManager) fragment.mRvTicker.getLayoutManager());
                fragment.unSubscribe();
               fragment.subscribe(range[0], range[1]);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Config flags that market config needs updating, the stored market config version is
        // reset to "0" and the flag is cleared, so this runs once per time the flag is set.
        if (Config.getInstance().getIsNeedUpdateMarketConfig(true)) {
            Config.getInstance().saveMarketsConfigVer("0");
            Config.getInstance().saveIsNeedUpdateMarketConfig(false);
        }

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        isLogin = Config.getInstance().getUserIsLogin();
        // && binds tighter than ||, so the layout is inflated when there is no view yet, or when
        // the theme saved in the tag differs from the current theme. The new tag records the theme
        // used.
        if (rootView == null||rootView.getTag()!=null&&Config.getInstance().getThemePreference().getTheme()!=(int)rootView.getTag()) {
            rootView =inflater.inflate(R.layout.fragment_home_ticker_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }
        mSortView =  rootView.findViewById(R.id.sort_view);
        mPlaceHolder = rootView.findViewById(R.id.placeholder);
        mRvTicker =  rootView.findViewById(R.id.rv_ticker);
        mPriceUp =  rootView.findViewById(R.id.price_up);
        mPriceDown =  rootView.findViewById(R.id.price_down);
        mPriceSortText = rootView.findViewById(R.id.price);
        mUpDownSortText = rootView.findViewById(R.id.down_up);
        mUpIcon = rootView.findViewById(R.id.up_icon);
        mDownIcon = rootView.findViewById(R.id.down_icon);
        mNameSortText = rootView.findViewById(R.id.name);
        mNameUp = rootView.findViewById(R.id.name_up);
        mNameDown = rootView.findViewById(R.id.name_down);
        mNameSort = rootView.findViewById(R.id.name_sort);
        mUpDownSort = rootView.findViewById(R.id.updown_sort);
        mPriceSort = rootView.findViewById(R.id.price_sort);
        mDownUpIcon = rootView.findViewById(R.id.down_up_icon);
        // The rank label (R.id.down_up) and its icon both go to the toggle branch of onViewClick.
        // They do not go to the change sort, which is on updown_sort.
        mNameSort.setOnClickListener(this::onViewClick);
        mPriceSort.setOnClickListener(this::onViewClick);
        mUpDownSort.setOnClickListener(this::onViewClick);
        mDownUpIcon.setOnClickListener(this::onViewClick);
        mUpDownSortText.setOnClickListener(this::onViewClick);
        // Without arguments, every entry-derived field stays null, mUrl included, so getData then
        // returns at once.
        if (getArguments() != null) {
            GetHomeQuoteListTask.QuoteListEntity quoteListEntity =  (GetHomeQuoteListTask.QuoteListEntity) getArguments().getSerializable(HomeQuoteListFragment.DATA);
            mPageType = quoteListEntity.getPageType();
            mDataType = quoteListEntity.getDataType();
            mUrl = quoteListEntity.getUrl();
            mSortColumnList = quoteListEntity.getColumns();
            mKey = quoteListEntity.getKey();
            mSensorKey = quoteListEntity.getSensorKey();
            mParentKey = getArguments().getString(HomeQuoteListFragment.KEY);
        }
        // Must run after the arguments are read, because the adapter and the placeholder height
        // both depend on mPageType.
        initView();

        // While the adapter holds no items, the cached response stored under mUrl is parsed and
        // shown, so the list has content before the network request in getData returns.
        if (mAdaptor.getListItems()==null) {
            try {
               String cacheResult = BKTribeCacheDBManager.getInstance().getData(mUrl);
               if (!Misc.isEmptyOrNull(cacheResult)) {
                   Gson gson = new Gson();
                   GetCustomTickerTask.CustomTickerDao tickerList = gson.fromJson(cacheResult, GetCustomTickerTask.CustomTickerDao.class);
                   if (tickerList != null&&tickerList.getTickers()!=null) {
                       mPreShiftSymbols = tickerList.getPreShiftSymbols();
                       updateListItems(tickerList.getTickers());
                   }
               }
           }catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }
        getData();
        return rootView;
    }


    /**
     * Builds the adapter, the load-more footer, the click and scroll listeners and the placeholder
     * that keeps the sort header in place.
     */
    private void initView() {
        mAdaptor = new HomeTickerAdapter(getActivity(),mPageType);
        mAdaptor.setChgType(chgType);
        // After a full change, the list is hidden when it is empty or has no items, and shown
        // again when items arrive.
        mAdaptor.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdaptor.getListItems() == null || mAdaptor.getListItems().size() == 0) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                }
            }
        });
        mRvTicker.setFocusableInTouchMode(false);
        mRvTicker.setFocusable(false);
        mRvTicker.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView's adapter is the wrapper, so refreshes go through mLoadMoreWrapper
        // rather than mAdaptor.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdaptor);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_home_loading_more, mRvTicker, false);
        mLoadMoreWrapper.setLoadMoreView(footer);
        // The footer runs the "more" action from the last load. An action without an H5 URL is
        // dispatched by type and id, and a URL the app cannot route opens in the web view. Without
        // an action, the tap is only tracked.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mMoreAction == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(mMoreAction.h5_url)) {
                    Misc.doActionByTypeId(getActivity(), mMoreAction.getType(), mMoreAction.getParamId(), "");
                } else {
                    if (!Misc.doTribeActionByURL(getActivity(), mMoreAction.h5_url)) {
                        NewWebViewActivity.startActivity(getActivity(), "", mMoreAction.h5_url, null, null, false, false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRvTicker.setAdapter(mLoadMoreWrapper);
        // Ignores positions past the item list. The detail screen opens only for ids with a stored
        // market pair config, and the analytics event is sent only when the symbol maps to a known
        // coin type.
        mAdaptor.setOnItemClickListener(new HomeTickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mAdaptor.getListItems() == null || position >= mAdaptor.getListItems().size()) {
                    return;
                }
                CustomTicker entity = mAdaptor.getListItems().get(position);
                if (entity != null) {
                    MarketPairConfig marketPair = BKMarketConfigDBManager.getInstance().getMarketPairConfig(entity.getId());
                    if (marketPair != null) {
                        QuotesDetailActivity.startActivity(getActivity(),entity.getId());
                        if (!Misc.isEmptyOrNull(marketPair.getSymbol()) && CoinType.fromString(marketPair.getSymbol()) != null && !Misc.isEmptyOrNull(CoinType.fromString(marketPair.getSymbol()).toString())) {
                            // The coin label is the symbol with underscores made spaces plus "/"
                            // and the market currency when present. For example, "ABC_DEF" with
                            // currency "XYZ" gives "ABC DEF/XYZ".
                            String coinName2 = marketPair.getSymbol().replace("_", " ");
                            String priceUnit = !Misc.isEmptyOrNull(marketPair.getMarketCurrency()) ? "/" + marketPair.getMarketCurrency() : "";
                            BKSensorsManager.sendEvent("Home_MarketClick", BKSensorsManager.getMarkerString("list", mSensorKey), BKSensorsManager.getMarkerString("market_previous", "homepage"), BKSensorsManager.getMarkerString("coin", coinName2 + priceUnit));
                        }
                    }
                }
            }
        });
        ((DefaultItemAnimator) mRvTicker.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each idle state posts a re-subscribe one second later. Dragging or settling removes the
        // pending message, so a fling that stops and restarts within a second subscribes only once
        // at the end.
        mRvTicker.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING||newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mHandler.removeMessages(MESSAGE_SCROLL);
                }

            }
        });
        // The rank toggle icon exists only for the "gainers" list.
        mDownUpIcon.setVisibility("gainers".equals(mKey)?View.VISIBLE:View.GONE);
        // The placeholder is the screen height minus a fixed dp offset (136 for "ticker2",
        // otherwise 184) and the status bar. For example, a 2000 px screen at density 3 with a 72
        // px status bar gives 2000 - 408 - 72 = 1520 px for "ticker2".
        int placholderHeight =  "ticker2".equals(mPageType)?136:184;
        Misc.setViewLayoutParams(mPlaceHolder, 1, (int) (BtckanApplication.mScreenHeight - placholderHeight * BtckanApplication.mScreenDensity - Misc.getStatusBarHeight(getActivity())));

    }

    /**
     * Each sort column cycles 0 → -1 → 1 → 0, so the first tap sorts descending, the second
     * ascending and the third restores server order. A tap first resets the other two columns and
     * their icons. The sort is applied in place to the adapter's list.
     */
    @SensorsDataInstrumented
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.name_sort) {
            if (upDownSort != 0) {
                upDownSort = 0;
                setUpDownSortIcon();
            }
            if (priceSort != 0) {
                priceSort = 0;
                setPriceSortIcon();
            }
            if (nameSort == 0) {
                nameSort = -1;
            } else if (nameSort == 1) {
                nameSort = 0;
            } else if (nameSort == -1) {
                nameSort = 1;
            }
            setNameSortIcon();
            nameSort(nameSort, mAdaptor.getListItems());
            // Only nonzero states need a refresh here. With state 0 the sort method rebuilds the
            // list through updateListItems, which refreshes on its own.
            if (nameSort != 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
            // Sorting moves different ids into view, so the visible range is re-subscribed after
            // half a second.
            mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
        } else if (id == R.id.price_sort) {
            if (upDownSort != 0) {
                upDownSort = 0;
                setUpDownSortIcon();
            }
            if (nameSort != 0) {
                nameSort = 0;
                setNameSortIcon();
            }
            if (priceSort == 0) {
                priceSort = -1;
            } else if (priceSort == 1) {
                priceSort = 0;
            } else if (priceSort == -1) {
                priceSort = 1;
            }
            setPriceSortIcon();
            priceSort(priceSort, mAdaptor.getListItems());
            if (priceSort != 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
        } else if (id == R.id.updown_sort) {
            if (priceSort != 0) {
                priceSort = 0;
                setPriceSortIcon();
            }
            if (nameSort != 0) {
                nameSort = 0;
                setNameSortIcon();
            }
            if (upDownSort == 0) {
                upDownSort = -1;
            } else if (upDownSort == 1) {
                upDownSort = 0;
            } else if (upDownSort == -1) {
                upDownSort = 1;
            }
            setUpDownSortIcon();
            upDownSort(upDownSort, mAdaptor.getListItems());
            if (upDownSort != 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
            mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
        } else if (id == R.id.down_up_icon || id == R.id.down_up) {
            if ("gainers".equals(mKey)) {
                mRankType = "gainers".equals(mRankType)?"losers":"gainers";
                getData();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hands the adapter a copy of the server list, so later sorting leaves mTickerList in server
     * order. Socket subscription is scheduled only when none is active, one second after the rows
     * are laid out.
     */
    private void doComplete() {
        mAdaptor.setAutoRefresh(true);
        updateListItems(new ArrayList<>(mTickerList));
        if (subscribeList.size() == 0) {
            mHandler.sendEmptyMessageDelayed(MESSAGEL, 1000);
        }
    }

    private void showEmptyView(boolean emptyShown) {
        if (emptyShown) {
            mRvTicker.setVisibility(View.GONE);
        } else {
            mRvTicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplies the active sort before the adapter gets the list, checking name first, then price,
     * then change. A null list is ignored and leaves the displayed rows as they are.
     */
    private void updateListItems(List<CustomTicker> tickerList){
        if (tickerList == null ) {
            return;
        }
           if (nameSort != 0) {
               nameSort(nameSort, tickerList);
           } else if (priceSort != 0) {
               priceSort(priceSort, tickerList);
           } else if (upDownSort != 0) {
               upDownSort(upDownSort, tickerList);
           }
        mAdaptor.update(tickerList, mTickerLogoMap,mPreShiftSymbols);
        mLoadMoreWrapper.notifyDataSetChanged();

    }
    /**
     * When no exchange rates are stored, they are fetched first and the list loads after that.
     * Socket updates need these rates to convert prices.
     */
    @Override
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
        if (Config.getInstance().getRate() == null || Config.getInstance().getRate().size() == 0) {
            MarkRateTask task = new MarkRateTask();
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    getData();
                }
            });
            task.execute();
        } else {
            getData();
        }
    }

    /**
     * Does nothing without a URL or while a request is in flight. A disconnected socket is
     * reconnected first, so live updates can follow the load.
     */
    public void getData() {
        if (Misc.isEmptyOrNull(mUrl) || isLoading) {
            return;
        }
        isLoading = true;
        if (!SocketManager.getInstance().isSocketConnect()) {
            SocketManager.getInstance().reconnect();
        }

        GetHomeQuoteTickerListTask.execute(mUrl,mRankType, new OnTaskFinishedListener<GetHomeQuoteTickerListTask.HomeTickerListDao>() {

            @Override
            public void onTaskFinished(int aResult, String aResultMessage, GetHomeQuoteTickerListTask.HomeTickerListDao dao) {
                // A detached fragment returns before isLoading is cleared. The flag then stays set
                // until a hide or pause resets it.
                if (!isAdded()) {
                    return;
                }
                isLoading=false;
                // A failure shows the server message and keeps the current rows. A success with a
                // null payload also leaves everything unchanged.
                if (Result.isFail(aResult)) {
                    Misc.showToast(getActivity(), aResultMessage);
                } else {
                    if (dao != null) {
                        mTickerList =dao.getList();
                        mTickerLogoMap = dao.getCoinInfoMap();
                        mPreShiftSymbols = dao.getPreShiftSymbols();
                        mMoreAction = dao.getMoreAction();
                        doComplete();
                    }
                }
            }
        });
    }

    /**
     * Runs when the socket connects, and only when the fragment is marked visible and its view
     * exists. With nothing subscribed, the visible range is subscribed. Otherwise an add message
     * is resent for every stored id, and the list itself is left as it is.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        if(!isVisible||mRvTicker==null)return;
        if (subscribeList.size() == 0) {
            int[] range = findRangeLinear((LinearLayoutManager) mRvTicker.getLayoutManager());
            subscribe(range[0],range[1]);
        } else {
            for (int i = 0; i < subscribeList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sub", "ticker");
                    jsonObject.put("id", subscribeList.get(i));
                    jsonObject.put("type", "add");
                    sendText(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the range for onMessageResponse, then sends one add message for each in-bounds row
     * whose id is not yet in subscribeList. Positions outside the item list are skipped, so a
     * range of -1 to -1 from an empty layout sends nothing.
     */
    public void subscribe(int first, int last) {
       if(!isVisible)return;
        if (mAdaptor==null||mAdaptor.getListItems() == null) {
            return;
        }
        startSubscribe = first;
        endSubscribe = last;
        for (int i = first; i <= last; i++) {
            if(i<0||i>=mAdaptor.getListItems().size())continue;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", mAdaptor.getListItems().get(i).getId());
                jsonObject.put("type", "add");
                if (!subscribeList.contains(mAdaptor.getListItems().get(i).getId())) {
                    subscribeList.add(mAdaptor.getListItems().get(i).getId());
                    sendText(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a cancel for every stored id and then clears the list, so the next subscribe starts
     * from scratch.
     */
    public void unSubscribe() {
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sub", "ticker");
                jsonObject.put("id", subscribeList.get(i));
                jsonObject.put("type", "cancel");
                sendText(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    /**
     * Returns the first and last visible adapter positions. Callers skip any position outside the
     * item list.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    /**
     * Only the rows in the last subscribed range are searched. The first row whose id matches is
     * updated, and the method then returns.
     */
    @Override
    public void onMessageResponse(String response) {
        if(mAdaptor.getListItems() == null||Misc.isEmptyOrNull(response))return;
        try {
            WebSocketTicker tickerSocket = new WebSocketTicker(response);
            if (tickerSocket.isSuccess()) {
                for (int index = startSubscribe; index <= endSubscribe; index++) {
                    if(index<0||index>=mAdaptor.getListItems().size())continue;
                    if(mAdaptor.getListItems().size()==0)continue;
                    CustomTicker mTicker = mAdaptor.getListItems().get(index);
                    if (tickerSocket.getId() .equals(mTicker.getId())) {
                        mTicker.setLast(tickerSocket.getLast());
                        double markRate = RateUtil.getRate(tickerSocket.getId());
                        double cnyRate = RateUtil.getRate_CNY(tickerSocket.getId());
                        double usdRate = RateUtil.getRate_USD(tickerSocket.getId());
                        // Converts the raw last price with the rate for this id: last / markRate ×
                        // target rate. For example, last 200 with markRate 2 and usdRate 1 gives
                        // 100 in USD.
                        mTicker.setLastUsd(tickerSocket.getLast() / markRate * usdRate);
                        mTicker.setLastCny(tickerSocket.getLast() / markRate * cnyRate);
                        // Only the open and volume fields of the active change window are written.
                        // The other windows keep their stale values until the next load.
                        if(chgType==0){
                            mTicker.setVol_24(tickerSocket.getVol_24());
                            mTicker.setOpen_24(tickerSocket.getOpen_24());
                        }else if(chgType==1){
                            mTicker.setVol(tickerSocket.getVol());
                            mTicker.setOpen(tickerSocket.getOpen());
                        }else if(chgType==2){
                            mTicker.setVol_utc(tickerSocket.getVol_utc());
                            mTicker.setOpen_utc(tickerSocket.getOpen_utc());
                        }
                        mTicker.setTime(tickerSocket.getTime());
                        mAdaptor.setAutoRefresh(true);
                        // An active price or change sort can move the updated row, so the whole
                        // list is re-sorted and redrawn. With no sort or a name sort, only the one
                        // row is refreshed, since names never change.
                        if (priceSort != 0) {
                            priceSort(priceSort,mAdaptor.getListItems());
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }else if (upDownSort != 0) {
                            upDownSort(upDownSort,mAdaptor.getListItems());
                            mLoadMoreWrapper.notifyDataSetChanged();
                        } else {
                            mLoadMoreWrapper.notifyItemChanged(index);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    // 0 无排序 1升序 -1降序
    Collator cmp = Collator.getInstance(Locale.CHINA);
    /**
     * With state 0 the server order comes back through updateListItems on a copy of mTickerList,
     * or a reload when it is null. Otherwise rows are ordered by their market config symbol with a
     * Chinese-locale collator. Rows lacking a config compare equal, and the stable sort keeps them
     * in their current relative order.
     */
    public void nameSort(final int nameSort,List<CustomTicker> tickerList) {
        if (tickerList == null){
            return;
        }
        if (nameSort == 0) {
            if (mTickerList != null) {
                updateListItems(new ArrayList<>(mTickerList));
            } else {
                getData();
            }
            return;
        }
        final boolean isAsc=nameSort>0;
        Collections.sort(tickerList, new Comparator<CustomTicker>() {
            @Override
            public int compare(CustomTicker o1, CustomTicker o2) {
                // The market config is looked up twice per comparison, once for each row, so cost
                // grows with the number of comparisons.
                MarketPairConfig marketPair1 = BKMarketConfigDBManager.getInstance().getMarketPairConfig(o1.getId());
                MarketPairConfig marketPair2 = BKMarketConfigDBManager.getInstance().getMarketPairConfig(o2.getId());
                if (marketPair1 != null && marketPair2 != null){
                    if (cmp.compare(marketPair1.getSymbol(),marketPair2.getSymbol()) > 0) {
                        return isAsc ? 1 : -1;
                    } else if (cmp.compare(marketPair1.getSymbol(),marketPair2.getSymbol()) < 0) {
                        return isAsc ? -1 : 1;
                    }
                }

                return 0;
            }
        });
    }
    // 0 无排序 1升序 -1降序
    public void priceSort(int priceSort, List<CustomTicker> tickerList) {
        if (tickerList == null || tickerList.size() <= 0) {
            return;
        }
        if (priceSort == 1) {
            Collections.sort(tickerList, new Comparator<CustomTicker>() {
                @Override
                public int compare(CustomTicker lhs, CustomTicker rhs) {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        if (lhs.getLastCny() > rhs.getLastCny()) {
                            return 1;
                        } else if (lhs.getLastCny() < rhs.getLastCny()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        if (lhs.getLastUsd() > rhs.getLastUsd()) {
                            return 1;
                        } else if (lhs.getLastUsd() < rhs.getLastUsd()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                }
            });
        } else if (priceSort == -1) {
            Collections.sort(tickerList, new Comparator<CustomTicker>() {
                @Override
                public int compare(CustomTicker lhs, CustomTicker rhs) {

                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        if (lhs.getLastCny() > rhs.getLastCny()) {
                            return -1;
                        } else if (lhs.getLastCny() < rhs.getLastCny()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        if (lhs.getLastUsd() > rhs.getLastUsd()) {
                            return -1;
                        } else if (lhs.getLastUsd() < rhs.getLastUsd()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                }
            });
        } else if (priceSort == 0) {
            if (mTickerList != null) {
                updateListItems(new ArrayList<>(mTickerList));
            } else {
                getData();
            }
        }

    }

    /**
     * Orders rows by their change percent for the current chgType, 1 ascending and -1 descending.
     * State 0 restores server order, except for a null or empty list, which returns first.
     */
    public void upDownSort(int upDownSort, List<CustomTicker> tickerList) {
        if (tickerList == null || tickerList.size() <= 0) {
            return;
        }

        if (upDownSort == 1) {
            Collections.sort(tickerList, new Comparator<CustomTicker>() {
                @Override
                public int compare(CustomTicker lhs, CustomTicker rhs) {
                    if (lhs.getDiffPercent(chgType) > rhs.getDiffPercent(chgType)) {
                        return 1;
                    } else if (lhs.getDiffPercent(chgType) < rhs.getDiffPercent(chgType)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (upDownSort == -1) {
            Collections.sort(tickerList, new Comparator<CustomTicker>() {
                @Override
                public int compare(CustomTicker lhs, CustomTicker rhs) {
                    if (lhs.getDiffPercent(chgType) > rhs.getDiffPercent(chgType)) {
                        return -1;
                    } else if (lhs.getDiffPercent(chgType) < rhs.getDiffPercent(chgType)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (upDownSort == 0) {
            if (mTickerList != null) {
                updateListItems(new ArrayList<>(mTickerList));
            } else {
                getData();
            }
        }
    }

    /**
     * The active column label and its direction arrow turn blue, and the opposite arrow becomes
     * tertiary. With state 0 the label is secondary and both arrows are tertiary.
     */
    public void setNameSortIcon() {
        if (nameSort == 1) {
            mNameSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameUp.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

        } else if (nameSort == -1) {
            mNameSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameDown.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (nameSort == 0) {
            mNameSortText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            mNameUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            mNameDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Colors the price header the same way as setNameSortIcon, driven by priceSort.
     */
    public void setPriceSortIcon() {
        if (priceSort == 1) {
            mPriceSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mPriceUp.setTextColor(getContext().getResources().getColor(R.color.blue));
            mPriceDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

        } else if (priceSort == -1) {
            mPriceSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mPriceDown.setTextColor(getContext().getResources().getColor(R.color.blue));
            mPriceUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (priceSort == 0) {
            mPriceSortText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            mPriceUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            mPriceDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Colors the change header the same way as setNameSortIcon, driven by upDownSort.
     */
    public void setUpDownSortIcon() {
        if (upDownSort == 1) {
            mUpDownSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            mDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (upDownSort == -1) {
            mUpDownSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            mUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (upDownSort == 0) {
            mUpDownSortText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            mUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            mDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }

    }
    /**
     * Set only by the show path in onFragmentHiddenChanged. subscribe and onConnected send nothing
     * while it is false.
     */
    boolean isVisible = false;
    /**
     * When the fragment becomes invisible to the user, its subscriptions are cancelled. Becoming
     * visible subscribes nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && subscribeList.size() != 0) {
            unSubscribe();
        }
    }
    /**
     * Showing marks the fragment visible to the user and runs the show path. Hiding only calls
     * super.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUserVisibleHint(true);
            onFragmentHiddenChanged(false);
        }
    }
    /**
     * Pausing counts as hiding: subscriptions, pending messages and the loading flag are all
     * cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }
    /**
     * Runs the show path on resume only when the fragment is nested in a parent and not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getParentFragment()!=null&&!isHidden()) {
           onFragmentHiddenChanged(false);
        }
    }
    /**
     * Hiding stops all live traffic. Showing runs only when the fragment is resumed, attached and
     * visible to the user; it then refreshes the change window and the header labels and reloads,
     * and the reload schedules subscription.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        if(hidden){
            isVisible=false;
            isLoading = false;
            unSubscribe();
            // Passing null removes every pending message of this handler, including queued
            // re-subscribes.
            mHandler.removeCallbacksAndMessages(null);
        }else{
            if(isResumed()&&getActivity()!=null&&isVisibleToUser()) {
                chgType = Config.getInstance().getChgType();
                if(mAdaptor!=null) {
                    mAdaptor.setChgType(chgType);
                }
                if (mUpDownSortText != null) {
                    // "ticker4" pages show a volume label in the change column. Other pages show
                    // the 24h or today label, depending on chgType.
                    if ("ticker4".equals(mPageType)) {
                        mUpDownSortText.setText(getResources().getString(R.string.public_leaderboard_transaction_volume));
                    } else {
                        mUpDownSortText.setText(chgType == 0 ? getActivity().getResources().getString(R.string.chg_24h) : getActivity().getResources().getString(R.string.market_chg_today));
                    }
                }
                isVisible=true;
                isLogin=Config.getInstance().getUserIsLogin();
                // Location type 1 shows the price label without a currency. Otherwise the label
                // shows the CNY symbol when CNY is preferred, and the USD symbol for any other
                // preference.
                if (Config.getInstance().getLocationType() == 1) {
                    mPriceSortText.setText(getActivity().getResources().getString(R.string.public_last_price));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        mPriceSortText.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
                    } else {
                        mPriceSortText.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
                    }
                }
                getData();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reports to the base fragment that this fragment has no child nodes.
     */
    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
