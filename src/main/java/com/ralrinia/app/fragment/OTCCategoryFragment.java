/*
 * Shows one page-by-page list of OTC ads for a single coin pair and fiat currency, and starts the
 * order flow when an ad is tapped. Each load goes through getOtcAds, which checks that the
 * currency supports custom trading, sends GetOTCAdTask and then, in its callback, refills or
 * extends the adapter and switches between the list and the empty view. The paging state (mPage,
 * mMaxPage), the filters (mPayment, mTradeWay, mAmount, onlyEnable) and mTradeType are plain
 * fields that every request reads, so the public filter methods change them first and then reload
 * from page 1. Tapping an ad runs a login, security-password and price-inquiry chain that ends in
 * OTCConfirmDialog.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CurrentOTCTradeAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.OTCConfirmDialog;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCAdTask;
import com.ralrinia.app.protocol.btckan.OTCInquirePriceTask;
import com.ralrinia.app.protocol.btckan.PostOTCChatTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OTCCategoryFragment extends ManualRefreshableFragment {


    /**
     * The three values go into the arguments bundle and are read back only when onCreateView
     * builds a new root view. The payments list is cast to Serializable, so its runtime class must
     * implement Serializable or the cast throws ClassCastException.
     */
    public static OTCCategoryFragment newInstance(String currency,OTCPair coinData,List<OTCPayment> payments) {
        OTCCategoryFragment instance = new OTCCategoryFragment();

        Bundle args = new Bundle();
        args.putString(CURRENCY, currency);
        args.putSerializable(COIN_DATA,coinData);
        args.putSerializable(PAYMENT_DATA,(Serializable) payments);
        instance.setArguments(args);
        return instance;
    }

    public static final String CURRENCY = "currency";
    public static final String COIN_DATA = "coin_data";
    public static final String PAYMENT_DATA = "payment_data";

    /**
     * Read from Config when the view is built and replaced by refreshTradeType; it picks the buy
     * or sell branch in the click flow, the empty text and the analytics events.
     */
    public TradeType mTradeType;

    /**
     * Kept across onCreateView calls so the inflated hierarchy and adapter are reused unless the
     * theme or context has changed.
     */
    View rootView;

    private LoadRecyclerView mAdRecyclerView;
    private TribeEmptyView mAdEmpty;
    /**
     * Points at mAdRecyclerView itself; loadFinish(null) is called after each request, whether it
     * succeeds or fails.
     */
    public LoadFinishCallBack mLoadFinisCallBack;
    public CurrentOTCTradeAdapter mOctAdAdapter;

    public LoadMoreWrapper mLoadMoreWrapper;
    public LinearLayoutManager mLinearLayoutManager;

    /**
     * mPage is the page last requested and mMaxPage is the page count from the last successful
     * response; 0 means no response yet. mPageSize stays 0 and is passed to GetOTCAdTask as it
     * stands.
     */
    public int mPage = 1;
    public int mMaxPage = 0;
    public int mPageSize = 0;

    /**
     * 交易方式
     */
    public Set<String> mPayment = new LinkedHashSet<>();

    private List<OTCPayment> mPayments;

    private TextView mFooterTv;

    public String mCurrencyString;


    /**
     * Filter value set by the adapter's screenAdItem callback and sent with every ad request; the
     * adapter receives it only once, when it is created.
     */
    private int onlyEnable;

    private OTCPair mOTCPair;

    private int mTradeWay; //1 totol 2:amount
    private String mAmount = "";

    private OTCConfirmDialog mOtcConfirmDialog;


    @Override
    protected int[] getRefreshChildren() {
        // Lets the refreshable base class know which child views belong to the pull-to-refresh
        // area.
        return new int[]{R.id.ad_list, R.id.ad_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otc_category, container, false);
    }

    @Override
    protected String markTrackerValue() {
        return "OTCCategoryFragment";
    }


    private ViewGroup mHeader;
    private View mSeparator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is rebuilt when none is cached, when the theme stored in its tag differs from
        // the current theme, or when it was inflated for a different context. Otherwise the cached
        // view and its adapter are returned as they are.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // The theme id stored here is what the check above compares on later calls.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            mAdRecyclerView = rootView.findViewById(R.id.ad_list);
            mAdEmpty = rootView.findViewById(R.id.ad_list_empty);
            mHeader = rootView.findViewById(R.id.header);
            mSeparator = rootView.findViewById(R.id.separator);

            // Each time the view is rebuilt, the fields below are read again from the arguments
            // and Config.
            this.setRefreshBackground(getResources().getDrawable(Misc.getThemeResource(getActivity(), R.attr.background2)));

            mOTCPair = (OTCPair) getArguments().getSerializable(COIN_DATA);
            mPayments = (List<OTCPayment>) getArguments().getSerializable(PAYMENT_DATA);

            mTradeType = Config.getInstance().getOTCTradeType();


            mCurrencyString = getArguments().getString(CURRENCY);

            mAdRecyclerView.setHasFixedSize(true);
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mAdRecyclerView.getItemAnimator();
            // Turning off change animations stops rows from flickering when notifyDataSetChanged
            // rebinds the whole list.
            itemAnimator.setSupportsChangeAnimations(false);


            mLoadFinisCallBack = mAdRecyclerView;
            mAdRecyclerView.setOffset(10);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mAdRecyclerView.setLayoutManager(mLinearLayoutManager);

            mOctAdAdapter = new CurrentOTCTradeAdapter(getActivity(), mCurrencyString, mPayments,mTradeType);
            mOctAdAdapter.setOnlyEnable(onlyEnable);
            // The adapter is wrapped so that the footer view can be added; notifications must
            // therefore go to mLoadMoreWrapper and not to mOctAdAdapter.
            mLoadMoreWrapper = new LoadMoreWrapper(mOctAdAdapter);

            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.bitvip_recycler_loading_footer, mAdRecyclerView, false);
            mFooterTv = footerView.findViewById(R.id.loading_text);
            mLoadMoreWrapper.setLoadMoreView(footerView);

            mAdRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);

            mAdRecyclerView.setAdapter(mLoadMoreWrapper);
            // Scrolling to the end asks for the next page; getOtcAds decides whether one exists.
            mAdRecyclerView.setLoadMoreListener(() -> getOtcAds(true));

            mOctAdAdapter.setCallback(new CurrentOTCTradeAdapter.OrderListCallback() {
                @Override
                public void clickAdItem(OTCAd item, int position) {

                    // The event is sent for every tap, before the login check.
                    BKSensorsManager.sendEvent("OTC_OrderClick",
                            BKSensorsManager.getMarkerString("trademode","custom"),BKSensorsManager.
                                    getMarkerString("type",TradeType.BUY == mTradeType ? "buy":"sell"));


                    if (!Config.getInstance().getUserIsLogin()) {

                        Misc.goLoginScreen(getContext());
                        return;
                    }


                    // An ad with trade status 2 does not start an order. The chat is registered on
                    // the server first, and the one-to-one chat opens only when that call
                    // succeeds.
                    if (item.getTradeStatus() == 2) {
                        PostOTCChatTask.execute(getActivity(), item.getUserId(), (code, message, t) -> {
                            if (Result.isSuccess(code)) {
                                BkChatHelper.startP2PChat(getActivity(), item.getUserId(), true);
                            }
                        });
                        return;
                    }

                    // Selling requires a security password. When none is set, the helper returns
                    // false and the flow stops here.
                    if (mTradeType.equals(TradeType.SELL)) {
                        if (!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)) {
                            return;
                        }
                    }

                    // The result codes are checked in a fixed order, and each matching branch
                    // shows its own dialog and returns. A code only reaches the generic isFail
                    // toast if none of the more specific checks above it matched, so a new
                    // specific case must go before that check.
                    OTCInquirePriceTask.execute(item.getId(), (code, message, t) -> {
                        // The response can arrive after the fragment has been detached; without
                        // this check, getActivity() and getResources() below would have no host.
                        if (OTCCategoryFragment.this.isAdded()) {
                            if (Result.isNeedKYCVerify(code)) {
                                showKycDialog(Config.getInstance().getKycUrl(), code);
                                return;
                            }

                            if (Result.isNeedSecondLevelKYCVerify(code)) {
                                showNeedSecondLevelKycDialog(Config.getInstance().getKycUrl());
                                return;
                            }
                            if (Result.isNeedSetPaymentMethod(code)) {
                                BkDialogUtils.BKNeedSetPaymentMethodDialog(getActivity());
                                return;
                            }

                            if (Result.isUpdateSetPaymentMethod(code)) {
                                BkDialogUtils.BKUpdatePaymentMethodDialog(getActivity(), message);
                                return;
                            }

                            if (Result.isNeedOtcAvailableBalance(code)) {
                                BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(), getActivity(), mOTCPair.getCoinId(), mOTCPair.getTokenId(), mOTCPair.getCoin());
                                return;
                            }

                            // The dialog needs the id of the order in progress, so when no payload
                            // comes back, nothing is shown.
                            if (Result.isHaveOtcUnderwayOrder(code)) {
                                if (t != null) {
                                    BkDialogUtils.BKIsHaveOtcUnderwayOrderDialog(getActivity(), t.getId(), message);
                                }
                                return;
                            }
                            if (Result.isNeedContactCustomToKyc(code)) {

                                BKDialogManager.showBKDialog(getActivity(), "", message,
                                        new String[]{getActivity().getResources().getString(R.string.public_customer_service), getActivity().getResources().getString(R.string.public_cancel)},
                                        new DialogInterface.OnClickListener[]{(dialog, which) -> {
                                            Misc.startFeedback(getActivity());
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }, (dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }},
                                        R.color.blue,
                                        Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1
                                );
                                return;
                            }

                            if (Result.OTCOrderFail(code)) {
                                showOTCOrderFailMessageDialog(message);
                                return;
                            }

                            if (Result.isFail(code)) {

                                Misc.showToast(getActivity(), message);

                                return;
                            }

                            // On success the payload t carries the quoted data. A sell quote whose
                            // balance is zero or negative shows the no-balance dialog instead of
                            // the order dialog.
                            if (t != null) {

                                if (mTradeType.equals(TradeType.SELL) && t.getBalance() <= 0) {

                                    BkDialogUtils.BkNoAvailableBalanceDialog(Config.getInstance().getUserIsTrader(), getActivity(), mOTCPair.getCoinId(), mOTCPair.getTokenId(), mOTCPair.getCoin());

                                    return;
                                }

                                // The dialog is kept in a field so that onVisibleToUserChanged can
                                // pause and resume it.
                                mOtcConfirmDialog = new OTCConfirmDialog(getActivity(), mTradeType, item, t, item.getPayments(), mPayments, mCurrencyString, mOTCPair);
                                if (!mOtcConfirmDialog.isShowing()) {
                                    mOtcConfirmDialog.show();
                                }
                            }
                        }
                    }, getActivity());

                }

                @Override
                public void screenAdItem(int item) {
                    // A new screening value always reloads from page 1, because getOtcAds(false)
                    // resets mPage.
                    onlyEnable = item;
                    getOtcAds(false);
                }
            });
            // Empty-view type 1 switches the OTC area without a currency; any other type passes
            // the current currency along.
            mAdEmpty.setListener(type -> {
                if (getActivity() != null && getActivity() instanceof OTCActivity) {
                    if (type == 1) {
                        ((OTCActivity) getActivity()).switchOtcArea(1);
                    } else {
                        ((OTCActivity) getActivity()).switchOtcArea(1, mCurrencyString);
                    }
                }
            });


        }

        // Runs on every onCreateView call, including when the cached view is reused, so returning
        // to the fragment always reloads page 1.
        onRefresh();


        return rootView;
    }

    @Override
    protected void onRefresh() {

        getOtcAds(false);
    }

    /**
     * The adapter is updated before the reload so that rows bound from the new data use the new
     * side.
     */
    public void refreshTradeType(TradeType tradeType) {
        mTradeType = tradeType;
        if(mOctAdAdapter != null){
            mOctAdAdapter.setTradeType(tradeType);
        }
        mPage = 1;
        getOtcAds(false);

    }

    /**
     * Loads one page of ads, or page 1 when loadMore is false. Nothing happens when mOTCPair is
     * null. Ads are requested only when one of the pair's currencies equals mCurrencyString and
     * has supportCustom equal to 1; otherwise the "not supported" empty state is shown.
     */
    private void getOtcAds(boolean loadMore) {

        if (mOTCPair != null) {
            boolean is_support = false;
            if (mOTCPair.getCurrencies() != null) {
                for (OTCCurrency item : mOTCPair.getCurrencies()) {
                    if (mCurrencyString.equals(item.getCurrency()) && item.getSupportCustom() == 1) {
                        is_support = true;
                    }
                }
            }
            if (is_support) {

                // Stops a load-more request once the last known page is reached. For example, with
                // mMaxPage 3 and mPage 3 no request is sent; with mPage 2 the request goes to page
                // 3.
                if (loadMore) {
                    if (mPage >= mMaxPage && mMaxPage > 0) {
                        return;
                    }

                }

                // While mMaxPage is still 0, the condition fails and the request goes to page 1.
                if (loadMore && mPage <= mMaxPage) {
                    mPage++;
                } else {
                    mPage = 1;
                }

                // The trade type sent is the id of TradeType.reverse(mTradeType), not of
                // mTradeType itself.
                GetOTCAdTask.execute(mPage, mPageSize, mOTCPair.getCoin(), mCurrencyString, String.valueOf(TradeType.reverse(mTradeType).getId()), String.valueOf(mTradeWay), mAmount, mPayment, onlyEnable, new OnTaskFinishedListener<OTCAdDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, OTCAdDao otcAdDao) {

                        // Finishes the pull-to-refresh animation before the attachment check, so
                        // the spinner stops even if the fragment has been detached.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mAdRecyclerView == null || !isAdded()) {

                            return;
                        }
                        if (Result.isFail(code)) {
                            // Undoes the increment made before the request, so the next scroll
                            // retries the same page. For example, page 3 fails and mPage returns
                            // to 2.
                            if (loadMore && mPage > 1) {
                                mPage--;
                            }
                            mLoadFinisCallBack.loadFinish(null);
                            Misc.showToast(getActivity(), message);
                            showEmptyView(checkEmpty(), TribeEmptyView.NO_NET);
                            mAdEmpty.setText(code, message);
                            return;
                        }
                        if (otcAdDao == null || otcAdDao.getList() == null) {
                            showEmptyView(checkEmpty(), TribeEmptyView.SERVER_ERROR);
                            return;
                        }

                        // The page count from the server becomes the limit for later load-more
                        // calls.
                        mMaxPage = otcAdDao.getPageCount();


                        // The footer shows the loading text only while more pages remain;
                        // otherwise its text is left unchanged.
                        if (mPage < mMaxPage) {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }

                        // Load-more appends to the list, while any other load replaces it. After
                        // either, the empty check uses the adapter's new contents.
                        updateAds(loadMore, otcAdDao.getList(), mCurrencyString);
                        mLoadMoreWrapper.notifyDataSetChanged();

                        showEmptyView(checkEmpty(), TribeEmptyView.NO_RESULT);


                        mLoadFinisCallBack.loadFinish(null);

                    }
                }, null);
            } else {

                showEmptyView(true, TribeEmptyView.NO_RECORD);
                mAdEmpty.setText(mTradeType == TradeType.BUY ? getResources().getString(R.string.otc_ad_buy) : getResources().getString(R.string.otc_sell), mCurrencyString, mOTCPair.getCoin(), R.string.otc_quick_type_not_support);
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }


        }
    }

    /**
     * The set is filled in place rather than replaced, so other holders of the mPayment reference
     * see the new contents. The list then reloads from page 1.
     */
    public void doDrawLayoutFilter(String currency, Set<String> payment) {
        mCurrencyString = currency;
        if (mPayment == null) {
            mPayment = new LinkedHashSet<>();
        }
        mPayment.clear();
        mPayment.addAll(payment);
        getOtcAds(false);
    }

    /**
     * Currency and trade way are stored on every call, but a reload and an analytics event happen
     * only when the amount text differs from the last one. For example, changing only the trade
     * way while the amount stays the same sends no request.
     */
    public void doEditFilter(String currency, int tradeWay, String amount) {

        mCurrencyString = currency;
        mTradeWay = tradeWay;

        if (!mAmount.equals(amount)) {
            mAmount = amount;
            getOtcAds(false);
            if (mOTCPair != null) {

                // One event is sent per side for trade way 1 or 2; any other trade-way value sends
                // nothing.
                if (mTradeType.equals(TradeType.BUY)) {
                    if (mTradeWay == 1) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.INPUT_BUY_TOTAL, mOTCPair.getCoin());
                    } else if (mTradeWay == 2) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.INPUT_BUY_AMOUNT, mOTCPair.getCoin());
                    }
                } else {
                    if (mTradeWay == 1) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.INPUT_SELL_TOTAL, mOTCPair.getCoin());
                    } else if (mTradeWay == 2) {
                        GoogleAnalystics.sendEvent(GoogleAnalystics.OTC, GoogleAnalystics.INPUT_SELL_AMOUNT, mOTCPair.getCoin());
                    }
                }
            }

        }
    }

    /**
     * The currency goes to the adapter together with the rows, whether they are added or
     * refreshed.
     */
    private void updateAds(boolean loadMore, List<OTCAd> dataList, String currency) {

        if (loadMore) {
            mOctAdAdapter.add(dataList, currency);
        } else {
            mOctAdAdapter.refresh(dataList, currency);
        }

    }

    /**
     * The message depends on the result code: BK_ERROR_CODE_NEED_KYC_CODE_ERROR shows the
     * identification text, and any other code shows the video-verification text. Confirming
     * dismisses the dialog and opens the KYC screen.
     */
    private void showKycDialog(String kycUrl, int showType) {

        BKDialogManager.showBKDialog(getActivity(), getActivity().getResources().getString(R.string.public_tips),
                showType == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                    dialog.dismiss();

                    Misc.gotoKyc(getActivity());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }},
                R.color.blue,
                Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1
        );

    }

    /**
     * Uses the overload with theme colour attributes. Its confirm button opens KYC, and both
     * buttons dismiss the dialog and report the click to analytics.
     */
    private void showNeedSecondLevelKycDialog(String kycUrl) {
        BKDialogManager.showBKDialog(getActivity(), getActivity().getResources().getString(R.string.public_tips),
                getActivity().getResources().getString(R.string.need_second_level),
                getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                Misc.getThemeResource(getActivity(), R.attr.text_primary),
                Misc.getThemeResource(getActivity(), R.attr.text_normal),
                new String[]{getResources().getString(R.string.kyc_tip_go_to_kyc), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                    dialog.dismiss();
                    Misc.gotoKyc(getActivity());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }});
    }

    /**
     * Shows the server's failure message as it is; both buttons only dismiss the dialog.
     */
    private void showOTCOrderFailMessageDialog(String message) {

        BKDialogManager.showBKDialog(getActivity(), getActivity().getResources().getString(R.string.public_tips),
                message,
                getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)),
                Misc.getThemeResource(getActivity(), R.attr.text_primary),
                Misc.getThemeResource(getActivity(), R.attr.text_normal),
                new String[]{getResources().getString(R.string.msg_voice_service_ok), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }});
    }

    /**
     * Returns true only when the adapter and its list exist and the list has no items. A missing
     * list counts as not empty, so the empty view stays hidden in that case.
     */
    private boolean checkEmpty() {

        return (mOctAdAdapter != null && mOctAdAdapter.getDataList() != null && mOctAdAdapter.getDataList().size() <= 0);
    }

    /**
     * Does nothing before the views are bound. Otherwise it switches between two states: the empty
     * view with header and separator visible and the list gone, or the reverse. It also tells a
     * parent OTCFragment whether to show its custom icon.
     */
    private void showEmptyView(boolean isEmpty, int emptyType) {
        if (mAdEmpty == null || mAdRecyclerView == null) {
            return;
        }


        if (isEmpty) {
            // The emptyType chosen by the caller (NO_NET, SERVER_ERROR, NO_RESULT or NO_RECORD)
            // sets the kind of message, while the image is always NO_ORDER.
            mAdEmpty.setType(emptyType, null);
            mAdEmpty.setImageType(TribeEmptyView.NO_ORDER);
            mAdEmpty.setVisibility(View.VISIBLE);
            showFaitBtn();
            mSeparator.setVisibility(View.VISIBLE);
            mHeader.setVisibility(View.VISIBLE);
            if (getParentFragment() instanceof OTCFragment) {

                ((OTCFragment) getParentFragment()).showCustomIc(true);
            }

            mAdRecyclerView.setVisibility(View.GONE);
        } else {
            mAdEmpty.setVisibility(View.GONE);
            mSeparator.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
            if (getParentFragment() instanceof OTCFragment) {

                ((OTCFragment) getParentFragment()).showCustomIc(false);
            }

            mAdRecyclerView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Reads mOTCPair without a null check; it is reached only through getOtcAds paths, which
     * already require a non-null pair. The empty text switches to the fiat-purchase prompt only
     * for the BUY side when the current currency has supportFiat equal to 1.
     */
    private void showFaitBtn(){

        boolean is_support_fiat = false;
        List<OTCCurrency> currencies = mOTCPair.getCurrencies();
        if (currencies != null) {
            for (OTCCurrency item : mOTCPair.getCurrencies()) {
                if (mCurrencyString.equals(item.getCurrency()) && item.getSupportFiat() == 1) {
                    is_support_fiat = true;
                }
            }
        }

        if(is_support_fiat && mTradeType == TradeType.BUY) {

            // The current currency code is formatted into the fiat_buy_crypto string.
            mAdEmpty.setOTCEmptyText(getResources().getString(R.string.otc_no_ad_found), String.format(getResources().getString(R.string.fiat_buy_crypto), mCurrencyString), R.string.fiat_buy_crypto);
        }
    }

    /**
     * rootView is not cleared here, so the next onCreateView can return the same view tree.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);

        // Keeps the open confirm dialog in step with the fragment's visibility, so it pauses when
        // the fragment is hidden and resumes when it is shown again.
        if (mOtcConfirmDialog != null && mOtcConfirmDialog.isShowing()) {

            if (isVisibleToUser) {
                mOtcConfirmDialog.onResume();
            } else {

                mOtcConfirmDialog.onPause();
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
