/*
 * Shows the user's open spot orders, either for one trade pair or for all pairs, in a paged list
 * with load-more, per-row cancel and live price updates. onCreateView registers the fragment with
 * the shared trade socket, reads the pair id and decimal setting, builds the list in initView and
 * loads page 1. Each successful load cancels the previous ticker subscriptions, fills the adapter
 * and then subscribes once per listed order. Incoming trade_ticker messages are cached by pair and
 * handed to the adapter. When the list is empty and balance data has been supplied through
 * updateShowDeposit, a deposit or transfer prompt replaces the plain empty view.
 */
package com.ralrinia.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.IWebSocketPage;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.adapter.CurrentEntrustListAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinToCoinCancelOrderTask;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentEntrustDao;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.BalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask.PriceBean;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【币币】当前委托列表
 */
public class SpotOrderListFragment extends BaseFragment implements CurrentEntrustListAdapter.OrderListCallback, IWebSocketPage {

    /**
     * Sent by reconnect() with a one-second delay; MyHandler answers it with subscribe(), so
     * ticker subscriptions are sent again after the socket has been asked to reconnect.
     */
    private static final int MESSAGE_RECONNECT = 100;
    /**
     * Values for the "type" field of ticker messages: ADD is sent by subscribe() and CANCEL by
     * unSubscribe().
     */
    public static final String ADD = "add";
    public static final String CANCEL = "cancel";

    /**
     * Kept across onCreateView calls and inflated again only when the theme stored in its tag or
     * its context no longer matches.
     */
    View rootView;

    private LoadRecyclerView contractListRv;
    private CurrentEntrustListAdapter mCurrentEntrustListAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private TextView mFooterTv;
    private TribeEmptyView emptyView;

    /**
     * Pair used when the show-all checkbox is not selected, and compared against the symbol id
     * echoed by single-pair responses; while empty, getCurrentOrderList does nothing.
     */
    private String mTradePairId;
    /**
     * Held as a string and converted to an int for the adapter on each load; while empty, loading
     * is also blocked.
     */
    private String mDecimal;
    private IconTextView mShowOtherOrder;
    private TextView mDepositBtn;
    private View assetsAlertLayout;
    private TextView tipTittleTv;
    private TextView tipDescTv;

    /**
     * Checked with the pair's symbol when the trade type is SELL; stdCoinBalanceDao is checked
     * with the pair's currency when it is BUY. A show_deposit of 1 selects the deposit prompt and
     * 2 selects the transfer prompt.
     */
    private BalanceDao coinBalanceDao;
    private BalanceDao stdCoinBalanceDao;

    private TradePair mTradePair;
    private TradeType mTradeType;

    private WebSocketServiceConnectManager mTradeConnectManager;

    /**
     * The 1-based page last requested and the total page count from the last successful response.
     * For example, after page 1 of 3 a load-more asks for page 2, and a failed request moves the
     * counter back to 1.
     */
    private int mCurrentOrderPage = 1;
    private int mTotalOrderPage = 1;
    /**
     * Gets one entry per listed order, so two orders on the same pair add the id twice, and
     * unSubscribe later sends two cancels for it.
     */
    private List<String> subscribeList = new ArrayList<>();

    /**
     * Latest ticker per pair id. Entries are only added or replaced, so prices survive list
     * reloads, and the whole map is passed to the adapter on every tick.
     */
    private HashMap<String, PriceBean> cachedSocketPriceMap = new HashMap<>();
    /**
     * Created with the fragment and used only for the delayed reconnect message.
     */
    private Handler handler = new MyHandler(this);

