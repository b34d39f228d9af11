/*
 * Screen for quote and price display settings. onStart reads each stored value from Config into
 * its label or switch. Row clicks open a wheel picker or another screen. Each choice is written
 * back to Config and mostly also sent through BKPriceSettingHelper. The exchange rate is fetched
 * with GetRateTask into mRate, edited through the switch and text field, and sent with SetRateTask
 * from onPause. The floating-window rows start, stop or restart FloatingService. The mode picked
 * also decides whether the floating market row can be edited.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.Socket.SocketManager;
import com.ralrinia.app.Socket.WebSocketServiceConnectManager;
import com.ralrinia.app.customview.CoinInputFilter;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.GetRateTask;
import com.ralrinia.app.protocol.ticker.Rate;
import com.ralrinia.app.protocol.ticker.SetRateTask;
import com.ralrinia.app.service.FloatingService;
import com.ralrinia.app.tools.permission.FloatWindowManager;
import com.ralrinia.app.util.BKPriceSettingHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FloatingModel;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.SystemUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  价格设置
 *
 */
public class PriceSettingsActivity extends BaseActivity {

    /**
     * showPickDialog branches on this kind of value to decide which setting the picked index
     * changes; the value is passed in by onViewClick along with the label and option list.
     */
    static final int DIALOG_TYPE_AUTO_REFRESH = 1;
    static final int DIALOG_TYPE_FLOATING_MODE = 2;
    static final int DIALOG_TYPE_QUOTES_NOTIFICATION = 3;
    static final int DIALOG_TYPE_SOUND_LENGTH = 4;
    static final int DIALOG_TYPE_LANGUAGE = 5;
    static final int DIALOG_TYPE_SOCKET = 6;
    static final int DIALOG_TYPE_PREFERRED_CURRENCY = 7;

    static final int DIALOG_TYPE_RISEFALLCOLOR = 8;

    /**
     * Request code for SettingChgActivity; it differs from CODE_SELECT_FLOATING_MARKET so
     * onActivityResult can tell the two results apart.
     */
    static final int SETTING_CHG = 100;

    // choose market for floating window
    static final int CODE_SELECT_FLOATING_MARKET = 1;

    public static int SELECT_SINGLE;

    private LinearLayout mQuotesLayout;
    private LinearLayout socket;
    private TextView socket_Spinner;
    private LinearLayout mHobbyCurrencyLayout;
    private SwitchButton location;
    private EditText mExchangeRate;
    private SwitchButton mExchangeRateType;
    private LinearLayout mHobbyLayout;
    private TextView mAutoRefreshGroup;
    private Toolbar toolbar;
    /**
     * Each tag matches the label at the same index in mAutoRefreshIntervalList: -1 stands for
     * manual refresh (auto refresh off), and the others are intervals in milliseconds. For
     * example, a stored interval of 5000 is found at index 2 and shown with the second_5 label.
     */
    private final List<Integer> mAutoRefreshIntervalTagList = new ArrayList<>(Arrays.asList(new Integer[] { -1, 1000, 5000, 10000, 30000 }));
    /**
     * Labels are resolved once, when the activity is constructed, and must keep the same order as
     * mAutoRefreshIntervalTagList, because both lists are indexed by the same picker position.
     */
    private final List<String> mAutoRefreshIntervalList = new ArrayList<>(Arrays.asList(new String[] {
            Misc.getStringAnyWhere(R.string.market_manual),
            Misc.getStringAnyWhere(R.string.second_1), Misc.getStringAnyWhere(R.string.second_5),
            Misc.getStringAnyWhere(R.string.second_10), Misc.getStringAnyWhere(R.string.second_30)
    }));


