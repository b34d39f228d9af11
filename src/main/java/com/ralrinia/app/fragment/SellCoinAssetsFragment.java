/*
 * Hosts a form for recording a coin sale: the user picks a coin, an amount, a price, a price type,
 * a currency, a date and remarks, and saving posts them as a "sell" record. onCreateView reads a
 * mode, a coin name and an existing record from the activity intent's "data" bundle, wires the
 * toolbar's save and delete buttons and binds the views. It then prepares one of three setups:
 * adding with a fixed coin, editing the given record (handleType 2), or adding with a coin chosen
 * from the configured coin set. Clicks on the bound rows go through onViewClicked to pickers and
 * dialogs that write their choice back into the views, and saveRecord later reads those views and
 * the coinSelected and timeSelected flags. Each server call closes the activity on success and
 * shows the server's text otherwise.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.EditTextDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetRecordTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SellCoinAssetsFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Default mode when the bundle has no handleType. With a non-empty coin name argument it fixes
     * the coin; otherwise the coin comes from the picker. A handleType of 2 instead edits an
     * existing record.
     */
    private static final int TYPE_ADD = 0x01;

    @Bind(R.id.buy_time)
    TextView buyTime;
    private Toolbar toolbar;
    private TextView saveButton;
    private IconTextView deleteButton;
    @Bind(R.id.coin_name)
    TextView coinName;
    private String coinNameArg;

    @Bind(R.id.add_coin_asset_buy_price_tip)
    TextView addCoinAssetBuyPriceTip;
    private GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao assetRecord;

    /**
     * Built once, when the class loads. saveRecord treats the price type as total exactly when
     * priceTypeValue's text equals the first label, so the picker and the edit-mode prefill must
     * write these same strings.
     */
    private static final String[] PRICE_TYPE_LABELS = {UiUtils.getString(R.string.add_coin_asset_total_price), UiUtils.getString(R.string.add_coin_asset_unit_price)};
    private static final String[] CURRENCY_LABELS = {UiUtils.getString(R.string.add_coin_asset_cny), UiUtils.getString(R.string.add_coin_asset_usdt)};

    /**
     * Backing lists for the option pickers. The price type and currency lists are cleared and
     * refilled on every open, while coinOptions is filled only in the third setup of onCreateView.
     */
    final ArrayList<String> priceTypeOptions = new ArrayList<>();
    final ArrayList<String> currencyOptions = new ArrayList<>();
    final ArrayList<String> coinOptions = new ArrayList<>();

    /**
     * Set when the user picks a coin, or preset by onCreateView when the coin is fixed; saveRecord
     * refuses to save while it is false. timeSelected decides whether the shown date or today's
     * date is sent.
     */
    private Boolean coinSelected = false;
    private Boolean timeSelected = false;


    @Bind(R.id.input_num)
    EditText inputNum;
    @Bind(R.id.right_arrow)
    IconTextView rightArrow;
    @Bind(R.id.select_coin_type)
    android.widget.RelativeLayout selectCoinType;
    @Bind(R.id.invisible_arrow)
    IconTextView invisibleArrow;

    @Bind(R.id.buy_price)
    EditText buyPrice;
    @Bind(R.id.price_type_view)
    LinearLayout priceTypeView;
    @Bind(R.id.price_type_value)
    TextView priceTypeValue;
    @Bind(R.id.currency_type_view)
    LinearLayout currencyTypeView;
    @Bind(R.id.currency_value)
    TextView currencyValue;
    @Bind(R.id.input_remarks)
    TextView inputRemarks;
    @Bind(R.id.select_buy_time)
    LinearLayout selectBuyTime;
    /**
     * Each picker is rebuilt by its show method every time it opens, so these fields hold only the
     * most recently built instance.
     */
    private OptionsPickerView priceTypePicker;
    private OptionsPickerView currencyPicker;
    private OptionsPickerView coinPicker;
    private TimePickerView timePicker;
    /**
     * Read from the intent bundle in onCreateView, or set to -1 when there is no intent. With -1,
     * saveRecord sends nothing, because neither of its branches matches.
     */
    private int handleType = TYPE_ADD;

    /**
     * Deletes the record passed in through the intent, and does nothing when there is none. It is
     * reached only from the delete button, which is shown only when handleType is 2.
     */
    private void deleteRecord() {
        if (null == assetRecord) return;
        DeleteCoinAssetRecordTask.execute(assetRecord.id, new OnTaskFinishedListener<ResultDao>() {

            @Override
            public void onTaskFinished(int responseCode, String responseText, ResultDao resultDao) {

                // The callback can arrive after the fragment has been detached, when getActivity
                // and getContext no longer refer to a live screen, so it returns early.
                if (!isAdded()) {
                    return;
                }

                if (Result.isSuccess(responseCode)) {
                    // Success closes the whole hosting activity, not just this fragment.
                    getActivity().finish();
                } else {
                    UiUtils.showToast(getContext(), responseText, Toast.LENGTH_SHORT);
                }

            }
        }, getContext());
    }

    /**
     * Uses the same formatter that saveRecord uses for today's date, so picked dates and the
     * default date have the same text form.
     */
    private String formatDate(Date date) {
        return DateFormatUtils.simpleDateFormatYear.format(date);
    }


    /**
     * Builds a fresh options picker over coinOptions each time it opens. Picking a row writes the
     * coin name into coinName and marks the coin as chosen for saveRecord. coinOptions is filled
     * only in the picker setup of onCreateView; the other two setups make the coin row
     * unclickable.
     */
    private void showCoinPicker() {
        coinPicker = new OptionsPickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1,
                          int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String coin = coinOptions.get(options1);
                // The coin is shown as it is stored in the set; saveRecord upper-cases it when it
                // reads the field.
                coinName.setText(coin);
                coinSelected = true;
            }
        }).setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(-1)
                .setTitleBgColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                })
                .build();

        // setPicker hands the list to the picker. It must run after build and before show, which
        // openCoinPicker calls next.
        coinPicker.setPicker(coinOptions);
    }

    /**
     * Clearing first keeps the list at exactly two entries, however often the picker is opened.
     */
    private void showCurrencyPicker() {
        currencyOptions.clear();
        currencyOptions.add(CURRENCY_LABELS[0]);
        currencyOptions.add(CURRENCY_LABELS[1]);

        currencyPicker = new OptionsPickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1,
                          int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String priceType = currencyOptions.get(options1);
                // saveRecord sends currencyValue's text as the currency type, so the label itself,
                // not an index, goes to the server.
                currencyValue.setText(priceType);
            }
        }).setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(-1)
                .setTitleBgColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                })
                .build();

        currencyPicker.setPicker(currencyOptions);
    }

    /**
     * Same pattern as the currency picker: two fixed labels, rebuilt on each open.
     */
    private void showPriceTypePicker() {
        priceTypeOptions.clear();
        priceTypeOptions.add(PRICE_TYPE_LABELS[0]);
        priceTypeOptions.add(PRICE_TYPE_LABELS[1]);

        priceTypePicker = new OptionsPickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1,
                          int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String priceType = priceTypeOptions.get(options1);
                // saveRecord compares this text with PRICE_TYPE_LABELS[0] to set the total-price
                // flag.
                priceTypeValue.setText(priceType);
            }
        }).setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.divider_up)))
                .setSelectOptions(0, 1)
                .setBgColor(-1)
                .setTitleBgColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.background3)))
                .setTitleColor(getContext().getResources().getColor(UiUtils.getAttrResourceId(getContext(), R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(R.color.blue))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                    }
                })
                .build();

        priceTypePicker.setPicker(priceTypeOptions);
    }

    /**
     * Builds a date-only picker shown as a dialog pinned to the bottom of the screen. The setType
     * array turns on year, month and day, and turns off hour, minute and second.
     */
    private void showTimePicker() {
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // A date later than now is refused with a toast and changes neither buyTime nor
                // timeSelected, so an earlier pick stays in effect.
                if (date.after(new Date())) {
                    UiUtils.showToast(getContext(), R.string.selected_date_not_allow_before_today, Toast.LENGTH_SHORT);
                    return;
                }

                buyTime.setText(formatDate(date));
                timeSelected = true;
            }
        }).setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).build();
        // getDialog returns a dialog because isDialog(true) was set. The container is stretched to
        // full width, and both the container and the window are anchored to the bottom.
        Dialog mDialog = timePicker.getDialog();
        if (null != mDialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Reads every form field and validates them in a fixed order, stopping at the first failure
     * with a toast and focus on the field at fault. It then posts an add or an update request,
     * depending on handleType. Example: coin picked, amount 1.5, price 100 and no date picked
     * gives an add request carrying today's date.
     */
    private void saveRecord() {
        String coinName = this.coinName.getText().toString().trim().toUpperCase();
        String currencyType = currencyValue.getText().toString().trim();
        String coinNum = inputNum.getText().toString().trim();
        String tmpBuyPrice = buyPrice.getText().toString().trim();
        String tmpBuyTime = buyTime.getText().toString().trim();

        // True only when the shown price type equals the total-price label; an empty or unit-price
        // label gives false, which is sent as 0.
        boolean isTotalPrice = PRICE_TYPE_LABELS[0].equals(priceTypeValue.getText().toString().trim()) ? true : false;
        String remarks = inputRemarks.getText().toString().trim();
        // Every record saved here is sent with type sell, in both the add and the update request.
        String type = "sell";
        String accountId = String.valueOf(Config.getInstance().getUserId());

        // Checked before the text fields, so a missing coin is reported even when the amount or
        // price is also empty.
        if (!coinSelected) {
            UiUtils.showToast(getContext(), R.string.add_coin_asset_select_coin_needed, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(coinNum)) {
            UiUtils.showToast(getContext(), R.string.coin_asset_amount_not_allow_empty, Toast.LENGTH_SHORT);
            // Moving focus to the empty field takes the user straight to what still needs filling.
            inputNum.setFocusable(true);
            inputNum.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(tmpBuyPrice)) {
            UiUtils.showToast(getContext(), R.string.coin_asset_price_not_allow_empty, Toast.LENGTH_SHORT);
            buyPrice.setFocusable(true);
            buyPrice.requestFocus();
            return;
        }


        // With no picked time, today's date in DateFormatUtils.simpleDateFormatYear is sent. In edit mode timeSelected is
        // preset, so the record's shown date is sent, even when it is empty.
        if (!timeSelected) {
            Date nowTime = new Date();
            tmpBuyTime = DateFormatUtils.simpleDateFormatYear.format(nowTime);
        }
        //以上判空

        //判断位数
        String rex = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        // The pattern accepts a positive decimal with no leading zero, or a zero-led fraction
        // ending in a non-zero digit. For example, 12.5 and 0.05 match, while 0, 0.0, 007 and -3
        // do not. matches requires the whole string to fit.
        Pattern pTemp = Pattern.compile(rex);
        Matcher mCoinNum = pTemp.matcher(coinNum);
        Matcher mBuyPrice = pTemp.matcher(tmpBuyPrice);
        if (!mCoinNum.matches()) {
            UiUtils.showToast(getContext(), getContext().getResources().getString(R.string.add_coin_asset_coin_num_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            inputNum.requestFocus();
            return;
        }

        // Parsed only after the pattern check, then compared with the cap. Because only compareTo
        // > 0 is refused, 9999999999.99999999 itself passes and 10000000000 is rejected.
        BigDecimal bCoinNum = new BigDecimal(coinNum);
        BigDecimal cCoinNum = new BigDecimal("9999999999.99999999");
        if (bCoinNum.compareTo(cCoinNum) > 0) {
            UiUtils.showToast(getContext(), getContext().getResources().getString(R.string.add_coin_asset_coin_num_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            inputNum.requestFocus();
            return;
        }


        // The price gets the same pattern and cap as the amount, but its checks run only after the
        // amount has passed both of its own.
        if (!mBuyPrice.matches()) {
            UiUtils.showToast(getContext(), getContext().getResources().getString(R.string.add_coin_asset_buy_price_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            buyPrice.requestFocus();
            return;
        }

        BigDecimal bBuyPrice = new BigDecimal(tmpBuyPrice);
        BigDecimal cBuyPrice = new BigDecimal("9999999999.99999999");
        if (bBuyPrice.compareTo(cBuyPrice) > 0) {
            UiUtils.showToast(getContext(), getContext().getResources().getString(R.string.add_coin_asset_buy_price_tip) + getContext().getResources().getString(R.string.add_coin_asset_length_invalid), Toast.LENGTH_SHORT);
            buyPrice.requestFocus();
            return;
        }


        // The add request sends the coin name lower-cased, two empty strings in the positional
        // slots after the date, and the total-price flag as 1 or 0.
        if (handleType == TYPE_ADD) {
            AddCoinAssetRecordTask.execute(new AddCoinAssetRecordTask.PostDao(coinName.toLowerCase(), currencyType, coinNum, tmpBuyPrice, tmpBuyTime, "", "", isTotalPrice ? 1 : 0, remarks, type, accountId), new OnTaskFinishedListener<ResultDao>() {

                @Override
                public void onTaskFinished(int responseCode, String responseText, ResultDao resultDao) {

                    // Same detach guard as in deleteRecord.
                    if (!isAdded()) {
                        return;
                    }

                    if (Result.isSuccess(responseCode)) {
                        getActivity().finish();
                    } else {
                        UiUtils.showToast(getContext(), responseText, Toast.LENGTH_SHORT);
                    }

                }
            }, getContext());
        } else if (handleType == 2) {
            // Edit mode sends the coin name upper-cased, as read from the view. It targets the
            // existing record through assetRecord.id, which onCreateView took from the intent.
            UpdateCoinAssetRecordTask.PostDao postDao = new UpdateCoinAssetRecordTask.PostDao(
                    coinName, currencyType, coinNum,
                    tmpBuyPrice, tmpBuyTime, "",
                    "", isTotalPrice ? 1 : 0, remarks, type, accountId
            );

            UpdateCoinAssetRecordTask.execute(assetRecord.id,
                    postDao, new OnTaskFinishedListener<ResultDao>() {

                        @Override
                        public void onTaskFinished(int responseCode, String responseText, ResultDao resultDao) {

                            if (!isAdded()) {
                                return;
                            }

                            if (Result.isSuccess(responseCode)) {
                                getActivity().finish();
                            } else {
                                UiUtils.showToast(getContext(), responseText, Toast.LENGTH_SHORT);
                            }

                        }
                    }, getContext());
        }
    }

    /**
     * Hides the keyboard so it does not cover the bottom-anchored picker, then builds a new picker
     * and shows it. showTimePicker must run first, because it is what assigns timePicker.
     */
    private void openTimePicker() {
        UiUtils.hideSoftKeyboard(getActivity());
        showTimePicker();//弹出时间选择器
        timePicker.show();
    }

    /**
     * Opens a text dialog seeded with the current remarks. OK writes the trimmed text back into
     * inputRemarks, which saveRecord reads; Cancel leaves the remarks unchanged.
     */
    private void editRemarks() {
        final EditTextDialog dialog = new EditTextDialog(getActivity());

        final String remarks = inputRemarks.getText().toString().trim();
        dialog.setTitleText(R.string.requirement_detail_remarks)
                .setText(remarks)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        inputRemarks.setText(dialog.getText().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Same order as the other openers: hide the keyboard, rebuild, show. currencyPicker stays null
     * until its first rebuild.
     */
    private void openCurrencyPicker() {
        UiUtils.hideSoftKeyboard(getActivity());
        showCurrencyPicker();
        currencyPicker.show();
    }

    private void openPriceTypePicker() {
        UiUtils.hideSoftKeyboard(getActivity());
        showPriceTypePicker();
        priceTypePicker.show();
    }

    private void openCoinPicker() {
        UiUtils.hideSoftKeyboard(getActivity());
        showCoinPicker();
        coinPicker.show();
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Falls back to an inflater built from the context when none is passed in.
        if (null == inflater)
            inflater = LayoutInflater.from(getContext());
        //请求参数
        Intent intent = getActivity().getIntent();
        // Reads the mode, an optional coin name and an optional existing record from the bundle
        // stored under "data". The code expects that bundle whenever the activity has an intent.
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("data");
            handleType = bundle.getInt("handleType", TYPE_ADD);
            coinNameArg = bundle.getString("coinName");
            assetRecord = (GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao) bundle.getSerializable("item");
        } else {
            // Without an intent the mode is -1. This hides the delete button, falls through to the
            // coin-picker setup below, and makes saveRecord send nothing.
            handleType = -1;
            coinNameArg = "";
            assetRecord = null;
        }

        toolbar = UiUtils.initToolbar(getActivity(), R.string.add_coin_asset_action_bar_title, true);
        // Save and delete are wired only when initToolbar returns a toolbar; the sell title is
        // then set on the toolbar's title view.
        if (null != toolbar) {
            saveButton = toolbar.findViewById(R.id.save);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRecord();
                }
            });

            deleteButton = toolbar.findViewById(R.id.delete);
            // Delete is offered only when an existing record is being edited.
            if (handleType == 2) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog mDialog = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.prompt)
                                .setMessage(R.string.msg_delete_coin_asset_record_tip)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        deleteRecord();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .create();
                        // The dialog is not cancelable, so back or an outside tap cannot dismiss
                        // it. The user must choose OK, which deletes, or Cancel, which does
                        // nothing.
                        mDialog.setCancelable(false);
                        mDialog.show();
                    }
                });
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }

            TextView titleTextView = toolbar.findViewById(R.id.title);
            titleTextView.setText(R.string.sell_coin_asset_action_bar_title);
        }

        // The layout is inflated without a parent and then bound. The bound fields are usable only
        // from here on, so the setup below must come after bind.
        View view = inflater.inflate(R.layout.fragment_sell_coin_asset, null);
        ButterKnife.bind(this, view);
        // The arrow is shown by default; the fixed-coin and edit setups hide it and make the coin
        // row unclickable.
        rightArrow.setVisibility(View.VISIBLE);
        // Fixed-coin add setup: a coin name passed by the caller is shown upper-cased and counts
        // as already chosen, so no picker is needed.
        if (handleType == TYPE_ADD && !TextUtils.isEmpty(coinNameArg)) {
            coinName.setText(coinNameArg.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);
            coinSelected = true;
        } else if (handleType == 2) {
            // Edit setup: the coin and date count as chosen, and every field is filled from
            // assetRecord, which must be non-null here.
            coinSelected = true;
            timeSelected = true;
            coinNameArg = assetRecord.coin.toUpperCase();
            coinName.setText(coinNameArg.toUpperCase());
            selectCoinType.setClickable(false);
            rightArrow.setVisibility(View.INVISIBLE);
            // Amount and price arrive as strings and pass through BigDecimal and double into
            // AmountFormatter. The field therefore shows the formatter's output, not the stored
            // string.
            inputNum.setText(AmountFormatter.formatAmount(new BigDecimal(assetRecord.amount).doubleValue()));

            buyPrice.setText(AmountFormatter.formatPrice(new BigDecimal(assetRecord.operate_price).doubleValue()));
            currencyValue.setText(assetRecord.currency.toUpperCase());
            inputRemarks.setText(assetRecord.note);
            String tmpTime = "";

            // Keeps only the first ten characters of the stored date; a shorter or empty value
            // leaves the date field blank.
            if (!TextUtils.isEmpty(assetRecord.operate_date) && assetRecord.operate_date.length() >= 10) {
                tmpTime = assetRecord.operate_date.substring(0, 10);
            }

            buyTime.setText(tmpTime);
            // Only the string "1" maps to the total-price label; anything else, including null,
            // shows the unit-price label.
            if ("1".equals(assetRecord.is_total_price)) {
                priceTypeValue.setText(PRICE_TYPE_LABELS[0]);
            } else {
                priceTypeValue.setText(PRICE_TYPE_LABELS[1]);
            }
        } else {
            // Picker setup: coinOptions is refilled from the user's configured coin set. When that
            // set is null or empty, the list is left as it was.
            Set<String> coinList = Config.getInstance().getUserCoinAssetGroupCoinsSet();

            if (null != coinList && coinList.size() > 0) {

                if (coinOptions.size() > 0) {
                    coinOptions.clear();
                }
                for (String tmp : coinList) {
                    coinOptions.add(tmp);
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views through the view binder's unbind, so these fields are null once
        // the view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; both of its methods are empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @OnClick({R.id.select_coin_type, R.id.select_buy_time
            , R.id.price_type_view, R.id.input_remarks,
            R.id.currency_type_view})
    public void onViewClicked(View view) {
        // Single entry point for the five bound clickable rows; each case opens the matching
        // picker or dialog. A coin row made unclickable in onCreateView does not reach this
        // method.
        switch (view.getId()) {
            case R.id.select_coin_type:
                openCoinPicker();
                break;
            case R.id.select_buy_time:
                openTimePicker();
                break;
            case R.id.price_type_view:
                openPriceTypePicker();
                break;
            case R.id.currency_type_view:
                openCurrencyPicker();
                break;
            case R.id.input_remarks:
                editRemarks();
                break;


            default:
                break;
        }
    }

}
