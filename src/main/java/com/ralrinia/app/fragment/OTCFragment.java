/*
 * Drives a trading screen that shows one inner tab per coin quoted in the selected currency.
 * Config data arrives through refreshConfigData or goToCustomOtc and is rebuilt into those tabs by
 * refreshView. The buy/sell indicator, the amount box, the payment filter drawer and the floating
 * button each push their changes into the tabs. mCoinList and mOtcTabFragmentList are parallel
 * lists indexed by pager page, and getCurrentTabPair maps the current page back to an OTCPair
 * through them. Several entry points return early when the fragment is not added, and the trade
 * type and floating-button state are persisted in Config.
 */
package com.ralrinia.app.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKMultiplexButton;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.OtcFilterDrawView;
import com.ralrinia.app.customview.ScaleMagicIndicator;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.main.trade.otc.OtcTransactionRecordListActivity;
import com.ralrinia.app.protocol.btckan.common.dao.OTCCurrency;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;

import q.rorbin.badgeview.QBadgeView;

public class OTCFragment extends InnerTabFragment implements OtcFilterDrawView.Callback {

    private MagicIndicator mOtcTradeIndicator;

    private IconTextView mSwitchIc;
    private IconTextView mSwitchTx;
    private LinearLayout mOtcTraderWitchLayout;
    private EditText mOtcEdit;
    private TextView mOtcCurrency;
    private RelativeLayout mOtcInputLayout;
    private IconTextView mFilterIc;
    private ScaleMagicIndicator mExchangeIndicator;
    private RelativeLayout mSelectLayout;
    private BKMultiplexButton mMultiBtn;

    /**
     * Latest config passed to refreshConfigData; kept so onCreateView and goToCustomOtc can
     * rebuild the tabs from it.
     */
    private OTCPairDao mOTCPairDao;
    /**
     * Same order and length as mCoinList: entry i is the tab fragment for coin i.
     */
    public List<Fragment> mOtcTabFragmentList = new ArrayList<Fragment>();
    public List<String> mCoinList = new ArrayList<>();

    public String mCurrency;
    public String mCurrencyString;
    public TradeType mOtcTradeType;
    /**
     * 1 means the input is an amount in mCurrencyString, 2 means a coin quantity; the switch
     * layout toggles between the two.
     */
    public int mTradeWay = 1;
    private CoinInputFilter mOTCInputFilter;
    private InputFilter[] mOTCFilters = null;
    private View mIcOrder;
    private QBadgeView qBadgeView;
    /**
     * Pair cached by refreshExchangeType and returned by getCustomOTCPair; it stays unchanged when
     * there are no tabs or no pair matches.
     */
    private OTCPair mOTCPair;
    private List<OTCPair> mOTCPairs = new ArrayList<>();
    private OtcFilterDrawView filterDrawView;
    private final int searchWhat = 1;
    /**
     * Payment types last chosen in the drawer; passed back to the drawer so it reopens with the
     * same selection.
     */
    private Set<OTCPayment.PaymentTypeDao> mOtcPaymentList = new LinkedHashSet<>();
    private CustomViewPager mOtcViewpager;