    /**
     * FloatingModel tags in the same order as the labels built in initDataList (hide, small,
     * medium, list); a picker index is turned into a tag here and then into a FloatingModel.
     */
    private final List<Integer> mFloatingModeIntervalTagList = new ArrayList<>(Arrays.asList(new Integer[]{1, 2, 3, 4}));
    /**
     * Replaced in initDataList; the picker index chosen from this list is stored as the socket
     * connect type and later used directly as an index into it.
     */
    private List<String> mSocketList = new ArrayList<>();
    private List<String> mPreferredCurrencyList = new ArrayList<>();
    private List<String> mFloatingModeIntervalList = new ArrayList<>();;
    private TextView mFloatingModelGroup;
    private TextView mChg;
    private TextView mPreferredCurrency;
    private TextView mFloatingMarket;
    /**
     * Latest successful rate from GetRateTask, null until it arrives. The text watcher writes into
     * its user field, changeExchangeType reads and may fill it, and sendExchangeRateToServer sends
     * one of its values.
     */
    private Rate mRate;
    private SwitchButton changeRedUp;

    /**
     * Plain launcher with no extras; all state shown on the screen comes from Config and the rate
     * request.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PriceSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_settings);

        mQuotesLayout = (LinearLayout) findViewById(R.id.quotes);
        mAutoRefreshGroup = (TextView)findViewById(R.id.auto_refresh_group);
        socket = findViewById(R.id.socket);
        socket_Spinner = findViewById(R.id.socket_Spinner);
        mHobbyCurrencyLayout = findViewById(R.id.hobby_currency);
        mPreferredCurrency = (TextView)findViewById(R.id.preferred_currency);
        location = findViewById(R.id.location);
        mExchangeRateType = findViewById(R.id.exchange_rate_type);
        mExchangeRate = findViewById(R.id.exchange_rate);
        changeRedUp = findViewById(R.id.change_red_up);
        mHobbyLayout = findViewById(R.id.hobby);
        mFloatingModelGroup = (TextView) findViewById(R.id.floating_mode_group);
        mFloatingMarket = (TextView) findViewById(R.id.floating_market);
        mChg = (TextView) findViewById(R.id.chg);

        toolbar = Misc.initToolbar(this, R.string.market_price_setting, true);
        Misc.setToolbarTitle(this,"");
        // Label lists must exist before onStart, which indexes into them right after onCreate.
        initDataList();

        // The floating-window permission check runs each time the screen is created, before any
        // floating mode is picked.
        FloatWindowManager.getInstance().checkOrApplyFloatWindowPermission(this);

        //限制汇率输入框格式
        InputFilter[] filters = {new CoinInputFilter(CoinInputFilter.TYPE_EXCHANGE)};
        // The input filter restricts what can be typed into the rate field, in the
        // CoinInputFilter.TYPE_EXCHANGE format.
        mExchangeRate.setFilters(filters);
        mExchangeRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // mRate.user is updated only when all three hold: the text is numeric after
            // ConvertUtils.reverseReplaceSeparator, a rate has been loaded, and the switch is on
            // the user rate. Text set while the system rate is shown never reaches mRate.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(Misc.isNumeric(ConvertUtils.reverseReplaceSeparator(s.toString()))
                        && mRate != null && mExchangeRateType.isChecked())
                {
                    try
                    {
                        mRate.user = Double.parseDouble(ConvertUtils.reverseReplaceSeparator(s.toString()));
                    }
                    catch(NumberFormatException e)
                    {
                        // keep the previous user rate
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Mapping of the change type: 0 means 24-hour change, 1 means today's change by the
        // Beijing day, and any other value means today's global change. onActivityResult repeats
        // the same mapping.
        int chgType = Config.getInstance().getChgType();
        if (chgType == 0) {
            mChg.setText(getString(R.string.market_chg_24h));
        } else if (chgType == 1) {
            mChg.setText(getString(R.string.market_chg_today_beijin));
        } else {
            mChg.setText(getString(R.string.market_chg_today_global));
        }

        // The floating market row text depends on the stored floating mode, so it is set from
        // Config here as well as after each mode change.
        refreshFloatingMarketHint();

        // A single listener serves every row. It dispatches to onViewClick by view id and then
        // reports the click to the analytics auto-track helper.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onViewClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        findViewById(R.id.quotes).setOnClickListener(clickListener);
        findViewById(R.id.socket).setOnClickListener(clickListener);
        findViewById(R.id.hobby_currency).setOnClickListener(clickListener);
        findViewById(R.id.hobby).setOnClickListener(clickListener);
        findViewById(R.id.floating_market).setOnClickListener(clickListener);
        findViewById(R.id.chg_setting).setOnClickListener(clickListener);
        findViewById(R.id.alert_layout).setOnClickListener(clickListener);

    }

    /**
     * List positions carry meaning. Preferred currency index 1 is treated as CNY and index 0 as
     * the other currency. Socket indexes are the stored connect types. The floating labels follow
     * the tag order 1 to 4.
     */
    private void initDataList(){
        mSocketList =  new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.socket)));
        mPreferredCurrencyList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preferred_currency)));
        mFloatingModeIntervalList = new ArrayList<>(Arrays.asList(new String[]{
                Misc.getStringAnyWhere(R.string.public_hide),
                Misc.getStringAnyWhere(R.string.floating_mode_small),
                Misc.getStringAnyWhere(R.string.floating_mode_medium),
                Misc.getStringAnyWhere(R.string.list)}));
    }

    @Override
    protected void onStart(){
        super.onStart();
        // When auto refresh is off, -1 is used so that the lookup lands on the manual label at
        // index 0. For example, auto refresh on with 10000 gives index 3.
        final int refreshInterval = Config.getInstance().getAutoRefresh() ? Config.getInstance().getRefreshInterval() : -1;
        final int indexOf = mAutoRefreshIntervalTagList.indexOf(refreshInterval);
        mAutoRefreshGroup.setText(mAutoRefreshIntervalList.get(indexOf));
        // The socket row is only ever made visible here, never hidden; otherwise it keeps the
        // visibility set by the layout.
        if(Config.getInstance().socketEnable){
            socket.setVisibility(View.VISIBLE);
        }
        // The stored connect type is used directly as a position in the socket labels.
        socket_Spinner.setText(mSocketList.get(Config.getInstance().getSocketConnectType()));
        // CNY shows label 1; every other currency shows label 0.
        if (Config.getInstance().getPreferredCurrency() == CurrencyType.CNY){
            mPreferredCurrency.setText(mPreferredCurrencyList.get(1));
        }else {
            mPreferredCurrency.setText(mPreferredCurrencyList.get(0));
        }
        // Location type 1 shows the switch off; any other value shows it on. The listener below
        // stores the inverse: on saves 0 and off saves 1. It is attached after setChecked, so on
        // the first onStart the initial state is set while no listener exists.
        if(Config.getInstance().getLocationType() == 1){
            location.setChecked(false);
        }else{
            location.setChecked(true);
        }
        location.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean checked) {
                if (checked){
                    Config.getInstance().saveLocationType(0);
                }else {
                    Config.getInstance().saveLocationType(1);
                }
                // The local choice is always saved; the remote update is sent only for a logged-in
                // user.
                if(!Config.getInstance().getUserIsLogin()){
                    return;
                }

                BKPriceSettingHelper.updateLocationType(Config.getInstance().getLocationType());
            }
        });
        // The rate is fetched again on every onStart, so returning to the screen refreshes mRate
        // and the field.
        loadExchangeRate();
        // A switch that is on means red for rise. Config stores the rise and fall colours, and
        // isGreenRiseColor is read back from them.
        if(Config.getInstance().isGreenRiseColor()){
            changeRedUp.setChecked(false);
        }else{
            changeRedUp.setChecked(true);
        }
        changeRedUp.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean checked) {
                // Checked saves red rise and green fall; unchecked saves the reverse. The helper
                // then gets the flag as it is re-derived from the saved colours.
                if (checked){
                    Config.getInstance().saveRiseColor(getResources().getColor(R.color.chart_red));
                    Config.getInstance().saveFallColor(getResources().getColor(R.color.chart_green));
                }else {
                    Config.getInstance().saveRiseColor(getResources().getColor(R.color.chart_green));
                    Config.getInstance().saveFallColor(getResources().getColor(R.color.chart_red));
                }
                BKPriceSettingHelper.updateGreenRiseColor(Config.getInstance().isGreenRiseColor());
            }
        });

        // The stored floating model's tag is mapped to its index among the tags, and that index
        // selects the label.
        final int indexOf1 = mFloatingModeIntervalTagList.indexOf(Config.getInstance().getFloatingModel().getTag());
        mFloatingModelGroup.setText(mFloatingModeIntervalList.get(indexOf1));
    }

    /**
     * Routes each row click by view id. The floating market chooser opens only in SMALL mode; in
     * other modes that click does nothing. The alert row sends logged-out users to the login
     * screen instead of the alert screen.
     */
    protected void onViewClick(View v) {
        final int id = v.getId();
        if(id == R.id.quotes) {
            showPickDialog(mAutoRefreshGroup, mAutoRefreshIntervalList, DIALOG_TYPE_AUTO_REFRESH);
        }else if(id == R.id.socket) {
            showPickDialog(socket_Spinner, mSocketList, DIALOG_TYPE_SOCKET);
        }else if(id == R.id.hobby_currency){
            showPickDialog(mPreferredCurrency, mPreferredCurrencyList, DIALOG_TYPE_PREFERRED_CURRENCY);
        }else if(id == R.id.hobby){
            showPickDialog(mFloatingModelGroup, mFloatingModeIntervalList, DIALOG_TYPE_FLOATING_MODE);
        }else if(id == R.id.chg_setting){
            SettingChgActivity.startActivityForResult(this, SETTING_CHG);
        }else if(id == R.id.floating_market){
            if (Config.getInstance().getFloatingModel().equals(FloatingModel.SMALL))
                CoinAssetsChooseCoinExchangeActivity.startActivityForResult(PriceSettingsActivity.this, CoinAssetsChooseCoinExchangeActivity.VIEW_TYPE_MARKET, CODE_SELECT_FLOATING_MARKET);
        }else if(id == R.id.alert_layout){
            if(!Config.getInstance().getUserIsLogin()) {
                Misc.goLoginScreen(PriceSettingsActivity.this);
                return;
            }
            EarlyWarningActivity.startActivity(PriceSettingsActivity.this);
        }
    }

    /**
     * The market chooser returns ids under "market_id_list", and only the first one is saved. The
     * label changes only if a MarketPairConfig is found for it. In SMALL mode the service is
     * restarted so it uses the new market.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CODE_SELECT_FLOATING_MARKET && resultCode == RESULT_OK && data != null) {
            String[] selectedMarketIds = data.getStringArrayExtra("market_id_list");
            if (selectedMarketIds != null && selectedMarketIds.length > 0) {
                Config.getInstance().saveFloatingMarket(selectedMarketIds[0]);
                final MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(selectedMarketIds[0]);
                if (marketPairConfig != null)
                    mFloatingMarket.setText(marketPairConfig.getName());

                if (Config.getInstance().getFloatingModel().equals(FloatingModel.SMALL))
                    FloatingService.restartService(PriceSettingsActivity.this);
            }
        } else if (requestCode == SETTING_CHG && resultCode == RESULT_OK && data != null) {
            // The helper sends the change type currently in Config. The label uses the "chgType"
            // extra, which defaults to 0 (24-hour) when it is missing.
            BKPriceSettingHelper.updateChgType(Config.getInstance().getChgType());
            final int chgType = data.getIntExtra("chgType", 0);
            if (chgType == 0) {
                mChg.setText(getString(R.string.market_chg_24h));
            } else if (chgType == 1) {
                mChg.setText(getString(R.string.market_chg_today_beijin));
            } else {
                mChg.setText(getString(R.string.market_chg_today_global));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The rate is sent on every pause, so leaving the screen or sending it to the background
     * stores the current choice.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        sendExchangeRateToServer();
    }

    /**
     * Does nothing for logged-out users or when the field is empty. When mRate is still null, the
     * task is built but never executed. Otherwise it sends the type ordinal and the selected rate
     * as strings, then copies the same choice into Config's custom rate if one exists.
     */
    public void sendExchangeRateToServer()
    {
        if(!Config.getInstance().getUserIsLogin())
            return;

        if(Misc.isEmptyOrNull(mExchangeRate.getText().toString()))
        {
            return;
        }

        SetRateTask task = new SetRateTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object res) {
                // The callback can arrive after the screen has paused, so the toasts use the
                // application context. A null result gets the unknown-reason message; a result
                // that is not successful gets the session-reason message.
                if (null == res) {
                    Misc.showToast(BtckanApplication.getAppContext(), R.string.msg_set_rate_fail_unknown_reason);
                    return;
                }

                final Rate r = (Rate)res;
            if (!r.isSuccess() ) {
                    Misc.showToast(BtckanApplication.getAppContext(), R.string.msg_set_rate_fail_session_reason);
            }
            }
        });

        final ExchangeRateType type = mExchangeRateType.isChecked() ? ExchangeRateType.USER : ExchangeRateType.SYSTEM;
        if(mRate != null)
        {
            final double rate = mExchangeRateType.isChecked() ? mRate.user : mRate.system;
            task.execute(String.valueOf(type.ordinal()), "" + rate);
            if(Config.getInstance().getCustomRate() != null)
            {
                // An ordinal of 0 is taken as SYSTEM and any other ordinal as USER; only the
                // matching field and the using flag are overwritten.
                if(type.ordinal() == 0)
                {
                    Config.getInstance().getCustomRate().using = ExchangeRateType.SYSTEM;
                    Config.getInstance().getCustomRate().system = rate;
                }
                else
                {
                    Config.getInstance().getCustomRate().using = ExchangeRateType.USER;
                    Config.getInstance().getCustomRate().user = rate;
                }
            }
        }
    }

    /**
     * Logged-out users get both rate controls disabled and no request is made. For logged-in users
     * both are enabled before the fetch; changeExchangeType later disables the field again if the
     * system rate is in use.
     */
    private void loadExchangeRate() {
        if(!Config.getInstance().getUserIsLogin())
        {
            mExchangeRateType.setEnabled(false);
            mExchangeRate.setEnabled(false);
            return;
        }
        else
        {
            mExchangeRateType.setEnabled(true);
            mExchangeRate.setEnabled(true);
        }
        GetRateTask getRateTask = new GetRateTask();
        getRateTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object res) {
                // Results that arrive after the screen has started finishing are dropped, so no
                // views or toasts are touched.
                if(isFinishing())
                    return;

                if (null == res) {
                    Misc.showToast(PriceSettingsActivity.this, R.string.msg_get_rate_fail_unknown_reason);
                } else {
                    Rate r = (Rate)res;
                    if (r.isSuccess()) {
                        // initExchangeRate runs before mRate is set, so its changeExchangeType
                        // still sees mRate as null. The type is applied again once mRate is set,
                        // so the field is rewritten with 4 decimals.
                        initExchangeRate(r);
                        mRate = r;
                        changeExchangeType(r.using);
                    } else
                        Misc.showToast(PriceSettingsActivity.this, R.string.msg_get_rate_fail_session_reason);
                }
            }
        });

        getRateTask.execute();
    }

    /**
     * Attaches the switch listener so that later toggles go through changeExchangeType. The field
     * first gets the current rate with 3 decimals, before the type is applied.
     */
    private void initExchangeRate(Rate r)
    {

        mExchangeRateType.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean checked) {
                if (checked) {
                    changeExchangeType(ExchangeRateType.USER);
                } else {
                    changeExchangeType(ExchangeRateType.SYSTEM);
                }
            }
        });

        mExchangeRate.setText(FormatUtils.formatToFixDecimalString(r.getCurrentRate(), 3));

        changeExchangeType(r.using);
    }

    /**
     * SYSTEM turns the switch off, shows the system rate with 4 decimals and locks the field. USER
     * turns the switch on and shows the user rate. If the user rate is 0 or negative, the system
     * rate is copied into it first; for example, user 0 and system 6.9 makes user 6.9 and shows it
     * with 4 decimals. The field stays editable and fully selected.
     */
    private void changeExchangeType(ExchangeRateType type)
    {
        switch(type)
        {
            case SYSTEM:
                mExchangeRateType.setChecked(false);
                if(mRate != null) {
                    mExchangeRate.setText(FormatUtils.formatToFixDecimalString(mRate.system,4));
                }
                mExchangeRate.setEnabled(false);
                break;

            case USER:
                mExchangeRateType.setChecked(true);
                if(mRate != null) // 汇率为空的情况，显示为系统汇率
                {
                    // Because the switch is already on at this point, the setText calls below pass
                    // through the text watcher, which parses the shown value back into mRate.user.
                    if(mRate.user > 0 ){
                        mExchangeRate.setText(FormatUtils.formatToFixDecimalString(mRate.user,4));
                    }else {
                        mRate.user = mRate.system;
                        mExchangeRate.setText(FormatUtils.formatToFixDecimalString(mRate.user,4));
                    }
                }
                mExchangeRate.setEnabled(true);
                mExchangeRate.selectAll(); // 会选中之，有利于编辑该编辑控件
                break;
            default:
        }
    }

    /**
     * Used for the 1-second refresh choice. OK turns auto refresh on with the interval and sends
     * it. Cancel leaves Config unchanged and resets the label from the stored values, undoing the
     * label the picker set when it closed.
     */
    private void showConfirmDialog(final int interval, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.public_tips);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface arg0, int arg1) {
                Config.getInstance().saveAutoRefresh(true);
                Config.getInstance().saveRefreshInterval(interval);
                BKPriceSettingHelper.updateRefreshRate(true, String.valueOf(interval));
                SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
            }

        });
        builder.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface arg0, int arg1) {
                final int refreshInterval = Config.getInstance().getAutoRefresh() ? Config.getInstance().getRefreshInterval() : -1;
                final int indexOf = mAutoRefreshIntervalTagList.indexOf(refreshInterval);
                mAutoRefreshGroup.setText(mAutoRefreshIntervalList.get(indexOf));
                SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
            }
        });
        builder.create().show();
    }


    /**
     * Shows a one-level wheel picker over the given labels. On submit, the branch for the given
     * type applies the picked index, and the picked label is then written into the given text
     * view. The floating-mode branch returns before that point because it sets its own label,
     * which can differ from the pick.
     */
    private void showPickDialog(final TextView textView, final List<String> mOptionsListItem,final int type){
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                 if(type == DIALOG_TYPE_AUTO_REFRESH) {
                     // Index 0 turns auto refresh off and index 1 asks for confirmation first; any
                     // other index is saved directly. The helper call afterwards runs in all three
                     // cases, so for index 1 it sends the settings as they were before the dialog
                     // is answered.
                     if(options1 == 0) {
                         Config.getInstance().saveAutoRefresh(false);
                     } else if (options1 == 1) {
                         showConfirmDialog(mAutoRefreshIntervalTagList.get(options1), R.string.warning_for_refresh_too_fast);
                     } else {
                         Config.getInstance().saveAutoRefresh(true);
                         Config.getInstance().saveRefreshInterval(mAutoRefreshIntervalTagList.get(options1));
                     }
                     BKPriceSettingHelper.updateRefreshRate(Config.getInstance().getAutoRefresh(), String.valueOf(Config.getInstance().getRefreshInterval()));
                }else if(type == DIALOG_TYPE_SOCKET) {
                    // Choosing option 0 while netWorkType is 0 turns the socket connection off and
                    // quits it; any other pick turns it on and reconnects. The picked index is
                    // then saved as the connect type and sent.
                    WebSocketServiceConnectManager instance = SocketManager.getInstance();
                     if(Config.getInstance().netWorkType == 0 && options1 == 0){
                         Config.getInstance().socketConnectEnable = false;
                         instance.qui();
                     }else{
                         Config.getInstance().socketConnectEnable = true;
                         instance.reconnect();
                     }
                    Config.getInstance().saveSocketConnectType(options1);
                    BKPriceSettingHelper.updateRefreshNetwork(Config.getInstance().getSocketConnectType());
                }else if(type == DIALOG_TYPE_FLOATING_MODE) {
                    // A tag that maps to no model falls back to HIDE. Nothing changes unless the
                    // new tag differs from the stored one.
                    FloatingModel floatingModel = FloatingModel.from(mFloatingModeIntervalTagList.get(options1));
                    if (floatingModel == null) {
                        floatingModel = FloatingModel.HIDE;
                    }

                    if (Config.getInstance().getFloatingModel().getTag() != floatingModel.getTag()) {
                        // user changed floating model
                        if (floatingModel.equals(FloatingModel.HIDE)) {
                            // switch floating model from other to hide
                            mFloatingModelGroup.setText(mFloatingModeIntervalList.get(0));
                            FloatingService.stopService(PriceSettingsActivity.this);

                            Config.getInstance().saveFloatingModel(floatingModel);
                        } else {
                            // switch floating model from hide/small/list to others
                            if (SystemUtils.checkPermissionState(PriceSettingsActivity.this, "OP_SYSTEM_ALERT_WINDOW") == 1) {
                                FloatWindowManager.getInstance().checkOrApplyFloatWindowPermission(PriceSettingsActivity.this, true);
                                // falling back mode to hide cause of lack permission
                                mFloatingModelGroup.setText(mFloatingModeIntervalList.get(0));
                                Config.getInstance().saveFloatingModel(FloatingModel.HIDE);
                            } else {
                                mFloatingModelGroup.setText(mFloatingModeIntervalList.get(options1));
                                Config.getInstance().saveFloatingModel(floatingModel);
                                FloatingService.restartService(PriceSettingsActivity.this);
                            }
                            ignoreBatteryOptimization(PriceSettingsActivity.this);
                        }
                    }

                    // The floating mode and the market hint are sent and refreshed even when the
                    // pick matched the stored mode.
                    BKPriceSettingHelper.updateFloatWin(Config.getInstance().getFloatingModel().getTag());
                    refreshFloatingMarketHint();
                    return;
                }else if(type == DIALOG_TYPE_PREFERRED_CURRENCY) {
                     // The currency is saved only when it actually changes, together with the
                     // restart notice. Logged-in users have it sent either way.
                     if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.USD) && options1 == 1){
                         Config.getInstance().savePreferredCurrency(CurrencyType.CNY);
                         Misc.showToast(PriceSettingsActivity.this, R.string.msg_restart_to_take_effect);
                     }else if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) && options1 == 0){
                         Config.getInstance().savePreferredCurrency(CurrencyType.USD);
                         Misc.showToast(PriceSettingsActivity.this, R.string.msg_restart_to_take_effect);
                     }
                    if(Config.getInstance().getUserIsLogin())
                        BKPriceSettingHelper.updateCurrency(Config.getInstance().getPreferredCurrency().getCurrency());
                }
                // Reached by every branch except floating mode, so the label always shows the
                // picked text, including a 1-second refresh that is still waiting for
                // confirmation.
                String tx = mOptionsListItem.get(options1);
                textView.setText(tx);
            }
        }).setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)))
                .setSelectOptions(0,1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background3)))
                .setTitleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))
                .setCancelColor(getResources().getColor(R.color.blue))
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setTextColorCenter(getResources().getColor(R.color.color_T3))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("","","")
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {

                    }
                }).build();
        // The list is set as the only level of the picker, so only options1 in the select callback
        // carries meaning.
        optionsPickerView.setPicker(mOptionsListItem);
        optionsPickerView.show();
    }

    /**
     * Uses this activity's power service to check whether the given activity's package is exempt
     * from battery optimization. If it is not exempt, it opens the system screen that asks to
     * exempt that package.
     */
    private void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
        if (!hasIgnored) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(intent);
        }
    }

    // 根据悬浮窗模式刷新显示额外提示文字
    private void refreshFloatingMarketHint() {
        // The market config is looked up before the mode switch, even when the mode is HIDE and
        // the result is not used.
        final String floatingMarket = Config.getInstance().getFloatingMarket();
        FloatingModel floatingModel = Config.getInstance().getFloatingModel();

        final MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(floatingMarket);
        // HIDE shows the note that the market can be edited only in small mode. SMALL and MEDIUM
        // show the market name, or a selection hint when no config is found. Any other mode leaves
        // the text unchanged.
        switch (floatingModel) {
            case HIDE:
                mFloatingMarket.setText(R.string.editable_under_small_floating_model);
                break;

            case SMALL:
                if (marketPairConfig != null)
                    mFloatingMarket.setText(marketPairConfig.getName());
                else
                    mFloatingMarket.setText(R.string.account_invest_select_market_hint_tip);
                break;

            case MEDIUM:
                if (marketPairConfig != null)
                    mFloatingMarket.setText(marketPairConfig.getName());
                else
                    mFloatingMarket.setText(R.string.account_invest_select_market_hint_tip);
                break;
        }
    }
}
