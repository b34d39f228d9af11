/*
 * Drives a screen for buying or selling a coin against a currency with the best-priced
 * counterparty. The user types either a coin amount or a currency total. Text watchers normalize
 * the text, recompute the other field from the shown price and post a debounced handler message;
 * that message calls loadTraders, which cancels any pending request and fetches traders filtered
 * by the field being edited. A successful result shows the first trader as the best offer and the
 * rest in a list. Submitting initiates a trade, and a confirmation dialog then confirms or
 * discards the order; readyForTrade stays false in between so no reload changes the screen
 * underneath. Currency and coin are kept in step with the parent ExchangeTabFragment through
 * syncCurrency.
 */
package com.ralrinia.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.ExchangeOrderDetailActivity;
import com.ralrinia.app.ExchangePaymentSettingActivity;
import com.ralrinia.app.ExchangeTraderDetailActivity;
import com.ralrinia.app.ImproveLimitationActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.WebViewActivity;
import com.ralrinia.app.customview.NestedListView;
import com.ralrinia.app.customview.NonFocusingScrollView;
import com.ralrinia.app.customview.TraderListAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.client.ApiClient;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmBuyTask;
import com.ralrinia.app.protocol.btckan.ExchangeDiscardBuyTask;
import com.ralrinia.app.protocol.btckan.ExchangeInitiateBuySellTask;
import com.ralrinia.app.protocol.btckan.ExchangeTraderListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import retrofit2.Call;

