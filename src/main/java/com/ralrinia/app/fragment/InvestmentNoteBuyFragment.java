/*
 * Shows a form for adding or editing one "buy" record of a coin holding, then sends it to the
 * server. onCreateView reads the "data" bundle from the host activity's intent. handleType 1
 * creates a record, optionally with a coin fixed by "coinName"; handleType 2 fills the form from
 * the serialized "item" record and shows a delete button. Coin and exchange come back from a
 * chooser activity through onActivityResult. Price type, currency and date come from pickers that
 * are rebuilt each time they open. The save button runs recordsParamCheckAndCommit, which
 * validates the form and sends an add or update task; the host activity finishes on success.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.TextInputDialog;
import com.ralrinia.app.main.my.CoinAssetsChooseCoinExchangeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.protocol.btckan.UpdateCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form state lives partly in the views' text and partly in three flags. The flags record whether
 * the user picked a coin, a market or a date, so save can tell an empty default from a real
 * choice.
 */
public class InvestmentNoteBuyFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Request codes given to CoinAssetsChooseCoinExchangeActivity.startFragmentForResult and
     * matched again in onActivityResult.
     */
    private static final int REQUEST_COIN = 1;
    private static final int REQUEST_EXCHANGE= 2;

    /**
     * Codes accepted by userChooseExchangeOrWallet; any other value leaves the form unchanged.
     */
    private static final int EXCHANGE_TYPE = 1;
    private static final int WALLET_TYPE = 2;

    /**
     * Values sent as the record's position. When editing, the stored position is lowercased and
     * compared with EXCHANGE_TYPE_POSITION; any other value is shown and treated as a wallet.
     */
    private static final String EXCHANGE_TYPE_POSITION = "exchange";
    private static final String WALLET_TYPE_POSITION = "wallet";

    private IconTextView rightArrow;
    private RelativeLayout selectCoinType;
    private TextView coinName;
    private RelativeLayout inputWalletAddress;

    private LinearLayout selectExchangeAddress;
    private TextView addCoinAssetWalletTipTitle;
    private ViewGroup exchangeOptionalView;
    private IconTextView exchangeSelectedIcon;
    private IconTextView walletSelectedIcon;
    private LinearLayout chooseExchange;
    private LinearLayout chooseWallet;

    private EditText walletAddress;
    private EditText inputNum;
    private TextView addCoinAssetBuyPriceTip;

    private EditText buyPrice;
    private TextView priceTypeValue;

    private LinearLayout priceTypeView;
    private LinearLayout currencyTypeView;

    private TextView currencyValue;
    private TextView buyTime;
    private LinearLayout selectBuyTime;
    private TextView addCoinAssetExchangeTipTitle;
    private IconTextView invisibleArrow;
    private TextView marketName;

    /**
     * Position sent on save. It starts as exchange, but in add mode the views keep their layout
     * state until userChooseExchangeOrWallet runs.
     */
    private String selectedPositon = EXCHANGE_TYPE_POSITION;

    private Toolbar toolbar;
    private TextView saveTextView;
    private IconTextView deleteIconView;

    private TextView inputRemarks;

    /**
     * Resolved once, when the class loads. Index 0 is total price and index 1 is unit price. Save
     * sends isTotalPrice 1 only when the price-type label's text equals priceType[0].
     */
    private static final String[] priceType = new String[] {Misc.getStringAnyWhere(R.string.public_total_price), Misc.getStringAnyWhere(R.string.public_unit_price)};
    /**
     * Labels for the currency picker. The chosen label is sent unchanged as the record's currency.
     */
    private static final String[] currencyType = new String[] {Misc.getStringAnyWhere(R.string.add_coin_asset_cny), Misc.getStringAnyWhere(R.string.add_coin_asset_usdt)};

    /**
     * Without a manual market choice, save sends an empty address in exchange mode, even if
     * marketName shows text.
     */
    private Boolean isMarketSelected = false;  //未手动选择市场
    /**
     * Save refuses to submit until this is true. It is set by a locked coin, by edit mode or by
     * the coin chooser's result.
     */
    private Boolean isCoinSelected = false;  //未手动选择币种
    /**
     * When false, save replaces the date with today's date.
     */
    private Boolean isTimeSelected = false; //未手动选择时间

    /**
     * 1 adds a record, 2 edits the one in dao, and -1 is used when the activity has no intent;
     * with -1, save validates but sends nothing.
     */
    private int handleType = 1;
    private String lockedCoin;
    /**
     * Record being edited. It is set only from the intent and is read by the edit prefill, by
     * update and by delete.
     */
    private GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao dao;

    /**
     * The three pickers are rebuilt on every open, so each holds only the latest built instance.
     */
    private TimePickerView pvTime;

    private OptionsPickerView pvPriceType;

    private OptionsPickerView pvCurrencyType;
    /**
     * Backing lists for the option pickers. They are cleared and refilled on each build so that
     * wheel index pos1 maps straight to priceType or currencyType.
     */
    final ArrayList<String> optionsPriceItems = new ArrayList<>();
    final ArrayList<String> optionsCurrencyItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Falls back to an inflater from the fragment's context when none is passed in.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        // Mode, locked coin and record are read from the "data" bundle extra under the keys
        // handleType, coinName and item.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            handleType = bundle.getInt("handleType", 1);
            lockedCoin = bundle.getString("coinName");
            dao = (GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao) bundle.getSerializable("item");
        } else {
            handleType = -1;
            lockedCoin = "";
            dao = null;
        }

        // The save and delete controls live in the activity toolbar, not in this fragment's
        // layout. They are wired only when the toolbar exists.
        toolbar = Misc.initToolbar(getActivity(), R.string.add_coin_asset_action_bar_title, true);

        if (toolbar != null) {
            saveTextView = toolbar.findViewById(R.id.save);
            saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    recordsParamCheckAndCommit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            deleteIconView = toolbar.findViewById(R.id.delete);
            // Delete is offered only in edit mode, behind a confirmation dialog; add mode hides
            // the icon but keeps its space.
            if (handleType == 2) {
                deleteIconView.setVisibility(View.VISIBLE);
                deleteIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        AlertDialog dialog = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.public_tips)
                                .setMessage(R.string.msg_delete_coin_asset_record_tip)
                                .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteCoinAssetRecord();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setNegativeButton(R.string.public_cancel,  new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                    }
                                }).create();
                        // Back or an outside tap cannot close the dialog, so only OK, which
                        // deletes, or Cancel can end it.
                        dialog.setCancelable(false);
                        dialog.show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                deleteIconView.setVisibility(View.INVISIBLE);
            }
        }

        // Inflated without a parent, so layout attributes on the XML root are not applied here.
        View view = inflater.inflate(R.layout.fragment_add_coin_asset, null);

        rightArrow = view.findViewById(R.id.right_arrow);
        selectCoinType = view.findViewById(R.id.select_coin_type);
        invisibleArrow = view.findViewById(R.id.invisible_arrow);

        inputNum = view.findViewById(R.id.input_num);
        addCoinAssetBuyPriceTip = view.findViewById(R.id.add_coin_asset_buy_price_tip);
        buyPrice = view.findViewById(R.id.buy_price);
        priceTypeView = view.findViewById(R.id.price_type_view);
        currencyTypeView = view.findViewById(R.id.currency_type_view);
        buyTime = view.findViewById(R.id.buy_time);
        selectBuyTime = view.findViewById(R.id.select_buy_time);
        exchangeSelectedIcon = view.findViewById(R.id.exchange_selected_icon);
        chooseExchange = view.findViewById(R.id.choose_exchange);
        walletSelectedIcon = view.findViewById(R.id.wallet_selected_icon);
        chooseWallet = view.findViewById(R.id.choose_wallet);
        selectExchangeAddress = view.findViewById(R.id.select_exchange_address);
        addCoinAssetExchangeTipTitle = view.findViewById(R.id.add_coin_asset_exchange_tip_title);
        exchangeOptionalView = view.findViewById(R.id.exchange_optional_view);
        addCoinAssetWalletTipTitle = view.findViewById(R.id.add_coin_asset_wallet_tip_title);
        inputWalletAddress = view.findViewById(R.id.input_wallet_address);
        inputRemarks = view.findViewById(R.id.input_remarks);

        coinName = view.findViewById(R.id.coin_name);
        priceTypeValue = view.findViewById(R.id.price_type_value);
        currencyValue = view.findViewById(R.id.currency_value);
        marketName = view.findViewById(R.id.market_name);
        walletAddress = view.findViewById(R.id.wallet_address);

        // The coin arrow is shown by default and hidden below whenever the coin is fixed.
        rightArrow.setVisibility(View.VISIBLE);

        // Add mode with a coin passed in: the coin is fixed, its chooser is disabled and it counts
        // as selected.
        if (handleType == 1 && !TextUtils.isEmpty(lockedCoin)) {
            coinName.setText(lockedCoin.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);
            isCoinSelected = true;
        } else if (handleType == 2) {
            isCoinSelected = true;
            isTimeSelected = true;
            lockedCoin = dao.coin.toUpperCase();
            coinName.setText(lockedCoin.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);

            // Stored amount and price are strings, parsed through BigDecimal and formatted as
            // doubles. A non-numeric stored value throws NumberFormatException here.
            inputNum.setText(FormatUtils.formatBitcoinAmount(new BigDecimal(dao.amount).doubleValue()));
            buyPrice.setText(FormatUtils.formatAssetWithNoneZero(new BigDecimal(dao.operate_price).doubleValue()));
            currencyValue.setText(dao.currency.toUpperCase());

            inputRemarks.setText(dao.note);

            String date = "";
            // Only the first ten characters of the stored date are kept. A shorter or empty value
            // leaves the field blank, and save then sends that blank date, because isTimeSelected
            // is already true.
            if (!TextUtils.isEmpty(dao.operate_date) && dao.operate_date.length() >= 10) {
                date = dao.operate_date.substring(0, 10);
            }
            buyTime.setText(date);

            selectedPositon = dao.position.toLowerCase();
            if (EXCHANGE_TYPE_POSITION.equals(selectedPositon)) {
                userChooseExchangeOrWallet(EXCHANGE_TYPE);
                // An empty stored address means no market, so save keeps sending an empty address
                // until one is chosen.
                if (TextUtils.isEmpty(dao.address)) {
                    isMarketSelected = false;
                } else {
                    marketName.setText(dao.address);
                    isMarketSelected = true;
                }
            } else {
                userChooseExchangeOrWallet(WALLET_TYPE);
                // A wallet record shows its address in the editable field; a null address shows as
                // empty.
                walletAddress.setText(dao.address != null ? dao.address : "");
            }

            // The stored flag "1" maps to the total-price label; any other value maps to unit
            // price.
            if ("1".equals(dao.is_total_price)) {
                priceTypeValue.setText(priceType[0]);
            } else {
                priceTypeValue.setText(priceType[1]);
            }
        }
        // Every tappable row goes through onViewClicked, which dispatches on the view id.
        inputRemarks.setOnClickListener(this::onViewClicked);
        selectCoinType.setOnClickListener(this::onViewClicked);
        priceTypeView.setOnClickListener(this::onViewClicked);
        currencyTypeView.setOnClickListener(this::onViewClicked);
        selectBuyTime.setOnClickListener(this::onViewClicked);
        chooseExchange.setOnClickListener(this::onViewClicked);
        chooseWallet.setOnClickListener(this::onViewClicked);
        exchangeOptionalView.setOnClickListener(this::onViewClicked);

        return view;
    }

    /**
     * Deletes the record being edited and, on success, finishes the host activity. It does nothing
     * outside edit mode, where dao is null.
     */
    private void deleteCoinAssetRecord() {

        if (dao == null) {
            return;
        }

        DeleteCoinAssetRecordTask.execute(dao.id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, ResultDao data) {
                // The callback can arrive after the fragment is detached, when getActivity and
                // getContext would be null, so it returns early.
                if (!isAdded()) return;
                if (Result.isSuccess(resultCode)) {
                    getActivity().finish();
                } else {
                    Misc.showToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        }, getContext());
    }

    /**
     * Checks run in a fixed order: coin chosen, amount present, price present, amount format and
     * limit, then price format and limit. The first failure shows a toast, focuses the field where
     * there is one, and returns without sending anything.
     */
    private void recordsParamCheckAndCommit() {

        String coinName = this.coinName.getText().toString().trim().toUpperCase();
        String currency = currencyValue.getText().toString().trim();
        String amount = inputNum.getText().toString().trim();
        String price = buyPrice.getText().toString().trim();
        String date = buyTime.getText().toString().trim();
        String position = selectedPositon;
        // Sent as "1" or "0", then parsed back to an Integer for the request.
        String isTotalPrice = String.valueOf(priceType[0].equals(priceTypeValue.getText().toString().trim()) ? 1 : 0);
        String notes = inputRemarks.getText().toString().trim();
        // Every record is filed under the default asset group held by Config.
        String coinGroupId = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());

        String address;

        // Marks the record as a buy operation.
        String tid = "buy";

        if (!isCoinSelected) {
            Misc.showToast(getContext(), R.string.public_select_coin, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            Misc.showToast(getContext(), R.string.public_input_amount, Toast.LENGTH_SHORT);
            inputNum.setFocusable(true);
            inputNum.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(price)) {
            Misc.showToast(getContext(), R.string.public_input_price, Toast.LENGTH_SHORT);
            buyPrice.setFocusable(true);
            buyPrice.requestFocus();
            return;
        }

        // An unpicked date defaults to today, using the same formatter as the picker path in
        // getTime.
        if (!isTimeSelected) {
            Date d = new Date();
            date = DateFormatUtils.simpleDateFormatYear.format(d);
        }
        // Accepts only positive plain decimals. "12", "12." and "12.5" pass the first branch;
        // "0.05" passes the second, which must end in a nonzero digit. "0", "0.50", "007", "-1"
        // and "1e5" are rejected, so every matching string also parses as a BigDecimal below.
        Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");


        Matcher matcher = pattern.matcher(amount);
        Matcher matcher1 = pattern.matcher(price);
        if (!matcher.matches()) {
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_coin_num_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            inputNum.requestFocus();
            return;
        }

        // Upper bound of ten integer and eight fractional digits; a value equal to it passes. For
        // example, 10000000000 is rejected. Extra decimal places below the bound are not checked,
        // so 1.123456789 passes.
        if (new BigDecimal(amount).compareTo(new BigDecimal("9999999999.99999999")) > 0) {
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_coin_num_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            inputNum.requestFocus();
            return;
        }

        if (!matcher1.matches()) {
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_buy_price_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            buyPrice.requestFocus();
            return;
        }

        if (new BigDecimal(price).compareTo(new BigDecimal("9999999999.99999999")) > 0) {
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_buy_price_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            buyPrice.requestFocus();
            return;
        }


        // Only the visible mode's value is sent. Exchange mode sends the market name only when one
        // was chosen; wallet mode sends the typed address, which may be empty.
        if (EXCHANGE_TYPE_POSITION.equals(selectedPositon)) {
            address = isMarketSelected ? marketName.getText().toString().trim() : "";
        } else {
            address = walletAddress.getText().toString().trim();
        }

        // Add and update build the same fields; update also passes the stored record id. Both
        // finish the activity on success and show the server's error message otherwise.
        if (handleType == 1) {
            AddCoinAssetRecordTask.PostDao postDao = new AddCoinAssetRecordTask.PostDao(coinName, currency, amount, price, date, position, address, Integer.valueOf(isTotalPrice), notes, tid, coinGroupId);
            AddCoinAssetRecordTask.execute(postDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorMessage, ResultDao data) {
                    // Same detached-fragment guard as in deleteCoinAssetRecord.
                    if (!isAdded()) return;
                    if (Result.isSuccess(resultCode)) {
                        getActivity().finish();
                    } else {
                        Misc.showToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                    }
                }
            }, getContext());
        } else if (handleType == 2){
            UpdateCoinAssetRecordTask.PostDao postDao = new UpdateCoinAssetRecordTask.PostDao(coinName, currency, amount, price, date, position, address, Integer.valueOf(isTotalPrice), notes , tid, coinGroupId);
            UpdateCoinAssetRecordTask.execute(dao.id, postDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorMessage, ResultDao data) {
                    if (!isAdded()) return;
                    if (Result.isSuccess(resultCode)) {
                        getActivity().finish();
                    } else {
                        Misc.showToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                    }
                }
            }, getContext());
        }

    }


    /**
     * Name reported for this screen to BaseFragment's tracking.
     */
    @Override
    protected String markTrackerValue() {
        return "AddCoinAssetsFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles the click for the matching row id, then reports the click to analytics. Ids not
     * listed are only reported.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.select_coin_type) {
            // The chosen coin comes back in onActivityResult under REQUEST_COIN.
            CoinAssetsChooseCoinExchangeActivity.startFragmentForResult(this, CoinAssetsChooseCoinExchangeActivity.VIEW_TYPE_COIN, REQUEST_COIN);
        } else if (id == R.id.price_type_view) {
            showSelectPriceTypeDialog();
        } else if (id == R.id.currency_type_view) {
            showSelectCurrencyTypeDialog();
        } else if (id == R.id.select_buy_time) {
            showDatePickerDialog();
        } else if (id == R.id.choose_exchange) {
            userChooseExchangeOrWallet(EXCHANGE_TYPE);
        } else if (id == R.id.choose_wallet) {
            userChooseExchangeOrWallet(WALLET_TYPE);
        } else if (id == R.id.exchange_optional_view) {
            // The chosen exchange comes back under REQUEST_EXCHANGE and sets isMarketSelected.
            CoinAssetsChooseCoinExchangeActivity.startFragmentForResult(this, CoinAssetsChooseCoinExchangeActivity.VIEW_TYPE_EXCHANGE, REQUEST_EXCHANGE);
        } else if (id == R.id.input_remarks) {
            showInputRemarksDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens a text dialog prefilled with the current remarks. OK stores the trimmed text; Cancel
     * leaves the remarks unchanged.
     */
    private void showInputRemarksDialog() {
        final TextInputDialog dialog = new TextInputDialog(getActivity());
        String name = inputRemarks.getText().toString().trim();
        dialog.setHeadTitle(R.string.public_remarks)
                .setText(name)
                .setPositiveButton(R.string.public_ok, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        inputRemarks.setText(dialog.getText().trim());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .setNegativeButton(R.string.public_cancel, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .show();
    }

    /**
     * Switches between exchange and wallet. It updates the position that gets sent, shows the
     * market row or the address field, and swaps filled and hollow icons. The hidden field keeps
     * its content, so switching back restores it.
     */
    private void userChooseExchangeOrWallet(int position) {
        switch (position) {
            case EXCHANGE_TYPE:
                selectedPositon = EXCHANGE_TYPE_POSITION;
                exchangeOptionalView.setVisibility(View.VISIBLE);
                exchangeSelectedIcon.setText("{bk-success-fill}");
                exchangeSelectedIcon.setTextColor(getResources().getColor(R.color.blue));

                inputWalletAddress.setVisibility(View.GONE);
                walletSelectedIcon.setText("{bk-success}");
                // The unselected icon takes the theme's secondary text colour, resolved from an
                // attribute to a colour resource.
                walletSelectedIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));

                break;
            case WALLET_TYPE:
                selectedPositon = WALLET_TYPE_POSITION;
                inputWalletAddress.setVisibility(View.VISIBLE);
                walletSelectedIcon.setText("{bk-success-fill}");
                walletSelectedIcon.setTextColor(getResources().getColor(R.color.blue));

                exchangeOptionalView.setVisibility(View.GONE);
                exchangeSelectedIcon.setText("{bk-success}");
                exchangeSelectedIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                break;
        }
    }

    /**
     * Hides the keyboard so it does not cover the picker, then rebuilds and shows the currency
     * picker.
     */
    private void showSelectCurrencyTypeDialog() {
        Misc.hideKeyboard(getActivity());
        initCurrencyPicker();
        pvCurrencyType.show();
    }

    /**
     * Builds a single-wheel picker over the two price labels. Confirming writes the label at wheel
     * index pos1; the first wheel starts at index 0.
     */
    private void initPricePicker() {
        optionsPriceItems.clear();
        optionsPriceItems.add(priceType[0]);
        optionsPriceItems.add(priceType[1]);

        pvPriceType = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int pos1, int pos2, int pos3, View v) {
                // pos1 indexes optionsPriceItems, which was just refilled in priceType order, so
                // index 0 is total price.
                String tx = optionsPriceItems.get(pos1);

                priceTypeValue.setText(tx);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setBackgroundId(0x00000000)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                })
                .build();
        pvPriceType.setPicker(optionsPriceItems);//一级选择器

    }

    /**
     * Hides the keyboard, then rebuilds and shows the price-type picker.
     */
    private void showSelectPriceTypeDialog() {
        Misc.hideKeyboard(getActivity());
        initPricePicker();
        pvPriceType.show();
    }

    /**
     * Same picker setup as initPricePicker, over the currency labels; confirming writes the label
     * sent as currency.
     */
    private void initCurrencyPicker() {
        optionsCurrencyItems.clear();
        optionsCurrencyItems.add(currencyType[0]);
        optionsCurrencyItems.add(currencyType[1]);


        pvCurrencyType = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int pos1, int pos2, int pos3, View v) {
                String tx = optionsCurrencyItems.get(pos1);

                currencyValue.setText(tx);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setBackgroundId(0x00000000)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                })
                .build();
        pvCurrencyType.setPicker(optionsCurrencyItems);//一级选择器
    }

    /**
     * Hides the keyboard, then rebuilds and shows the date picker.
     */
    private void showDatePickerDialog() {
        Misc.hideKeyboard(getActivity());
        initTimePicker();
        pvTime.show();
    }

    /**
     * Builds a date-only picker with year, month and day wheels, shown as a dialog.
     */
    private void initTimePicker() {

        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date after the current moment is rejected with a toast, and the previous date
                // and flag stay as they were.
                if (date.after(new Date())) {
                    Misc.showToast(getContext(), R.string.selected_date_not_allow_before_today, Toast.LENGTH_SHORT);
                    return;
                }
                buyTime.setText(getTime(date));
                isTimeSelected = true;
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .isDialog(true)
                .build();

        // In dialog mode the picker container spans the full width at the bottom of the screen and
        // slides in.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the current choice and its
        // flag unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) return;
        // Both choosers return their choice as the "result" string extra.
        String result = data.getStringExtra("result");
        switch (requestCode) {
            case REQUEST_COIN:
                coinName.setText(result);
                isCoinSelected = true;
                break;
            case REQUEST_EXCHANGE:
                marketName.setText(result);
                // Marking the market as chosen makes save send this name as the address in
                // exchange mode.
                isMarketSelected = true;
        }
    }


    /**
     * List selections are only reported to analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Formats with the same formatter as the default-date path, so picked and default dates share
     * one text form.
     */
    private String getTime(Date date) {
        return DateFormatUtils.simpleDateFormatYear.format(date);
    }

}
