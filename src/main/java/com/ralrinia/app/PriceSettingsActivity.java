/*
 * Lets the user change how prices are shown and refreshed and stores each choice in the AppSession
 * singleton. The choices are the auto-refresh interval, socket connection, preferred currency,
 * location, exchange rate, up/down colours, floating window mode and market, and the change basis.
 * onCreate binds the views, loads the picker labels and attaches the rate text watcher. onStart
 * reads the session into the views each time the screen shows and fetches the exchange rate. Row
 * clicks open a picker whose callback writes the session, and onPause sends the exchange rate
 * back. The exchangeRateInfo field is shared by the fetch callback, the text watcher,
 * applyExchangeRateType and saveExchangeRate.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.customview.DecimalInputFilter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.event.manager.AppEventManager;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.protocol.rate.GetExchangeRateTask;
import com.ralrinia.app.protocol.rate.ExchangeRateInfo;
import com.ralrinia.app.protocol.rate.SetExchangeRateTask;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.service.FloatingService;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.AppOpsUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FloatingMode;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PriceSettingsActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Bound fields are package-visible so the generated binder in the same package can assign
     * them; each is null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.quotes)
    LinearLayout mQuotesLayout;
    @Bind(R.id.auto_refresh_group)
    TextView mAutoRefreshGroup;
    @Bind(R.id.socket)
    LinearLayout socket;
    @Bind(R.id.socket_Spinner)
    TextView socket_Spinner;
    @Bind(R.id.hobby_currency)
    LinearLayout mHobbyCurrencyLayout;
    @Bind(R.id.preferred_currency)
    TextView mPreferredCurrency;
    @Bind(R.id.location)
    SwitchButton location;
    @Bind(R.id.exchange_rate_type)
    SwitchButton mExchangeRateType;
    @Bind(R.id.exchange_rate)
    EditText mExchangeRate;
    @Bind(R.id.change_red_up)
    SwitchButton changeRedUp;
    @Bind(R.id.hobby)
    LinearLayout mHobbyLayout;
    @Bind(R.id.floating_mode_group)
    TextView mFloatingModelGroup;
    @Bind(R.id.floating_market)
    TextView mFloatingMarket;
    @Bind(R.id.chg)
    TextView mChg;

    /**
     * REQUEST_MARKET_SEARCH and REQUEST_CHG_SETTING are request codes matched in onActivityResult.
     * The PICKER_ values are passed as pickerType to showOptionPicker and matched in its
     * callback's switch, so the two sets never meet even where numbers repeat.
     */
    static final int REQUEST_MARKET_SEARCH = 1;
    static final int PICKER_FLOATING_MODE = 2;
    static final int PICKER_SLOT_3 = 3;
    static final int PICKER_SLOT_4 = 4;
    static final int PICKER_SLOT_5 = 5;
    static final int PICKER_SOCKET = 6;
    static final int PICKER_CURRENCY = 7;
    static final int PICKER_SLOT_8 = 8;
    static final int PICKER_SLOT_1 = 1;
    static final int REQUEST_CHG_SETTING=100;

    /**
     * Parallel to refreshIntervalLabels: index i of one pairs with index i of the other. -1 stands
     * for manual refresh (auto-refresh off), and the rest are milliseconds matching the 1, 5, 10
     * and 30 second labels, so choosing index 2 stores 5000.
     */
    private final List<Integer> refreshIntervalValues = new ArrayList<>(Arrays.asList(-1, 1000, 5000, 10000, 30000));
    private final List<String> refreshIntervalLabels =
            new ArrayList<>(Arrays.asList(UiUtils.getString(R.string.manual), UiUtils.getString(R.string.second_1), UiUtils.getString(R.string.second_5), UiUtils.getString(R.string.second_10), UiUtils.getString(R.string.second_30)));
    /**
     * Parallel to floatingModeLabels; each value goes through FloatingMode.fromValue, so index 1,
     * the small-window label, pairs with value 2.
     */
    private final List<Integer> floatingModeValues = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
    /**
     * Filled by loadOptionLists from resources; the stored socket option and the currency choice
     * are indices into these lists, so their order must match what the pickers save.
     */
    private List<String> socketLabels = new ArrayList<>();
    private List<String> currencyLabels = new ArrayList<>();
    private List<String> floatingModeLabels = new ArrayList<>();

    /**
     * Null until the first successful fetch in loadExchangeRate; the text watcher,
     * applyExchangeRateType and saveExchangeRate skip their work while it is null.
     */
    private ExchangeRateInfo exchangeRateInfo;

    /**
     * Plain launch with no extras; the screen reads all of its state from AppSession.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PriceSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_settings);

        // Must run before any bound field is used below; mExchangeRate and mChg are null until it
        // does.
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.price_setting, true);
        UiUtils.setToolbarSubtitle(this, "");
        // The labels must exist before onStart indexes into them.
        loadOptionLists();
        AppEventManager.getInstance().attach(this);
        // The decimal filter limits what can be typed; the watcher then copies each valid number
        // into exchangeRateInfo.userRate.
        InputFilter[] filters = new InputFilter[]{new DecimalInputFilter(DecimalInputFilter.DEFAULT_TYPE)};
        mExchangeRate.setFilters(filters);
        mExchangeRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is normalised before both the check and the parse, so the two see the
                // same string. A value that passes the check but still fails to parse is dropped,
                // and userRate keeps its last value.
                if (UiUtils.isValidNumber(NumberUtils.normalizeNumber(s.toString()))) {
                    // Only user-rate mode writes back, so text shown for the system rate never
                    // lands in userRate.
                    if (exchangeRateInfo != null && mExchangeRateType.isOn()) {
                        try {
                            exchangeRateInfo.userRate = Double.parseDouble(NumberUtils.normalizeNumber(s.toString()));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Maps the stored basis to its label: 0 shows chg_24, 1 shows chg_today_beijin, and any
        // other value shows chg_today_global. onActivityResult repeats the same mapping.
        int result=AppSession.getInstance().getChgType();
        if(result==0){
            mChg.setText(getString(R.string.chg_24));
        }else if(result==1) {
            mChg.setText(getString(R.string.chg_today_beijin));
        }else {
            mChg.setText(getString(R.string.chg_today_global));
        }
    }

    /**
     * The resource order defines which index means what for the socket, currency and floating-mode
     * pickers.
     */
    private void loadOptionLists() {
        socketLabels = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.socket)));
        currencyLabels = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preferred_currency)));
        floatingModeLabels = new ArrayList<>(Arrays.asList(
                UiUtils.getString(R.string.floating_mode_hide),
                UiUtils.getString(R.string.floating_mode_small),
                UiUtils.getString(R.string.floating_mode_medium),
                UiUtils.getString(R.string.list)
        ));
    }

    /**
     * Runs each time the screen becomes visible, so returning from another screen refreshes every
     * control from AppSession and fetches the rate again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A disabled auto-refresh counts as -1 so it lands on the manual label; for example,
        // enabled with 10000 gives index 3 and the 10 second label.
        int i = (AppSession.getInstance().isAutoRefreshEnabled() ? AppSession.getInstance().getAutoRefreshInterval() : -1);
        int optionIndex = refreshIntervalValues.indexOf(i);
        mAutoRefreshGroup.setText(refreshIntervalLabels.get(optionIndex));

        // The socket row is only ever made visible here, never hidden.
        if (AppSession.getInstance().socketSettingVisible) {
            socket.setVisibility(View.VISIBLE);
        }
        // The stored option is used directly as a list index, the same index the socket picker
        // saves.
        socket_Spinner.setText(socketLabels.get(AppSession.getInstance().getSocketOption()));
        // CNY shows label 1 and everything else label 0, matching the currency picker, which saves
        // CNY for index 1 and USD otherwise.
        if (AppSession.getInstance().getPreferredCurrency() == CurrencyType.CNY) {
            mPreferredCurrency.setText(currencyLabels.get(1));
        } else {
            mPreferredCurrency.setText(currencyLabels.get(0));
        }
        // A stored value of 1 means off, and any other value shows the switch on; the listener
        // saves 0 when on and 1 when off.
        if (AppSession.getInstance().getLocationSetting() == 1) {
            location.setChecked(false);
        } else {
            location.setChecked(true);
        }
        location.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppSession.getInstance().setLocationSetting(0);
                } else {
                    AppSession.getInstance().setLocationSetting(1);
                }
            }
        });
        // Fetches anew instead of reusing exchangeRateInfo, so each visit shows the server's
        // current rate.
        loadExchangeRate();
        // The switch is off exactly when the up colour equals chart_green. Turning it on stores
        // red for up and green for down, and turning it off stores the reverse.
        if (AppSession.getInstance().getUpColor() == getResources().getColor(R.color.chart_green)) {
            changeRedUp.setChecked(false);
        } else {
            changeRedUp.setChecked(true);
        }
        changeRedUp.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppSession.getInstance().setUpColor(getResources().getColor(R.color.chart_red));
                    AppSession.getInstance().setDownColor(getResources().getColor(R.color.chart_green));
                } else {
                    AppSession.getInstance().setUpColor(getResources().getColor(R.color.chart_green));
                    AppSession.getInstance().setDownColor(getResources().getColor(R.color.chart_red));
                }
            }
        });
        // Looks up the label by the mode's numeric value; for example, a mode value of 2 gives
        // index 1.
        int floatingOptionIndex = floatingModeValues.indexOf(AppSession.getInstance().getFloatingMode().getValue());
        mFloatingModelGroup.setText(floatingModeLabels.get(floatingOptionIndex));
    }

    /**
     * Shared click handler for the views wired by the ViewBinder; the view id picks the picker or
     * screen to open.
     */
    @OnClick({R.id.quotes, R.id.socket, R.id.hobby_currency, R.id.hobby, R.id.floating_market, R.id.chg_setting})
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.quotes:
                showOptionPicker(mAutoRefreshGroup, refreshIntervalLabels, PICKER_SLOT_1);
                break;

            case R.id.socket:
                showOptionPicker(socket_Spinner, socketLabels, PICKER_SOCKET);
                break;
            case R.id.hobby_currency:
                showOptionPicker(mPreferredCurrency, currencyLabels, PICKER_CURRENCY);
                break;
            // The market can only be chosen while the floating mode is SMALL, and clicks in other
            // modes do nothing; in HIDE mode updateMarketLabel shows a hint saying so.
            case R.id.floating_market:
                if (AppSession.getInstance().getFloatingMode().equals(FloatingMode.SMALL)) {
                    MarketSearchActivity.startForResult(this, MarketSearchActivity.modePick, REQUEST_MARKET_SEARCH);
                }
                break;
            case R.id.chg_setting:
                SettingChgActivity.start(this,REQUEST_CHG_SETTING);
                break;
            case R.id.hobby:
                showOptionPicker(mFloatingModelGroup, floatingModeLabels, PICKER_FLOATING_MODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with RESULT_OK and data is handled; the search returns an array under
        // market_id_list, and only its first id is stored.
        if (requestCode == REQUEST_MARKET_SEARCH && resultCode == RESULT_OK && data != null) {
            String[] marketIdList = data.getStringArrayExtra("market_id_list");
            if (marketIdList != null && marketIdList.length > 0) {
                AppSession.getInstance().setFloatingMarketId(marketIdList[0]);
                MarketConfig marketConfig = AppSession.getInstance().getMarketConfigs().getItem(marketIdList[0]);
                if (marketConfig != null) {
                    mFloatingMarket.setText(marketConfig.name);
                }
                // FloatingService.start is called only in SMALL mode, the only mode in which this
                // screen lets a market be picked.
                if (AppSession.getInstance().getFloatingMode().equals(FloatingMode.SMALL)) {
                    FloatingService.start(this);
                }
            }
        }else if(requestCode==REQUEST_CHG_SETTING&&resultCode==RESULT_OK&&data!=null){
            // A missing chgType counts as 0 and shows the chg_24 label.
            int result=data.getIntExtra("chgType",0);

            if(result==0){
                mChg.setText(getString(R.string.chg_24));
            }else if(result==1){
                mChg.setText(getString(R.string.chg_today_beijin));
            }else {
                mChg.setText(getString(R.string.chg_today_global));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the exchange rate each time the screen leaves the foreground, so edits are sent
     * whenever the user leaves or backgrounds it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveExchangeRate();
    }

    /**
     * Does nothing unless the user is logged in and the rate field is non-empty, and sends nothing
     * if no rate was ever fetched. It never parses the field's text itself, only exchangeRateInfo,
     * which the watcher keeps current.
     */
    public void saveExchangeRate() {
        if (AppSession.getInstance().isLoggedIn() && !UiUtils.isEmpty(mExchangeRate.getText().toString())) {
            SetExchangeRateTask setRateTask = new SetExchangeRateTask();
            // The toasts use the application context because the task may finish after this
            // activity is gone.
            setRateTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object data) {
                    if (data == null)
                        UiUtils.showToast(BtckanApplication.getAppContext(), R.string.msg_set_rate_fail_unknown_reason);
                    else if (!((ExchangeRateInfo) data).isSuccess())
                        UiUtils.showToast(BtckanApplication.getAppContext(), R.string.msg_set_rate_fail_session_reason);
                }
            });
            // The switch decides what is sent: on means USER with userRate, off means SYSTEM with
            // systemRate. Both go to the task as strings, with the type as its ordinal.
            ExchangeRateType exchangeRateType = mExchangeRateType.isOn() ? ExchangeRateType.USER : ExchangeRateType.SYSTEM;
            if (exchangeRateInfo != null) {
                double exchangeRate = mExchangeRateType.isOn() ? exchangeRateInfo.userRate : exchangeRateInfo.systemRate;
                setRateTask.execute(String.valueOf(exchangeRateType.ordinal()), "" + exchangeRate);
                // The session copy is updated right away, independent of the task's result; the
                // code treats ordinal 0 as SYSTEM.
                if (AppSession.getInstance().getExchangeRateInfo() != null) {
                    if (exchangeRateType.ordinal() == 0) {
                        AppSession.getInstance().getExchangeRateInfo().rateType = ExchangeRateType.SYSTEM;
                        AppSession.getInstance().getExchangeRateInfo().systemRate = exchangeRate;
                    } else {
                        AppSession.getInstance().getExchangeRateInfo().rateType = ExchangeRateType.USER;
                        AppSession.getInstance().getExchangeRateInfo().userRate = exchangeRate;
                    }
                }
            }
        }
    }

    private void loadExchangeRate() {
        // When logged out, both controls are disabled and no request is made.
        if (!AppSession.getInstance().isLoggedIn()) {
            mExchangeRateType.setEnabled(false);
            mExchangeRate.setEnabled(false);
            return;
        }

        mExchangeRateType.setEnabled(true);
        mExchangeRate.setEnabled(true);

        GetExchangeRateTask getRateTask = new GetExchangeRateTask();
        getRateTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object data) {
                // Results arriving after the activity starts finishing are dropped, so no toast or
                // view update hits a closing screen.
                if (!isFinishing()) {
                    if (data == null)
                        UiUtils.showToast(PriceSettingsActivity.this, R.string.msg_get_rate_fail_unknown_reason);
                    else {
                        ExchangeRateInfo rate = (ExchangeRateInfo) data;
                        if (rate != null && rate.isSuccess()) {
                            // bindExchangeRate runs before the field is assigned, so on the first
                            // fetch applyExchangeRateType still sees a null exchangeRateInfo. The
                            // shown text is then rate.getRate() at 3 places and the watcher writes
                            // nothing. On later fetches it sees the previous info and reformats at
                            // 4 places.
                            bindExchangeRate(rate);
                            exchangeRateInfo = rate;
                        } else
                            UiUtils.showToast(PriceSettingsActivity.this, R.string.msg_get_rate_fail_session_reason);
                    }
                }
            }
        });
        getRateTask.execute();
    }

    /**
     * Attaches the switch listener, fills the text, then applies the server's rate type, which
     * also sets the switch to match.
     */
    private void bindExchangeRate(ExchangeRateInfo rate) {
        mExchangeRateType.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    applyExchangeRateType(ExchangeRateType.USER);
                } else {
                    applyExchangeRateType(ExchangeRateType.SYSTEM);
                }
            }
        });
        mExchangeRate.setText(AmountFormatter.format(rate.getRate(), 3));
        applyExchangeRateType(rate.rateType);
    }

    /**
     * Keeps the switch, the text and the field's editability consistent with one rate type.
     */
    private void applyExchangeRateType(ExchangeRateType type) {
        switch (type) {
            case SYSTEM:
                mExchangeRateType.setChecked(false);
                if (exchangeRateInfo != null) {
                    // System mode shows the system rate and leaves the field read-only.
                    mExchangeRate.setText(AmountFormatter.format(exchangeRateInfo.systemRate, 4));
                }
                mExchangeRate.setEnabled(false);
                break;
            case USER:
                mExchangeRateType.setChecked(true);
                if (exchangeRateInfo != null) {
                    // A user rate of 0 or less counts as unset and is replaced by the system rate.
                    // For example, userRate 0 with systemRate 7.1 becomes 7.1, so switching to
                    // user mode starts from the system value.
                    if (exchangeRateInfo.userRate > 0)
                        mExchangeRate.setText(AmountFormatter.format(exchangeRateInfo.userRate, 4));
                    else {
                        exchangeRateInfo.userRate = exchangeRateInfo.systemRate;
                        mExchangeRate.setText(AmountFormatter.format(exchangeRateInfo.systemRate, 4));
                    }
                }
                mExchangeRate.setEnabled(true);
                // Selecting all the text lets the first keystroke replace the shown rate.
                mExchangeRate.selectAll();
                break;
        }
    }

    /**
     * Asks before applying a refresh interval: OK enables auto-refresh with value. Cancel restores
     * the label from the stored setting, because the picker already showed the new label before
     * the dialog was answered.
     */
    private void showRefreshIntervalConfirm(final int value, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(messageId)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSession.getInstance().setAutoRefreshEnabled(true);
                        AppSession.getInstance().setAutoRefreshInterval(value);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int i = (AppSession.getInstance().isAutoRefreshEnabled() ? AppSession.getInstance().getAutoRefreshInterval() : -1);
                        int optionIndex = refreshIntervalValues.indexOf(i);
                        mAutoRefreshGroup.setText(refreshIntervalLabels.get(optionIndex));
                    }
                });
        builder.create().show();
    }

    /**
     * When a row is chosen, the callback's first index selects both the label and the matching
     * value-list entry, and pickerType decides which setting is saved. The chosen label is then
     * written into target, unless the floating-mode case returns early.
     */
    private void showOptionPicker(final TextView target, final List<String> options, int pickerType) {
        com.b.a.f.b_2  pvOptions = new com.b.a.b.a_2(this, new com.b.a.d.e_2() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                switch (pickerType){
                    // Index 0 is manual and turns auto-refresh off; index 1, the 1000 ms option,
                    // needs confirmation first; any other index is applied at once.
                    case PICKER_SLOT_1:
                        if (options1 == 0) {
                            AppSession.getInstance().setAutoRefreshEnabled(false);
                        } else if (options1 == 1) {
                            showRefreshIntervalConfirm(refreshIntervalValues.get(options1), R.string.warning_for_refresh_too_fast);
                        } else {
                            AppSession.getInstance().setAutoRefreshEnabled(true);
                            AppSession.getInstance().setAutoRefreshInterval(refreshIntervalValues.get(options1));
                        }
                        break;
                    case PICKER_SOCKET:
                        SocketManager socketManager = SocketManager.getInstance();
                        // Only the combination of socketMode 0 and option 0 turns the socket off
                        // and disconnects; every other choice enables it and connects. The option
                        // index is saved either way.
                        if (AppSession.getInstance().socketMode == 0 && options1 == 0) {
                            AppSession.getInstance().socketEnabled = false;
                            socketManager.disconnect();

                        } else {
                            AppSession.getInstance().socketEnabled = true;
                            socketManager.connect();
                        }
                        AppSession.getInstance().setSocketOption(options1);
                        break;
                    case PICKER_CURRENCY:
                        if (options1 == 1) {
                            AppSession.getInstance().setPreferredCurrency(CurrencyType.CNY);
                        } else {
                            AppSession.getInstance().setPreferredCurrency(CurrencyType.USD);
                        }
                        break;
                    case PICKER_FLOATING_MODE:
                        // An unknown value falls back to HIDE, and nothing changes when the chosen
                        // mode equals the stored one.
                        FloatingMode  localmode = FloatingMode.fromValue (Integer.valueOf (floatingModeValues.get(options1)));
                        if (localmode == null) localmode = FloatingMode.HIDE;
                        if (AppSession.getInstance().getFloatingMode().getValue() != localmode.getValue()) {
                            if (localmode.equals(FloatingMode.HIDE)) {
                                mFloatingModelGroup.setText(floatingModeLabels.get(0));
                                FloatingService.stop(PriceSettingsActivity.this);
                                AppSession.getInstance().setFloatingMode(localmode);
                            } else {
                                // 需要申请悬浮窗权限
                                if (AppOpsUtils.checkOp(PriceSettingsActivity.this, "OP_SYSTEM_ALERT_WINDOW") == 1) {
                                    AppEventManager.getInstance().requestFloatingPermission(PriceSettingsActivity.this, true);
                                    mFloatingModelGroup.setText(floatingModeLabels.get(0));
                                    AppSession.getInstance().setFloatingMode(FloatingMode.HIDE);
                                } else {
                                    mFloatingModelGroup.setText(floatingModeLabels.get(options1));
                                    AppSession.getInstance().setFloatingMode(localmode);
                                    FloatingService.start(PriceSettingsActivity.this);
                                }
                                // Asked on any change to a non-HIDE mode, whether or not the
                                // window permission branch was taken.
                                requestIgnoreBatteryOptimization(PriceSettingsActivity.this);
                            }
                        }
                        // The market label depends on the mode, so it is refreshed here; the
                        // return skips the generic label update below because this case handles
                        // its own label.
                        updateMarketLabel();
                        return;
                }
                // Shared path for the other picker types: shows the chosen label in the row that
                // opened the picker.
                String tx = options.get(options1);
                target.setText(tx);
            }
        }).c("").i(20)
                .j(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_up)))
                .a(0, 1).d(-1)
                .e(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background3)))
                .f(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                .b(getResources().getColor(R.color.blue)).a(getResources().getColor(R.color.blue))
                .k(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary))).d(true)
                .c(false).a("", "", "").c(0)
                .a(new com.b.a.d.d_2() {
                    @Override
                    public void a(int options1, int option2, int options3) {
                    }
                }).a();
        pvOptions.a(options);
        pvOptions.d();
    }

    /**
     * Runs only on API 23 and up, where the battery-optimisation check exists. If the app is not
     * already exempt, it opens the system request screen for this package through a package: URI.
     */
    private void requestIgnoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                Intent intent2 = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent2.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent2);
            }
        }
    }

    /**
     * Does nothing when no market configs are loaded. HIDE shows a hint that the market is only
     * editable in small mode. SMALL and MEDIUM show the configured market's name, or a
     * select-market hint when the stored id has no config. Any other mode leaves the label as it
     * is.
     */
    private void updateMarketLabel() {
        String marketUnqId = AppSession.getInstance().getFloatingMarketId();
        MarketConfigs marketConfigs = AppSession.getInstance().getMarketConfigs();
        if (marketConfigs != null) {
            FloatingMode  modeX = AppSession.getInstance().getFloatingMode();
            MarketConfig marketConfig = marketConfigs.getItem(marketUnqId);
            switch (modeX) {
                case HIDE:
                    mFloatingMarket.setText(R.string.editable_under_small_floating_model);
                    break;
                case SMALL:
                    if (marketConfig != null) {
                        mFloatingMarket.setText(marketConfig.name);
                    } else {
                        mFloatingMarket.setText(R.string.add_coin_asset_select_market_hint_tip);
                    }
                    break;
                case MEDIUM:
                    if (marketConfig != null) {
                        mFloatingMarket.setText(marketConfig.name);
                    } else {
                        mFloatingMarket.setText(R.string.add_coin_asset_select_market_hint_tip);
                    }
                    break;
            }
        }
    }

}
