/*
 * Draws one asset summary card whose title, main balance, secondary profit line, history link and
 * action bar depend on the card type chosen through setCardType. Callers supply data through
 * refreshData (an Assets object) or refreshFinanceData (plain strings for the earn card), and both
 * lead into refreshViews, which rereads the login, hide and currency settings and rebuilds the
 * card. The eye button toggles hiding: without the security PIN it flips the saved flag at once,
 * while with the PIN on, revealing first needs a fingerprint or password check and a server
 * confirmation. Each toggle is saved to Config and posted on EventBus as an AssetsHideEvent.
 */
package com.ralrinia.app.customview.assets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AssetSecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.BkAssetActionBar;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.event.AssetsHideEvent;
import com.ralrinia.app.main.assets.CopyTraderTransactionHistoryActivity;
import com.ralrinia.app.main.assets.TransactionHistoryActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.react.BaseReactActivity;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates assets_card into itself, so the public view fields below are children of this card and
 * callers can adjust them directly.
 */
public class AssetsCard extends RelativeLayout {
    public TextView mTitle;
    public TextView mAssets;
    public TextView mTitleTvOne;
    public TextView mValueOneTv;
    public LinearLayout mProfitAnalysis;
    public ImageView mExchangeIcon;
    public ViewGroup mLayoutProfitArea;
    public TextView mHideView;
    public BkAssetActionBar bkAssetActionBar;

    public ImageView profitAnalysisIcon;
    public TextView profitAnalysisTv;
    public View mSpace;

    public ViewGroup mAssetsCardBg;
    public TextView mCurrencyTv;

    /**
     * Currency code and symbol are recomputed on every refresh: a CNY preference gives "CNY" and
     * "￥", and any other preference gives "USD" and "$".
     */
    private String mCurrency;
    private String mCurrencySymbol;
    /**
     * Starting value only: initView overwrites it, and refreshViews replaces it with
     * Misc.getHideAsset() on every refresh, so that value is the one the display follows.
     */
    private boolean isHide = Config.getInstance().getUserAssetSecurityPINOpen() || Config.getInstance().getUserHideMainAsset();
    /**
     * Null means no data yet, which makes refreshViews show the "- -" placeholders even for a
     * logged-in user.
     */
    private Assets totalAssets;

    private String mValueProfit;
    /**
     * Text for the secondary value line, built inside the switch and written to mValueOneTv after
     * it; a branch that does not assign it leaves the text from the previous refresh.
     */
    private String mValueOne;

    /**
     * Filled only by refreshFinanceData and read only by the TYPE_EARN branch, which shows these
     * amounts as given, with no rate conversion.
     */
    private String financeTotal;
    private String financeProfitTotal;
    private String financeProfitAva;
    private String mYesterdayProfit;

    private Context mContext;

    /**
     * Selects which switch branch refreshViews runs and defaults to the overview card.
     */
    private int mCardType = TYPE_OVERVIEW;
    public static final int TYPE_OVERVIEW = 1;
    public static final int TYPE_SPOT = 2;
    public static final int TYPE_FIAT = 4;
    public static final int TYPE_CONTRACT_OK = 5;
    public static final int TYPE_CONTRACT_BN = 6;
    public static final int TYPE_BOT = 7;
    public static final int TYPE_EARN = 8;
    public static final int TYPE_COPY_TRADER_OKEX = 9;
    public static final int TYPE_BOT_COPYTRADING = 10;
    public static final int TYPE_COPY = 11;
    public static final int TYPE_LEADING_BOT = 12;
    public static final int TYPE_LEADING_FUTURES = 13;


    /**
     * Two-row breakdown of USD-margined and coin-margined balances; refreshViews hides it on every
     * pass and only the contract branch shows it again.
     */
    public ViewGroup mContractAssetLayout;
    public TextView mUMarginValueTv;
    public TextView mUMarginTitleTv;
    public TextView mCoinMarginValueTv;
    public TextView mCoinMarginTitleTv;

    public AssetsCard(Context context) {
        this(context, null);
    }