    // Runs the delayed input search on the current tab once typing pauses
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case searchWhat:
                    // The search reads the box's text when the message fires, not the text stored
                    // in msg.obj, so only the latest input is used.
                    if (mOtcEdit != null && mOtcTabFragmentList != null && !mOtcTabFragmentList.isEmpty()) {
                        Fragment fragment = mOtcTabFragmentList.get(mViewPager.getCurrentItem());
                        if (fragment instanceof OTCCategoryFragment) {
                            ((OTCCategoryFragment) fragment).doEditFilter(mCurrencyString,
                                    mTradeWay, mOtcEdit.getText().toString());
                        }
                        break;
                    }
            }
        }
    };

    @Override
    protected List<Fragment> getFragments() {
        // Starts with no tabs; refreshOtcCategory fills them once pair data arrives.
        return new ArrayList<Fragment>();

    }

    @Override
    protected String[] getTitles() {
        // Besides supplying no titles, this sets the base class's selected tab colour and a 16
        // text size before the tabs are built.
        this.selectedcolor = getResources().getColor(Misc.getThemeResource(getActivity(),
                R.attr.text_normal));
        this.textsize = 16;
        return new String[]{};
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_otc;
    }

    @Override
    protected String markTrackerValue() {
        return "OTCFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates getLayoutId's layout and sets up mViewPager, so every lookup
        // below depends on it running first.
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        mOtcTradeIndicator = (MagicIndicator) rootview.findViewById(R.id.magic_indicator);
        mOtcViewpager = rootview.findViewById(R.id.viewpager);
        mSwitchIc = (IconTextView) rootview.findViewById(R.id.switch_ic);
        mSwitchTx = (IconTextView) rootview.findViewById(R.id.switch_tx);
        mOtcTraderWitchLayout = (LinearLayout) rootview.findViewById(R.id.otc_trader_witch_layout);
        mOtcEdit = (EditText) rootview.findViewById(R.id.otc_edit);
        mOtcCurrency = (TextView) rootview.findViewById(R.id.otc_currency);
        mOtcInputLayout = (RelativeLayout) rootview.findViewById(R.id.otc_input_layout);
        mFilterIc = (IconTextView) rootview.findViewById(R.id.filter_ic);
        mExchangeIndicator = (ScaleMagicIndicator) rootview.findViewById(R.id.exchange_indicator);
        mSelectLayout = (RelativeLayout) rootview.findViewById(R.id.select_layout);
        mIcOrder = rootview.findViewById(R.id.ic_order);
        mMultiBtn = rootview.findViewById(R.id.multi_btn);
        // initDataAndView must run before initEvent, which attaches listeners to
        // mExchangeIndicator and mViewPager.
        initDataAndView();
        initEvent();
        // Config may have arrived through refreshConfigData before the views existed; render it
        // now that they do.
        if (mOTCPairDao != null) {
            refreshView(mOTCPairDao);
        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies a pending coin jump each time the screen comes back.
        setOTCSelected();
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.OTC_MAIN, getClass().getSimpleName());
    }

    private void refreshView(OTCPairDao otcPairDao) {
        // The stored list replaces mOTCPairs even when it is empty; the early return then leaves
        // the old tabs on screen.
        mOTCPairs = otcPairDao.getList();
        if (mOTCPairs == null || mOTCPairs.isEmpty()) {
            return;
        }
        refreshOtcCategory(mOTCPairs, otcPairDao.getPayments());
        OTCPair mOTCPair = getCurrentTabPair();
        if (mOTCPair != null) {
            refreshFilterLayout(mOTCPair);
        }
        refreshData();
        setOTCSelected();
        if (this.filterDrawView != null) {
            filterDrawView.setData(otcPairDao);
        }
    }

    /**
     * When flag is true the data and currency are only stored, and the tabs are rebuilt later, for
     * example in onCreateView or goToCustomOtc.
     */
    public void refreshConfigData(OTCPairDao otcPairDao, boolean flag, String currencyString, String currency) {
        if (!isAdded()) {
            return;
        }
        mOTCPairDao = otcPairDao;
        // Switching to a different currency puts the filter icon back to its normal colour, as the
        // drawer selection no longer describes the new tabs.
        if (!Misc.isEmptyOrNull(mCurrencyString) && !mCurrencyString.equals(currencyString)) {
            this.mFilterIc.setTextColor(this.mFilterIc.getContext().getResources().getColor(Misc.getThemeResource(this.mFilterIc.getContext(),
                    R.attr.text_normal)));
        }
        mCurrencyString = currencyString;
        mCurrency = currency;
        if (!flag) {
            refreshView(mOTCPairDao);
        }
    }

    private void refreshOtcCategory(List<OTCPair> mOTCPairs, List<OTCPayment> mOTCPayments) {
        if (mOTCPairs == null || mOTCPairs.isEmpty()) {
            return;
        }
        mCoinList.clear();
        mOtcTabFragmentList.clear();

        // Adds a tab for each pair listing the selected currency. With pairs BTC(CNY, USD) and
        // ETH(USD), currency USD gives tabs [BTC, ETH] and CNY gives [BTC].
        for (int i = 0; i < mOTCPairs.size(); i++) {
            for (OTCCurrency currency : mOTCPairs.get(i).getCurrencies()) {
                if (mCurrencyString.equals(currency.getCurrency())) {
                    mCoinList.add(mOTCPairs.get(i).getCoin());
                    mOtcTabFragmentList.add(TabsFragmentFactory.newOTCInnerInstance(mCurrencyString,
                            mOTCPairs.get(i), mOTCPayments));
                }
            }
        }
        refreshInnerTab(mCoinList, mOtcTabFragmentList);
    }

    /**
     * Creates the badge on first use and binds it to the order icon; later calls only change its
     * number.
     */
    public void refreshRedDot(boolean isShow) {
        if (!isAdded()) {
            return;
        }
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(getContext());
            qBadgeView.setShowShadow(false).setGravityOffset(4, true)
                    .setBadgePadding(3.5f, true).bindTarget(mIcOrder);
        }
        if (isShow) {
            // -1 shows a dot with no count and 0 hides the badge.
            qBadgeView.setBadgeNumber(-1);
        } else {
            qBadgeView.setBadgeNumber(0);
        }
    }

    private void setOTCSelected() {
        // Runs only while the fragment is visible and a coin name is pending in Config.
        if (isVisibleToUser() && !Misc.isEmptyOrNull(Config.getInstance().go_otc_coin_name)) {
            for (int i = 0; i < mCoinList.size(); i++) {
                if (Config.getInstance().go_otc_coin_name.equals(mCoinList.get(i))) {
                    setViewPagerCurrentPage(i);
                    // The request is cleared once it is applied so later resumes do not jump back;
                    // a coin with no tab leaves it pending.
                    Config.getInstance().go_otc_coin_name = "";
                    return;
                }
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisivle, boolean invoke) {
        if (isVisivle) {
            setOTCSelected();
        }
        super.onVisibleToUserChanged(isVisivle, invoke);
    }

    private void initDataAndView() {
        // A type set earlier by goToCustomOtc wins; otherwise the type saved in Config is
        // restored.
        if (mOtcTradeType == null) {
            mOtcTradeType = Config.getInstance().getOTCTradeType();
        }

        mExchangeIndicator.setTradeType(mOtcTradeType);

        // Index 0 of the indicator is BUY and index 1 is SELL; goToCustomOtc uses the same
        // mapping.
        if (TradeType.BUY == mOtcTradeType) {
            mExchangeIndicator.selectIndex(0);
        } else {
            mExchangeIndicator.selectIndex(1);
        }

        // The host activity must provide these views; the drawer is locked closed and opened only
        // through filterDrawView from the filter icon.
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer);
        ViewGroup navLayout = (ViewGroup) getActivity().findViewById(R.id.nav_view_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterDrawView = new OtcFilterDrawView(drawerLayout, navLayout);
        filterDrawView.setCallback(this);

        mSelectLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),
                Misc.getThemeResource(getActivity(), (R.attr.background5))));
        mExchangeIndicator.setNormalColor(ContextCompat.getColor(getActivity(), Misc.getThemeResource(getActivity(),
                R.attr.text_secondary)));
        mExchangeIndicator.setSelectedColor(ContextCompat.getColor(getActivity(), Misc.getThemeResource(getActivity(),
                R.attr.text_normal)));
        mExchangeIndicator.notifyDataSetChanged();
        // Floating status 0 means the button is fully shown, so a tap opens feedback; in any other
        // state a tap first slides it back into view.
        mMultiBtn.setOnCustomClickListener(() -> {
            if (Config.getInstance().getFloatCustomStatus() == 0) {
                Misc.startFeedback(getContext());
            } else {
                showFloatImage(300);
            }

        });
        mMultiBtn.setOnCloseListener(() -> {
            // Closing is honoured only under a TradeFragment; it stores status 2, which
            // showCustomIc treats as permanently hidden.
            if (getParentFragment() != null && getParentFragment() instanceof TradeFragment) {
                mMultiBtn.setVisibility(View.GONE);
                Config.getInstance().saveFloatCustomStatus(2);
                ((TradeFragment) getParentFragment()).showSupportIntro();
            }
        });

        mMultiBtn.setOnOpenListener(() -> {
            if (Config.getInstance().getFloatCustomStatus() == 0) {
                hideFloatImage(300);
            } else {
                showFloatImage(300);
            }
        });
    }

    public void showCustomIc(boolean isGoOtc) {
        // Status 2 hides the button regardless of isGoOtc; otherwise status 0 shows it in place
        // and any other value places it slid out, both without animation.
        if (Config.getInstance().getFloatCustomStatus() == 2) {
            mMultiBtn.setVisibility(View.GONE);
            return;
        }
        if (isGoOtc) {
            mMultiBtn.setVisibility(View.VISIBLE);
            if (Config.getInstance().getFloatCustomStatus() == 0) {
                showFloatImage(0);
            } else {
                hideFloatImage(0);
            }
        } else {
            mMultiBtn.setVisibility(View.GONE);
        }
    }

    private void refreshFilterLayout(OTCPair mOTCPair) {
        // Clearing the text fires the watcher in initEvent, so a search with empty input follows
        // one second later.
        mOtcEdit.setText("");
        mSwitchIc.setText(BtckanIcons.bk_otc_switch.getText());

        // Way 1 shows the currency beside the input; way 2 shows the coin of the given pair.
        if (mTradeWay != 2) {
            mOtcEdit.setHint(getResources().getString(R.string.spot_trade_input_amount_hint));
            mSwitchTx.setText(getActivity().getResources().getString(R.string.otc_tip_otc_according_to_amount));
            mOtcCurrency.setText(mCurrencyString);
        } else {
            mOtcEdit.setHint(getResources().getString(R.string.public_input_amount));
            mSwitchTx.setText(getResources().getString(R.string.otc_tip_otc_according_to_number));
            mOtcCurrency.setText(mOTCPair.getCoin());
        }

        // The input starts with 12 integer digits and 2 decimals; the switch click below raises
        // way 2 to 16 and 6.
        mOTCInputFilter = new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE, 2);
        mOTCFilters = new InputFilter[]{mOTCInputFilter};
        mOTCInputFilter.setPointLength(2);
        mOTCInputFilter.setNumberLength(12);
        mOtcEdit.setFilters(mOTCFilters);
        boolean isRiseColor = Config.getInstance().isGreenRiseColor();
        // Paints the border for the current focus state now, because the listener below reacts
        // only to later changes.
        setInputLayoutFocus(mOtcInputLayout, mOtcEdit.hasFocus(), isRiseColor, mOtcTradeType);
        mOtcEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setInputLayoutFocus(mOtcInputLayout, hasFocus, isRiseColor, mOtcTradeType);
            }
        });
        // With green-rise colours BUY gets the buy background and SELL the sell background;
        // otherwise the two are swapped so buying matches the rising colour.
        if (mOtcTradeType.equals(TradeType.BUY)) {
            mOtcEdit.setBackground(getResources().getDrawable(Misc.getThemeResource(getActivity(),
                    Config.getInstance().isGreenRiseColor() ? R.attr.exchange_single_line_bg_buy :
                            R.attr.exchange_single_line_bg_sell)));
        } else if (mOtcTradeType.equals(TradeType.SELL)) {
            mOtcEdit.setBackground(getResources().getDrawable(Misc.getThemeResource(getActivity(),
                    Config.getInstance().isGreenRiseColor() ? R.attr.exchange_single_line_bg_sell :
                            R.attr.exchange_single_line_bg_buy)));
        }
        // The listener is reattached on every refresh, so it always uses the latest input filter.
        mOtcTraderWitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mOtcEdit.setText("");
                // Toggles between way 1 (amount, 12 digits and 2 decimals) and way 2 (quantity, 16
                // digits and 6 decimals), clearing the text first so no value of the old kind
                // remains.
                if (mTradeWay != 2) {
                    mSwitchTx.setText(getResources().getString(R.string.otc_tip_otc_according_to_number));
                    mOtcEdit.setHint(getResources().getString(R.string.public_input_amount));
                    mTradeWay = 2;
                    mOTCInputFilter.setNumberLength(16);
                    mOTCInputFilter.setPointLength(6);
                } else {
                    mSwitchTx.setText(getResources().getString(R.string.otc_tip_otc_according_to_amount));
                    mOtcEdit.setHint(getResources().getString(R.string.spot_trade_input_amount_hint));
                    mOTCInputFilter.setPointLength(2);
                    mOTCInputFilter.setNumberLength(12);
                    mTradeWay = 1;
                }
                // The label shows mCurrencyString for way 1 and the coin of mOTCPair for way 2.
                AnimationUtils.flip(mOtcCurrency, mTradeWay == 1 ? mCurrencyString : mOTCPair.getCoin());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setInputLayoutFocus(RelativeLayout layout, boolean hasFocus, boolean isRiseColor, TradeType type) {
        if (layout == null) {
            return;
        }
        // Focused: BUY with green-rise colours gets the green border and SELL the red, and they
        // swap when rise colours are red.
        if (hasFocus) {
            if (type.equals(TradeType.BUY)) {
                layout.setBackground(getResources().getDrawable(isRiseColor ? R.drawable.bg_hollow_round_bar_green : R.drawable.bg_hollow_round_bar_red));
            } else if (type.equals(TradeType.SELL)) {
                layout.setBackground(getResources().getDrawable(isRiseColor ? R.drawable.bg_hollow_round_bar_red : R.drawable.bg_hollow_round_bar_green));
            }
        } else {
            // The unfocused backgrounds come from theme attributes, which need the activity;
            // without one the background is left as it is.
            if (getActivity() == null) {
                return;
            }
            if (type.equals(TradeType.BUY)) {
                layout.setBackground(getResources().getDrawable(Misc.getThemeResource(getActivity(),
                        isRiseColor ? R.attr.exchange_bar_bg_buy : R.attr.exchange_bar_bg_sell)));
            } else if (type.equals(TradeType.SELL)) {
                layout.setBackground(getResources().getDrawable(Misc.getThemeResource(getActivity(),
                        isRiseColor ? R.attr.exchange_bar_bg_sell : R.attr.exchange_bar_bg_buy)));
            }
        }
    }

    private void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change reloads the new tab and resets the input for its pair.
                refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The indicator reports the new type; storing it first lets refreshExchangeType and later
        // filter layouts use it.
        mExchangeIndicator.setSwitchCallback((index, type) -> {
            mOtcTradeType = type;
            refreshExchangeType(type);
        });

        mFilterIc.setOnClickListener(v -> {
            // The drawer opens for the current tab's coin with the payment types chosen last time.
            if (filterDrawView != null && mViewPager != null && mOTCPairs != null && !mOTCPairs.isEmpty()) {
                OTCPair mOTCPair = getCurrentTabPair();
                if (mOTCPair != null) {
                    filterDrawView.open(mOTCPair.getCoin(), mOtcPaymentList, mCurrencyString);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mOtcEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Message message = Message.obtain();
                message.what = searchWhat;
                message.obj = s.toString();
                // Debounce: each edit cancels the pending search and schedules a new one for 1000
                // ms later. Typing 1, 12 and 120 within a second runs a single search for 120.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessageDelayed(message, 1000);
            }
        });

        mIcOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the order list when logged in and clears the red dot on the OTCActivity
                // host; otherwise it goes to login.
                if (Config.getInstance().getUserIsLogin()) {
                    OtcTransactionRecordListActivity.startActivity(getContext(), -1);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof OTCActivity) {
                        ((OTCActivity) activity).refreshFragmentRedDot(-1);
                    }
                } else {
                    Misc.goLoginScreen(getContext());
                }
            }
        });
    }

    public OTCPair getOTCPair() {
        // Returns null until tabs exist and pair data is loaded.
        if (mCoinList != null && mCoinList.size() > 0 && mViewPager != null &&
                mOTCPairs != null && !mOTCPairs.isEmpty()) {
            return getCurrentTabPair();
        }
        return null;
    }

    private OTCPair getCurrentTabPair() {
        if (mViewPager == null || mOTCPairs == null || mCoinList == null) {
            return null;
        }
        // The page index selects a coin in mCoinList, and the first pair in mOTCPairs with that
        // coin is returned; an index outside the tab list gives null.
        int index = mViewPager.getCurrentItem();
        if (index < 0 || index >= mCoinList.size()) {
            return null;
        }
        String coin = mCoinList.get(index);
        for (OTCPair pair : mOTCPairs) {
            if (pair.getCoin() != null && pair.getCoin().equals(coin)) {
                return pair;
            }
        }
        return null;
    }

    public void refreshData() {
        // Runs only when the adapter has exactly one page per loaded pair, as the current page
        // index is used directly on both mOtcTabFragmentList and mOTCPairs.
        if (mViewPager != null && mOTCPairs != null && !mOTCPairs.isEmpty() && mViewPager.getAdapter() != null
                && mOTCPairs.size() == mViewPager.getAdapter().getCount()) {
            Fragment fragment = mOtcTabFragmentList.get(mViewPager.getCurrentItem());
            if (fragment instanceof OTCCategoryFragment) {
                ((OTCCategoryFragment) fragment).onRefresh();
            }
            refreshFilterLayout(mOTCPairs.get(mViewPager.getCurrentItem()));
        }
    }

    public OtcFilterDrawView getFilterDrawView() {
        return filterDrawView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void filter(String coin, OTCCurrency currency, Set<OTCPayment.PaymentTypeDao> paymentSet) {
        // The filter icon takes the primary colour while any payment type is selected and the
        // normal colour when none is.
        mFilterIc.setTextColor(mFilterIc.getContext().getResources().getColor(Misc.getThemeResource(mFilterIc.getContext(),
                (paymentSet != null && !paymentSet.isEmpty()) ? R.attr.text_primary : R.attr.text_normal)));
        mOtcPaymentList = paymentSet;
        for (Fragment fragment : mOtcTabFragmentList) {
            // Each tab gets the selected payment types as plain type strings; a null set is stored
            // but no tab is filtered.
            if (fragment instanceof OTCCategoryFragment && paymentSet != null) {
                Set<String> mOtcTypeList = new LinkedHashSet<>();
                for (OTCPayment.PaymentTypeDao paymentDao : paymentSet) {
                    mOtcTypeList.add(paymentDao.getType());
                }
                ((OTCCategoryFragment) fragment).doDrawLayoutFilter(mCurrencyString, mOtcTypeList);
            }
        }
        // The input is reset for the current tab so the amount box matches the new filter.
        if (getCurrentTabPair() != null) {
            refreshFilterLayout(getCurrentTabPair());
        }
    }

    public void goToCustomOtc(TradeType tradeType) {
        if (!isAdded()) {
            return;
        }
        // Stored before refreshView so the rebuilt tabs and their input backgrounds use the
        // requested side.
        mOtcTradeType = tradeType;
        if (TradeType.BUY == mOtcTradeType) {
            mExchangeIndicator.selectIndex(0);
        } else {
            mExchangeIndicator.selectIndex(1);
        }
        if (mOTCPairDao != null) {
            refreshView(mOTCPairDao);
        }
        refreshExchangeType(tradeType);
    }

    public void refreshExchangeType(TradeType tradeType) {
        // Saved in Config so initDataAndView restores this side the next time the view is created.
        Config.getInstance().setOTCTradeType(tradeType);
        for (int i = 0; i < mOtcTabFragmentList.size(); i++) {
            Fragment fragment = mOtcTabFragmentList.get(i);
            if (fragment instanceof OTCCategoryFragment) {
                ((OTCCategoryFragment) fragment).refreshTradeType(tradeType);
            }
            // Runs once per tab with the same result, caching the current tab's pair for
            // getCustomOTCPair and resetting the input for it.
            mOTCPair = getCurrentTabPair();
            if (mOTCPair != null) {
                refreshFilterLayout(mOTCPair);
            }
        }
    }

    public OTCPair getCustomOTCPair() {
        return mOTCPair;
    }

    @Override
    public boolean hasChildNodes() {
        // Always reports that this fragment holds child fragments (the coin tabs).
        return true;
    }

    private void hideFloatImage(long duration) {
        if (mMultiBtn == null) {
            return;
        }
        ObjectAnimator animator = new ObjectAnimator();
        // Slides the button 100 dp to the right from its resting place; a duration of 0 moves it
        // there at once.
        animator = ObjectAnimator.ofFloat(mMultiBtn, "translationX",
                new float[]{0f, Misc.dpToPx(100f)});
        animator.setDuration(duration);
        animator.start();
        // Status 1 marks it as slid out; the icon is then drawn from the saved status.
        Config.getInstance().saveFloatCustomStatus(1);
        mMultiBtn.setIconStatus(Config.getInstance().getFloatCustomStatus());
    }

    private void showFloatImage(long duration) {
        if (mMultiBtn == null) {
            return;
        }
        ObjectAnimator animator = new ObjectAnimator();
        // Slides the button from 100 dp right back to its resting place.
        animator = ObjectAnimator.ofFloat(mMultiBtn, "translationX",
                new float[]{Misc.dpToPx(100f), 0f});
        animator.setDuration(duration);
        animator.start();
        // Status 0 marks it as fully shown, which makes the next tap open feedback.
        Config.getInstance().saveFloatCustomStatus(0);
        mMultiBtn.setIconStatus(Config.getInstance().getFloatCustomStatus());
    }
}
