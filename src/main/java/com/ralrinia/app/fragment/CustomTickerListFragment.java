/*
 * Shows the user's watched trading pairs in a RecyclerView, fills it first from a local cache and
 * then from the server, and keeps the visible rows live through a web-socket ticker subscription.
 * Loads go through getData, which picks either the server's list or a quote lookup for locally
 * stored ids. Successful network results pass through doComplete into updateListItems, which
 * applies the active price or change sort before handing rows to the adapter. After data arrives,
 * or once scrolling settles, the handler resubscribes the visible index range, and
 * onMessageResponse updates only rows inside that recorded range. Long-press actions delete, pin,
 * open alerts or edit, a dismissible banner sits above the list, and showing or hiding the
 * fragment turns polling, subscriptions and loading on and off.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.WebSocketTicker;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.AbsWebSocketFragment;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.adapter.CustomTickerAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.RecommendView;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.CustomTickerListEditorActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.react.BaseReactActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetRecommendTask;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.MarkRateTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leans on the base class for socket sending (sendText), refresh scheduling, the isAutoRefresh
 * flag and the onConnected, onMessageResponse and onFragmentHiddenChanged callbacks overridden
 * below.
 */
public class CustomTickerListFragment extends AbsWebSocketFragment {

    /**
     * Kept across view recreation: onCreateContentView reuses it and inflates again only when the
     * theme stored in its tag no longer matches the current theme.
     */
    private View rootView;
    private RecyclerViewWithContextMenu mListView = null;
    private CustomTickerAdapter mAdaptor;
    private RecommendView emptyView;
    private RelativeLayout sort_view;
    private TextView price_sort_text;
    private TextView updown_sort_text;
    private boolean isLogin;
    private IconTextView priceUp;
    private IconTextView priceDown;
    private IconTextView upIcon;
    private IconTextView downIcon;
    private TribeEmptyView no_net;
    /**
     * Ids stored in Config, used by getData when the user is logged out and uploaded on a first
     * login; set to null once that upload succeeds.
     */
    private List<CustomTicker> localCustomTickers;
    /**
     * Last successful server result in server order; a sort type of 0 rebuilds the list from a
     * copy of it to undo sorting.
     */
    private GetCustomTickerTask.CustomTickerDao mCustomTickers;
    //广告条内容
    private TextView mViewDetail;
    private ViewGroup mPriceAdView;
    private IconTextView mAdClose;
    private ImageView mAdLogo;
    private TextView mAdMsg;
    //汇率换算
    private TextView price;

    /**
     * Ids currently subscribed on the socket; subscribe checks it to avoid sending the same add
     * twice, and unSubscribe empties it after sending the cancels.
     */
    private List<String> subscribeList = new ArrayList<>();
    /**
     * Posts the delayed resubscribe messages; hiding the fragment removes all of its pending
     * messages.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Both codes trigger the same resubscribe: MESSAGE_SCROLL is posted after scrolling stops or
     * after a sort tap, MESSAGEL after a load finds nothing subscribed.
     */
    private static final int MESSAGE_SCROLL = 100;
    private static final int MESSAGEL = 200;
    /**
     * Keeps getData from starting a second request while one is in flight; cleared in the request
     * callbacks and when the fragment is hidden.
     */
    private boolean isLoading = false;
    /**
     * Index range last passed to subscribe; onMessageResponse searches only these adapter
     * positions for the pushed id.
     */
    private int startSubscribe = 0;
    private int endSubscribe;


    /**
     * Price sort state: 1 ascending, -1 descending, 0 server order. The sort click handlers reset
     * the other sort before changing this one, so at most one of the two is non-zero.
     */
    private int priceSort = 0;//排序
    private int upDownSort = 0;
    /**
     * Read from Config each time the fragment is shown; selects which volume and open fields
     * socket updates write (0, 1 or 2) and which change percentage the change sort compares.
     */
    private int chgType;//表示涨跌幅的种类
    private BannerDao bannerDao;

    /**
     * Set true only when shown and resumed; subscribe and onConnected do nothing while it is
     * false.
     */
    boolean isVisible = false;

    @Override
    protected String markTrackerValue() {
        return "CustomTickerListFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.custom_ticker_list};
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Config.getInstance().getIsNeedUpdateMarketConfig(true)) {
            /*重置版本号，保证拉取最新的市场排序*/
            Config.getInstance().saveMarketsConfigVer("0");
            // Clearing the flag makes the version reset above happen once, not on every creation.
            Config.getInstance().saveIsNeedUpdateMarketConfig(false);
        }

        setHasOptionsMenu(true);
        // Polling starts enabled at 2000 ms; onFragmentHiddenChanged later switches between this
        // and a very long interval.
        setMinRefreshInterval(1000);

        setCustomRefreshInterval(true, 2000);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read again on every view creation and every time the fragment is shown, because
        // updateListItems and getData branch on it.
        isLogin = Config.getInstance().getUserIsLogin();