    public AssetsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation and the first placeholder draw happen whether the
     * card is created from code or from XML.
     */
    public AssetsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the returned view is the card itself.
        View view = inflater.inflate(R.layout.assets_card, this, true);
        mTitle = view.findViewById(R.id.title);
        mAssets = view.findViewById(R.id.assets);
        mTitleTvOne = view.findViewById(R.id.title_one);
        mValueOneTv = view.findViewById(R.id.value_one);
        mProfitAnalysis = view.findViewById(R.id.profit_analysis);
        mExchangeIcon = view.findViewById(R.id.exchange_icon);
        mLayoutProfitArea = view.findViewById(R.id.profit_area);
        mHideView = view.findViewById(R.id.hide);
        bkAssetActionBar = view.findViewById(R.id.action_bar);
        profitAnalysisIcon = view.findViewById(R.id.profit_analysis_icon);
        profitAnalysisTv = view.findViewById(R.id.profit_analysis_tv);
        mSpace = view.findViewById(R.id.space);

        mAssetsCardBg = view.findViewById(R.id.assets_card_bg);
        mCurrencyTv = view.findViewById(R.id.currency);
        mContractAssetLayout = view.findViewById(R.id.contract_asset_layout);
        mUMarginValueTv = view.findViewById(R.id.u_margin_value);
        mUMarginTitleTv = view.findViewById(R.id.u_margin_title);
        mCoinMarginValueTv = view.findViewById(R.id.coin_margin_value);
        mCoinMarginTitleTv = view.findViewById(R.id.coin_margin_title);

        // isInEditMode is true in the layout editor preview; there the card skips Config and draws
        // with values shown.
        if (isInEditMode()) {
            isHide = false;
        } else {
            isHide = Config.getInstance().getUserAssetSecurityPINOpen() || Config.getInstance().getUserHideMainAsset();
        }

