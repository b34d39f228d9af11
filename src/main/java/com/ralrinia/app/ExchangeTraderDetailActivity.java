/*
 * Shows one trader's exchange offer and lets the user open a buy or sell against it. The activity
 * only hosts PlaceholderFragment, which reads the strategy id, coin and currency from the
 * launching intent, loads the trader's profile through ExchangeTraderCurrencyTask and, on each
 * refresh, the strategy's price, limits and payment methods through ExchangeStrategyDetailTask.
 * The amount and total inputs are kept in step with the price by one shared watcher, and
 * submitting sends the user's side of the trade to ExchangeInitiateBuySellTask. A successful
 * result opens a confirm dialog that either confirms the order and opens its detail screen or
 * discards it, and each result handler checks isAdded before touching views.
 */
package com.ralrinia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.fragment.RefreshableFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.api.ApiClient;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmBuyTask;
import com.ralrinia.app.protocol.btckan.ExchangeDiscardBuyTask;
import com.ralrinia.app.protocol.btckan.ExchangeInitiateBuySellTask;
import com.ralrinia.app.protocol.btckan.ExchangeStrategyDetailTask;
import com.ralrinia.app.protocol.btckan.ExchangeTraderCurrencyTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public class ExchangeTraderDetailActivity extends BaseActivity {

    /**
     * The fragment reads these keys back from getActivity().getIntent(), so start and those reads
     * must use the same constants.
     */
    public static final String EXTRA_STRATEGY_ID = "ARG_STRATEGY_ID";
    public static final String EXTRA_COIN = "COIN";
    public static String EXTRA_CURRENCY = "CURRENCY";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_trader_detail);

        // On recreation the fragment manager restores the existing fragment itself; adding one
        // only on a fresh start keeps two copies from stacking in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_trader_detail, true);
    }  

    /**
     * currency travels as a Serializable extra and is cast back to Currency in
     * onCreateContentView, while strategyId and coin are plain strings.
     */
    public static void start(Context context, String strategyId, String coin, Currency currency) {
        Intent intent = new Intent(context, ExchangeTraderDetailActivity.class);
        intent.putExtra(EXTRA_STRATEGY_ID, strategyId);
        intent.putExtra(EXTRA_COIN, coin);
        intent.putExtra(EXTRA_CURRENCY, currency);
        context.startActivity(intent);
    }

    /**
     * Does all the work for the screen: the fields marked with Bind are views, and the private
     * fields hold what the trader and strategy loads return for submit and the dialogs to use
     * later.
     */
    public static class PlaceholderFragment extends RefreshableFragment {

        @Bind(R.id.user_info)
        TextView mUserInfo;
        @Bind(R.id.rate_star)
        RatingBar mRateStar;
        @Bind(R.id.rate_number)
        TextView mRateNumber;
        @Bind(R.id.order_amount)
        TextView mOrderAmount;
        @Bind(R.id.limit)
        TextView mLimit;
        @Bind(R.id.amount)
        EditText mAmount;
        @Bind(R.id.total)
        EditText mTotal;
        @Bind(R.id.payment_methods_label)
        TextView mPaymentMethodsLabel;
        @Bind(R.id.payment_methods)
        TextView mPaymentMethods;
        @Bind(R.id.submit)
        IconButton mSubmit;
        @Bind(R.id.price)
        TextView mPrice;
        @Bind(R.id.price_unit_text)
        TextView mPriceUnitText;
        @Bind(R.id.ad_title)
        TextView mAdTitle;
        @Bind(R.id.ad_desc)
        TextView mAdDesc;
        @Bind(R.id.ad_layout)
        LinearLayout mAdLayout;
        
        @Bind(R.id.label_coin)
        TextView mLabelCoin;
        @Bind(R.id.label_currency)
        TextView mLabelCurrency;
        
        /**
         * currency comes from the intent and only fills the currency label at first;
         * traderCurrency from the trader load replaces it on screen and is the currency orders are
         * placed in.
         */
        private Currency currency;
        private String coin;
        private String strategyId;

        /**
         * Records which of amount or total the user last focused; it decides both which field
         * refreshAmounts recomputes and whether submit sends a quantity or a total. It stays null
         * until the trader info has loaded.
         */
        private EditText focusedInput;
        private TradeType tradeType;
        private String traderId;
        private String traderName;
        private float traderRate;
        private String traderOrderAmount;
        private Currency traderCurrency;
        /**
         * Request code handed to BindPhoneActivity when the initiate call reports that a phone
         * must be bound.
         */
        private int bindPhoneRequestCode = 1;
        /**
         * Sent unchanged as the first argument of every ExchangeInitiateBuySellTask call from this
         * screen.
         */
        private int initiateType = 1;

        @Override
        protected int[] getRefreshChildren() {
            // The scroll view is the only child id handed to RefreshableFragment for refreshing.
            return new int[]{ R.id.scroll_view };
        }

        @Override
        protected boolean hasChildNodes() {
            return false;
        }

        @Override
        protected String markTrackerValue() {
            return "ExchangeTraderDetail";
        }

        /** The offer is shown once the trader's info is there; its layout starts it hidden. */
        private void setContentShown(boolean shown) {
            // INVISIBLE rather than GONE keeps the scroll view's space in the layout while it is
            // hidden.
            getView().findViewById(R.id.scroll_view).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_exchange_trader_detail, container, false);
            // Binding must come before the setText calls below, which use the bound fields.
            ButterKnife.bind(this, view);

            // The launching intent must carry all three extras that start() puts in; currency in
            // particular is dereferenced a few lines below.
            strategyId = getActivity().getIntent().getStringExtra(EXTRA_STRATEGY_ID);
            coin = getActivity().getIntent().getStringExtra(EXTRA_COIN);
            currency = (Currency) getActivity().getIntent().getSerializableExtra(EXTRA_CURRENCY);

            mLabelCoin.setText(ApiClient.getInstance().getCoinName(coin));
            mLabelCurrency.setText(currency.getCurrencyCode());

            // The trader load runs once per view creation and is separate from onRefresh, which
            // fetches the price and limits.
            loadTraderInfo(strategyId, coin, this.getContext());

            // The chat button is looked up in the activity's layout, not this fragment's, so it
            // may be absent; traderId is read at click time and is null until the trader info has
            // loaded.
            IconTextView mChat = (IconTextView) getActivity().findViewById(R.id.chat);
            if (mChat != null) {
                mChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.startChat(getContext(), ChatRequestTask.PURPOSE_EXCHANGE_TRADER_CHAT, traderId, null, null);
                    }
                });
            }
            
            return view;
        }

        /**
         * Hands the context to the task and routes its result to handleTraderInfo.
         */
        private void loadTraderInfo(String exchangeStrategyId, String coin, Context c) {

            ExchangeTraderCurrencyTask.execute(exchangeStrategyId, coin,
                    new OnTaskFinishedListener<ExchangeTraderCurrencyTask.ExchangeTraderCurrency>() {

                        @Override
                        public void onTaskFinished(int resultCode, String message, ExchangeTraderCurrencyTask.ExchangeTraderCurrency result) {
                            handleTraderInfo(resultCode, message, result);
                        }
                    }, c);
        }

        /**
         * One watcher serves both inputs. The replace call and refreshAmounts both change text in
         * an input that carries this watcher, which would call afterTextChanged again, so
         * isUpdatingAmount makes those nested calls return at once.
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
                if (!isUpdatingAmount) {
                    isUpdatingAmount = true;
                    // The typed text is rewritten through ConvertUtils.replaceSeparator before the
                    // other field is recomputed from it.
                    s.replace(0, s.length(), ConvertUtils.replaceSeparator(s.toString()));
                    refreshAmounts();
                    isUpdatingAmount = false;
                }
            }
        };

        private void handleTraderInfo(int resultCode, String message, ExchangeTraderCurrencyTask.ExchangeTraderCurrency result) {
            // Results can arrive after the fragment is detached, and this return stops them before
            // getContext or any view is used.
            if (!isAdded()) {
                return;
            }
            if (Result.isFail(resultCode)) {
                UiUtils.showMessage(getContext(), message);
            } else {
                // Kept for later: traderId for chat and ordering, and traderCurrency for ordering
                // and the raise-limit screen.
                traderCurrency = result.getCurrency();
                traderId = result.getTraderId();
                traderName = result.getTraderName();
                traderOrderAmount = result.getTraderOrderAmount();
                traderRate = result.getTraderRate();
                mUserInfo.setText(traderName + " (" + traderId + ")");
                mRateStar.setRating(traderRate);
                UiUtils.tintRatingBar(getActivity(), mRateStar, Color.YELLOW);
                // A rating of exactly 0 is shown as a dash rather than formatted, while the star
                // bar still shows zero stars.
                if (traderRate == 0) {
                    mRateNumber.setText("--");
                } else {
                    mRateNumber.setText(FormatUtils.formatRating(traderRate));
                }
                mOrderAmount.setText(traderOrderAmount);

                String adTitle = result.getTraderAdTitle();
                String adDesc = result.getTraderAdDesc();
                // The ad block is hidden only when title and description are both empty; either
                // one alone still shows it.
                if (UiUtils.isEmpty(adTitle) && UiUtils.isEmpty(adDesc)) {
                    mAdLayout.setVisibility(View.GONE);
                } else {
                    mAdLayout.setVisibility(View.VISIBLE);
                    mAdTitle.setText(adTitle);
                    mAdDesc.setText(adDesc);
                }

                // The price unit symbol comes from the trader's currency code, not from the
                // intent's currency.
                mPriceUnitText.setText(Currency.getInstance(traderCurrency.getCurrencyCode()).getSymbol());

                // Both labels are written again here, now from the trader's currency, replacing
                // what onCreateContentView set from the intent.
                mLabelCoin.setText(ApiClient.getInstance().getCoinName(coin));
                mLabelCurrency.setText(traderCurrency.getCurrencyCode());

                // The watchers are attached only after a successful load, so typing before then
                // recomputes nothing.
                mAmount.addTextChangedListener(amountWatcher);
                mTotal.addTextChangedListener(amountWatcher);
                // Defaulting to the amount input means the total is derived from the amount until
                // the user focuses the total field.
                focusedInput = mAmount;

                setContentShown(true);
            }
        }

        @Override
        protected void onRefresh() {

            // Unlike the trader load, this fetch of the price, limits and payment methods runs on
            // every refresh.
            ExchangeStrategyDetailTask.execute(strategyId, coin,
                    new OnTaskFinishedListener<ExchangeStrategyDetailTask.StrategyDetail>() {

                        @Override
                        public void onTaskFinished(int resultCode, String message, ExchangeStrategyDetailTask.StrategyDetail result) {
                            // stopRefreshing runs before handleStrategyDetail's isAdded check, so
                            // the refresh indicator ends even for failed or late results.
                            stopRefreshing();
                            handleStrategyDetail(resultCode, message, result);
                        }
                    });
        }

        private void handleStrategyDetail(int resultCode, String message, ExchangeStrategyDetailTask.StrategyDetail result) {
            if (!isAdded()) {
                return;
            }
            if (Result.isFail(resultCode)) {
                UiUtils.showMessage(getActivity(), message);
            } else {
                // refreshAmounts parses the price back from this view's text, so whatever is shown
                // here is the price the amounts are computed from.
                mPrice.setText(result.getPrice());
                mLimit.setText(String.format(getString(R.string.fmt_trade_limit),
                        result.getTraderLimitMin(),
                        result.getTraderLimitMax()
                ));
                mPaymentMethods.setText(result.getPaymentMethods("/"));
                // The slash-joined list is shown inline, and the newline-joined one is kept for
                // the dialog opened by tapping it.
                final String paymentMethodsLines = result.getPaymentMethods("\n");
                mPaymentMethods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.showTextDialog(getActivity(), paymentMethodsLines);
                    }
                });

                // tradeType holds the trader's side; the button shows the opposite side, and
                // submit later sends TradeType.reverse of it.
                tradeType = result.getTraderTradeType();
                //交易者卖出时，用户这边是买入
                if (tradeType.equals(TradeType.SELL)) {
                    mSubmit.setText(R.string.trade_buy);
                    mSubmit.setBackgroundResource(UiUtils.getAttrResourceId(getActivity(), R.attr.button_bg_buy));
                    // Payment methods and their label are shown only on the branch where the
                    // trader sells; any other side hides both.
                    mPaymentMethods.setVisibility(View.VISIBLE);
                    mPaymentMethodsLabel.setVisibility(View.VISIBLE);
                } else {
                    mSubmit.setText(R.string.trade_sell);
                    mSubmit.setBackgroundResource(UiUtils.getAttrResourceId(getActivity(), R.attr.button_bg_sell));
                    mPaymentMethods.setVisibility(View.GONE);
                    mPaymentMethodsLabel.setVisibility(View.GONE);
                }

                // Setting the flag around the call keeps the text written by refreshAmounts from
                // re-entering through the watcher. With a new price, the unfocused field is
                // recomputed: for example, amount 0.5 at price 20000 gives a total of 10000.
                isUpdatingAmount = true;
                refreshAmounts();
                isUpdatingAmount = false;
            }

        }

        /**
         * Places an order for the user's side using either the amount or the total, chosen by
         * focusedInput. A user who is not logged in is only sent to login, and no order is made on
         * that tap.
         */
        @OnClick(R.id.submit)
        public void onSubmitClick() {
            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                    GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.ACTION_TRADE_BY_DETAIL);

            //判断登陆
            if (!Config.getInstance().getUserIsLogin()) {
                //未登陆，去登陆
                UiUtils.startLogin(getActivity());
            }else{

                // Stops here when no security password is set. The false argument and the message
                // id are passed on to UiUtils.
                if(!Misc.setupSecurityPasswordIfNotSet(getActivity(), false)){
                    return;
                }

                // Both inputs are trimmed, but only the one matching focusedInput is checked for
                // emptiness and sent.
                String amount = mAmount.getText().toString().trim();
                String total = mTotal.getText().toString().trim();

                int amountType = 0; //0 按数量，1 按总额
                String amountValue = amount;
                // If focusedInput is null, the defaults above stand: the amount text is sent as a
                // quantity without the empty check.
                if (focusedInput == mAmount) {
                    if (UiUtils.isEmpty(amount)) {
                        UiUtils.showMessage(getActivity(), R.string.msg_amount_can_not_none);
                        return;
                    }
                    amountValue = amount;
                    amountType = 0;
                } else if (focusedInput == mTotal) {
                    if (UiUtils.isEmpty(total)) {
                        UiUtils.showMessage(getActivity(), R.string.msg_amount_can_not_none);
                        return;
                    }
                    amountValue = total;
                    amountType = 1;
                }

                // reverse turns the trader's side from the strategy detail into the user's side,
                // so a trader SELL becomes a user BUY.
                initiateBuySell(TradeType.reverse(tradeType),
                        amountType, amountValue, traderCurrency, traderId, coin);
            }
        }

        @OnClick(R.id.label_coin)
        public void onLabelBtcClick() {
            // Requesting focus also makes onFocusChanged set focusedInput to the amount input, and
            // the cursor is then placed at the end of its text.
            mAmount.requestFocus();
            mAmount.setSelection(mAmount.getText().length());
            UiUtils.showKeyboard(getActivity(), mAmount);
        }

        /**
         * The tradeType parameter is already the user's side and shadows the field of the same
         * name, so the no-payment-method test below checks the user selling.
         */
        private void initiateBuySell(final TradeType tradeType, int amountType,
                String amount, Currency currency,
                String traderId, final String coin) {
            ExchangeInitiateBuySellTask
                    .execute(initiateType,
                            tradeType, amountType, amount, currency.getCurrencyCode(),
                            traderId, true,
                            coin,
                            new OnTaskFinishedListener<ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult>() {

                                @Override
                                public void onTaskFinished(int resultCode, String message, ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult result) {
                                    handleInitiateResult(resultCode, message, result);
                                }

                                private void handleInitiateResult(int resultCode, String message, ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult result) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // The specific codes are tested before Result.isFail, so a
                                    // code matching any of them gets its own dialog or screen
                                    // rather than a plain message; only a result that passes every
                                    // test reaches the confirm dialog.
                                    if (Result.isNeedBindPhone(resultCode)) {
                                        BindPhoneActivity.startActivityForResultFromActivity(getActivity(), bindPhoneRequestCode);
                                    } else if (Result.isExceedLimit(resultCode)) {
                                        UiUtils.showActionDialog(getActivity(), message,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The raise-limit screen receives
                                                        // traderCurrency.toString(), the trader's currency
                                                        // rather than the intent's.
                                                        ImproveLimitationActivity.start(getActivity(), traderCurrency.toString());
                                                    }
                                                }, R.string.raise_the_limit);
                                    } else if (Result.isNoPaymentMethod(resultCode) && tradeType.equals(TradeType.SELL)) {
                                        UiUtils.showAlertDialog(getActivity(), getString(R.string.msg_exchange_no_payment_method), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ExchangePaymentSettingActivity.start(getActivity());
                                            }
                                        });
                                    } else if (Result.isFail(resultCode)) {
                                        UiUtils.showMessage(getActivity(), message);
                                    } else {
                                        //确认
                                        showConfirmDialog(result, coin);
                                    }
                                }
                            }, getActivity());
        }

        /**
         * Shows the server's view of the new order for confirmation, using the trade type and
         * figures from result rather than the values typed. Every way out settles the order: OK
         * confirms it, while the Cancel button or the back key discards it.
         */
        private void showConfirmDialog(ExchangeInitiateBuySellTask.ExchangeInitiateBuySellResult result,
                final String coin) {
            final String orderId = result.getOrderId();
            Currency currency = result.getCurrency();
            String amount = result.getAmount();
            String price = result.getPrice();
            String total = result.getTotal();
            String peer = result.getPeer();
            String peerRating = result.getPeerRating();
            String peerOrderAmount = result.getPeerOrderAmount();
            final TradeType resultType = result.getTradeType();

            final Dialog dialog = UiUtils.showDialog(getActivity(), R.layout.dialog_exchange_initiate_buy_sell);
            // Outside taps are disabled so the dialog cannot disappear without a choice; a back
            // press still cancels it and reaches the discard listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(result.getTradeType().equals(TradeType.BUY) ? R.string.trade_buy : R.string.trade_sell);

            IconTextView textPrice = (IconTextView) dialog.findViewById(R.id.price);
            textPrice.setText(price + "  (" + currency.getCurrencyCode() + ")");

            IconTextView textAmount = (IconTextView) dialog.findViewById(R.id.amount);
            textAmount.setText(amount);


            TextView totalLabel = (TextView) dialog.findViewById(R.id.label_total);
            totalLabel.setText(result.getTradeType().equals(TradeType.BUY) ? R.string.exchange_need_pay : R.string.exchange_need_receipt);

            IconTextView textTotal = (IconTextView) dialog.findViewById(R.id.total);
            textTotal.setText(total + "  (" + currency.getCurrencyCode() + ")");

            TextView textPeer = (TextView) dialog.findViewById(R.id.peer);
            textPeer.setText(peer);

            TextView textPeerRating = (TextView) dialog.findViewById(R.id.rate_number);
            textPeerRating.setText(peerRating);

            TextView textPeerOrderAmount = (TextView) dialog.findViewById(R.id.order_count);
            textPeerOrderAmount.setText(peerOrderAmount);

            TextView hint = (TextView) dialog.findViewById(R.id.hint);
            hint.setText(result.getTradeType().equals(TradeType.BUY) ? R.string.exchange_initiate_buy_hint : R.string.exchange_initiate_sell_hint);

            Button ok = (Button) dialog.findViewById(R.id.ok);
            ok.setText(result.getTradeType().equals(TradeType.BUY) ? R.string.exchange_confirm_buy : R.string.exchange_confirm_sell);

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setText(result.getTradeType().equals(TradeType.BUY) ? R.string.exchange_discard_buy : R.string.exchange_discard_sell);

            // onCancel covers the back key. A plain dismiss does not call it, so OK and Cancel
            // below, which dismiss, never reach this listener, and each way out sends at most one
            // discard.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface iface) {
                    discardBuy(orderId, coin);
                }
            });

            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.dismissDialog(dialog);
                    discardBuy(orderId, coin);
                }
            });

            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog first means the OK button cannot be tapped again while
                    // the confirm request runs.
                    UiUtils.dismissDialog(dialog);
                    ExchangeConfirmBuyTask.execute(orderId, coin,
                            new OnTaskFinishedListener<Void>() {
                                @Override
                                public void onTaskFinished(int resultCode, String message, Void result) {
                                    handleConfirmResult(resultCode, message, result);
                                }

                                private void handleConfirmResult(int resultCode, String message, Void result) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (Result.isFail(resultCode)) {
                                        UiUtils.showMessage(getActivity(), message);
                                    } else {
                                        //跳转订单详情
                                        if (resultType.equals(TradeType.SELL)) {
                                            // A confirmed sell first shows an acceptance alert and
                                            // opens the order only from that alert's button, while
                                            // a confirmed buy opens the order straight away.
                                            UiUtils.showAlertDialog(getActivity(), getString(R.string.msg_exchange_sell_accept), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ExchangeOrderDetailActivity.launch(getActivity(), orderId, coin);
                                                }
                                            });
                                        } else {
                                            ExchangeOrderDetailActivity.launch(getActivity(), orderId, coin);
                                        }
                                    }
                                }
                            }, getActivity());
                }
            });
        }

        /**
         * 放弃购买
         */
        private void discardBuy(String orderId, final String coin) {
            // Failures are shown as a message, and a successful discard shows nothing.
            ExchangeDiscardBuyTask.execute(orderId, coin,
                    new OnTaskFinishedListener<Void>() {
                        @Override
                        public void onTaskFinished(int resultCode, String message, Void result) {
                            handleDiscardResult(resultCode, message, result);
                        }

                        private void handleDiscardResult(int resultCode, String message, Void result) {
                            if (!isAdded()) {
                                return;
                            }
                            if (Result.isFail(resultCode)) {
                                UiUtils.showMessage(getActivity(), message);
                            }
                        }
                    }, getActivity());
        }

        @OnFocusChange({
                R.id.amount,
                R.id.total
        })
        public void onFocusChanged(View v, boolean hasFocus) {
            // Only gaining focus is recorded, so focusedInput keeps the last input focused even
            // after focus moves elsewhere.
            if (hasFocus) {
                focusedInput = (EditText) v;
            }
        }

        /**
         * Set while code writes into the inputs, so the shared watcher skips those changes.
         */
        boolean isUpdatingAmount = false;

        /**
         * Recomputes the unfocused input from the focused one and the shown price, and does
         * nothing while focusedInput is null. With the total focused, total 100 at price 40000
         * gives an amount of 100 / 40000 = 0.0025, passed to FormatUtils.formatNumber with 5
         * digits; a price not above 0 writes an amount of 0.
         */
        private void refreshAmounts() {
            if (focusedInput != null) {
                String priceStr = mPrice.getText().toString();
                String btcStr = mAmount.getText().toString();
                String totalStr = mTotal.getText().toString();
                double btc = ConvertUtils.stringToDouble(btcStr, 0);
                double price = ConvertUtils.stringToDouble(priceStr, 0);
                double total = ConvertUtils.stringToDouble(totalStr, 0);
                if (focusedInput.getId() == mAmount.getId()) {
                    // An empty amount leaves the total alone, but any non-empty amount is
                    // recomputed, giving a total of 0 when the price is 0.
                    if (!UiUtils.isEmpty(btcStr)) {
                        double refreshedTotal = btc * price;
                        // BigDecimal.valueOf(...).toPlainString() prints the double without
                        // exponent notation, so 1.0E-4 would appear as 0.00010.
                        mTotal.setText(java.math.BigDecimal.valueOf(FormatUtils.formatNumber(refreshedTotal, 2)).toPlainString());
                    }
                } else if (focusedInput.getId() == mTotal.getId()) {
                    double refreshedBtc = 0;
                    if (price > 0) {
                        refreshedBtc = total / price;
                    }
                    mAmount.setText(java.math.BigDecimal.valueOf(FormatUtils.formatNumber(refreshedBtc, 5)).toPlainString());
                }
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clears the bound view fields once the view is gone, so no code may use them after
            // this point.
            ButterKnife.unbind(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, view);
            return view;
        }
    }

}