    /**
     * The arguments are read back in onCreateView every time the view is created.
     */
    public static SpotOrderListFragment newInstance(String tradePairId, String decimal) {
        SpotOrderListFragment fragment = new SpotOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tradePairId", tradePairId);
        bundle.putString("decimal", decimal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The bundle is empty, so onCreateView assigns null to mTradePairId and mDecimal. Values for
     * those fields must arrive afterwards, through the setters or the UPDATE_ORDER_PARAM_EVENT
     * result, before any list can load.
     */
    public static SpotOrderListFragment newInstance() {
        SpotOrderListFragment fragment = new SpotOrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The setters only store the value; nothing reloads until getCurrentOrderList is called.
     */
    public void setTradePairId(String tradePairId) {
        this.mTradePairId = tradePairId;
    }

    public void setDecimal(String decimal) {
        this.mDecimal = decimal;
    }

    @Override
    protected String markTrackerValue() {
        return "SpotOrderListFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates on first use, after a theme change, since the tag holds the theme that was
        // active at inflation, or when the host context has changed. Otherwise the old views are
        // reused.
        if (rootView == null
                || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())
                || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_spot_order_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            contractListRv = rootView.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
            emptyView = rootView.findViewById(R.id.emptyView);
            mShowOtherOrder = rootView.findViewById(R.id.hide_other_order);
            mDepositBtn = rootView.findViewById(R.id.deposit_btn);
            assetsAlertLayout = rootView.findViewById(R.id.assets_alert_layout);
            tipTittleTv = rootView.findViewById(R.id.tip_title);
            tipDescTv = rootView.findViewById(R.id.tip_desc);
            if (getParentFragment() != null && getParentFragment() instanceof ContractFragment) {
                ((ContractFragment) getParentFragment()).refreshTabTitle(0, 0, -1, -1);
            }
        }
        // Registered on each view creation and removed in onDestroyView, so socket messages reach
        // this page only while it has a view.
        mTradeConnectManager = SocketManager.getTradeSocketInstance();
        mTradeConnectManager.addWebSocketPage(this);
        // Runs on every onCreateView, so argument values overwrite anything set earlier through
        // the setters.
        if (getArguments() != null) {
            mTradePairId = getArguments().getString("tradePairId");
            mDecimal = getArguments().getString("decimal");
        }
        initView();
        // Loads page 1; the call returns at once if the pair id or the decimal setting is still
        // empty.
        getCurrentOrderList(false);

        // Tied to this fragment's lifecycle. Empty values are ignored, so a sender can change only
        // one of the two fields. The listener does not reload the list; the new values take effect
        // on the next getCurrentOrderList call.
        getParentFragmentManager().setFragmentResultListener("UPDATE_ORDER_PARAM_EVENT", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                if ("UPDATE_ORDER_PARAM_EVENT".equals(requestKey)) {
                    String tradePairId = result.getString("tradePairId");
                    if (!Misc.isEmptyOrNull(tradePairId)) {
                        mTradePairId = tradePairId;
                    }
                    String decimal = result.getString("decimal");
                    if (!Misc.isEmptyOrNull(decimal)) {
                        mDecimal = decimal;
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Runs on each onCreateView, even when rootView is reused, so a new adapter and wrapper
     * replace the previous ones every time.
     */
    public void initView() {
        emptyView.setImageType(TribeEmptyView.NO_RECORD);
        ((DefaultItemAnimator) contractListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        contractListRv.setLayoutManager(layoutManager);
        mCurrentEntrustListAdapter = new CurrentEntrustListAdapter(getActivity());
        // The wrapper adds the loading footer; getCurrentOrderList switches the footer text
        // between the refreshing and no-more messages.
        mLoadMoreWrapper = new LoadMoreWrapper(mCurrentEntrustListAdapter);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, contractListRv, false);
        mFooterTv = view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(view);
        contractListRv.setAdapter(mLoadMoreWrapper);
        // Every full notifyDataSetChanged on the wrapper reruns checkEmpty with NO_RECORD. Callers
        // that want another type, like insertOptimisticOrder, call checkEmpty again afterwards,
        // and that later call decides what is shown.
        mLoadMoreWrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty(TribeEmptyView.NO_RECORD);
            }
        });
        mCurrentEntrustListAdapter.setCallback(this);

        // The persisted flag means "show orders of all pairs"; the icon glyph and colour follow it
        // here and again on every toggle.
        mShowOtherOrder.setSelected(Config.getInstance().isCoinToCoinShowAllOrder());
        if (mShowOtherOrder.isSelected()) {
            mShowOtherOrder.setText("{otc-check}");
            mShowOtherOrder.setTextColor(this.getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        } else {
            mShowOtherOrder.setText("{bk-square-checkbox-unselected-thin}");
            mShowOtherOrder.setTextColor(this.getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
        }
        // Toggling saves the new state and reloads from page 1, because the request switches
        // between one pair and all pairs.
        mShowOtherOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mShowOtherOrder.setSelected(!mShowOtherOrder.isSelected());
                if (mShowOtherOrder.isSelected()) {
                    mShowOtherOrder.setText("{otc-check}");
                    mShowOtherOrder.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
                } else {
                    mShowOtherOrder.setText("{bk-square-checkbox-unselected-thin}");
                    mShowOtherOrder.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_tertiary)));
                }
                Config.getInstance().saveCoinToCoinShowAllOrder(mShowOtherOrder.isSelected());
                getCurrentOrderList(false);
            }
        });

        mDepositBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The button does nothing until updateShowDeposit has supplied the pair, the trade
                // type and both balances.
                if (isFragmentNotAddAndDetached() || mTradePair == null || mTradeType == null || coinBalanceDao == null || stdCoinBalanceDao == null) {
                    return;
                }
                // Buying spends the quote side, so stdCoinBalanceDao and the pair's currency are
                // used. Selling uses coinBalanceDao and the pair's symbol.
                if (mTradeType == TradeType.BUY) {
                    if (stdCoinBalanceDao.show_deposit == 1) {
                        mDepositBtn.setText(R.string.fiat_deposit_now);
                        // For USDT the deposit-selection screen opens and an analytics event is
                        // sent. The early return skips the DepositActivity start.
                        if ("USDT".equalsIgnoreCase(mTradePair.getCurrency())) {
                            BkAssetHelper.jumpByType(Misc.getActivity(getContext()), "to_deposit_select");
                            BKSensorsManager.sendEvent("DepositFastClick", BKSensorsManager.getMarkerString("secondary_pagetype", "spot"));
                            return;
                        }
                        DepositActivity.startActivity(getContext(), mTradePair.getCurrency());
                    } else if (stdCoinBalanceDao.show_deposit == 2) {
                        mDepositBtn.setText(R.string.fiat_transfer_now);
                        // The transfer screen receives a CoinDao built from the quote coin and
                        // token, named after the pair's currency.
                        CoinDao corCoinDao = new CoinDao();
                        corCoinDao.setCoin(mTradePair.getStd_coin());
                        corCoinDao.setToken(mTradePair.getStd_token());
                        corCoinDao.setName(mTradePair.getCurrency());
                        BkAssetHelper.jumpByType(getActivity(), "to_transfer", 17, corCoinDao);
                    }
                } else if (mTradeType == TradeType.SELL) {
                    if (coinBalanceDao.show_deposit == 1) {
                        mDepositBtn.setText(R.string.fiat_deposit_now);
                        if ("USDT".equalsIgnoreCase(mTradePair.getSymbol())) {
                            BkAssetHelper.jumpByType(Misc.getActivity(getContext()), "to_deposit_select");
                            BKSensorsManager.sendEvent("DepositFastClick", BKSensorsManager.getMarkerString("secondary_pagetype", "spot"));
                            return;
                        }
                        DepositActivity.startActivity(getContext(), mTradePair.getSymbol());
                    } else if (coinBalanceDao.show_deposit == 2) {
                        mDepositBtn.setText(R.string.fiat_transfer_now);
                        // Same as the BUY branch, but built from the base coin, token and symbol.
                        CoinDao corCoinDao = new CoinDao();
                        corCoinDao.setCoin(mTradePair.getCoin());
                        corCoinDao.setToken(mTradePair.getToken());
                        corCoinDao.setName(mTradePair.getSymbol());
                        BkAssetHelper.jumpByType(getActivity(), "to_transfer", 17, corCoinDao);
                    }
                }
            }
        });
    }

    /**
     * Used when the password lock is active. A fingerprint or password success forwards the
     * credential, together with the row position and order id, to a parent CoinToCoinFragment; a
     * failure is ignored, and no parent of that type means nothing happens.
     */
    private synchronized void verifyLockExchange(int position, String orderId) {
        BkChecker.getInstance(getActivity()).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                if (getParentFragment() instanceof CoinToCoinFragment) {
                    ((CoinToCoinFragment) getParentFragment()).verify(null, signature, position, orderId);
                }
            }

            @Override
            public void onPasswordSucceeded(String passWord) {
                if (getParentFragment() instanceof CoinToCoinFragment) {
                    ((CoinToCoinFragment) getParentFragment()).verify(passWord, null, position, orderId);
                }
            }

            @Override
            public void onFailed(int code, String errorMessage) {
            }
        }).verify();
    }

    /**
     * No-argument variant that only asks a parent CoinToCoinFragment to run its own lock check.
     */
    private synchronized void verifyLockExchange() {
        if (getParentFragment() instanceof CoinToCoinFragment) {
            ((CoinToCoinFragment) getParentFragment()).verifyLockExchange();
        }
    }

    /**
     * Removes queued reconnect messages so subscribe cannot run after the view is gone, cancels
     * the recorded ticker subscriptions and unregisters from the socket, undoing what onCreateView
     * set up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unSubscribe();
        if (mTradeConnectManager != null) {
            mTradeConnectManager.removeWebSocketPage(this);
        }
    }

    /**
     * Sends a request for page 1, or for the next page when isLoadMore is true. On a result it
     * replaces or appends the adapter data and resets the ticker subscriptions. On a null or
     * failed result, the page counter is moved back for load-more so the same page can be
     * requested again.
     */
    public void getCurrentOrderList(boolean isLoadMore) {
        if (!isAdded() || Misc.isEmptyOrNull(mTradePairId) || Misc.isEmptyOrNull(mDecimal)) {
            return;
        }
        if (isLoadMore) {
            // Stops only once the counter has passed the total. The footer already switches to the
            // no-more text as soon as the counter reaches the total.
            if (mCurrentOrderPage > mTotalOrderPage) {
                return;
            }
            mCurrentOrderPage++;
        } else {
            mCurrentOrderPage = 1;
        }
        // null requests the orders of all trade pairs
        final String symbolId;
        // A null checkbox view also leads to the all-pairs request.
        if (mShowOtherOrder != null && !mShowOtherOrder.isSelected()) {
            symbolId = mTradePairId;
        } else {
            symbolId = null;
        }
        CoinToCoinCurrentOrderTask.execute(symbolId, mCurrentOrderPage, new OnTaskFinishedListener<CoinToCoinCurrentOrderTask.CurrentOrderResultDao>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTaskFinished(int code, String message, CoinToCoinCurrentOrderTask.CurrentOrderResultDao result) {
                // The response can arrive after the fragment has been detached, when resources and
                // views must not be touched.
                if (!isAdded()) {
                    return;
                }
                // Null result: the load-more page counter is restored and the current empty state
                // is refreshed with NO_RECORD.
                if (result == null) {
                    if (isLoadMore) {
                        mCurrentOrderPage--;
                    }
                    checkEmpty(TribeEmptyView.NO_RECORD);
                    return;
                }
                // Drops single-pair responses whose echoed symbol id is missing or differs from
                // the current pair, for example after the pair changed while the request was
                // pending. The page counter is not rolled back in this case.
                if (symbolId != null && (Misc.isEmptyOrNull(result.getCallback().getSymbol_id()) || !result.getCallback().getSymbol_id().equals(mTradePairId))) {
                    return;
                }
                // Failure: restore the page counter for load-more, show the server-error empty
                // state and the server's message.
                if (Result.isFail(code)) {
                    if (isLoadMore) {
                        mCurrentOrderPage--;
                    }
                    checkEmpty(TribeEmptyView.SERVER_ERROR);
                    Misc.showToast(getContext(), message);
                    return;
                }

                // Cancels the old subscriptions before the data changes and subscribes again at
                // the end, so the recorded ids cover the whole list now in the adapter, including
                // appended pages.
                unSubscribe();
                mTotalOrderPage = result.getTotalPage();
                if (isLoadMore) {
                    // The decimal string is passed as an int, with 2 given as the default argument
                    // to the converter.
                    mCurrentEntrustListAdapter.add(result.getList(), ConvertUtils.stringToInt(mDecimal, 2));
                } else {
                    mCurrentEntrustListAdapter.refresh(result.getList(), ConvertUtils.stringToInt(mDecimal, 2));
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                checkEmpty(TribeEmptyView.NO_RECORD);
                // With page 3 of 3 loaded the footer reads no-more; with page 2 of 3 it keeps the
                // refreshing text.
                if (mCurrentOrderPage >= mTotalOrderPage) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }

                subscribe();
            }
        }, null);
    }

    /**
     * Type 1 reloads from page 1; any other value, such as 0 or 2, loads the next page.
     */
    public void getCurrentOrderList(int type) {
        switch (type) {
            case 1: {
                getCurrentOrderList(false);
                break;
            }
            default: {
                getCurrentOrderList(true);
                break;
            }
        }
    }

    /**
     * Does nothing before the views exist. When the list is empty, the list is hidden and either
     * the deposit prompt or the empty view is shown, depending on updateDepositBtnView. The
     * visibility set just before that check is always overridden by it.
     */
    public void checkEmpty(int type) {
        if (emptyView == null || contractListRv == null) {
            return;
        }
        if (mCurrentEntrustListAdapter.isEmpty()) {
            emptyView.setType(type, getString(R.string.public_current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            contractListRv.setVisibility(View.GONE);
            if (updateDepositBtnView()) {
                emptyView.setVisibility(View.GONE);
                assetsAlertLayout.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                assetsAlertLayout.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            contractListRv.setVisibility(View.VISIBLE);
            assetsAlertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On becoming visible, the fragment registers with the socket again and reconnects; reconnect
     * schedules subscribe a second later.
     */
    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeForced) {
        super.onVisibleToUserChanged(visibleToUser, invokeForced);
        if (visibleToUser) {
            if (mTradeConnectManager != null) {
                mTradeConnectManager.addWebSocketPage(this);
                reconnect();
            } else {
                subscribe();
            }
        }
    }

    /**
     * Pausing always reports the page as hidden. Resuming reports it as shown only when the chain
     * of parent fragments is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires a visible parent, and either a TradeFragment grandparent or a
        // CoinToCoinFragment parent, plus a visible grandparent and this fragment not hidden.
        if ((getParentFragment() != null && !getParentFragment().isHidden() &&
                ((getParentFragment().getParentFragment() instanceof TradeFragment) || (getParentFragment() instanceof CoinToCoinFragment)) &&
                !getParentFragment().getParentFragment().isHidden()) && !isHidden()) {
            onFragmentHiddenChanged(false);
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
    }

    /**
     * Returns false before the view exists, which is the opposite of the all-pairs default that
     * getCurrentOrderList uses for a missing checkbox.
     */
    public boolean getShowOtherOrderIsSelected() {
        if (mShowOtherOrder == null) {
            return false;
        }
        return mShowOtherOrder.isSelected();
    }

    public CurrentEntrustListAdapter getCurrentEntrustListAdapter() {
        return mCurrentEntrustListAdapter;
    }

    /**
     * For callers that changed the rows through getCurrentEntrustListAdapter. Notifying the
     * wrapper also reruns checkEmpty through the data observer.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void orderNotifyDataSetChanged() {
        if (mLoadMoreWrapper == null) {
            return;
        }
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * With the password lock active, only verification starts here, and the parent receives the
     * position and order id. Otherwise, after bounds checks, the row's status is set to "6" and
     * redrawn before the cancel request is sent.
     */
    @Override
    public void cancelOrder(int position, String orderId) {
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange(position, orderId);
            return;
        }
        if (mCurrentEntrustListAdapter == null || mCurrentEntrustListAdapter.getDataList() == null) {
            return;
        }
        if (position < 0 || position >= mCurrentEntrustListAdapter.getItemCount()) {
            return;
        }

        ((CoinToCoinCurrentEntrustDao) mCurrentEntrustListAdapter.getDataList().get(position)).setStatus("6");
        mLoadMoreWrapper.notifyItemChanged(position);
        CoinToCoinCancelOrderTask.execute(orderId, (code, message, result) -> {
            if (!isAdded()) {
                return;
            }
            if (Result.isFail(code)) {
                Misc.showToast(getContext(), message);
                // The list may have shrunk or been reloaded during the request. Status "0" is
                // written back only if the row at that position still holds the same order id.
                if (position >= mCurrentEntrustListAdapter.getDataList().size()) {
                    return;
                }
                if (((CoinToCoinCurrentEntrustDao) mCurrentEntrustListAdapter.getDataList().get(position)).getId().equals(orderId)) {
                    ((CoinToCoinCurrentEntrustDao) mCurrentEntrustListAdapter.getDataList().get(position)).setStatus("0");
                    mLoadMoreWrapper.notifyItemChanged(position);
                }
                return;
            }
            // On success the row keeps status "6"; it leaves the list only on a later reload.
            Misc.showToast(getContext(), R.string.spot_cancel_entrust_ing);
        }, getContext());
    }

    /**
     * Starts the parent's lock check only when the password lock is active.
     */
    @Override
    public void unLock() {
        if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
            verifyLockExchange();
        }
    }

    /**
     * Reloads page 1 after two seconds. The runnable is posted on the view's queue rather than on
     * handler, so onDestroyView does not remove it; the isAdded check in getCurrentOrderList stops
     * it after detachment.
     */
    @Override
    public void updateOrder() {
        if (isFragmentNotAddAndDetached() || contractListRv == null) {
            return;
        }
        contractListRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCurrentOrderList(false);
            }
        }, 2000);
    }

    /**
     * Null balances or a null trade type keep the values stored earlier, while the pair is always
     * replaced. The empty state is then recomputed so the prompt can appear or disappear.
     */
    public void updateShowDeposit(TradePair tradePair, BalanceDao coinBalanceDao, BalanceDao stdCoinBalanceDao, TradeType tradeType) {
        if (isFragmentNotAddAndDetached() || tradePair == null) {
            return;
        }
        if (coinBalanceDao != null) {
            this.coinBalanceDao = coinBalanceDao;
        }
        if (stdCoinBalanceDao != null) {
            this.stdCoinBalanceDao = stdCoinBalanceDao;
        }
        if (tradeType != null) {
            this.mTradeType = tradeType;
        }
        mTradePair = tradePair;
        checkEmpty(TribeEmptyView.NO_RECORD);
    }

    /**
     * A null type is stored as given, which makes updateDepositBtnView return false.
     */
    public void setTradeType(TradeType type) {
        mTradeType = type;
        checkEmpty(TribeEmptyView.NO_RECORD);
    }

    /**
     * Returns true only when the list has no rows, all four inputs are set, and the show_deposit
     * of the relevant balance is 1 or 2. Any other value, or a missing input, gives false and
     * leaves the plain empty view. For example, BUY with the quote balance at 2 on a USDT-quoted
     * pair sets the transfer button text and a title formatted with "USDT".
     */
    private boolean updateDepositBtnView() {
        if (isFragmentNotAddAndDetached()) {
            return false;
        }
        if (mCurrentEntrustListAdapter != null && mCurrentEntrustListAdapter.getItemCount() <= 0 && mTradePair != null && mTradeType != null && coinBalanceDao != null && stdCoinBalanceDao != null) {
            if (mTradeType == TradeType.BUY) {
                if (stdCoinBalanceDao.show_deposit == 1) {
                    mDepositBtn.setText(R.string.fiat_deposit_now);
                    tipTittleTv.setText(String.format(getString(R.string.fiat_no_funds_in_account), mTradePair.getCurrency()));
                    tipDescTv.setText(getString(R.string.fiat_deposit_to_start_trading));
                    return true;
                } else if (stdCoinBalanceDao.show_deposit == 2) {
                    mDepositBtn.setText(R.string.fiat_transfer_now);
                    tipTittleTv.setText(String.format(getString(R.string.fiat_no_funds_in_account), mTradePair.getCurrency()));
                    tipDescTv.setText(getString(R.string.fiat_transfer_to_spot_account));
                    return true;
                }
            } else if (mTradeType == TradeType.SELL) {
                if (coinBalanceDao.show_deposit == 1) {
                    mDepositBtn.setText(R.string.fiat_deposit_now);
                    tipTittleTv.setText(String.format(getString(R.string.fiat_no_funds_in_account), mTradePair.getSymbol()));
                    tipDescTv.setText(getString(R.string.fiat_deposit_to_start_trading));
                    return true;
                } else if (coinBalanceDao.show_deposit == 2) {
                    mDepositBtn.setText(R.string.fiat_transfer_now);
                    tipTittleTv.setText(String.format(getString(R.string.fiat_no_funds_in_account), mTradePair.getSymbol()));
                    tipDescTv.setText(getString(R.string.fiat_transfer_to_spot_account));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports that this page has no child pages to the socket manager.
     */
    @Override
    public boolean hasChildNodes() {
        return false;
    }

    /**
     * Outgoing text is dropped if there is no socket manager.
     */
    @Override
    public void sendText(String message) {
        if (mTradeConnectManager != null) {
            mTradeConnectManager.sendText(message);
        }
    }

    /**
     * Connection events are ignored here; subscriptions are sent again through the delayed message
     * that reconnect posts.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onServiceBindSuccess() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * One second after the reconnect request, MyHandler calls subscribe. If the socket is still
     * not connected, subscribe calls reconnect again, so this repeats every second while the page
     * is visible and has rows. Each pass also appends to subscribeList.
     */
    @Override
    public void reconnect() {
        if (mTradeConnectManager != null) {
            mTradeConnectManager.reconnect();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MESSAGE_RECONNECT, 1000);
            }
        }
    }

    /**
     * Ignores empty messages and any message that arrives while the page is detached or hidden, so
     * tickers received then are lost. Only messages whose type is trade_ticker are parsed; any
     * parse error is swallowed.
     */
    @Override
    public void onMessageResponse(String message) {
        if (Misc.isEmptyOrNull(message)) {
            return;
        }

        if (!isAdded() || !isVisibleToUser()) {
            return;
        }

        try {
            JSONObject object = new JSONObject(message);
            if (object.optString("type", "").equals("trade_ticker")) {
                PriceBean dao = new Gson().fromJson(message, PriceBean.class);
                cachedSocketPriceMap.put(dao.getId(), dao);
                if (mCurrentEntrustListAdapter != null) {
                    mCurrentEntrustListAdapter.refreshSocketPrice(cachedSocketPriceMap);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends nothing unless the page is attached, visible and has rows. For each row it sends an
     * add with the row's symbol id under "trade_id" and records that id for unSubscribe.
     */
    public void subscribe() {
        if (!isAdded() || getActivity() == null || !isVisibleToUser() || mCurrentEntrustListAdapter == null || mCurrentEntrustListAdapter.getDataList() == null || mCurrentEntrustListAdapter.getDataList().isEmpty()) {
            return;
        }
        if (mTradeConnectManager != null && !mTradeConnectManager.isSocketConnect()) {
            reconnect();
        }
        for (int i = 0; i < mCurrentEntrustListAdapter.getDataList().size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("sub", "trade_ticker");
                object.put("trade_id", ((CoinToCoinCurrentEntrustDao) mCurrentEntrustListAdapter.getDataList().get(i)).getSymbol_id());
                object.put("type", ADD);
                sendText(object.toString());
                subscribeList.add(((CoinToCoinCurrentEntrustDao) mCurrentEntrustListAdapter.getDataList().get(i)).getSymbol_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a cancel for every recorded id, using the key "id", and then clears the record so
     * repeated calls send nothing more. The manager is fetched on demand because this can run from
     * onDestroyView.
     */
    public void unSubscribe() {
        if (subscribeList == null || subscribeList.isEmpty()) {
            return;
        }
        for (int i = 0; i < subscribeList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("sub", "trade_ticker");
                object.put("id", subscribeList.get(i));
                object.put("type", CANCEL);
                if (mTradeConnectManager == null) {
                    mTradeConnectManager = SocketManager.getTradeSocketInstance();
                }
                mTradeConnectManager.sendText(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        subscribeList.clear();
    }

    /**
     * Inserts a row supplied by the caller before the server lists it and redraws the list. No
     * ticker subscription is added for its pair until the next full load.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void insertOptimisticOrder(CoinToCoinCurrentEntrustDao dao) {
        if (mCurrentEntrustListAdapter == null || dao == null) {
            return;
        }
        mCurrentEntrustListAdapter.insertOptimisticOrder(dao);
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        checkEmpty(TribeEmptyView.NO_RESULT);
    }

    /**
     * Returns whether the adapter removed a row with that uid; the list is redrawn only on
     * removal, but the empty state is always rechecked.
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean removeOptimisticOrderByUuid(String orderUid) {
        if (mCurrentEntrustListAdapter == null || Misc.isEmptyOrNull(orderUid)) {
            return false;
        }
        boolean removed = mCurrentEntrustListAdapter.removeOptimisticOrderByUuid(orderUid);
        if (removed && mLoadMoreWrapper != null) {
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        checkEmpty(TribeEmptyView.NO_RESULT);
        return removed;
    }


    /**
     * Static, holding only a weak reference, so queued messages do not keep a destroyed fragment
     * alive. It runs on the looper of the thread that constructed the fragment.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SpotOrderListFragment> priceFragmentWeakReference;

        public MyHandler(SpotOrderListFragment priceFragment) {
            this.priceFragmentWeakReference = new WeakReference<>(priceFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been garbage-collected; the message is then ignored.
            SpotOrderListFragment priceFragment = priceFragmentWeakReference.get();
            if (priceFragment != null) {
                if (msg.what == MESSAGE_RECONNECT) {
                    priceFragment.subscribe();
                }
            }
        }
    }
}
