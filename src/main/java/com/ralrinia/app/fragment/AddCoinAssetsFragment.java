/*
 * Form screen for adding or editing a coin-asset purchase record. onCreateView reads the mode, an
 * optional preset coin and the record being edited from the host activity's intent, then prefills
 * the views in edit mode. Coin and exchange names come back from a chooser activity through
 * onActivityResult. Price type, currency and buy date come from bottom pickers that are rebuilt on
 * every open, and remarks come from a text dialog. The toolbar's save button runs submitRecord,
 * which validates and sends an add or update task, and in edit mode delete sends a delete task.
 * Each of these closes the activity on success, while selection flags and position carry state
 * between steps.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.EditTextDialog;
import com.ralrinia.app.main.my.CoinAssetsChooseCoinExchangeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao;
import com.ralrinia.app.protocol.btckan.UpdateCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The spinner item-selected callbacks below are empty; user actions on this screen arrive through
 * onViewClicked and the toolbar buttons.
 */
public class AddCoinAssetsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Request codes handed to the chooser activity and matched in onActivityResult to decide
     * whether the returned "result" string is a coin name or a market name.
     */
    private final static int REQUEST_COIN_SELECT = 1;
    private final static int REQUEST_MARKET_SELECT = 2;

    /**
     * Stored in position and sent as the record's position. Edit mode compares the record's
     * lower-cased position against POSITION_EXCHANGE, so any other value is shown as wallet.
     */
    private static final String POSITION_EXCHANGE = "exchange";
    private static final String POSITION_WALLET = "wallet";
    /**
     * Resolved once when the class is initialised. Index 0 is the total-price label and index 1
     * the unit-price label. submitRecord compares the shown text to index 0, and edit mode picks
     * the index from the record's flag, so this order must be kept.
     */
    private static final String[] priceTypeLabels = {UiUtils.getString(R.string.add_coin_asset_total_price), UiUtils.getString(R.string.add_coin_asset_unit_price)};
    /**
     * Whatever currencyValue shows is sent as the currency: one of these labels after picking, or
     * the record's currency upper-cased in edit mode.
     */
    private static final String[] currencyTypeLabels = {UiUtils.getString(R.string.add_coin_asset_cny), UiUtils.getString(R.string.add_coin_asset_usdt)};
    @Bind(R.id.right_arrow)
    IconTextView rightArrow;
    @Bind(R.id.select_coin_type)
    RelativeLayout selectCoinType;
    @Bind(R.id.invisible_arrow)
    IconTextView invisibleArrow;

    @Bind(R.id.input_num)
    EditText inputNum;

    @Bind(R.id.add_coin_asset_buy_price_tip)
    TextView addCoinAssetBuyPriceTip;

    @Bind(R.id.buy_price)
    EditText buyPrice;
    @Bind(R.id.price_type_view)
    LinearLayout priceTypeView;
    @Bind(R.id.currency_type_view)
    LinearLayout currencyTypeView;

    @Bind(R.id.buy_time)
    TextView buyTime;
    @Bind(R.id.select_buy_time)
    LinearLayout selectBuyTime;

    @Bind(R.id.exchange_selected_icon)
    IconTextView exchangeSelectedIcon;
    @Bind(R.id.choose_exchange)
    LinearLayout chooseExchange;
    @Bind(R.id.wallet_selected_icon)
    IconTextView walletSelectedIcon;
    @Bind(R.id.choose_wallet)
    LinearLayout chooseWallet;
    @Bind(R.id.select_exchange_address)
    LinearLayout selectExchangeAddress;
    @Bind(R.id.add_coin_asset_exchange_tip_title)
    TextView addCoinAssetExchangeTipTitle;
    @Bind(R.id.exchange_optional_view)
    RelativeLayout exchangeOptionalView;
    @Bind(R.id.add_coin_asset_wallet_tip_title)
    TextView addCoinAssetWalletTipTitle;
    /**
     * Container that is visible only in wallet position; the address actually sent is the text of
     * walletAddress.
     */
    @Bind(R.id.input_wallet_address)
    RelativeLayout inputWalletAddress;

    @Bind(R.id.input_remarks)
    TextView inputRemarks;

    @Bind(R.id.coin_name)
    TextView coinName;

    private Toolbar toolbar;

    /**
     * Defaults to exchange. setPosition and the edit-mode load change it, and submitRecord both
     * sends it and uses it to choose where the address comes from.
     */
    private String position = POSITION_EXCHANGE;

    private OptionsPickerView priceTypePicker, currencyPicker;
    /**
     * Backing lists for the two pickers. They are cleared and refilled on each build, so repeated
     * opens do not pile up duplicates, and the index a picker reports is looked up here.
     */
    final ArrayList<String> priceTypeOptions = new ArrayList<>();
    final ArrayList<String> currencyOptions = new ArrayList<>();

    @Bind(R.id.price_type_value)
    TextView priceTypeValue;
    @Bind(R.id.currency_value)
    TextView currencyValue;

    @Bind(R.id.market_name)
    TextView marketName;
    @Bind(R.id.wallet_address)
    EditText walletAddress;

    private TimePickerView buyTimePicker;

    private TextView saveButton;
    private IconTextView deleteButton;
    /**
     * coinSelected gates submission. marketSelected decides whether marketName's text is sent as
     * the exchange address, so untouched text there is never sent. buyTimeSelected decides between
     * the shown date and today's date.
     */
    private Boolean marketSelected = false, coinSelected = false, buyTimeSelected = false;
    private static final int HANDLE_TYPE_ADD = 1;
    private static final int HANDLE_TYPE_UPDATE = 2;
    /**
     * Set from the intent, defaulting to add. It is -1 when the activity has no intent, and then
     * submitRecord validates the input but sends nothing.
     */
    private int handleType = HANDLE_TYPE_ADD;
    private String presetCoinName;
    /**
     * Record from the intent's "item" extra; its id is the target of the update and delete tasks.
     */
    private CoinAssetGroupDetailDao editingRecord;

    /**
     * Called on every open, so each show gets a fresh picker. Choosing an entry writes the label
     * at the chosen index into priceTypeValue, and the change listener does nothing.
     */
    private void buildPriceTypePicker() {
        priceTypeOptions.clear();
        priceTypeOptions.add(priceTypeLabels[0]);
        priceTypeOptions.add(priceTypeLabels[1]);
        priceTypePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                String priceTypeItem = priceTypeOptions.get(options1);
                priceTypeValue.setText(priceTypeItem);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getContext().getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        // A single-level list, so only options1 in the select callback is meaningful.
        priceTypePicker.setPicker(priceTypeOptions);
    }

    private void buildBuyTimePicker() {
        // A chosen date later than now is rejected with a toast, and buyTime and buyTimeSelected
        // keep their earlier state. For example, picking tomorrow changes nothing on the form.
        buyTimePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date.after(new Date())) {
                    UiUtils.showToast(getContext(), R.string.selected_date_not_allow_before_today, Toast.LENGTH_SHORT);
                    return;
                }
                buyTime.setText(formatBuyTime(date));
                buyTimeSelected = true;
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();
        // The dialog exists only in dialog mode. Its container is stretched to full width and
        // pinned to the bottom with a slide animation, so the picker appears as a bottom sheet.
        Dialog mDialog = buyTimePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            buyTimePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * All fields are read up front and then checked in order: coin chosen, amount non-empty, price
     * non-empty, amount format and cap, then price format and cap. The first failure shows a
     * toast, focuses the offending field for the amount and price checks, and nothing is sent.
     */
    private void submitRecord() {
        String requestCoinName = coinName.getText().toString().trim();
        requestCoinName = requestCoinName.toUpperCase();
        String requestCurrency = currencyValue.getText().toString().trim();
        String requestAmount = inputNum.getText().toString().trim();
        String requestPrice = buyPrice.getText().toString().trim();
        String requestBuyDate = buyTime.getText().toString().trim();
        String requestPosition = position;
        // Any text other than the total-price label, including an unset field, counts as unit
        // price and sends 0.
        Boolean isTotalPrice = priceTypeLabels[0].equals(priceTypeValue.getText().toString().trim()) ? true : false;
        String requestNote = inputRemarks.getText().toString().trim();
        String requestAccountId = String.valueOf(Config.getInstance().getUserId());
        if (!coinSelected) {
            UiUtils.showToast(getContext(), R.string.add_coin_asset_select_coin_needed, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(requestAmount)) {
            UiUtils.showToast(getContext(), R.string.coin_asset_amount_not_allow_empty, Toast.LENGTH_SHORT);
            inputNum.setFocusable(true);
            inputNum.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(requestPrice)) {
            UiUtils.showToast(getContext(), R.string.coin_asset_price_not_allow_empty, Toast.LENGTH_SHORT);
            buyPrice.setFocusable(true);
            buyPrice.requestFocus();
            return;
        }

        // Without a picked date the record is saved with today's date
        if (!buyTimeSelected) {
            Date date = new Date();
            requestBuyDate = DateFormatUtils.simpleDateFormatYear.format(date);
        }
        // Positive decimal numbers only
        String regExp = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        Pattern patterp = Pattern.compile(regExp);

        Matcher matBuy = patterp.matcher(requestAmount);
        Matcher matPrice = patterp.matcher(requestPrice);
        if (!matBuy.matches()) {
            UiUtils.showToastText(getContext(), getContext().getResources().getString(R.string.add_coin_asset_coin_num_tip)
                    + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), 0);
            inputNum.requestFocus();
        } else if ((new BigDecimal(requestAmount).compareTo(new BigDecimal("9999999999.99999999"))) > 0) {
            UiUtils.showToastText(getContext(), getContext().getResources().getString(R.string.add_coin_asset_coin_num_tip)
                    + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), 0);
            inputNum.requestFocus();
        } else if (!matPrice.matches()) {
            UiUtils.showToastText(getContext(), getContext().getResources().getString(R.string.add_coin_asset_buy_price_tip)
                    + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), 0);
            buyPrice.requestFocus();
        } else if ((new BigDecimal(requestPrice).compareTo(new BigDecimal("9999999999.99999999"))) > 0) {
            UiUtils.showToastText(getContext(), getContext().getResources().getString(R.string.add_coin_asset_buy_price_tip)
                    + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), 0);
            buyPrice.requestFocus();
        } else {
            // In exchange position the market name is sent only if one was picked, otherwise an
            // empty string. In wallet position the typed address is sent, even when it is empty.
            String address;
            if (POSITION_EXCHANGE.equals(position)) {
                if (marketSelected) {
                    address = marketName.getText().toString().trim();
                } else {
                    address = "";
                }
            } else {
                address = walletAddress.getText().toString().trim();
            }
            // Both branches send "buy" as the operation. A handleType of -1 matches neither
            // branch, so a valid form is silently not sent.
            if (handleType == HANDLE_TYPE_ADD) {
                AddCoinAssetRecordTask.PostDao dao =
                        new AddCoinAssetRecordTask.PostDao(requestCoinName, requestCurrency, requestAmount, requestPrice, requestBuyDate,
                                requestPosition, address, isTotalPrice ? 1 : 0, requestNote, "buy", requestAccountId);
                AddCoinAssetRecordTask.execute(dao, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int taskId, String msg, ResultDao jsonResult) {
                        // The answer arrives after the request has finished. If the fragment has
                        // been detached by then, getActivity and getContext can be null, so the
                        // callback stops here.
                        if (!isAdded()) {
                            return;
                        }
                        // Success closes the host activity; failure shows the message returned
                        // with the result.
                        if (Result.isSuccess(taskId)) {
                            getActivity().finish();
                        } else {
                            UiUtils.showToastText(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }, getContext());
            } else if (handleType == HANDLE_TYPE_UPDATE) {
                UpdateCoinAssetRecordTask.PostDao dao =
                        new UpdateCoinAssetRecordTask.PostDao(requestCoinName, requestCurrency, requestAmount, requestPrice, requestBuyDate,
                                requestPosition, address, isTotalPrice ? 1 : 0, requestNote, "buy", requestAccountId);
                // The update is keyed by editingRecord.id, so update mode relies on the intent
                // having supplied "item".
                UpdateCoinAssetRecordTask.execute(editingRecord.id, dao, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int taskId, String msg, ResultDao jsonResult) {
                        if (!isAdded()) {
                            return;
                        }
                        if (Result.isSuccess(taskId)) {
                            getActivity().finish();
                        } else {
                            UiUtils.showToastText(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }, getContext());
            }
        }
    }

    @OnClick({R.id.select_coin_type, R.id.input_remarks, R.id.price_type_view, R.id.select_buy_time, R.id.choose_exchange, R.id.choose_wallet,
            R.id.exchange_optional_view, R.id.currency_type_view})
    public void onViewClicked(View view) {
        // Dispatches on view id, and ids not listed do nothing. The coin and exchange rows open
        // the chooser with its view type, and their answers come back in onActivityResult.
        switch (view.getId()) {
            case R.id.select_coin_type:
                CoinAssetsChooseCoinExchangeActivity.startFragmentForResult(AddCoinAssetsFragment.this, CoinAssetsChooseCoinExchangeActivity.VIEW_TYPE_COIN, REQUEST_COIN_SELECT);
                break;
            case R.id.select_buy_time:
                showBuyTimePicker();
                break;
            case R.id.input_remarks:
                showRemarksDialog();
                break;
            case R.id.price_type_view:
                showPriceTypePicker();
                break;
            case R.id.currency_type_view:
                showCurrencyPicker();
                break;
            case R.id.choose_exchange:
                // 1 selects exchange and 2 selects wallet; setPosition ignores any other number.
                setPosition(1);
                break;
            case R.id.choose_wallet:
                setPosition(2);
                break;
            case R.id.exchange_optional_view:
                CoinAssetsChooseCoinExchangeActivity.startFragmentForResult(AddCoinAssetsFragment.this, CoinAssetsChooseCoinExchangeActivity.VIEW_TYPE_EXCHANGE, REQUEST_MARKET_SELECT);
                break;
        }
    }

    private void showBuyTimePicker() {
        // The keyboard is hidden first so it does not cover the picker, then the picker is rebuilt
        // and shown.
        UiUtils.hideSoftInput(getActivity());
        buildBuyTimePicker();
        buyTimePicker.show();
    }

    private void showRemarksDialog() {
        // The dialog opens with the current remarks. OK trims the edited text and writes it back,
        // while cancel leaves inputRemarks untouched.
        final EditTextDialog dialog = new EditTextDialog(getActivity());
        String returnContent = inputRemarks.getText().toString().trim();
        dialog.setTitleText(R.string.requirement_detail_remarks)
                .setText(returnContent)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String remarks = dialog.getText().trim();
                        inputRemarks.setText(remarks);
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showCurrencyPicker() {
        UiUtils.hideSoftInput(getActivity());
        buildCurrencyPicker();
        currencyPicker.show();
    }

    private void showPriceTypePicker() {
        UiUtils.hideSoftInput(getActivity());
        buildPriceTypePicker();
        priceTypePicker.show();
    }

    /**
     * Sets position and shows only the matching input block. The chosen option gets the filled
     * icon in blue and the other gets the outline icon in the secondary text colour. It clears
     * neither marketSelected nor the wallet text, so switching back keeps earlier entries.
     */
    private void setPosition(int capacityId) {
        if (capacityId == 1) {
            position = POSITION_EXCHANGE;
            exchangeOptionalView.setVisibility(View.VISIBLE);
            exchangeSelectedIcon.setText("{bk-success-fill}");
            exchangeSelectedIcon.setTextColor(getResources().getColor(R.color.blue));
            inputWalletAddress.setVisibility(View.GONE);
            walletSelectedIcon.setText("{bk-success}");
            walletSelectedIcon.setTextColor(getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.text_secondary)));
        } else if (capacityId == 2) {
            position = POSITION_WALLET;

            inputWalletAddress.setVisibility(View.VISIBLE);
            walletSelectedIcon.setText("{bk-success-fill}");
            walletSelectedIcon.setTextColor(getResources().getColor(R.color.blue));
            exchangeOptionalView.setVisibility(View.GONE);
            exchangeSelectedIcon.setText("{bk-success}");
            exchangeSelectedIcon.setTextColor(getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.text_secondary)));
        }
    }

    private void deleteRecord() {
        // Only meaningful while editing; in add mode there is no record id to delete.
        if (editingRecord == null) {
            return;
        }
        // Success closes the host activity, and failure shows the returned message.
        DeleteCoinAssetRecordTask.execute(editingRecord.id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int taskId, String msg, ResultDao jsonResult) {
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(taskId)) {
                    getActivity().finish();
                } else {
                    UiUtils.showToastText(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }, getContext());
    }

    private String formatBuyTime(Date date) {
        // Same formatter submitRecord uses for the default date, so picked and default dates share
        // one format.
        return DateFormatUtils.simpleDateFormatYear.format(date);
    }

    /**
     * Mirrors buildPriceTypePicker: the chosen currency label is written into currencyValue.
     */
    private void buildCurrencyPicker() {
        currencyOptions.clear();
        currencyOptions.add(currencyTypeLabels[0]);
        currencyOptions.add(currencyTypeLabels[1]);
        currencyPicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                String currencyItem = currencyOptions.get(options1);
                currencyValue.setText(currencyItem);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)

                .setDividerColor(getContext().getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getContext().getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(UiUtils.getAttrResId(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        currencyPicker.setPicker(currencyOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or a missing data intent leaves the fields and flags as they were.
        // Request codes other than the two handled here are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            switch (requestCode) {
                case REQUEST_COIN_SELECT:
                    coinName.setText(result);
                    coinSelected = true;
                    break;
                case REQUEST_MARKET_SELECT:
                    marketName.setText(result);
                    marketSelected = true;
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Extras come from a bundle under "data": handleType (defaulting to add), coinName and
            // the serialized record under "item".
            Bundle bundle = intent.getBundleExtra("data");
            handleType = bundle.getInt("handleType", HANDLE_TYPE_ADD);
            presetCoinName = bundle.getString("coinName");
            editingRecord = (CoinAssetGroupDetailDao) bundle.getSerializable("item");
        } else {
            handleType = -1;
            presetCoinName = "";
            editingRecord = null;
        }
        // The toolbar belongs to the activity, so its buttons are found there rather than in this
        // fragment's layout. Save is always wired to submitRecord.
        toolbar = UiUtils.initToolbar(getActivity(), R.string.add_coin_asset_action_bar_title, true);
        if (toolbar != null) {
            saveButton = toolbar.findViewById(R.id.save);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRecord();
                }
            });

            deleteButton = toolbar.findViewById(R.id.delete);
            // Delete is shown only in update mode, behind a confirmation dialog; in add mode it
            // stays invisible but still occupies its space.
            if (handleType == HANDLE_TYPE_UPDATE) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog dialog = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.prompt)
                                .setMessage(R.string.msg_delete_coin_asset_record_tip)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteRecord();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create();
                        // Not cancelable, so only OK (which deletes) or cancel closes the dialog.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }
        // Inflated without a parent. bind fills every @Bind field, and each view access below
        // depends on it having run.
        View contentView = inflater.inflate(R.layout.fragment_add_coin_asset, null);
        ButterKnife.bind(this, contentView);
        rightArrow.setVisibility(View.VISIBLE);
        // With a preset coin in add mode, the coin row is locked, its arrow hidden and the coin
        // counted as chosen, so submitRecord's first check passes.
        if (handleType == HANDLE_TYPE_ADD && !TextUtils.isEmpty(presetCoinName)) {
            coinName.setText(presetCoinName.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);
            coinSelected = true;
        } else if (handleType == HANDLE_TYPE_UPDATE) {
            coinSelected = true;
            buyTimeSelected = true;
            presetCoinName = editingRecord.coin.toUpperCase();
            coinName.setText(presetCoinName.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);
            inputNum.setText(AmountFormatter.formatAmount(new BigDecimal(editingRecord.amount).doubleValue()));
            buyPrice.setText(AmountFormatter.formatPrice(new BigDecimal(editingRecord.operate_price).doubleValue()));
            currencyValue.setText(editingRecord.currency.toUpperCase());
            inputRemarks.setText(editingRecord.note);
            // Keeps the first ten characters of operate_date, such as the date part of a longer
            // date-time string. Anything shorter or empty shows as an empty date, which
            // submitRecord would then send because buyTimeSelected is true.
            String buyDate = !TextUtils.isEmpty(editingRecord.operate_date) && editingRecord.operate_date.length() >= 10 ?
                    editingRecord.operate_date.substring(0, 10) : "";
            buyTime.setText(buyDate);
            // The position is lower-cased before comparing. Any value other than "exchange" gets
            // the wallet layout, with a null address shown as empty text.
            position = editingRecord.position.toLowerCase();
            if (POSITION_EXCHANGE.equals(position)) {
                setPosition(1);
                // An empty address leaves marketSelected false, so saving again sends an empty
                // exchange address rather than marketName's text.
                if (TextUtils.isEmpty(editingRecord.address)) {
                    marketSelected = false;
                } else {
                    marketName.setText(editingRecord.address);
                    marketSelected = true;
                }
            } else {
                setPosition(2);
                walletAddress.setText(editingRecord.address != null ? editingRecord.address : "");
            }

            // is_total_price is compared as the string "1"; any other value selects the unit-price
            // label.
            if ("1".equals(editingRecord.is_total_price)) {
                priceTypeValue.setText(priceTypeLabels[0]);
            } else {
                priceTypeValue.setText(priceTypeLabels[1]);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone. Async task callbacks guard with
        // isAdded before touching them.
        ButterKnife.unbind(this);
    }

    protected boolean isPageTrackable() {
        // Always false here, so markTrackerValue yields null for this fragment.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Name returned by markTrackerValue only when the page is trackable.
     */
    protected String getPageName() {
        return "AddCoinAssetsFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        // An untrackable page gives no value, so it sends no screen.
        return isPageTrackable() ? getPageName() : null;
    }
}