        mHideView.setText((isHide ? BtckanIcons.bk_wallet_eyes_close_thin : BtckanIcons.bk_wallet_eyes_open_thin).getText());
        mHideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users do not see the eye button, since refreshViews hides it, and a
                // click is ignored here anyway.
                if (!Config.getInstance().getUserIsLogin()) {
                    return;
                }
                // Without a PIN the toggle is immediate in both directions.
                if (!Config.getInstance().getUserAssetSecurityPINOpen()) {
                    changeHideStatus();
                } else {
                    // With the PIN enabled, revealing hidden assets requires verification first
                    if (isHide) {
                        // When this returns false the click ends here and the values stay hidden.
                        boolean s = Misc.setupSecurityPasswordIfNotSet(Misc.getActivity(mContext), false);
                        if (!s) {
                            return;
                        }
                        // Fingerprint success and password success lead to the same server check
                        // in verify, each passing null for the other argument; onFailed does
                        // nothing, so a failed check leaves the values hidden.
                        BkChecker.getInstance(Misc.getActivity(mContext)).setCheckCallback(new BkChecker.OnCheckCallback() {
                            @Override
                            public void onFingerSucceeded(Signature signature) {
                                verify(null, signature);
                            }

                            @Override
                            public void onPasswordSucceeded(String password) {
                                verify(password, null);
                            }

                            @Override
                            public void onFailed(int errorCode, String error) {
                            }
                        }).verify();
                    } else {
                        // Hiding again needs no verification, even with the PIN on.
                        changeHideStatus();
                    }
                }
            }
        });

        mSpace.setVisibility(View.GONE);

        // The card has no measured width while it is still being built, so the width cap on the
        // balance text is applied 500 ms later. Example: a card measuring 360dp gives max(230,
        // 300) = 300dp, a 250dp card gives max(230, 190) = 230dp, and an unmeasured width of 0
        // also falls back to 230dp.
        mAssets.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = Math.max(Misc.dpToPx(230), AssetsCard.this.getMeasuredWidth()-Misc.dpToPx(60));
                mAssets.setMaxWidth(width);
            }
        }, 500);

        // totalAssets is null here, so the first draw shows placeholders until a caller supplies
        // data.
        refreshData(null);
    }

    /**
     * Saves the opposite of the current flag, then refreshViews reloads isHide through
     * Misc.getHideAsset(). The event is posted after that refresh so it carries the value
     * refreshViews just loaded, not the one from before the save.
     */
    public void changeHideStatus() {
        Config.getInstance().saveUserHideMainAsset(!isHide);
        refreshViews();
        EventBus.getDefault().post(new AssetsHideEvent(isHide));
    }

    /**
     * Sends either the password or the fingerprint signature to SecurityPasswordConfirmTask. A
     * failed result only shows the returned message as a toast; a success releases the asset
     * password lock and then reveals the values through changeHideStatus.
     */
    synchronized public void verify(String passwordMd5, Signature signature) {
        SecurityPasswordConfirmTask.execute(passwordMd5, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String msg, Void result) {
                if (Result.isFail(code)) {
                    Misc.showToast(mContext, msg);
                    return;
                }
                AssetSecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                changeHideStatus();
            }
        }, mContext);
    }

    /**
     * Only stores the type; a refresh call such as refreshData, refreshFinanceData or refreshHide
     * is needed to redraw the card in the new layout.
     */
    public void setCardType(int type) {
        mCardType = type;
    }

    /**
     * Passing null puts the card into its placeholder state.
     */
    public void refreshData(Assets assets) {
        totalAssets = assets;
        refreshViews();
    }

    /**
     * Assigns an empty Assets so the non-null check in refreshViews passes and the earn values can
     * show; the earn branch reads the strings stored here, not that object.
     */
    public void refreshFinanceData(String total, String profit, String todayProfit, String yesterdayProfit) {
        financeTotal = total;
        financeProfitTotal = profit;
        financeProfitAva = todayProfit;
        mYesterdayProfit = yesterdayProfit;
        totalAssets = new Assets();
        refreshViews();
    }

    /**
     * Redraws from the stored data so the card follows the current hide setting.
     */
    public void refreshHide() {
        refreshViews();
    }

    /**
     * Rebuilds the whole card from current settings and stored data in a fixed order: hide state
     * and eye icon, currency, placeholder text, card height, the per-type branch, then the
     * secondary text and the background. The branches depend on mCurrencySymbol and showValue
     * being set by the earlier steps.
     */
    private void refreshViews() {
        isHide = Misc.getHideAsset();
        mHideView.setText((isHide ? BtckanIcons.bk_wallet_eyes_close_thin : BtckanIcons.bk_wallet_eyes_open_thin).getText());
        if (Config.getInstance().getUserIsLogin()) {
            mHideView.setVisibility(View.VISIBLE);
        } else {
            mHideView.setVisibility(View.GONE);
        }

        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = "CNY";
            mCurrencySymbol = "￥";
        } else {
            mCurrency = "USD";
            mCurrencySymbol = "$";
        }
        // showValue stays true only when the user is logged in, data is present and values are not
        // hidden. Hidden data shows "***", while a missing login or missing data shows "- -". The
        // branches read rates and balances only under showValue, so those reads never see a null
        // totalAssets.
        boolean showValue = true;
        if (Config.getInstance().getUserIsLogin() && totalAssets != null) {
            if (isHide) {
                showValue = false;
                mAssets.setText("***");
                mValueOne = "***";
                mValueProfit = "***";
                mUMarginValueTv.setText("***");
                mCoinMarginValueTv.setText("***");
            }
        } else {
            showValue = false;
            mAssets.setText("- -");
            mValueOne = "- -";
            mValueProfit = "- -";
            mUMarginValueTv.setText("- -");
            mCoinMarginValueTv.setText("- -");
        }

        mCurrencyTv.setText(mCurrency);
        // The cast assumes the background view's parent uses LinearLayout params. Height is reset
        // to 118dp on every refresh so a card last drawn as a contract card (192dp) shrinks back
        // when its type changes.
        ViewGroup.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAssetsCardBg.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = Misc.dpToPx(118);
        mAssetsCardBg.setLayoutParams(layoutParams);
        mContractAssetLayout.setVisibility(View.GONE);
        switch (mCardType){
            case TYPE_OVERVIEW:
                mTitle.setText(getResources().getString(R.string.wallet_tip_total_asset));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_profit_loss_day));
                if(showValue){
                    // suffix is the rate into the display currency. Example: a totalBalance of
                    // "100" with a rate of 7 gives 700, formatted to two decimals; a balance that
                    // does not parse counts as 0.0.
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getTodayProfit(), 0.0) * suffix), 2);
                    // The rate is a fraction turned into a percent with two decimals, rounded half
                    // up: 0.1234 becomes 12.34. Only the amount passes through Math.abs, so a loss
                    // shows "-" before the symbol while the percent keeps its own sign, e.g. "-$"
                    // + amount + " (-12.34%)".
                    String profitRate = new BigDecimal(totalAssets.getTodayProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if(ConvertUtils.stringToDouble(totalAssets.getTodayProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                }
                // The profit-analysis link appears only when the user is logged in and the data
                // carries a profit URL.
                if(totalAssets != null && !Misc.isEmptyOrNull(totalAssets.getProfit_url()) && Config.getInstance().getUserIsLogin()){
                    mProfitAnalysis.setVisibility(View.VISIBLE);
                }else{
                    mProfitAnalysis.setVisibility(View.GONE);
                }
                // Glide is skipped when Misc reports the context unusable, which leaves the
                // previous icon in place.
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_profit_analysis).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(getResources().getString(R.string.profit_analysis));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(!Config.getInstance().getUserIsLogin()){
                            Misc.goLoginScreen(getContext());
                            return;
                        }
                        // The listener reads the totalAssets field at click time, so it opens the
                        // URL from the latest data rather than the data present when the listener
                        // was set.
                        NewWebViewActivity.startActivity(getContext(), totalAssets.getProfit_url(), false);
                    }
                });
                bkAssetActionBar.refreshView(1);
                break;
            // Same computation as the overview card, but with holding profit and its rate; the
            // link opens transaction history and shows whenever the user is logged in and data
            // exists.
            case TYPE_SPOT:
                mTitle.setText(getResources().getString(R.string.ctc_assets));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_assets_position_profit));

                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) * suffix), 2);
                    String profitRate = new BigDecimal(totalAssets.getHoldingProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                }
                if(totalAssets != null && Config.getInstance().getUserIsLogin()){
                    mProfitAnalysis.setVisibility(View.VISIBLE);
                }else{
                    mProfitAnalysis.setVisibility(View.GONE);
                }
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.history_assets_card));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(!Config.getInstance().getUserIsLogin()){
                            Misc.goLoginScreen(getContext());
                            return;
                        }
                        TransactionHistoryActivity.startActivity(mContext);
                    }
                });
                bkAssetActionBar.refreshView(2);
                break;
            // Balance only: the profit area and the link are hidden, and mValueOne is not
            // reassigned here.
            case TYPE_FIAT:
                mTitle.setText(getResources().getString(R.string.otc_assets));
                mLayoutProfitArea.setVisibility(GONE);
                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                }
                mProfitAnalysis.setVisibility(GONE);
                bkAssetActionBar.refreshView(4);
                break;
            // Three contract types share this branch: a taller 192dp card, the margin breakdown,
            // and a history link whose target depends on the type.
            case TYPE_CONTRACT_OK:
            case TYPE_CONTRACT_BN:
            case TYPE_LEADING_FUTURES:
                layoutParams.height = Misc.dpToPx(192);
                mAssetsCardBg.setLayoutParams(layoutParams);
                mContractAssetLayout.setVisibility(View.VISIBLE);
                mTitle.setMaxWidth(Misc.dpToPx(130));
                // Both placeholders in the contract title resource are filled with empty strings.
                mTitle.setText(String.format(getResources().getString(R.string.contract_assets_tip), "", ""));
                // The extra int and boolean are passed straight to ContractHistoryActivity; this
                // card only picks which combination each contract type uses.
                if (mCardType == TYPE_CONTRACT_OK) {
                    mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            ContractHistoryActivity.startActivity(mContext, "", 2);
                        }
                    });
                }
                if (mCardType == TYPE_CONTRACT_BN) {
                    mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            ContractHistoryActivity.startActivity(mContext, "", 1);
                        }
                    });
                }
                if (mCardType == TYPE_LEADING_FUTURES) {
                    mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            ContractHistoryActivity.startActivity(mContext, "", 1, true);
                        }
                    });
                }

                if (mCardType == TYPE_LEADING_FUTURES) {
                    mExchangeIcon.setVisibility(View.GONE);
                } else {
                    mExchangeIcon.setVisibility(View.GONE);
                }
                if(totalAssets != null && Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(totalAssets.getIcon_dark()).into(mExchangeIcon);
                mTitleTvOne.setText(getResources().getString(R.string.wallet_profit_loss_day));
                if (showValue) {
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getTodayProfit(), 0.0) * suffix), 2);
                    String profitRate = new BigDecimal(totalAssets.getTodayProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if (ConvertUtils.stringToDouble(totalAssets.getTodayProfit(), 0.0) < 0) {
                        mValueOne = "-" + mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    } else {
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                    // Margin titles and values change only under showValue; otherwise the value
                    // fields keep the placeholders set earlier.
                    mUMarginTitleTv.setText(String.format("%s %s", getResources().getString(R.string.asset_contract_u), mCurrencySymbol));
                    mCoinMarginTitleTv.setText(String.format("%s %s", getResources().getString(R.string.asset_contract_c), mCurrencySymbol));
                    // Each sub-account row is written only when present, and a missing row keeps
                    // its earlier text.
                    if (totalAssets.getSubAccounts() != null) {
                        if (totalAssets.getSubAccounts().usd != null) {
                            String uValue = FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getSubAccounts().usd.totalBalance, 0.0) * suffix, 2);
                            mUMarginValueTv.setText(uValue);
                        }
                        if (totalAssets.getSubAccounts().coin != null) {
                            String coinValue = FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getSubAccounts().coin.totalBalance, 0.0) * suffix, 2);
                            mCoinMarginValueTv.setText(coinValue);
                        }
                    }
                }
                if (Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.history_assets_card));
                mProfitAnalysis.setVisibility(View.VISIBLE);
                // Contract cards show no action bar.
                bkAssetActionBar.setVisibility(GONE);
                break;
            // When the data has no history URL, the link falls back to the React screen
            // "strategy.history" with the config {"mode":"0"}; the leading bot card sends mode "1"
            // instead.
            case TYPE_BOT:
                mTitle.setText(getResources().getString(R.string.strategy_assets_tip));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_assets_position_profit));
                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) * suffix), 2);
                    String profitRate = new BigDecimal(totalAssets.getHoldingProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                }
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.bot_history_list));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(totalAssets != null && !Misc.isEmptyOrNull(totalAssets.getHistory_url())){
                            NewWebViewActivity.startActivity(getContext(), totalAssets.getHistory_url(), true);
                        }else{
                            Map<String, String> map = new HashMap<>();
                            map.put("mode", "0");
                            String config = new Gson().toJson(map);
                            BaseReactActivity.startActivity(getContext(), "strategy.history", config);
                        }
                    }
                });
                mProfitAnalysis.setVisibility(View.VISIBLE);
                bkAssetActionBar.refreshView(5);
                break;
            // This link opens only a supplied history URL; without one the click does nothing.
            case TYPE_BOT_COPYTRADING:
                mTitle.setText(getResources().getString(R.string.strategy_copytrading_assets_tip));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_assets_position_profit));
                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) * suffix), 2);
                    String profitRate = new BigDecimal(totalAssets.getHoldingProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                }
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.bot_history_list));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(totalAssets != null){
                            if(!Misc.isEmptyOrNull(totalAssets.getHistory_url())){
                                NewWebViewActivity.startActivity(getContext(), totalAssets.getHistory_url(), true);
                            }
                        }
                    }
                });
                mProfitAnalysis.setVisibility(View.VISIBLE);
                bkAssetActionBar.refreshView(10);
                break;
            // The earn card uses the strings from refreshFinanceData as already in the display
            // currency, with no rate multiplication and no percent. Example: a yesterday profit of
            // "-3.5" gives "-" + symbol + the formatted 3.5. This is the one branch that shows the
            // spacer.
            case TYPE_EARN:
                mTitle.setText(getResources().getString(R.string.finance_assets_tip));
                mTitleTvOne.setText(getResources().getString(R.string.tip_earnings_yesterday));
                if (showValue) {
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(financeTotal, 0.0), 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(mYesterdayProfit, 0.0)), 2);
                    if (ConvertUtils.stringToDouble(mYesterdayProfit, 0.0) < 0) {
                        mValueOne = "-" + mCurrencySymbol + mValueOne;
                    } else {
                        mValueOne = mCurrencySymbol + mValueOne;
                    }
                    mValueProfit = financeProfitAva;
                }
                mProfitAnalysis.setVisibility(View.GONE);
                bkAssetActionBar.setVisibility(View.GONE);
                mSpace.setVisibility(VISIBLE);
                break;
            // The secondary text here is the signed amount of today's profit with no percentage.
            case TYPE_COPY_TRADER_OKEX:
                mTitle.setText(getContext().getString(R.string.wallet_copytrading_assets));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_profit_loss_day));
                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getTodayProfit(), 0.0) * suffix), 2);
                    if(ConvertUtils.stringToDouble(totalAssets.getTodayProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne;
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne;
                    }
                }
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.history_assets_card));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        CopyTraderTransactionHistoryActivity.startActivity(getContext());
                    }
                });
                mProfitAnalysis.setVisibility(View.GONE);
                bkAssetActionBar.setVisibility(View.GONE);
                break;
            // The link shows only for a logged-in user with data; a click sends logged-out users
            // to login and otherwise opens the history URL when one is present.
            case TYPE_COPY:
                mTitle.setText(getResources().getString(R.string.copytrading_equivalent_copy_trading_assets));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_assets_position_profit));
                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) * suffix), 2);
                    String profitRate = new BigDecimal(totalAssets.getHoldingProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                }
                if(totalAssets != null && Config.getInstance().getUserIsLogin()){
                    mProfitAnalysis.setVisibility(View.VISIBLE);
                }else{
                    mProfitAnalysis.setVisibility(View.GONE);
                }
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.copytrading_follow_history));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(!Config.getInstance().getUserIsLogin()){
                            Misc.goLoginScreen(getContext());
                            return;
                        }
                        if(totalAssets != null){
                            if(!Misc.isEmptyOrNull(totalAssets.getHistory_url())){
                                NewWebViewActivity.startActivity(getContext(), totalAssets.getHistory_url(), true);
                            }
                        }
                    }
                });
                bkAssetActionBar.refreshView(10);
                break;
            // Same layout as TYPE_BOT; the React fallback for the history link sends mode "1".
            case TYPE_LEADING_BOT:
                mTitle.setText(getResources().getString(R.string.strategy_assets_tip));
                mTitleTvOne.setText(getResources().getString(R.string.wallet_assets_position_profit));
                if(showValue){
                    double suffix = totalAssets.getRate().getRateFormCurrency();
                    mAssets.setText(FormatUtils.formatPrice(ConvertUtils.stringToDouble(totalAssets.getTotalBalance(), 0.0) * suffix, 2));
                    mValueOne = FormatUtils.formatPrice(Math.abs(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) * suffix), 2);
                    String profitRate = new BigDecimal(totalAssets.getHoldingProfitRate()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    if(ConvertUtils.stringToDouble(totalAssets.getHoldingProfit(), 0.0) < 0){
                        mValueOne = "-"+mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }else{
                        mValueOne = mCurrencySymbol + mValueOne + " (" + profitRate + "%)";
                    }
                }
                if(Misc.isValidContextForUse(mContext))
                    Glide.with(mContext).load(R.drawable.icon_history_list).centerCrop().into(profitAnalysisIcon);
                profitAnalysisTv.setText(mContext.getResources().getString(R.string.bot_history_list));
                mProfitAnalysis.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(totalAssets != null && !Misc.isEmptyOrNull(totalAssets.getHistory_url())){
                            NewWebViewActivity.startActivity(getContext(), totalAssets.getHistory_url(), true);
                        }else{
                            Map<String, String> map = new HashMap<>();
                            map.put("mode", "1");
                            String config = new Gson().toJson(map);
                            BaseReactActivity.startActivity(getContext(), "strategy.history", config);
                        }
                    }
                });
                mProfitAnalysis.setVisibility(View.VISIBLE);
                bkAssetActionBar.refreshView(11);
                break;
        }
        // Written after the switch, so each branch and the placeholder states end with a single
        // update of the secondary line.
        mValueOneTv.setText(mValueOne);
        // Both exchange contract types and the OKEX copy-trader card use the contract background;
        // every other type, including TYPE_LEADING_FUTURES, uses the default one.
        if (mCardType ==  TYPE_CONTRACT_BN || mCardType ==  TYPE_CONTRACT_OK|| mCardType ==  TYPE_COPY_TRADER_OKEX) {
            mAssetsCardBg.setBackgroundResource(R.drawable.icon_assets_card_contract_bg);
        } else {
            mAssetsCardBg.setBackgroundResource(R.drawable.icon_assets_card_bg);
        }
    }
}