        // A null tag with an existing view skips re-inflation, but the tag is set right after
        // every inflation, so in practice only a theme change forces a new view.
        if (rootView == null || (rootView.getTag() != null
                && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {

            rootView = inflater.inflate(R.layout.fragment_custom_ticker_list, container, false);
            // The theme id stored here is what the check above compares against the current theme.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());


            sort_view = rootView.findViewById(R.id.sort_view);
            mListView = rootView.findViewById(R.id.custom_ticker);
            emptyView = rootView.findViewById(R.id.empty_view);
            priceUp = rootView.findViewById(R.id.price_up);
            priceDown = rootView.findViewById(R.id.price_down);
            price_sort_text = rootView.findViewById(R.id.price);
            updown_sort_text = rootView.findViewById(R.id.down_up);
            no_net = rootView.findViewById(R.id.no_net);


            upIcon = rootView.findViewById(R.id.up_icon);
            downIcon = rootView.findViewById(R.id.down_icon);

            //加载广告
            mPriceAdView = rootView.findViewById(R.id.price_ad);
            mAdClose = rootView.findViewById(R.id.ad_close);
            mViewDetail = rootView.findViewById(R.id.ad_view);
            mAdLogo = rootView.findViewById(R.id.ad_logo);
            mAdMsg = rootView.findViewById(R.id.ad_msg);

            //汇率换算
            price = rootView.findViewById(R.id.price);


            // Must run before anything reads mAdaptor, because initView is where the adapter is
            // created.
            initView();

            // Snapshot of locally stored ids; getData uses it when logged out, and the first-login
            // path uploads it.
            localCustomTickers = Config.getInstance().getCustomTickers();

            //显示读取本地缓存

            if (mAdaptor.getmListItems() == null) {

                // The cache is read only when the adapter has no list yet, so a reused view keeps
                // its current rows. The JSON stored under "custom_ticker" is parsed with Gson, and
                // a syntax error clears the cache manager's data instead of showing stale rows.
                try {
                    String tickerjson = BKTribeCacheDBManager.getInstance().getData("custom_ticker");
                    if (!Misc.isEmptyOrNull(tickerjson)) {
                        GetCustomTickerTask.CustomTickerDao mTickerDao = new Gson().fromJson(tickerjson, GetCustomTickerTask.CustomTickerDao.class);
                        if (mTickerDao != null && mTickerDao.getTickers() != null) {
                            // Goes through updateListItems so any sort already chosen is applied
                            // to the cached rows.
                            updateListItems(mTickerDao.getTickers(), mTickerDao.getPreShiftSymbols());

                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    BKTribeCacheDBManager.getInstance().clearData();
                }

            }

            //刷新排序图标状态
            if (priceSort != 0) {
                // Sort fields outlive the view, so after a new inflation the arrow colours are
                // repainted from them; only one sort can be active, so only one set of icons needs
                // restoring.
                setPriceSortIcon();
            } else {
                setUpDownSortIcon();
            }

        }

        // Runs on every view creation, reused or not, until the banner has been closed once.
        if (!Config.getInstance().getPriceAdBannerClicked(getContext())) {
            getBanner();
        }


        return rootView;
    }

    private void initView() {

        //添加自选成功回调
        emptyView.setAddSuccess(new RecommendView.AddSuccess() {
            // Rows added from the recommendation view go straight into the list without a server
            // reload, and the list replaces the empty view at once.
            @Override
            public void success(List<CustomTicker> tickers, List<TradePair> preShiftSymbols) {
                updateListItems(tickers, preShiftSymbols);
                mListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        });

        rootView.findViewById(R.id.custom_to_edit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Editing needs a login. The raw ArrayList cast requires the adapter's list to
                // actually be an ArrayList.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                } else {
                    CustomTickerListEditorActivity.startActivityForResult(getActivity(), 0, (ArrayList) mAdaptor.getmListItems());
                }
            }
        });

        // Created here, after the views are found, so the observer and click listeners below can
        // refer to it.
        mAdaptor = new CustomTickerAdapter(getActivity());
        mAdaptor.setChgType(chgType);
        // Only onChanged is overridden, so the empty view and sort header react to full
        // notifyDataSetChanged notifications, not to item or range notifications.
        mAdaptor.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                if (mAdaptor.getmListItems() == null || mAdaptor.getmListItems().size() == 0) {
                    // Showing the empty view also starts a recommendation request each time this
                    // branch runs.
                    showEmptyView(true);
                    sort_view.setVisibility(View.GONE);
                } else {
                    showEmptyView(false);
                    sort_view.setVisibility(View.VISIBLE);
                }
            }
        });

        // The list is kept non-focusable so it does not grab focus from the rest of the screen
        // layout.
        mListView.setAdapter(mAdaptor);
        mListView.setFocusableInTouchMode(false);
        mListView.setFocusable(false);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdaptor.setOnItemClickListener(new CustomTickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position can point past the list if the list shrank between layout and
                // tap, so it is checked before get.
                if (mAdaptor.getmListItems() == null || position >= mAdaptor.getmListItems().size()) {
                    return;
                }

                CustomTicker ticker = mAdaptor.getmListItems().get(position);
                if (ticker != null) {

                    // The detail screen opens only when a market configuration for this id exists
                    // in the local database.
                    MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
                    if (marketPairConfig != null) {
                        QuotesDetailActivity.startActivity(getActivity(), ticker.getId());

                        // Analytics fire only when the symbol maps to a CoinType and a name
                        // exists; the label is PRICE_CUSTOM, then "_" and the lowercased coin,
                        // then "_" and the market name.
                        if (!Misc.isEmptyOrNull(marketPairConfig.getSymbol())
                                && CoinType.fromString(marketPairConfig.getSymbol()) != null
                                && !Misc.isEmptyOrNull(CoinType.fromString(marketPairConfig.getSymbol()).toString())
                                && !Misc.isEmptyOrNull(marketPairConfig.getName())) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                                    GoogleAnalystics.ACTION_SELECT,
                                    GoogleAnalystics.PRICE_CUSTOM
                                            + "_" + CoinType.fromString(marketPairConfig.getSymbol()).toString().toLowerCase()
                                            + "_" + marketPairConfig.getName());

                            // Builds the trade name from the symbol and market currency, for
                            // example symbol "AB_C" with currency "USD" gives "AB C/USD".
                            String mCoinType = marketPairConfig.getSymbol().replace("_", " ");
                            String mMarketCurrency = "/" + marketPairConfig.getMarketCurrency();
                            String tradeName =mCoinType + mMarketCurrency;

                            BKSensorsManager.sendEvent("MarketTradepairClick",
                                    BKSensorsManager.getMarkerString("secondary_pagetype", "markets"),
                                    BKSensorsManager.getMarkerString("market_previous", "market"),
                                    BKSensorsManager.getMarkerString("exchange",marketPairConfig.getSiteNameEn()),
                                    BKSensorsManager.getMarkerString("trade_name",tradeName));
                        }
                    }
                }

            }
        });
        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Long press opens a four-action popup above the pressed row; every action first dismisses
        // the popup and sends logged-out users to login.
        mAdaptor.setOnItemLongClickListener(new RecyclerViewOnClickUtil.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, View view) {

                // Screen coordinates of the pressed row, used to place the popup next to it.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The row id is captured now rather than the position, because socket updates may
                // resort the list while the popup is open; actions map it back to an index later.
                // An invalid position gives null.
                final String pressedId = (mAdaptor.getmListItems() != null && position >= 0 && position < mAdaptor.getmListItems().size())
                        ? mAdaptor.getmListItems().get(position).getId() : null;

                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_popup_window, null);


                // Popup is 190×55 dp; it is shown 140 dp right of the row's left edge, with its
                // top at the row's top minus its own height plus 15 dp, so it overlaps the row by
                // 15 dp.
                int width = Misc.dpToPx(190);
                int height = Misc.dpToPx(55);
                final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(contentView)//显示的布局，还可以通过设置一个View
                        .size(width, height) //设置显示的大小，不设置就默认包裹内容
                        .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .setBgDarkAlpha(0.4f) // 控制亮度
                        .enableOutsideTouchableDissmiss(true)//是否开启点击外部不会消失
                        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .create()
                        .showAtLocation(view, Gravity.NO_GRAVITY, location[0] + Misc.dpToPx(140), location[1] - height + Misc.dpToPx(15));

                TextView delete_ticker = contentView.findViewById(R.id.delete_ticker);
                TextView noti_ticker = contentView.findViewById(R.id.noti_ticker);
                TextView settop_ticker = contentView.findViewById(R.id.settop_ticker);
                TextView edit_ticker = contentView.findViewById(R.id.edit_ticker);

                // Delete resolves the captured id back to its current index; a missing id gives
                // -1, which removeCustomTicker ignores.
                delete_ticker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {
                            //最终从自选删除
                            removeCustomTicker(findTickerIndex(pressedId));
                        }

                    }
                });
                // Alerts open the React screen "alert.list" with JSON holding marketId and
                // marketCurrency; the currency is an empty string when no market configuration
                // exists for the id.
                noti_ticker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {

                            // Nothing to act on before the list has loaded.
                            if(mAdaptor.getmListItems() == null){

                                return ;
                            }
                            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(pressedId);

                            try {
                                JSONObject json = new JSONObject();
                                json.put("marketId",pressedId);
                                String currency = "";
                                if(marketPairConfig!=null){

                                    currency = marketPairConfig.getMarketCurrency();
                                }
                                json.put("marketCurrency",currency);

                                BaseReactActivity.startActivity(getActivity(), "alert.list",json.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Pinning first drops any active sort, because a sort would move the pinned row
                // away from the top again.
                settop_ticker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {

                            // The id is the pressed row's, taken when the popup opened; the loop
                            // maps it back to its current index (the first match) before pinning.
                            String id = pressedId;
                            // Stays -1 when the id is no longer in the list, and
                            // setTopCustomTicker rejects -1.
                            int positionNumber = -1;

                            //把upDownSort和 priceSort数据重置掉
                            if (priceSort != 0) {
                                // Only one sort can be active, so resetting one of them is enough;
                                // the else branch handles the change sort.
                                priceSort = 0;
                                setPriceSortIcon();
                            } else {
                                if (upDownSort != 0) {
                                    upDownSort = 0;
                                    setUpDownSortIcon();
                                }
                            }

                            // Both header labels go back to the secondary text colour since
                            // neither sort is active after pinning.
                            updown_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                            price_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));

                            // Assumes the list is non-null here, unlike the alert action, which
                            // checks it first.
                            for (int i = 0; i < mAdaptor.getmListItems().size(); i++) {
                                if (mAdaptor.getmListItems().get(i).getId().equals(id)) {
                                    positionNumber = i;
                                    break;
                                }
                            }
                            // priceSort is now 0, so this paints both price arrows in the inactive
                            // colour.
                            setPriceSortIcon();
                            setTopCustomTicker(positionNumber);
                        }
                    }
                });
                // Same editor launch as the edit button in the header, also needing a login.
                edit_ticker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {
                            CustomTickerListEditorActivity.startActivityForResult(getActivity(),0, (ArrayList) mAdaptor.getmListItems());

                        }
                    }
                });

                // Each action slides up from a further offset over a longer time, 100 to 250 px
                // and 200 to 500 ms, so they appear one after another.
                TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 100, 0);
                translateAnimation1.setDuration(200);
                delete_ticker.startAnimation(translateAnimation1);

                TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 150, 0);
                translateAnimation2.setDuration(300);
                noti_ticker.startAnimation(translateAnimation2);

                TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0, 200, 0);
                translateAnimation3.setDuration(400);
                settop_ticker.startAnimation(translateAnimation3);

                TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0, 250, 0);
                translateAnimation4.setDuration(500);
                edit_ticker.startAnimation(translateAnimation4);
            }
        });
        // Scrolling cancels any pending resubscribe, and going idle schedules one after 1000 ms,
        // so only the range where scrolling settles gets subscribed.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 1000);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mHandler.removeMessages(MESSAGE_SCROLL);
                }

            }

        });

        // Tapping price cycles its state 0 → -1 (descending) → 1 (ascending) → 0, after clearing
        // any change sort.
        rootView.findViewById(R.id.price_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upDownSort != 0) {
                    upDownSort = 0;
                    setUpDownSortIcon();
                }
                // For example, starting from 0 the first tap gives -1 with the down arrow blue,
                // the second gives 1 with the up arrow blue, and the third returns to 0 with both
                // arrows inactive.
                if (priceSort == 0) {
                    priceSort = -1;
                    priceDown.setTextColor(getContext().getResources().getColor(R.color.blue));
                    priceUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    price_sort_text.setTextColor(getContext().getResources().getColor(R.color.blue));
                    updown_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                } else if (priceSort == 1) {
                    priceSort = 0;

                    priceUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    priceDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    price_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    updown_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));

                } else if (priceSort == -1) {
                    priceSort = 1;

                    priceUp.setTextColor(getContext().getResources().getColor(R.color.blue));
                    priceDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    price_sort_text.setTextColor(getContext().getResources().getColor(R.color.blue));
                    updown_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                }

                // Non-zero states sort the adapter's list in place and need the notify below;
                // state 0 rebuilds from mCustomTickers through updateListItems, and the adapter's
                // updata call handles the redraw.
                priceSort(priceSort, mAdaptor.getmListItems());
                if (priceSort != 0) {
                    mAdaptor.notifyDataSetChanged();
                }
                // Sorting moves rows, so the visible ids change; the visible range is resubscribed
                // after 500 ms.
                mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });
        // Same three-state cycle as the price header, applied to the change-percentage sort.
        rootView.findViewById(R.id.updown_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (priceSort != 0) {
                    priceSort = 0;
                    setPriceSortIcon();
                }

                if (upDownSort == 0) {
                    upDownSort = -1;
                    downIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    updown_sort_text.setTextColor(getContext().getResources().getColor(R.color.blue));
                    price_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));

                } else if (upDownSort == 1) {
                    upDownSort = 0;
                    upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    downIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    updown_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    price_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));


                } else if (upDownSort == -1) {
                    upDownSort = 1;
                    upIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    downIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

                    updown_sort_text.setTextColor(getContext().getResources().getColor(R.color.blue));
                    price_sort_text.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));

                }

                // Sorts by getDiffPercent for the current chgType, or restores server order when
                // the state is 0.
                upDownSort(upDownSort, mAdaptor.getmListItems());
                if (upDownSort != 0) {
                    mAdaptor.notifyDataSetChanged();
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 500);
            }
        });


        // Consumes clicks on the banner area so they do not reach the views behind it.
        mPriceAdView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //拦截点击穿透
            }
        });
        // The banner is stored only after the request succeeds, so a tap before that does nothing.
        mViewDetail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (bannerDao == null) return;
                NewWebViewActivity.startActivity(getContext(), bannerDao, BannerType.CUSTOM_PRICE);
            }
        });
        // Closing hides the banner and records the close, so later view creations stop requesting
        // it.
        mAdClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mPriceAdView.setVisibility(View.GONE);
                updateStatus();
            }
        });
    }

    /**
     * Saves the current app version code together with the closed flag; the closed flag is what
     * onCreateContentView and refreshBanner check.
     */
    private void updateStatus() {
        Config.getInstance().saveAppVersionCode(Misc.getAppVersionCode(getContext()));
        Config.getInstance().setPriceAdBannerClicked(true);
        if (mPriceAdView != null) {
            mPriceAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Requests banners of type CUSTOM_PRICE and shows only the first item.
     */
    private void getBanner() {
        GetTribeBannersTask.execute("banner", BannerType.CUSTOM_PRICE.getInt(), new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int code, String errMsg, final TribeBannersDao data) {
                // The fragment may have detached while the request ran; after that no views should
                // be touched.
                if (!isAdded()) {
                    return;
                }
                if (data == null || data.getItems() == null || data.getItems().size() == 0)
                    return;
                if (!Result.isSuccess(code)) {
                    return;
                }
                refreshBanner(data.getItem(0));
            }
        }, null);
    }

    /**
     * The banner is stored even when it stays hidden; it is shown only if non-null and never
     * closed, and the logo uses a placeholder while Glide loads the image.
     */
    private void refreshBanner(BannerDao bannerDao) {
        this.bannerDao = bannerDao;
        if (bannerDao != null && !Config.getInstance().getPriceAdBannerClicked(getContext())) {
            mPriceAdView.setVisibility(View.VISIBLE);
            Glide.with(this.getContext()).load(bannerDao.getImage()).placeholder(R.drawable.icon_price_logo).into(mAdLogo);
            mViewDetail.setText(bannerDao.getIntro());
            mAdMsg.setText(bannerDao.getTitle());
        } else {
            mPriceAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first row whose id equals the given id, or -1 for a null id, a null
     * list or no match.
     */
    private int findTickerIndex(String id) {
        List<CustomTicker> items = mAdaptor.getmListItems();
        if (id == null || items == null) return -1;
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) return i;
        }
        return -1;
    }

    //从自选中移除
    private void removeCustomTicker(final int position) {

        //最终从自选删除
        if (mAdaptor.getmListItems() == null || position >= mAdaptor.getmListItems().size() || position < 0)
            return;
        if (mAdaptor.getmListItems().size() != 0) {

            // The id is removed from Config's id set and the row from the adapter's list before
            // the server call, so the row disappears at once.
            Config.getInstance().customTickers.remove(mAdaptor.getmListItems().get(position).getId());
            // The id is read before removal because the index refers to a different row
            // afterwards.
            String id = mAdaptor.getmListItems().get(position).getId();
            mAdaptor.getmListItems().remove(position);
            mAdaptor.notifyItemRemoved(position);

            // Rows after the removed one have shifted down and are rebound, for example removing
            // index 2 of 5 leaves 4 rows and rebinds 2 rows from index 2; removing the last row
            // skips this. Then the server delete runs with type 5 and the pressed id.
            if (position != mAdaptor.getmListItems().size()) {
                mAdaptor.notifyItemRangeChanged(position, mAdaptor.getmListItems().size() - position);
            }
            //进行请求删除操作
            doTop_Remove_Complete(5, id);
        }
    }

    //置顶到第一条
    private void setTopCustomTicker(final int position) {
        // Out-of-range or -1 positions are ignored.
        if (mAdaptor.getmListItems() == null || position >= mAdaptor.getmListItems().size() || position < 0)
            return;
        // Index 0 is already on top, so nothing is done or posted.
        if (mAdaptor.getmListItems().size() != 0 && position != 0) {
            // Adjacent swaps move the row to the top and keep the others in order: pinning index 2
            // of [A,B,C,D] gives [A,C,B,D] and then [C,A,B,D].
            for (int first = position; first > 0; first--) {
                Collections.swap(mAdaptor.getmListItems(), first, first - 1);
            }
            //进行请求置顶操作
            mAdaptor.notifyDataSetChanged();
            // Type 3 makes doTop_Remove_Complete post the whole reordered list rather than a
            // single id.
            doTop_Remove_Complete(3, "");
        }
    }

    /**
     * Sends the new list state to the server after a pin (type 3) or any other type with an id,
     * and feeds the server's answer back through doComplete.
     */
    private void doTop_Remove_Complete(int type, String id) {

        // All subscriptions are cancelled first because row indexes change; doComplete then finds
        // subscribeList empty and schedules a fresh subscribe.
        unSubscribe();
        // For pinning the full list order is posted with isLogin false, so the first-login cleanup
        // in postCustomTickers is skipped.
        if (type == 3) {
            postCustomTickers(mAdaptor.getmListItems(), false);
        } else {
            // Other types send only the type and id; the returned list replaces the local rows.
            Misc.add_delete_customtickers(type, id, getActivity(), new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                @Override
                public void onTaskFinished(int code, String errMsg, GetCustomTickerTask.CustomTickerDao data) {
                    if (!isAdded()) {
                        return;
                    }
                    doComplete(data);

                }
            });
        }

    }

    /**
     * A null result is ignored and leaves the current rows and the no-network view as they are.
     */
    private void doComplete(GetCustomTickerTask.CustomTickerDao data) {
        if (data != null) {
            no_net.setVisibility(View.GONE);
            // Stored as the unsorted reference that clearing a sort restores.
            mCustomTickers = data;
            mAdaptor.setAutoRefresh(isAutoRefresh);
            List<CustomTicker> items = new ArrayList<>();
            // Rows are copied into a new list so sorting the adapter's rows never reorders
            // mCustomTickers.
            items.addAll(data.getTickers());
            updateListItems(items, data.getPreShiftSymbols());

            // A new subscribe is scheduled only when nothing is subscribed, such as after
            // unSubscribe or on the first load; otherwise existing subscriptions stay.
            if (subscribeList.size() == 0) {
                mHandler.sendEmptyMessageDelayed(MESSAGEL, 1000);
            }
        }
    }

    /**
     * Uploads the given list and shows the server's reply through doComplete. The isLogin
     * parameter hides the field of the same name: true marks the first-login upload of local ids.
     */
    public void postCustomTickers(List<CustomTicker> mListItems, final boolean isLogin) {
        GetCustomTickerTask.postCustomTickers(mListItems, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int code, String errMsg, GetCustomTickerTask.CustomTickerDao data) {
                if (!isAdded()) {
                    return;
                }

                doComplete(data);

                //登陆过
                if (Result.isSuccess(code)) {
                    // After the first-login upload succeeds the local ids are dropped, both here
                    // and in Config, so later loads use only the server list.
                    if (isLogin) {
                        localCustomTickers = null;
                        Config.getInstance().clearCustomTickersJson();
                        Config.getInstance().saveIsFirstLogin(false);
                    }

                }
            }
        });
    }

    /**
     * Swaps the list for the recommendation view and fetches recommendations, or shows the list
     * again.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The recommendation request runs every time the empty state is shown; its result is
            // used only on success and while the fragment is attached.
            GetRecommendTask.execute((code, errMsg, data) -> {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(code)) {
                    emptyView.setData(getActivity(), data.getTickers());
                    BKTracker.sendScreen("quotes/recommender");
                }
            });
        } else {
            mListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Turns a ticker list into adapter rows and refreshes Config's id set, applying the active
     * sort before the adapter sees the rows.
     */
    private void updateListItems(List<CustomTicker> cIds, List<TradePair> mPreShiftSymbols) {


        // The refresh animation stays on until the first server result arrives, so rows shown from
        // the cache still display loading.
        if (mCustomTickers == null) {
            setRefreshAnimationEnabled(true);
        } else {
            setRefreshAnimationEnabled(false);
        }


        // A null list returns without touching the adapter or Config's ids.
        if (cIds == null) return;
        List<CustomTicker> items = new ArrayList<>();
        // The id set is cleared even when logged out, and then refilled only for a logged-in user.
        Config.getInstance().customTickers.clear();
        for (int i = 0; i < cIds.size(); i++) {
            CustomTicker t = cIds.get(i);
            if (isLogin) {
                Config.getInstance().customTickers.add(t.getId());
            }
            items.add(t);
        }

        // Only the non-zero sort runs; with both at 0 the rows keep the order they arrived in.
        if (priceSort != 0) {
            priceSort(priceSort, items);
        } else if (upDownSort != 0) {
            upDownSort(upDownSort, items);
        }


        // The adapter receives the pre-shift symbols as given; they are not sorted.
        mAdaptor.updata(items, mPreShiftSymbols);
    }


    @Override
    public void onRefresh() {
        // When Config holds no rates, MarkRateTask runs first and getData starts from its finish
        // callback whatever the result; otherwise data loads at once.
        if (this.getActivity() == null) return;

        if (Config.getInstance().getRate() == null || Config.getInstance().getRate().size() == 0) {
            MarkRateTask task = new MarkRateTask();
            task.setOnTaskFinishedListener(result -> getData());
            task.execute();
        } else {
            getData();
        }

    }

    /**
     * Logged-in users, and logged-out users with no local ids, get the server list through
     * getCustomData; other logged-out users get quotes for their local ids. If the fragment
     * detaches before a callback, isLoading stays true until the fragment is hidden.
     */
    public void getData() {
        if (isLoading)
            return;

        isLoading = true;
        if (isLogin) {
            getCustomData();
        } else {
            if (localCustomTickers == null || localCustomTickers.size() == 0) {
                getCustomData();
            } else {
                GetCustomTickerTask.getCustomTickers(localCustomTickers, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
                    @Override
                    public void onTaskFinished(int code, String errMsg, GetCustomTickerTask.CustomTickerDao data) {
                        if (!isAdded()) {
                            return;
                        }
                        isLoading = false;
                        stopRefreshing();
                        // Failures show a toast; the no-network view appears only when nothing has
                        // been shown yet, so rows already on screen stay.
                        if (Result.isFail(code)) {
                            Misc.showToast(getActivity(), errMsg);
                            if (mAdaptor.getmListItems() == null) {
                                no_net.setVisibility(View.VISIBLE);
                                no_net.setType(TribeEmptyView.NO_NET, getActivity().getResources().getString(R.string.no_net));
                            }
                            return;
                        }
                        doComplete(data);
                    }
                });
            }
        }
    }

    public void getCustomData() {
        // With a live socket, polling stops because the socket pushes updates; otherwise a
        // reconnect is started and polling continues meanwhile.
        if (SocketManager.getInstance().isSocketConnect()) {
            //当前已经连接上了
            stopAutoRefresh();
        } else {
            SocketManager.getInstance().reconnect();
            startAutoRefresh();
        }

        GetCustomTickerTask.getCustomTickers(new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int code, String errMsg, GetCustomTickerTask.CustomTickerDao data) {
                if (!isAdded()) {
                    return;
                }
                isLoading = false;
                stopRefreshing();
                if (Result.isFail(code)) {

                    Misc.showToast(getActivity(), errMsg);
                    if (mAdaptor.getmListItems() == null) {
                        no_net.setVisibility(View.VISIBLE);
                        no_net.setType(TribeEmptyView.NO_NET, getActivity().getResources().getString(R.string.no_net));
                    }
                    return;
                }

                // On a first login, an empty server list plus non-empty local ids means the ids
                // were chosen while logged out; they are uploaded instead of showing an empty
                // list.
                if (Config.getInstance().isFirstLogin()) {

                    // The upload's reply reaches the list through postCustomTickers, which then
                    // clears the local ids and the first-login flag.
                    if ((data.getTickers() == null || data.getTickers().size() == 0) && localCustomTickers != null && localCustomTickers.size() != 0 && isLogin) {

                        postCustomTickers(localCustomTickers, true);
                        return;
                    }
                }
                doComplete(data);
            }
        });
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.custom_ticker_list_popup, menu);

    }


    @Override
    public void onConnected() {
        super.onConnected();

        // After a connect while visible, the visible range is subscribed if nothing is recorded;
        // otherwise an add is sent again for each recorded id, without changing subscribeList or
        // the range.
        if (isVisible) {
            if (mListView == null) {
                return;
            }

            if (subscribeList.size() == 0) {
                // findRangeLinear returns -1 positions when no row is laid out; subscribe skips
                // such indexes.
                int[] range = findRangeLinear((LinearLayoutManager) mListView.getLayoutManager());

                subscribe(range[0], range[1]);
                return;
            }
            for (int i = 0; i < subscribeList.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("sub", "ticker");
                    obj.put("id", subscribeList.get(i));
                    obj.put("type", "add");
                    sendText(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the range for onMessageResponse and sends {"sub":"ticker","id":…,"type":"add"} for
     * each in-range row not yet in subscribeList. The range is recorded even when every index is
     * skipped.
     */
    public void subscribe(final int start, final int end) {

        if (!isVisible) {
            return;
        }

        if (mAdaptor == null || mAdaptor.getmListItems() == null) {
            return;
        }
        startSubscribe = start;
        endSubscribe = end;

        for (int index = start; index <= end; index++) {
            if (index < 0 || index >= mAdaptor.getmListItems().size()) {
                continue;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("sub", "ticker");
                json.put("id", mAdaptor.getmListItems().get(index).getId());
                json.put("type", "add");

                if (!subscribeList.contains(mAdaptor.getmListItems().get(index).getId())) {
                    subscribeList.add(mAdaptor.getmListItems().get(index).getId());
                    sendText(json.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a cancel message for each recorded id and then empties the list; it does not check
     * visibility or connection state.
     */
    public void unSubscribe() {

        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("sub", "ticker");
                obj.put("id", subscribeList.get(i));
                obj.put("type", "cancel");
                sendText(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible is handled by onFragmentHiddenChanged; here only hiding matters, and it
        // cancels subscriptions.
        if (isVisibleToUser) {
            return;
        }
        if (subscribeList.size() != 0) {
            unSubscribe();
        }

    }

    /**
     * Static and holding the fragment through a WeakReference, so a queued message does not keep a
     * destroyed fragment alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomTickerListFragment> priceFragmentWeakReference;

        public MyHandler(CustomTickerListFragment fragment) {
            priceFragmentWeakReference = new WeakReference<CustomTickerListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomTickerListFragment fragment = priceFragmentWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MESSAGE_SCROLL:
                    case MESSAGEL:
                        // Both messages swap the old subscriptions for the currently visible rows:
                        // everything is cancelled, then the new range is subscribed.
                        int[] range = fragment.findRangeLinear((LinearLayoutManager) fragment.mListView.getLayoutManager());
                        fragment.unSubscribe();

                        fragment.subscribe(range[0], range[1]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Returns the first and last visible adapter positions; RecyclerView gives -1 for both when
     * nothing is visible.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        return new int[]{firstIndex, lastIndex};
    }

    public int add(int a, int b) {
        return a + b;
    }

    /**
     * Applies one pushed ticker to the first row in the subscribed range with the same id, then
     * resorts or redraws.
     */
    @Override
    public void onMessageResponse(String message) {
        if (mAdaptor.getmListItems() == null) {
            return;
        }
        if (Misc.isEmptyOrNull(message)) return;
        try {
            WebSocketTicker endue = new WebSocketTicker(message);
            if (!endue.isSuccess()) {
                return;
            }
            // Only indexes from startSubscribe to endSubscribe are searched, so updates for rows
            // outside the last subscribed range are ignored.
            for (int i = startSubscribe; i <= endSubscribe; i++) {
                if (i < 0 || i >= mAdaptor.getmListItems().size() || mAdaptor.getmListItems().size() == 0) {
                    continue;
                }
                final CustomTicker ticker = mAdaptor.getmListItems().get(i);

                if (endue.getId().equals(ticker.getId())) {
                    ticker.setLast(endue.getLast());

                    double rate = RateUtil.getRate(endue.getId());
                    double lastCny = RateUtil.getRate_CNY(endue.getId());
                    double lastUsd = RateUtil.getRate_USD(endue.getId());

                    // Both converted prices are the last price divided by the pair's rate and
                    // multiplied by the target rate: last 200, rate 2 and USD rate 0.5 give 50.
                    ticker.setLastUsd((endue.getLast() / rate) * lastUsd);
                    ticker.setLastCny((endue.getLast() / rate) * lastCny);

                    if (chgType == 0) {
                        ticker.setVol_24(endue.getVol_24());
                        ticker.setOpen_24(endue.getOpen_24());
                    } else if (chgType == 1) {
                        ticker.setVol(endue.getVol());
                        ticker.setOpen(endue.getOpen());
                    } else if (chgType == 2) {
                        ticker.setVol_utc(endue.getVol_utc());
                        ticker.setOpen_utc(endue.getOpen_utc());
                    }
                    ticker.setTime(endue.getTime());
                    // Marks the fragment and adapter as auto-refreshing; doComplete passes the
                    // same flag to the adapter on later loads.
                    isAutoRefresh = true;
                    mAdaptor.setAutoRefresh(true);
                    // With a sort active the new price can move the row, so the whole list is
                    // resorted and redrawn; without one only the changed row is rebound.
                    if (priceSort != 0) {
                        priceSort(priceSort, mAdaptor.getmListItems());
                        mAdaptor.notifyDataSetChanged();
                    } else if (upDownSort != 0) {
                        upDownSort(upDownSort, mAdaptor.getmListItems());
                        mAdaptor.notifyDataSetChanged();
                    } else {
                        mAdaptor.notifyItemChanged(i);
                    }
                    // Stops at the first matching row.
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Sorts the given list in place by converted last price, in CNY or USD according to the
     * preferred currency read inside the comparator; type 0 ignores the given list and restores
     * server order.
     */
    public void priceSort(int type, List<CustomTicker> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        if (type == 1) {
            Collections.sort(items, (t1, t2) ->
            {
                // Explicit comparisons return only -1, 0 or 1, and equal prices compare as 0 so
                // the stable sort keeps their order.
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    return t1.getLastCny() > t2.getLastCny() ? 1 : t1.getLastCny() < t2.getLastCny() ? -1 : 0;
                }
                return t1.getLastUsd() > t2.getLastUsd() ? 1 : t1.getLastUsd() < t2.getLastUsd() ? -1 : 0;
            });

        } else if (type == -1) {
            Collections.sort(items, (t1, t2) ->
            {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    return t1.getLastCny() > t2.getLastCny() ? -1 : t1.getLastCny() < t2.getLastCny() ? 1 : 0;
                }
                return t1.getLastUsd() > t2.getLastUsd() ? -1 : t1.getLastUsd() < t2.getLastUsd() ? 1 : 0;
            });

        } else if (type == 0) {
            // updateListItems does not sort again because the sort fields are 0 at this point;
            // without a stored result the data is fetched anew.
            if (mCustomTickers != null) {
                List<CustomTicker> items2 = new ArrayList<>();
                items2.addAll(mCustomTickers.getTickers());
                updateListItems(items2, mCustomTickers.getPreShiftSymbols());
            } else {
                getData();
            }
        }
    }

    /**
     * Same structure as priceSort, comparing getDiffPercent for the current chgType; type 0
     * restores server order.
     */
    public void upDownSort(int type, List<CustomTicker> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        if (type == 1) {
            Collections.sort(items, (t1, t2) ->
            {

                // A larger change percentage sorts later for type 1 and earlier for type -1.
                if (t1.getDiffPercent(chgType) > t2.getDiffPercent(chgType)) {
                    return 1;
                } else if (t1.getDiffPercent(chgType) < t2.getDiffPercent(chgType)) {
                    return -1;
                } else {
                    return 0;
                }

            });

        } else if (type == -1) {
            Collections.sort(items, (t1, t2) ->
            {

                if (t1.getDiffPercent(chgType) > t2.getDiffPercent(chgType)) {
                    return -1;
                } else if (t1.getDiffPercent(chgType) < t2.getDiffPercent(chgType)) {
                    return 1;
                } else {
                    return 0;
                }
            });
        } else if (type == 0) {
            if (mCustomTickers != null) {
                List<CustomTicker> items2 = new ArrayList<>();
                items2.addAll(mCustomTickers.getTickers());
                updateListItems(items2, mCustomTickers.getPreShiftSymbols());
            } else {
                getData();
            }
        }
    }

    /**
     * Repaints only the two price arrows from priceSort; the header label colour is set by the
     * callers.
     */
    public void setPriceSortIcon() {
        if (priceSort == 1) {
            priceUp.setTextColor(getContext().getResources().getColor(R.color.blue));
            priceDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

        } else if (priceSort == -1) {
            priceDown.setTextColor(getContext().getResources().getColor(R.color.blue));
            priceUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));

        } else if (priceSort == 0) {
            priceUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            priceDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Repaints only the two change arrows from upDownSort, like setPriceSortIcon.
     */
    public void setUpDownSortIcon() {
        if (upDownSort == 1) {

            upIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            downIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (upDownSort == -1) {

            downIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (upDownSort == 0) {
            upIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            downIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Pausing is treated like hiding, so subscriptions and polling stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Shows the fragment only when the parent is visible, the grandparent is a visible
        // PriceFragment and this fragment is not hidden; a null grandparent fails the instanceof
        // check.
        if ((getParentFragment() != null && !getParentFragment().isHidden())
                && (getParentFragment().getParentFragment() instanceof PriceFragment)
                && !(getParentFragment().getParentFragment().isHidden())
                && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    /**
     * Central switch for visibility: hiding stops work, showing reloads settings and data.
     */
    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding sets a very long polling interval, clears the loading guard, cancels
        // subscriptions and drops all pending handler messages, so no delayed resubscribe runs
        // while hidden.
        if (hidden == true) {
            isVisible = false;
            setCustomRefreshInterval(false, 2000000);
            isLoading = false;
            this.unSubscribe();
            mHandler.removeCallbacksAndMessages(null);
        } else {
            // Data loads only when resumed, attached and visible to the user.
            if (isResumed() && getActivity() != null && isVisibleToUser()) {
                //修改data

                chgType = Config.getInstance().getChgType();
                // chgType is refreshed on every show so the adapter, the sorts and socket updates
                // all use the current setting.
                if (mAdaptor != null) {
                    mAdaptor.setChgType(chgType);
                }


                // chgType 0 labels the change header with the 24h string; any other value uses the
                // today string.
                if (updown_sort_text != null) {
                    updown_sort_text.setText(chgType == 0 ? getActivity().getResources().getString(R.string.market_chg_24h) :
                            getActivity().getResources().getString(R.string.market_chg_today));
                }

                // Set before getData so results and the scheduled subscribe can act.
                isVisible = true;
                setCustomRefreshInterval(true, 2000);

                isLogin = Config.getInstance().getUserIsLogin();

                GoogleAnalystics.sendScreen(GoogleAnalystics.PRICE_CUSTOM);

                BKSensorsManager.sendEvent("MarketPageview",
                        BKSensorsManager.getMarkerString("secondary_pagetype", "markets"));


                // Location type 1 shows the plain last-price label; otherwise the preferred
                // currency's symbol is added in brackets, CNY or else USD.
                if (Config.getInstance().getLocationType() == 1) {
                    price.setText(getActivity().getResources().getString(R.string.public_last_price));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.CNY.getSymbol() + ")");
                    } else {
                        price.setText(getActivity().getResources().getString(R.string.public_last_price) + "(" + CurrencyType.USD.getSymbol() + ")");
                    }
                }
                this.getData();
            }
        }
    }
}
