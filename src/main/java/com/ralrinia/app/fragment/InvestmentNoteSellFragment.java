/*
 * Shows a form for recording the sale of a coin holding, with fields for amount, price, price type
 * (total or unit), currency, date and remarks, and sends it to the server as a new record or as an
 * edit of an existing one. onCreateView reads the host activity's intent bundle to choose the mode
 * and, in edit mode, prefills every field from the passed record and locks the coin. Each picker
 * is rebuilt whenever it is opened and writes its choice back into a TextView. On save,
 * recordsParamCheckAndCommit reads those TextViews together with the isCoinSelected and
 * isTimeSelected flags, validates the values, and calls the add or update task. A delete action
 * and its confirmation are offered only in edit mode, and each lifecycle override also forwards
 * the event to the Sensors Data tracking helpers.
 */
package com.ralrinia.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;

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
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvestmentNoteSellFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private RelativeLayout selectCoinType;

    private EditText inputNum;
    private TextView coinName;

    private IconTextView invisibleArrow;
    private IconTextView rightArrow;
    private IconTextView deleteIconView;

    private LinearLayout currencyTypeView;
    private LinearLayout priceTypeView;
    private LinearLayout selectBuyTime;
    private EditText buyPrice;
    private TextView addCoinAssetBuyPriceTip;
    private TextView buyTime;
    private TextView inputRemarks;
    private TextView priceTypeValue;
    private TextView currencyValue;

    private Toolbar toolbar;
    private TextView saveTextView;

    private static final int REQUEST_COIN = 1;

    /**
     * Each picker is built again from scratch every time it is opened, so these fields only hold
     * the most recently built instance.
     */
    private OptionsPickerView pvCoinType;
    private OptionsPickerView pvPriceType;
    private OptionsPickerView pvCurrencyType;
    private TimePickerView pvTime;

    /**
     * Backing lists for the three option pickers; the price and currency lists are cleared and
     * refilled on every open, while the coin list is filled once in onCreateView.
     */
    final ArrayList<String> optionsPriceItems = new ArrayList<>();  //选项1
    final ArrayList<String> optionsCurrencyItems = new ArrayList<>();  //选项1
    final ArrayList<String> optionsCoinItems = new ArrayList<>();  //选项1

    /**
     * Set when a coin is fixed by the intent or chosen in the picker, and when a date is chosen or
     * comes from an edited record; save reads them instead of checking the TextViews for content.
     */
    private Boolean isCoinSelected = false;
    private Boolean isTimeSelected = false;

    /**
     * Resolved once, when the class is first loaded; index 0 is the total-price label, and save
     * treats the displayed text matching that label as is_total_price = 1.
     */
    private static final String[] priceType = {Misc.getStringAnyWhere(R.string.public_total_price), Misc.getStringAnyWhere(R.string.public_unit_price)};
    /**
     * Currency labels offered by the currency picker; the chosen label text is sent as is in the
     * request's currency field.
     */
    private static final String[] currencyType = {Misc.getStringAnyWhere(R.string.add_coin_asset_cny), Misc.getStringAnyWhere(R.string.add_coin_asset_usdt)};

    // 1: add a record, 2: edit an existing record
    private int handleType = 1;
    /**
     * Record being edited, taken from the "item" extra; it supplies the prefill values and the id
     * used by the update and delete tasks, and is null when there is no intent.
     */
    private GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao dao;
    /**
     * Coin passed in by the caller; when it is non-empty in add mode, or always in edit mode, the
     * coin row is locked to it.
     */
    private String lockedCoin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Falls back to inflating from the fragment's own context when no inflater is supplied.
        if(inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        // Mode, coin and record all come from a Bundle stored under the "data" extra of the host
        // activity's intent rather than from fragment arguments.
        Intent intent = getActivity().getIntent();
        if(intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            // A missing "handleType" key defaults to 1, the add mode.
            handleType = bundle.getInt("handleType", 1);
            lockedCoin = bundle.getString("coinName");
            dao = (GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao) bundle.getSerializable("item");
        } else {
            // With no intent, handleType is -1, so onCreateView takes the coin-list branch and
            // save validates the input but matches neither the add nor the update case, and sends
            // nothing.
            handleType = -1;
            lockedCoin = "";
            dao = null;
        }

        // The toolbar belongs to the activity; when it is absent, neither the save action nor the
        // delete action is wired up.
        toolbar = (Toolbar) Misc.initToolbar(getActivity(), R.string.add_coin_asset_action_bar_title,true);
        if(toolbar != null) {
            saveTextView = toolbar.findViewById(R.id.save);
            // Save runs validation and submission on the spot; the request is only sent if every
            // check passes.
            saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    recordsParamCheckAndCommit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            deleteIconView = toolbar.findViewById(R.id.delete);
            // Delete is shown only for handleType 2, since only then is there a record id to
            // delete; otherwise the icon stays INVISIBLE and keeps its space in the toolbar.
            if(handleType == 2) {
                deleteIconView.setVisibility(View.VISIBLE);
                deleteIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        AlertDialog errDialog = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.public_tips)
                                .setMessage(R.string.msg_delete_coin_asset_record_tip)
                                .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        deleteCoinAssetRecord();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                    }
                                })
                                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                    }
                                })
                                .create();
                        // Not cancelable, so the dialog closes only through OK, which deletes, or
                        // Cancel, which only records the click.
                        errDialog.setCancelable(false);
                        errDialog.show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                deleteIconView.setVisibility(View.INVISIBLE);
            }

            TextView titleTextView = toolbar.findViewById(R.id.title);
            // Replaces whatever title initToolbar set with the sell-specific title.
            titleTextView.setText(R.string.sell_coin_asset_action_bar_title);
        }

        // 填充布局
        View view = inflater.inflate(R.layout.fragment_sell_coin_asset, null);

        selectCoinType = view.findViewById(R.id.select_coin_type);
        invisibleArrow = view.findViewById(R.id.invisible_arrow);
        inputNum = view.findViewById(R.id.input_num);
        addCoinAssetBuyPriceTip = view.findViewById(R.id.add_coin_asset_buy_price_tip);
        buyPrice = view.findViewById(R.id.buy_price);
        priceTypeView = view.findViewById(R.id.price_type_view);
        currencyTypeView = view.findViewById(R.id.currency_type_view);
        buyTime = view.findViewById(R.id.buy_time);
        selectBuyTime = view.findViewById(R.id.select_buy_time);
        inputRemarks = view.findViewById(R.id.input_remarks);

        coinName = view.findViewById(R.id.coin_name);
        priceTypeValue = view.findViewById(R.id.price_type_value);
        currencyValue = view.findViewById(R.id.currency_value);
        rightArrow = view.findViewById(R.id.right_arrow);
        // The arrow is made visible by default and hidden again below whenever the coin is locked.
        rightArrow.setVisibility(View.VISIBLE);

        // Add mode with a coin passed in: the coin is fixed, the picker cannot be opened because
        // the row is not clickable, and the coin counts as selected.
        if(handleType == 1 && !TextUtils.isEmpty(lockedCoin)) {
            coinName.setText(lockedCoin.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);

            isCoinSelected = true;
        } else if(handleType == 2) {
            // Edit mode: both flags are set so save uses the record's coin and date unless the
            // user picks a new date.
            isCoinSelected = true;
            isTimeSelected = true;

            // Upper-casing here throws if the record has no coin, so edit mode expects dao and
            // dao.coin to be present.
            lockedCoin = dao.coin.toUpperCase();
            coinName.setText(lockedCoin.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);

            // Amount and price arrive as strings and are parsed through BigDecimal, then shown
            // using the app's number formatters; save later sends whatever text the fields hold.
            inputNum.setText(FormatUtils.formatBitcoinAmount(new BigDecimal(dao.amount).doubleValue()));
            buyPrice.setText(FormatUtils.formatAssetWithNoneZero(new BigDecimal(dao.operate_price).doubleValue()));

            // Shown in upper case, and save sends this displayed text as the currency, so an
            // edited record's currency goes back upper-cased.
            String displayCurrency = dao.currency.toUpperCase();
            currencyValue.setText(displayCurrency);

            inputRemarks.setText(dao.note);

            String operateDate = "";
            // Only the first ten characters of operate_date are kept; a value that is empty or
            // shorter than ten characters leaves the date field blank.
            if(!TextUtils.isEmpty(dao.operate_date) && dao.operate_date.length() >= 10) {
                operateDate = dao.operate_date.substring(0, 10);
            }

            buyTime.setText(operateDate);

            // Only the exact string "1" maps to the total-price label; any other value, including
            // null, shows the unit-price label.
            if("1".equals(dao.is_total_price))
                priceTypeValue.setText(priceType[0]);
            else
                priceTypeValue.setText(priceType[1]);
        } else {
            // Coin not locked, which covers add mode without a coin and the no-intent case: the
            // picker choices come from the coin set held in Config.
            Set<String> coinSet = Config.getInstance().getUserCoinAssetGroupCoinsSet();
            if(coinSet != null && coinSet.size() > 0) {
                // Clearing first keeps the list from collecting duplicates when the view is
                // created again for the same fragment instance.
                if(optionsCoinItems.size() > 0) {
                    optionsCoinItems.clear();
                }
                for(String coinName : coinSet) {
                    optionsCoinItems.add(coinName);
                }
            }
        }

        // All five rows route to onViewClicked, which dispatches on view id.
        inputRemarks.setOnClickListener(this::onViewClicked);
        selectCoinType.setOnClickListener(this::onViewClicked);
        priceTypeView.setOnClickListener(this::onViewClicked);
        currencyTypeView.setOnClickListener(this::onViewClicked);
        selectBuyTime.setOnClickListener(this::onViewClicked);

        return view;
    }

    /**
     * Asks the server to delete the record by its id and, on success, closes the host activity so
     * the caller sees the updated list.
     */
    private void deleteCoinAssetRecord() {
        // Without a record there is no id to delete, so the call does nothing.
        if(dao == null) {
            return;
        }

        DeleteCoinAssetRecordTask.execute(dao.id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, ResultDao result) {
                // The callback can arrive after the fragment has left its activity; returning
                // early avoids using a null activity or context.
                if (!isAdded()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    getActivity().finish();
                } else {
                    Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }, getContext());
    }

    /**
     * Reads the displayed field values, checks them in order and stops at the first failure with a
     * toast, moving focus to the field at fault when there is one; only then does it build and
     * send the add or update request.
     */
    private void recordsParamCheckAndCommit() {
        // The TextViews are the state here: every value, including price type and currency, is
        // taken from the text shown on screen.
        String selectedCoin = coinName.getText().toString().trim().toUpperCase();
        String selectedCurrency = currencyValue.getText().toString().trim();
        String volumeNum = inputNum.getText().toString().trim();
        String avgPrice = buyPrice.getText().toString().trim();
        String operationDate = buyTime.getText().toString().trim();
        String isTotalPriceFlag = priceTypeValue.getText().toString().trim();
        String remarkText = inputRemarks.getText().toString().trim();
        String tradeType = "sell";
        // The record is always filed under the default asset group from Config, in both add and
        // edit mode.
        String assetGroupId = String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID());

        // Checks run in this order: coin, amount present, price present, then amount format and
        // size, then price format and size.
        if(!isCoinSelected) {
            Misc.showToast(getContext(), R.string.public_select_coin, Toast.LENGTH_SHORT);
            return;
        }

        if(TextUtils.isEmpty(volumeNum)) {
            Misc.showToast(getContext(), R.string.public_input_amount, Toast.LENGTH_SHORT);
            inputNum.setFocusable(true);
            inputNum.requestFocus();
            return;
        }

        if(TextUtils.isEmpty(avgPrice)) {
            Misc.showToast(getContext(), R.string.public_input_price, Toast.LENGTH_SHORT);
            buyPrice.setFocusable(true);
            buyPrice.requestFocus();
            return;

        }

        // Without a chosen date, today's date is used, formatted with the same formatter as a
        // picked date so both paths send the same format.
        if(!isTimeSelected) {
            Date date = new Date();
            operationDate = DateFormatUtils.simpleDateFormatYear.format(date);
        }

        int isTotalPrice = 0;
        // The total-price flag is decided by label text: for example, if the field shows
        // priceType[0], isTotalPrice becomes 1, and any other text, including an empty field,
        // gives 0.
        if(priceType[0].equals(isTotalPriceFlag)) {
            isTotalPrice = 1;
        }

        // Accepts positive decimals only: "12", "12." and "12.5" match the first branch and "0.05"
        // matches the second, while "0", "0.0", ".5", "007" and "-1" are rejected; a value
        // starting with "0." must end in a non-zero digit, so "0.50" is rejected.
        final Pattern pattern = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
        Matcher numMatcher = pattern.matcher(volumeNum);
        Matcher avgPriceMatcher = pattern.matcher(avgPrice);

        if(!numMatcher.matches()){
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_coin_num_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            inputNum.requestFocus();
            return;
        }

        // The upper bound allows ten integer digits and eight fraction digits; "12345678901" is
        // larger than it and is rejected. BigDecimal parsing is reached only after the pattern
        // check, so the string is a plain number by then.
        if((new BigDecimal(volumeNum)).compareTo(new BigDecimal("9999999999.99999999")) > 0) {
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_coin_num_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            inputNum.requestFocus();
            return;
        }

        if(!avgPriceMatcher.matches()){
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_buy_price_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            buyPrice.requestFocus();
            return;
        }
        if((new BigDecimal(avgPrice)).compareTo(new BigDecimal("9999999999.99999999")) > 0) {
            Misc.showToast(getContext(), getContext().getResources().getString(R.string.account_invest_buy_price_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            buyPrice.requestFocus();
            return;
        }

        // handleType 1 creates a new record and handleType 2 updates dao; any other value sends
        // nothing.
        if(handleType == 1) {

            // The add request sends the coin in lower case and empty strings for the two fields
            // after the date, with tradeType fixed to "sell".
            AddCoinAssetRecordTask.PostDao postDao = new AddCoinAssetRecordTask.PostDao(selectedCoin.toLowerCase(),
                    selectedCurrency,
                    volumeNum,
                    avgPrice,
                    operationDate,
                    "",
                    "",
                    isTotalPrice,
                    remarkText,
                    tradeType,
                    assetGroupId);

            AddCoinAssetRecordTask.execute(postDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String msg, ResultDao result) {
                    if (!isAdded()) {
                        return;
                    }
                    if (Result.isSuccess(resultCode)) {
                        getActivity().finish();
                    } else {
                        Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                    }
                }
            }, getContext());
        } else if(handleType == 2) {
            // The update request sends the coin upper-cased, as read from the screen, together
            // with the same fields as the add request.
            UpdateCoinAssetRecordTask.PostDao postDao = new UpdateCoinAssetRecordTask.PostDao(selectedCoin,
                    selectedCurrency,
                    volumeNum,
                    avgPrice,
                    operationDate,
                    "",
                    "",
                    isTotalPrice,
                    remarkText,
                    tradeType,
                    assetGroupId);

            // Uses the edited record's id; as with add and delete, success closes the activity and
            // failure shows the server message.
            UpdateCoinAssetRecordTask.execute(dao.id, postDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String msg, ResultDao result) {
                    if (!isAdded()) {
                        return;
                    }
                    if (Result.isSuccess(resultCode)) {
                        getActivity().finish();
                    } else {
                        Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                    }
                }
            }, getContext());

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Single click handler for the form rows; ids outside the five listed cases are only tracked.
     */
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_coin_type:
                showSelectSellCoinDialog();
                break;
            case R.id.price_type_view:
                showSelectPriceTypeDialog();
                break;
            case R.id.currency_type_view:
                showSelectCurrencyTypeDialog();
                break;
            case R.id.select_buy_time:
                showDatePickerDialog();
                break;
            case R.id.input_remarks:
                showInputRemarksDialog();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens a text dialog seeded with the current remarks; OK writes the trimmed text back and
     * Cancel leaves the field unchanged.
     */
    private void showInputRemarksDialog() {
        String oldRemarks = inputRemarks.getText().toString().trim();
        TextInputDialog dialog = new TextInputDialog(getActivity());
        dialog.setHeadTitle(R.string.public_remarks).setText(oldRemarks).
                setPositiveButton(R.string.public_ok, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        String txt = dialog.getText().trim();
                        inputRemarks.setText(txt);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }).setNegativeButton(R.string.public_cancel, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).show();
    }

    /**
     * The keyboard is hidden first so the bottom picker is not covered by it.
     */
    private void showSelectSellCoinDialog() {
        Misc.hideKeyboard(getActivity());

        initCoinPicker();
        pvCoinType.show();
    }

    private void showSelectCurrencyTypeDialog() {
        Misc.hideKeyboard(getActivity());

        initCurrencyPicker();
        pvCurrencyType.show();
    }

    private void initCoinPicker() {
        // Rebuilt on every open from optionsCoinItems; the index check keeps an empty list, or an
        // index the list does not hold, from throwing, and in that case the coin stays unselected.
        pvCoinType = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(options1 < 0 || options1 >= optionsCoinItems.size()) {
                    return;
                }
                String tx = optionsCoinItems.get(options1);
                coinName.setText(tx);
                isCoinSelected = true;
            }

        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("","","")
                .setBackgroundId(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        pvCoinType.setPicker(optionsCoinItems);//添加数据
    }

    /**
     * The list is refilled with exactly the two price-type labels before the picker is built, so
     * the index the picker returns always points to one of them.
     */
    private void initPricePicker() {
        // 选项一
        optionsPriceItems.clear();
        optionsPriceItems.add(priceType[0]);
        optionsPriceItems.add(priceType[1]);

        pvPriceType = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionsPriceItems.get(options1);
                priceTypeValue.setText(tx);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("","","")
                .setBackgroundId(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        pvPriceType.setPicker(optionsPriceItems);//添加数据
    }

    private void showSelectPriceTypeDialog() {
        Misc.hideKeyboard(getActivity());

        initPricePicker();
        pvPriceType.show();
    }

    /**
     * Same pattern as the price picker: both currency labels are added back after clearing, and
     * the choice is written into currencyValue, which is sent as is on save.
     */
    private void initCurrencyPicker() {
        // 选项一
        optionsCurrencyItems.clear();
        optionsCurrencyItems.add(currencyType[0]);
        optionsCurrencyItems.add(currencyType[1]);

        pvCurrencyType = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionsCurrencyItems.get(options1);
                currencyValue.setText(tx);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("","","")
                .setBackgroundId(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        pvCurrencyType.setPicker(optionsCurrencyItems);//添加数据
    }

    private void showDatePickerDialog() {
        Misc.hideKeyboard(getActivity());

        initTimePicker();
        pvTime.show();
    }

    /**
     * Picks only year, month and day; the six flags select which columns the picker shows, and
     * only the first three are on.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date later than the present moment is refused with a toast and leaves both the
                // field and isTimeSelected unchanged.
                if(date.after(new Date())) {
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
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .build();

        // In dialog mode the picker's content is placed in a full-width container anchored at the
        // bottom, and the window slides in from the bottom.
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

    /**
     * Implements the AdapterView listener only to forward item selections to analytics tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Shared date formatter, so a picked date and the default of today are shown and sent in the
     * same format.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        return DateFormatUtils.simpleDateFormatYear.format(date);
    }

    /**
     * Each of these lifecycle overrides calls super first and then reports the same event to
     * FragmentTrackHelper for page tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
