/*
 * Shows one trader settings page for a single trade type and coin: the trader's rating, order and
 * coin totals, fee, an optional tip, and a list of currency strategies that can be enabled, edited
 * or added. newInstance stores the trade type id and coin in the arguments, onCreate reads them
 * back, and onCreateView binds the views, attaches the strategy adaptor and fetches trader info.
 * The password dialog and the strategy editor are started from the parent fragment, so their
 * results reach onActivityResult through the parent and are handled only when this page is the
 * parent's current one. Toggling a strategy takes two steps: the adaptor callback records the
 * pending strategy and flag, and the password result then sends the enable request and reloads.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ralrinia.app.ExchangePaymentSettingActivity;
import com.ralrinia.app.ExchangeTraderCurrencyStrategyEditorActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ExchangeTraderCurrencyStrategiesAdaptor;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.api.ApiClient;
import com.ralrinia.app.protocol.btckan.CustomerServiceTask;
import com.ralrinia.app.protocol.btckan.ExchangeEnableTraderCurrencyStrategyTask;
import com.ralrinia.app.protocol.btckan.ExchangeTraderInfoTask;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeTraderCurrencyStrategy;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconButton;

import java.util.List;

public class ExchangeTraderSettingListFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate; the trade type is stored as its integer
     * id.
     */
    public static String tradeTypeKey = "ARG_TRADE_TYPE";
    public static String coinKey = "COIN";

    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.rate_star)
    RatingBar mRateStar;
    @Bind(R.id.rate_number)
    TextView mRateNumber;
    @Bind(R.id.order_count)
    TextView mOrderCount;
    @Bind(R.id.btc_count)
    TextView mBtcCount;
    @Bind(R.id.fee)
    TextView mFee;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.trader_layout)
    LinearLayout mTraderLayout;
    @Bind(R.id.add_strategy)
    IconButton mAddStrategy;
    @Bind(R.id.payment_methods)
    Button mPaymentMethods;
    @Bind(R.id.tip_layout)
    RelativeLayout mTipLayout;
    @Bind(R.id.unit)
    TextView mUnit;
    @Bind(R.id.btc_unit)
    TextView mBtcUnit;

    private ExchangeTraderCurrencyStrategiesAdaptor strategyAdaptor;
    /**
     * Stays UNKNOWN when the fragment is created without arguments.
     */
    private TradeType tradeType = TradeType.UNKNOWN;
    /**
     * Request codes that onActivityResult compares to tell the password dialog (1) from the
     * strategy editor (2).
     */
    int passwordRequestCode = 1;
    int editRequestCode = 2;
    /**
     * Strategy id and wanted state, captured by the adaptor callback and held until the password
     * dialog returns; the id goes back to null once the request is sent.
     */
    String pendingStrategyId;
    boolean pendingEnable;
    private String coin;

    /**
     * Does not change the strategy right away; it records the choice and asks for the security
     * password, which onActivityResult then uses.
     */
    private ExchangeTraderCurrencyStrategiesAdaptor.OnStrategyEnabledListener strategyItemListener = new ExchangeTraderCurrencyStrategiesAdaptor.OnStrategyEnabledListener() {

        @Override
        public void onStrategyEnabledChanged(int position, String strategyId, boolean enable) {
            pendingStrategyId = strategyId;
            pendingEnable = enable;
            // Started from the parent fragment, so the result comes to this page through the
            // parent, which is what the check at the top of onActivityResult expects.
            SecurityPasswordDialog.startActivityForResultFromFragment(getParentFragment(), passwordRequestCode, R.string.security_password_dialog_title);
        }
    };

    /**
     * Refreshed by each successful trader info load.
     */
    private boolean isTrader = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // fromId maps the stored integer back to a TradeType; getInt yields 0 when the key is
            // absent.
            tradeType = TradeType.fromId(getArguments().getInt(tradeTypeKey));
            coin = getArguments().getString(coinKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exchange_trader_setting_list, container, false);
        // Binding must come before any use of the view fields below, which stay null until then.
        ButterKnife.bind(this, rootView);

        // The adaptor is built for this page's trade type and gets its strategies later from
        // loadTraderInfo.
        strategyAdaptor = new ExchangeTraderCurrencyStrategiesAdaptor(getActivity(), tradeType);

        mListView.setAdapter(strategyAdaptor);

        strategyAdaptor.setOnStrategyEnabledListener(strategyItemListener);

        UiUtils.setIcon(mAddStrategy, BtckanIcons.bk_new_add);

        // Payment methods are hidden for BUY; INVISIBLE keeps the button's space in the layout.
        if (tradeType.equals(TradeType.BUY)) {
            mPaymentMethods.setVisibility(View.INVISIBLE);
        } else {
            mPaymentMethods.setVisibility(View.VISIBLE);
        }

        mUnit.setText(ApiClient.getInstance().getCoinUnit(coin));

        // Runs asynchronously; the trader fields are filled in only when the task finishes.
        loadTraderInfo(coin);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results arrive through the parent fragment; only the page it currently shows handles them
        if (((ExchangeTraderSettingsFragment)getParentFragment()).getCurrentFragment() != this){
            return;
        }

        // Any return from the editor, whether saved or cancelled, reloads the list.
        if (requestCode == editRequestCode) {
            loadTraderInfo(this.coin);
        } else if (requestCode == passwordRequestCode) {

            // Without a password nothing is sent, and reloading shows the list from the server
            // again.
            if (resultCode != Activity.RESULT_OK) {
                loadTraderInfo(this.coin);
                return;
            }

            // The dialog returns the entered password under the "password" extra.
            String password = data.getStringExtra("password");

            if (pendingStrategyId != null) {
                // Copied into a final local because a later toggle can overwrite pendingEnable
                // before the callback runs, and the toast must match the request that was sent.
                final boolean enable = pendingEnable;
                ExchangeEnableTraderCurrencyStrategyTask.execute(pendingStrategyId, enable, password, this.coin, new OnTaskFinishedListener<Void>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Void data) {
                        // The task can finish after the fragment is detached; isAdded guards the
                        // view and activity access.
                        if (isAdded()) {
                            // Reloads on both success and failure so the list shows the server's
                            // state.
                            loadTraderInfo(ExchangeTraderSettingListFragment.this.coin);
                            if (Result.isFail(resultCode)) {
                                UiUtils.showToast((Context) getActivity(), message);
                            } else {
                                int toastMessage = enable ? R.string.exchange_strategy_enabled : R.string.exchange_strategy_disabled;
                                UiUtils.showToast(getActivity(), toastMessage);
                            }
                        }
                    }
                }, getActivity());
                // Cleared right after dispatch so a repeated password result does not send the
                // same change twice.
                pendingStrategyId = null;
            }

        }
    }

    @OnClick(R.id.add_strategy)
    public void onAddStrategyClick(){
        // A null strategy opens the editor for a new one; its result returns through the parent
        // with the edit request code.
        ExchangeTraderCurrencyStrategyEditorActivity.start(getParentFragment(), null, editRequestCode, tradeType, coin);
    }

    private void loadTraderInfo(String coin) {
        // Trader info type: 0 for buy, 1 otherwise
        ExchangeTraderInfoTask.execute(tradeType == TradeType.BUY ? 0 : 1, coin, new OnTaskFinishedListener<ExchangeTraderInfoTask.ExchangeTraderInfo>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ExchangeTraderInfoTask.ExchangeTraderInfo data) {
                // The views are touched only while the fragment is attached, since the callback
                // can arrive after the view is gone.
                if (isAdded()){
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast((Context) getActivity(), message);
                    } else {
                        String tip = data.getTipText();
                        // An empty tip hides the whole tip row; GONE also removes its space.
                        if (UiUtils.isEmpty(tip)) {
                            mTipLayout.setVisibility(View.GONE);
                        } else {
                            mTipLayout.setVisibility(View.VISIBLE);
                            mTip.setText(tip);

                            String tipLink = data.getTipLink();
                            if (!UiUtils.isEmpty(tipLink)) {
                                // The link is kept as the tip view's tag and is stored only when
                                // non-empty.
                                mTip.setTag(tipLink);
                            }
                        }

                        // Hidden first so that a non-trader result hides a layout shown by an
                        // earlier load; it is shown again just below for traders.
                        mTraderLayout.setVisibility(View.INVISIBLE);

                        isTrader = data.isTrader();
                        if (isTrader) {
                            mTraderLayout.setVisibility(View.VISIBLE);
                            if (data.isRatingAvailable()) {
                                mRateStar.setRating(data.getRating());
                                // Tints the stars opaque yellow: alpha FF, red FF, green FF, blue
                                // 00.
                                UiUtils.tintRatingBar(getActivity(), mRateStar, 0xFFFFFF00);
                                mRateNumber.setText(data.getRatingString());
                            } else {
                                // With no rating, the stars and the number are both hidden but
                                // keep their space.
                                mRateStar.setVisibility(View.INVISIBLE);
                                mRateNumber.setVisibility(View.INVISIBLE);
                            }

                            mOrderCount.setText(data.getOrderAmount());
                            mBtcCount.setText(data.getBtcAmount());
                            // Uses the coin field rather than the loadTraderInfo parameter; every
                            // call in this class passes that same field.
                            mBtcUnit.setText(ApiClient.getInstance().getCoinUnit(ExchangeTraderSettingListFragment.this.coin));
                            mFee.setText(data.getFee());
                            // Strategies are replaced only for traders; a non-trader result leaves
                            // the adaptor's previous list.
                            strategyAdaptor.setStrategies(data.getCurrencies());
                        }
                    }
                }
            }
        });
    }

    @OnItemClick(R.id.list)
    public void onCurrencyStrategyItemClick(int position) {
        // The clicked row's strategy is passed to the editor so an existing strategy can be
        // changed.
        ExchangeTraderCurrencyStrategy offer = (ExchangeTraderCurrencyStrategy) strategyAdaptor.getItem(position);
        ExchangeTraderCurrencyStrategyEditorActivity.start(getParentFragment(), offer, editRequestCode, tradeType, coin);
    }

    @OnClick(R.id.payment_methods)
    public void onPaymentMethodsClick(View v) {
        // Started from the activity with no request code, so no result comes back here.
        ExchangePaymentSettingActivity.start(getActivity());
    }

    @OnClick(R.id.customer_service)
    public void onCustomerServiceClick(View v) {
        // Opens customer service with the apply-for-trader purpose and no extra items.
        UiUtils.openCustomerService((Context) getActivity(), CustomerServiceTask.PURPOSE_EXCHANGE_APPLY_FOR_TRADER, (List) null);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clears the bound view fields, because the fragment can outlive its view.
        ButterKnife.unbind(this);
    }

    /**
     * Creates a new instance of this fragment for the given trade type and coin.
     *
     * @param tradeType the trade type shown by this fragment.
     * @param coin the coin shown by this fragment.
     * @return A new instance of fragment ExchangeTraderSettingListFragment.
     */
    public static ExchangeTraderSettingListFragment newInstance(TradeType tradeType, String coin) {
        // Arguments are set before the fragment is attached so that onCreate can read them, and
        // the system keeps them when it re-creates the fragment.
        ExchangeTraderSettingListFragment fragment = new ExchangeTraderSettingListFragment();
        Bundle args = new Bundle();
        args.putInt(tradeTypeKey, tradeType.getId());
        args.putString(coinKey, coin);
        fragment.setArguments(args);
        return fragment;
    }

}
