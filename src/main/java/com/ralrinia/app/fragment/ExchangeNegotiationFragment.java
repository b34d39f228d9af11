/*
 * Lists the published exchange requirements for one currency, coin and trade direction, and lets a
 * logged-in user who has a security password publish a new buy or sell requirement. onCreate reads
 * the arguments packed by newInstance. loadData fetches the list through
 * ExchangeGetRequirementsTask into the adapter. The parent ExchangeTabFragment is told the current
 * currency and sends changes back through updateCurrency. The create button passes login and
 * password checks, then opens a dialog that runs applyRequirement, which opens
 * ReleaseRequirementActivity on success. Tapping a row opens that requirement's detail screen.
 */
package com.ralrinia.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.ExchangeRequirementDetailActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.ReleaseRequirementActivity;
import com.ralrinia.app.SetupSecurityQuestionsActivity;
import com.ralrinia.app.adapter.ExchangeRequirementsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CustomerServiceTask;
import com.ralrinia.app.protocol.btckan.ExchangeApplyRequirementTask;
import com.ralrinia.app.protocol.btckan.ExchangeGetRequirementsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.BtckanIcons;
import com.joanzapata.iconify.widget.IconButton;

import java.util.List;

public class ExchangeNegotiationFragment extends BaseFragment implements ExchangeTabFragment.CurrencyChangeListener {

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    public static String ARG_CURRENCY = "CURRENCY";
    public static String ARG_TRADE_TYPE = "ARG_TRADE_TYPE";
    public static String ARG_COIN = "COIN";
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.create)
    IconButton mCreate;
    private ExchangeRequirementsAdapter requirementsAdapter;
    private Currency currency;
    /**
     * Last fetched list. loadData uses it to refill the adapter at once, before the new request
     * returns, and the row click handler looks up requirements in it by position.
     */
    private ExchangeGetRequirementsTask.RequirementsList requirementsList;
    /**
     * Code sent when applying: 0 for buy, 1 for sell, set in applyRequirement and -1 before that.
     * This mapping is the reverse of listTradeCode's.
     */
    private int applyTradeCode = -1;
    /**
     * Kept in a field so the apply callback can pass it to ReleaseRequirementActivity.
     */
    private String tradeTypeName;
    /**
     * Starts as UNKNOWN, so without arguments listTradeCode stays -1.
     */
    private TradeType tradeType = TradeType.UNKNOWN;
    private int listTradeCode = -1;//代表要查询发布的是买入还是卖出的信息， 0卖出，1买入
    private String coin;

    @Override
    protected int[] getListViewIds() {
        return new int[]{R.id.list};
    }

    public ExchangeNegotiationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, currency stays null and loadData returns at once.
        if (getArguments() != null) {
            this.tradeType = TradeType.fromValue(getArguments().getInt(ARG_TRADE_TYPE));
            this.currency = (Currency) getArguments().getSerializable(ARG_CURRENCY);
            this.coin = getArguments().getString(ARG_COIN);
            // Only BUY and SELL set listTradeCode. Any other trade type leaves it at -1, and -1 is
            // then sent with the list request.
            if (tradeType.equals(TradeType.BUY)) {
                listTradeCode = 1;
            } else if (tradeType.equals(TradeType.SELL)) {
                listTradeCode = 0;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_negotiation_list, container, false);
        ButterKnife.bind(this, view);
        // A new adapter is made each time the view is created, which is why loadData puts the
        // cached requirementsList back into it.
        requirementsAdapter = new ExchangeRequirementsAdapter(getActivity());
        mList.setAdapter(requirementsAdapter);
        mList.setOnItemClickListener(itemClickListener);
        UiUtils.setIcon(mCreate, BtckanIcons.bk_circle_add_thin);
        return view;
    }

    @Override
    protected void loadData() {
        // With no currency there is nothing to query, but stopLoading still runs so the loading
        // state ends.
        if (currency == null) {
            stopLoading();
            return;
        }
        // Shows the cached list at once so a reload does not start empty. The server result
        // replaces it when the callback runs.
        if (requirementsList != null && requirementsList.getmRequirements().size() > 0) {
            requirementsAdapter.setRequirements(requirementsList, currency.toString());
        }
        ExchangeGetRequirementsTask.execute(currency.toString(), 0, listTradeCode, coin, new OnTaskFinishedListener<ExchangeGetRequirementsTask.RequirementsList>() {
            @Override
            public void onTaskFinished(int code, String message, ExchangeGetRequirementsTask.RequirementsList data) {
                // The callback can arrive after the fragment is detached, so isAdded guards every
                // use of the activity and adapter. On failure the message is shown, yet data is
                // still stored and passed to the adapter, and loading stops either way.
                if (isAdded()) {
                    if (Result.isFail(code))
                        UiUtils.showMessage((Context) getActivity(), message);
                    requirementsList = data;
                    requirementsAdapter.setRequirements(data, currency.toString());
                    stopLoading();
                }
            }
        }, getActivity());
        ((ExchangeTabFragment) getParentFragment()).setCurrentCurrency(currency, coin);
    }

    /**
     * Builds a transparent-background dialog 282dp wide that closes on an outside touch. Each of
     * its buy and sell buttons applies a requirement only when a currency is set, and dismisses
     * the dialog in every case.
     */
    private void showApplyDialog() {
        final Dialog dialog = UiUtils.createDialog(getActivity(), R.layout.dialog_exchange_apply_requirement);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(UiUtils.dpToPx(282), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currency != null)
                    applyRequirement(currency.toString(), TradeType.BUY);
                UiUtils.dismissDialog(dialog);
            }
        });

        dialog.findViewById(R.id.sell_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currency != null)
                    applyRequirement(currency.toString(), TradeType.SELL);
                UiUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Login is checked first, then the security password. Only when both pass is the apply dialog
     * shown. A user without a password gets a message and is sent to security question setup.
     */
    @OnClick(R.id.create)
    public void onCreateClicked() {
        if (!Config.getInstance().getUserIsLogin()) {
            UiUtils.startLogin(getActivity());
        } else if (!Config.getInstance().getSecurityPasswordSetted()) {
            UiUtils.showMessageRes(getActivity(), R.string.msg_must_set_security_password);
            SetupSecurityQuestionsActivity.start(getActivity());
        } else {
            showApplyDialog();
        }

    }

    /**
     * Packs the arguments onCreate reads back. The trade type is stored as its int value and
     * restored with TradeType.fromValue.
     */
    public static ExchangeNegotiationFragment newInstance(TradeType tradeType, Currency currency, String coin) {
        ExchangeNegotiationFragment fragment = new ExchangeNegotiationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CURRENCY, currency);
        args.putInt(ARG_TRADE_TYPE, tradeType.getValue());
        args.putString(ARG_COIN, coin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set by ButterKnife.bind in createContentView, so they are not
        // held once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Called by the parent tab fragment through CurrencyChangeListener. The coin is always
     * replaced, but data reloads only when the currency differs. A coin change with the same
     * currency does not fetch again.
     */
    @Override
    public void updateCurrency(Currency currency, String coin) {
        this.coin = coin;
        if (!currency.equals(this.currency)) {
            this.currency = currency;
            loadData();
        }
    }

    /**
     * Maps BUY to 0 and SELL to 1, then asks the server to apply for publishing. For any other
     * type, applyTradeCode and tradeTypeName keep their earlier values.
     */
    public void applyRequirement(final String currencyCode, TradeType tradeType) {
        if (tradeType.equals(TradeType.BUY)) {
            applyTradeCode = 0;
            tradeTypeName = TradeType.BUY.toString();
        } else if (tradeType.equals(TradeType.SELL)) {
            applyTradeCode = 1;
            tradeTypeName = TradeType.SELL.toString();
        }
        ExchangeApplyRequirementTask.execute(currencyCode, applyTradeCode, coin, new OnTaskFinishedListener<ExchangeApplyRequirementTask.ExchangeApplyRequirementDao>() {
            @Override
            public void onTaskFinished(int code, String message, ExchangeApplyRequirementTask.ExchangeApplyRequirementDao data) {
                if (isAdded()) {
                    // No-permission is checked before general failure, so that case also opens
                    // customer service for exchange verification. On success, the minimum from the
                    // response is turned into a string and passed to the release screen together
                    // with the saved trade type name.
                    if (Result.isNoPermission(code)) {
                        UiUtils.showMessage((Context) getActivity(), message);
                        UiUtils.openCustomerService((Context) getActivity(), CustomerServiceTask.PURPOSE_EXCHANGE_NEDD_KYC_VERIFY, (List) null);
                    } else if (Result.isFail(code))
                        UiUtils.showMessage((Context) getActivity(), message);
                    else
                        ReleaseRequirementActivity.start(getActivity(), tradeTypeName, currencyCode, null, String.valueOf(data.getMin()), coin);
                }
            }
        }, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(GoogleAnalystics.NEGOTIATION);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && currency != null && !UiUtils.isEmpty(coin)) {
            ((ExchangeTabFragment) getParentFragment()).setCurrentCurrency(currency, coin);
        }
    }

    /**
     * Looks up the tapped row in the cached requirementsList by position, which assumes the
     * adapter shows that list in the same order. The id is a string parsed to an int, so an empty
     * id is skipped.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (requirementsList != null) {
                String requirementId = requirementsList.getmRequirements().get(position).getRequirementId();
                if (!UiUtils.isEmpty(requirementId))
                    ExchangeRequirementDetailActivity.start(getActivity(), Integer.parseInt(requirementId), coin);
            }
        }
    };
}