public class ExchangeMainFragment extends BaseFragment implements ExchangeTabFragment.CurrencyChangeListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static String ARG_TRADE_TYPE_KEY = "ARG_TRADE_TYPE";
    public static String CURRENCY_KEY = "CURRENCY";
    public static String COIN_KEY = "COIN";

    @Bind(R.id.amount)
    EditText mAmount;
    @Bind(R.id.amount_label)
    TextView mAmountLabel;

    @Bind(R.id.submit)
    IconButton mSubmit;
    @Bind(R.id.total)
    EditText mTotal;

    @Bind(R.id.trader_price)
    IconTextView mTraderPrice;
    @Bind(R.id.trader_price_unit)
    TextView mTraderPriceUnit;
    @Bind(R.id.trader_limit)
    TextView mTraderLimit;

    @Bind(R.id.trader_id)
    IconTextView mTraderId;
    @Bind(R.id.trader_name)
    IconTextView mTraderName;
    @Bind(R.id.trader_order_amount)
    IconTextView mTraderOrderAmount;
    @Bind(R.id.trader_rate)
    IconTextView mTraderRate;

    @Bind(R.id.best_trader_layout)
    LinearLayout mBestTraderLayout;
    @Bind(R.id.exceed_limit_layout)
    RelativeLayout mExceedLimitLayout;
    @Bind(R.id.exceed_limit_text)
    TextView mExceedLimitText;

    @Bind(R.id.ad)
    TextView mAd;

    @Bind(R.id.total_label)
    TextView mTotalLabel;
    @Bind(R.id.payments)
    TextView mPayments;
    @Bind(R.id.traded_with_me)
    IconTextView mTradeWithMe;
    @Bind(R.id.traders)
    ListView mTraders;
    private TraderListAdapter traderAdapter;
    /**
     * Traders from the last successful result with the best one removed, so positions in the
     * adapter are direct indexes into this list.
     */
    private List<ExchangeTraderListTask.ExchangeTrader> traderList;

    @Bind(R.id.label_coin)
    TextView mLabelBtc;
    @Bind(R.id.label_currency)
    TextView mLabelCurrency;

    @Bind(R.id.scroll_view)
    NonFocusingScrollView mScrollView;
    @Bind(R.id.price_reference_desc)
    TextView mPriceReferenceDesc;

    private NestedListView traderListView;
    /**
     * Best trader from the last successful load. It supplies the peer id for submit and the target
     * for chat and the detail screen, and only a successful load assigns it.
     */
    private ExchangeTraderListTask.ExchangeTrader selectedTrader;
    private Currency currency;
    private String coin;
    /**
     * Only the most recent trader-list request is kept, so it can be cancelled before the next one
     * starts and when the view is destroyed.
     */
    private Call traderListCall;
    private TradeType tradeType = TradeType.UNKNOWN;
    /**
     * Post-incremented in refreshQuote and tested modulo 6. Starting at 1, the values 6, 12, 18
     * and so on match, so the sixth refresh call, and every sixth call after it, also syncs with
     * the parent.
     */
    private long refreshCounter = 1;
    /**
     * Cleared when the confirmation dialog opens and set again when confirm or discard finishes,
     * whatever the outcome; while it is false, loadTraders returns at once.
     */
    private boolean readyForTrade = true;
    /**
     * These two codes serve both as handler message ids and as the input type loadTraders uses to
     * choose its request filter.
     */
    private final int AMOUNT_INPUT = 1;
    private final int TOTAL_INPUT = 2;
    /**
     * Wait between the last keystroke and the trader reload.
     */
    private final long DEBOUNCE_DELAY_MS = 1000;
    /**
     * Last input field to gain focus. It decides which field is the source and which is computed,
     * which filter loads use and which value submit sends. It starts as mAmount once the view is
     * created.
     */
    private EditText focusedInput;
    /**
     * Set while the code itself writes into the inputs, so the watchers fired by those writes do
     * nothing instead of recomputing and scheduling another load.
     */
    boolean isUpdatingInput = false;
    /**
     * Debounced reloads arrive here, with the input type as the message id; the checks skip the
     * load once the fragment is detached or while no currency is known.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == AMOUNT_INPUT || msg.what == TOTAL_INPUT) && isAdded()
                    && currency != null) {
                loadTraders(currency, msg.what);
            }
        }
    };
    /**
     * Both watchers act only after an edit is complete and pass it to onInputChanged with their
     * own input type.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onInputChanged(s, AMOUNT_INPUT);
        }
    };
    private TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onInputChanged(s, TOTAL_INPUT);
        }
    };
    /**
     * Request code given to the phone-binding screen when a trade needs a bound phone.
     */
    private int bindPhoneRequestCode = 1;
    private int orderSource = 1;

    @Override
    protected int[] getScrollableIds() {
        return new int[]{R.id.scroll_view};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tradeType = TradeType.fromValue(getArguments().getInt(ARG_TRADE_TYPE_KEY));
            currency = (Currency) getArguments().getSerializable(CURRENCY_KEY);
            coin = getArguments().getString(COIN_KEY);
        }
        setAutoRefresh(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_main, container, false);
        ButterKnife.bind(this, view);

        if (tradeType.equals(TradeType.BUY)) {
            mSubmit.setText(R.string.trade_buy);
            mSubmit.setBackgroundResource(UiUtils.getAttrResourceId(getActivity(), R.attr.button_bg_buy));
        } else {
            mSubmit.setText(R.string.trade_sell);
            mSubmit.setBackgroundResource(UiUtils.getAttrResourceId(getActivity(), R.attr.button_bg_sell));
        }
        // Refresh is enabled only while scrollY is 0, that is, while the content sits at its very
        // top.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isAdded()) {
                    if (mScrollView.getScrollY() == 0) {
                        setRefreshEnabled(true);
                    } else {
                        setRefreshEnabled(false);
                    }
                }
            }
        });

        mAmount.addTextChangedListener(amountWatcher);
        mTotal.addTextChangedListener(totalWatcher);

        traderAdapter = new TraderListAdapter(getActivity());

        // Same view as mTraders, fetched again as a NestedListView to carry the adapter.
        traderListView = (NestedListView) view.findViewById(R.id.traders);
        traderListView.setAdapter(traderAdapter);

        if (!UiUtils.isEmpty(coin)) {
            mLabelBtc.setText(ApiClient.getInstance().getCoinName(coin));
        }

        // Touching the scroll view clears focus from both inputs, and returning false leaves the
        // touch for the scroll view to handle. Losing focus does not change focusedInput, so the
        // last edited field remains the source.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mAmount != null && mAmount.hasFocus()) {
                    mAmount.clearFocus();
                }
                if (mTotal != null && mTotal.hasFocus()) {
                    mTotal.clearFocus();
                }
                return false;
            }
        });
        focusedInput = mAmount;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(GoogleAnalystics.EXCHANGE);
    }

    @Override
    protected void refreshQuote() {
        if (currency != null && !UiUtils.isEmpty(coin)) {
            int inputType = (focusedInput == mTotal) ? TOTAL_INPUT : AMOUNT_INPUT;
            loadTraders(currency, inputType);

            if (refreshCounter++ % 6 == 0) {
                ((ExchangeTabFragment) getParentFragment()).syncCurrency(currency, coin);
            }
        }
    }


    /**
     * Fetches traders of the reversed trade type, so a buy screen lists counterparties on the
     * opposite side. The amount field uses the amount filter; the total field uses the total
     * filter, and its text is then sent in the amount parameter. An empty value or exactly "0"
     * drops the filter, while "0.0" still filters. While a trade awaits confirmation, the method
     * only dismisses the loading indicator and returns.
     */
    private void loadTraders(Currency currency, int inputType) {
        if (!readyForTrade) {
            dismissLoading();
            return;
        }
        mLabelCurrency.setText(currency.getCode());
        mTraderPriceUnit.setText(currency.getUnit());

        String amount = mAmount.getText().toString();
        String total = mTotal.getText().toString();

        // 防止多个请求同时发出
        if (traderListCall != null) {
            traderListCall.cancel();
        }
        int filter = ExchangeTraderListTask.FILTER_AMOUNT;
        int typeCode = TradeType.toCode(TradeType.reverse(tradeType));

        if (inputType == AMOUNT_INPUT) {
            filter = ExchangeTraderListTask.FILTER_AMOUNT;
        } else {
            filter = ExchangeTraderListTask.FILTER_TOTAL;
            amount = total;
        }
        if (UiUtils.isEmpty(amount) || amount.trim().equals("0")) {
            filter = ExchangeTraderListTask.FILTER_NONE;
        }
        traderListCall = ExchangeTraderListTask.executeWithFilter(
                typeCode,
                currency.getCode(),
                0,
                filter,
                amount,
                coin,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int requestId, String message, Object result) {
                        onTraderListResult(requestId, message, (ExchangeTraderListTask.ExchangeTraderList) result);
                    }

                    public void onTraderListResult(int requestId, String message, ExchangeTraderListTask.ExchangeTraderList result) {
                        // The loading indicator is dismissed before the attachment check, so it
                        // also stops when the view is already gone; mTraderPrice is null after
                        // unbind.
                        dismissLoading();
                        if (!isAdded() || mTraderPrice == null) {
                            return;
                        }
                        // No match, or a success with an empty list, shows placeholders and
                        // empties the lower list. A limit error swaps in the exceed-limit panel,
                        // and any other failure only shows the message, so the previous best
                        // trader stays on screen.
                        if (Result.isNoMatchTradePeer(requestId) || (Result.isSuccess(requestId) && result.getTraderList().size() <= 0)) {
                            showBestTrader();
                            // 无匹配交易对手
                            mTraderPrice.setText("---");
                            mTraderId.setText("");
                            mTraderName.setText(R.string.exchange_no_match_trader);

                            if (traderList != null) {
                                traderList.clear();
                                traderAdapter.setTraders(traderList);
                            }
                        } else if (Result.isExceedLimit(requestId)) {
                            showExceedLimit(message);
                        } else if (Result.isFail(requestId)) {
                            UiUtils.showMessage((Context) getActivity(), message);
                        } else {
                            showBestTrader();
                            selectedTrader = result.getTraderList().get(0);
                            mPriceReferenceDesc.setText(result.getReferenceDesc());
                            // Price movement is measured against the text still shown, so this
                            // must run before the new price is written.
                            UpDown priceUpDown = selectedTrader.getPriceUpDown(mTraderPrice.getText().toString());
                            UiUtils.applyUpDownColor(getContext(), mTraderPrice, priceUpDown);
                            UiUtils.applyUpDownColor(getContext(), mTraderPriceUnit, priceUpDown);
                            mTraderPrice.setText(selectedTrader.getPrice());
                            mTraderName.setText(selectedTrader.getUserName());
                            mTradeWithMe.setVisibility(selectedTrader.getOrderAmountWithMe() > 0 ? View.VISIBLE : View.INVISIBLE);
                            mTraderLimit.setText(String.format(getString(R.string.exchange_trade_limit), selectedTrader.getMinLimit(), selectedTrader.getMaxLimit()));
                            mTraderId.setText("ID:" + selectedTrader.getUserId());
                            mPayments.setText(selectedTrader.getPaymentMethods());
                            UiUtils.setIconText(mTraderRate, BtckanIcons.otc_order_appraise, selectedTrader.getRate());
                            UiUtils.setIconText(mTraderOrderAmount, BtckanIcons.otc_order_manager, selectedTrader.getOrderAmount());
                            mAd.setText(selectedTrader.getAd());

                            // The flag keeps the computed field's write from starting another
                            // debounced load; the recalculation uses the price written just above.
                            isUpdatingInput = true;
                            recalculateTotal();
                            isUpdatingInput = false;

                            // Removing the first entry keeps the best trader out of the list shown
                            // below it; this modifies the result's own list.
                            traderList = result.getTraderList();
                            traderList.remove(0);
                            traderAdapter.setTraders(traderList);
                        }
                    }
                }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageHandler.removeCallbacksAndMessages(null);
        if (traderListCall != null) {
            traderListCall.cancel();
        }
        // Nulls every bound view. Async callbacks check isAdded and the bound views before touching them.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.submit, R.id.best_trader_layout, R.id.customer_service, R.id.label_coin, R.id.chat, R.id.trader_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.ACTION_TRADE_BY_BEST);
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.startLogin(getActivity());
                    return;
                }
                if (UiUtils.checkSecurityPassword(getActivity(), false, R.string.msg_must_set_security_password)) {
                    String amount = mAmount.getText().toString().trim();
                    String total = mTotal.getText().toString().trim();
                    if (focusedInput == mAmount && UiUtils.isEmpty(amount)) {
                        UiUtils.showMessageRes(getActivity(), R.string.msg_amount_can_not_none);
                        return;
                    }
                    if (focusedInput == mTotal && UiUtils.isEmpty(total)) {
                        UiUtils.showMessageRes(getActivity(), R.string.msg_amount_can_not_none);
                        return;
                    }
                    if (currency != null) {
                        // 1 when the total was entered, 0 when the amount was
                        initiateTrade(tradeType, focusedInput == mTotal ? 1 : 0, focusedInput == mTotal ? total : amount, currency, selectedTrader != null ? selectedTrader.getUserId() : null, coin);
                    }
                }
                break;
            case R.id.chat:
            case R.id.trader_name:
                if (selectedTrader != null) {
                    UiUtils.startChat(getContext(), ChatRequestTask.PURPOSE_EXCHANGE_TRADER_CHAT, selectedTrader.getUserId(), (String) null, (String) null);
                }
                break;
            case R.id.customer_service:
                ImproveLimitationActivity.start(getActivity(), currency.toString());
                break;
            case R.id.best_trader_layout:
                if (selectedTrader != null && !UiUtils.isEmpty(coin)) {
                    ExchangeTraderDetailActivity.launch(getActivity(), selectedTrader.getStrategyId(), coin, currency);
                }
                break;
            case R.id.ad:
                String adLink = (String) v.getTag();
                if (!UiUtils.isEmpty(adLink)) {
                    WebViewActivity.launch(getActivity(), adLink);
                }
            case R.id.label_coin:
                mAmount.requestFocus();
                mAmount.setSelection(mAmount.getText().length());
                UiUtils.showSoftInput(getActivity(), mAmount);
                break;
        }
    }

    @OnItemClick(R.id.traders)
    public void onTraderListClick(int position) {
        if (traderList != null && traderList.size() > 0) {
            ExchangeTraderListTask.ExchangeTrader trader = traderList.get(position);
            if (trader != null && !UiUtils.isEmpty(coin)) {
                ExchangeTraderDetailActivity.launch(getActivity(), trader.getStrategyId(), coin, currency);
            }
        }
    }

    /**
     * Writing into the edited field or the other field fires the watchers synchronously, and the
     * flag turns those nested calls into no-ops. Separators are normalized first, then the other
     * field is recomputed with the price still shown, and only after that do price and name show
     * loading text. Replacing the pending message of the same type debounces typing: keystrokes at
     * 0, 300 and 600 ms give a single load at 1600 ms.
     */
    private void onInputChanged(Editable s, int inputType) {
        if (!isUpdatingInput) {
            isUpdatingInput = true;
            s.replace(0, s.length(), ConvertUtils.replaceSeparator(s.toString()));
            recalculateTotal();

            UiUtils.setLoadingText(mTraderPrice);
            UiUtils.setLoadingText(mTraderName);
            mTradeWithMe.setVisibility(View.INVISIBLE);
            messageHandler.removeMessages(inputType);
            messageHandler.sendEmptyMessageDelayed(inputType, DEBOUNCE_DELAY_MS);
            isUpdatingInput = false;
        }
    }

    @OnFocusChange({R.id.amount, R.id.total})
    public void onFocusChanged(View view, boolean focus) {
        if (focus) {
            focusedInput = (EditText) view;
        }
    }

    /**
     * Responses are checked in order: a required phone binding opens that screen, and a limit
     * error shows the limit panel. A missing payment method on a sell offers the payment settings,
     * any other failure shows the message, and success opens the confirmation dialog. Nothing
     * happens once the fragment is detached.
     */
    private void initiateTrade(TradeType tradeType, int inputType, String amount, Currency currency, String tradePeerId, String btc) {
        ExchangeInitiateBuySellTask.execute(orderSource, tradeType, inputType, amount, currency.getCode(), tradePeerId, btc, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int requestId, String message, Object result) {
                onInitiateResult(requestId, message, (ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult) result);
            }

            public void onInitiateResult(int requestId, String message, ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult result) {
                if (isAdded()) {
                    if (Result.isNeedBindPhone(requestId)) {
                        BindPhoneActivity.startActivityForResultFromActivity(getActivity(), bindPhoneRequestCode);
                    } else if (Result.isExceedLimit(requestId)) {
                        showExceedLimit(message);
                    } else if (Result.isNoPaymentMethod(requestId) && tradeType.equals(TradeType.SELL)) {
                        UiUtils.showAlertDialog(getActivity(),
                            R.string.msg_exchange_no_payment_method,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ExchangePaymentSettingActivity.start(getActivity());
                                }
                            });
                    } else if (Result.isFail(requestId)) {
                        UiUtils.showMessage((Context) getActivity(), message);
                    } else {
                        showConfirmDialog(result, coin);
                    }
                }
            }
        }, getActivity());
    }

    /**
     * Disables reloads first, so the price on screen stays fixed while the dialog is open. Every
     * value shown comes from the server result, including its own currency and trade type, not
     * from this fragment's fields.
     */
    private void showConfirmDialog(ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult result, final String btc) {
        readyForTrade = false;
        final String orderId = result.getOrderId();
        Currency currency = result.getCurrency();
        String amount = result.getAmount();
        String price = result.getPrice();
        String total = result.getTotal();
        String peer = result.getPeer();
        String peerRating = result.getPeerRating();
        String peerOrderAmount = result.getPeerOrderAmount();
        final TradeType tradeType = result.getTradeType();

        final Dialog dialog = UiUtils.createDialog(getActivity(), R.layout.dialog_exchange_initiate_buy_sell);
        dialog.setCanceledOnTouchOutside(false);
        // Full width, with the height wrapping the content (-2 is WRAP_CONTENT).
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, -2);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(result.getTradeType().equals(TradeType.BUY) ? R.string.trade_buy : R.string.trade_sell);

        IconTextView priceText = (IconTextView) dialog.findViewById(R.id.price);
        priceText.setText(price + "  (" + currency.getCode() + ")");

        IconTextView amountText = (IconTextView) dialog.findViewById(R.id.amount);
        amountText.setText(amount);

        TextView totalLabel = (TextView) dialog.findViewById(R.id.label_total);
        totalLabel.setText(result.getTradeType().equals(TradeType.BUY) ?
            R.string.exchange_need_pay : R.string.exchange_need_receipt);

        IconTextView totalText = (IconTextView) dialog.findViewById(R.id.total);
        totalText.setText(total + "  (" + currency.getCode() + ")");

        TextView peerText = (TextView) dialog.findViewById(R.id.peer);
        peerText.setText(peer);

        TextView ratingText = (TextView) dialog.findViewById(R.id.rate_number);
        ratingText.setText(peerRating);

        TextView countText = (TextView) dialog.findViewById(R.id.order_count);
        countText.setText(peerOrderAmount);

        TextView hint = (TextView) dialog.findViewById(R.id.hint);
        hint.setText(result.getTradeType().equals(TradeType.BUY) ?
            R.string.exchange_initiate_buy_hint : R.string.exchange_initiate_sell_hint);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setText(result.getTradeType().equals(TradeType.BUY) ?
            R.string.exchange_confirm_buy : R.string.exchange_confirm_sell);

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setText(result.getTradeType().equals(TradeType.BUY) ?
            R.string.exchange_discard_buy : R.string.exchange_discard_sell);

        // A back press cancels the dialog and discards the order, while outside touches do not
        // cancel it. The cancel button dismisses rather than cancels, which does not fire this
        // listener, so it calls discardOrder itself and the order is discarded once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                discardOrder(orderId, btc);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.dismissDialog(dialog);
                discardOrder(orderId, btc);
            }
        });
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.dismissDialog(dialog);
                // The same confirm request serves buys and sells, and readyForTrade is restored
                // when it finishes even if it failed or the fragment is detached. A sell then
                // shows an acceptance notice whose button opens the order, while a buy opens the
                // order directly.
                ExchangeConfirmBuyTask.execute(orderId, coin, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int requestId, String message, Object result) {
                        onConfirmBuyFinished(requestId, message, (Void) result);
                    }

                    public void onConfirmBuyFinished(int requestId, String message, Void result) {
                        readyForTrade = true;
                        if (isAdded()) {
                            if (Result.isFail(requestId)) {
                                UiUtils.showMessage((Context) getActivity(), message);
                            } else {
                                if (tradeType.equals(TradeType.SELL)) {
                                    UiUtils.showAlertDialog(getActivity(),
                                        R.string.msg_exchange_sell_accept,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ExchangeOrderDetailActivity.launch(getActivity(), orderId, btc);
                                            }
                                        }
                                    );
                                } else {
                                    ExchangeOrderDetailActivity.launch(getActivity(), orderId, btc);
                                }
                            }
                        }
                    }
                },
                    getActivity());
            }
        });
    }

    private void discardOrder(String orderId, String coin) {
        // Trading is re-enabled whether or not the discard succeeded; a failure only shows the
        // message.
        ExchangeDiscardBuyTask.execute(orderId, coin, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int requestId, String message, Object result) {
                onDiscardFinished(requestId, message, (Void) result);
            }

            public void onDiscardFinished(int requestId, String message, Void result) {
                readyForTrade = true;
                if (isAdded()) {
                    if (Result.isFail(requestId)) {
                        UiUtils.showMessage((Context) getActivity(), message);
                    }
                }
            }
        }, getActivity());
    }

    /**
     * Recomputes the field that was not last focused from the displayed price, comparing fields by
     * id. With the amount as source, amount 0.5 at price 20000 writes 10000 with 2 decimals, and
     * an empty amount leaves the total alone. With the total as source, total 1000 at price 20000
     * writes 0.05 with 5 decimals. A price at or below 0, including non-numeric text that falls
     * back to the default 0, writes 0.
     */
    private void recalculateTotal() {
        if (focusedInput != null) {
            String priceStr = mTraderPrice.getText().toString();
            String amountStr = mAmount.getText().toString();
            String totalStr = mTotal.getText().toString();

            double amount = ConvertUtils.stringToDouble(amountStr, 0d);
            double price = ConvertUtils.stringToDouble(priceStr, 0d);
            double total = ConvertUtils.stringToDouble(totalStr, 0d);

            if (focusedInput.getId() == mAmount.getId()) {
                if (!UiUtils.isEmpty(amountStr)) {
                    mTotal.setText(FormatUtils.format(amount * price, 2));
                }
            } else if (focusedInput.getId() == mTotal.getId()) {
                amount = !(price <= 0) ? total / price : 0d;
                mAmount.setText(FormatUtils.format(amount, 5));
            }
        }
    }

    /**
     * Exactly one of the two panels is visible; INVISIBLE keeps the hidden panel's space, so the
     * layout does not shift.
     */
    private void showBestTrader() {
        mBestTraderLayout.setVisibility(View.VISIBLE);
        mExceedLimitLayout.setVisibility(View.INVISIBLE);
    }

    private void showExceedLimit(String errorText) {
        mBestTraderLayout.setVisibility(View.INVISIBLE);
        mExceedLimitLayout.setVisibility(View.VISIBLE);
        mExceedLimitText.setText(errorText);
    }

    /**
     * Stores the trade type as its int value, which onCreate turns back into a TradeType with
     * fromValue.
     */
    public static ExchangeMainFragment newInstance(TradeType tradeType, Currency currency, String coin) {
        ExchangeMainFragment fragment = new ExchangeMainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TRADE_TYPE_KEY, tradeType.getValue());
        args.putSerializable(CURRENCY_KEY, currency);
        args.putString(COIN_KEY, coin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCurrencyChanged(Currency currency, String btc) {
        coin = btc;
        mLabelBtc.setText(ApiClient.getInstance().getCoinName(coin));
        if (!currency.equals(this.currency)) {
            this.currency = currency;
            refreshQuote();
            ((ExchangeTabFragment) getParentFragment()).syncCurrency(this.currency, coin);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && currency != null && !UiUtils.isEmpty(coin)) {
            ((ExchangeTabFragment) getParentFragment()).syncCurrency(currency, coin);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
