/*
 * Hosts a settings screen whose visible sections depend on a "settings", "quotes" or "news" value
 * passed as the "setting" extra. The activity adds one SettingFragment to its container, and the
 * fragment hides or shows layout groups by that value. Each control is loaded from the shared
 * Config singleton, and most write a change back to Config as soon as the user picks it. The
 * exchange rate is different: it is fetched through GetRateTask only for a logged-in user, comes
 * back through onActivityResult, and is sent with SetRateTask when the fragment detaches. Leaving
 * the screen finishes it and reopens MainActivity with a "restart" extra.
 */
package com.ralrinia.app;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrinia.app.dialog.PromptDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigCache;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.GetRateTask;
import com.ralrinia.app.protocol.ticker.SetRateTask;
import com.ralrinia.app.protocol.ticker.TickerCache;
import com.ralrinia.app.service.FloatingService;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.TaskFragment;
import com.ralrinia.app.util.ToggleButtonGroup;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.NewsSource;
import com.ralrinia.app.util.Sound;
import com.ralrinia.app.util.SoundList;
import com.ralrinia.app.util.SystemUtils;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.util.FloatingModel;
import com.ralrinia.app.util.FloatingPriceType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.NotificationSoundType;

/**
 * Activity shell that owns the toolbar and back handling, while all setting controls live in the
 * nested SettingFragment.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Value for the "setting" extra that shows the quotes, preference and news groups together;
     * the constants below each pick a narrower subset.
     */
    public static final String SETTINGS_TYPE = "settings";
    public static final String QUOTES_TYPE = "quotes";
    public static final String NEWS_TYPE = "news";
    private Toolbar toolbar;
    private String setting;
    private String hint;

    /**
     * Launch helper; the string given here decides which sections the fragment shows, and a value
     * matching none of the three constants leaves every group at its layout default.
     */
    public static void start(Context context, String setting) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("setting", setting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // Read on every creation, even after recreation, so the field always mirrors the launching
        // intent.
        setting = getIntent().getStringExtra("setting");
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on a fresh start keeps a second copy from stacking in the container.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("setting", setting);
            SettingFragment settingFragment = new SettingFragment();
            settingFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, settingFragment)
                    .commit();
        }

        // Shows the toolbar with an up arrow; that arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        toolbar = UiUtils.setupToolbar(this, R.string.setting, true);
    }

    /**
     * Back does not simply pop this activity; it goes through the same restart path as the up
     * arrow.
     */
    @Override
    public void onBackPressed() {
        returnToMain();
    }

    /**
     * Returns true for every item, so any menu item is treated as handled even when it is not the
     * home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToMain();
        }
        return  true;
    }

    /**
     * Closes the settings screen and opens MainActivity with a "restart" extra so the main screen
     * can pick up changed settings such as language or theme.
     */
    private void returnToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        finish();
        mainIntent.putExtra("restart", true);
        startActivity(mainIntent);
    }

    /**
     * Results from activities started through getActivity(), such as the market picker, land here
     * first and are forwarded to the fragment in the container, whose onActivityResult compares
     * the request code against its own constants.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment childFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (childFragment != null) {
            childFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds every setting control from Config in onCreateView and attaches listeners that save
     * changes straight back to Config. The exchange-rate pair is the exception: it is filled
     * asynchronously and submitted in onDetach.
     */
    public static class SettingFragment extends Fragment {

        /**
         * Tag under which the rate-loading TaskFragment is shown and later found again by
         * reAssignTargetFragment.
         */
        static final String TASK_TAG = "task";

        /**
         * Request code for the rate-loading task; onActivityResult treats a RESULT_OK with this
         * code as a delivered Rate in the "result" extra.
         */
        static final int REQUEST_RATE = 0;
        /**
         * Must equal the literal request code 1 passed to MarketSearchActivity.startForResult below, or the
         * picked market is ignored.
         */
        static final int REQUEST_MARKET = 1;
        private Spinner notificationSound;
        private Spinner notificationSoundLength;
        private Spinner exchangeRateType;
        private Spinner language;
        private Spinner floatingPrice;
        private ToggleButtonGroup autoRefreshGroup;
        private ToggleButtonGroup floatingRefreshGroup;
        private ToggleButtonGroup floatingModeGroup;
        private ToggleButtonGroup themeGroup;
        private EditText exchangeRate;
        private TextView floatingMarket;

        private Spinner newsSource;
        private Spinner preferredCurrency;
        private ToggleButtonGroup newsFontSizeGroup;
        private ToggleButtonGroup tradeRefreshGroup;
        /**
         * Preview player for the sound picker; stopped before each new preview and in onPause so
         * playback does not outlive the screen.
         */
        private MediaPlayer player;
        private SoundList soundManager;
        /**
         * Last successful rate from the server; applyRateType reads it to fill the field, and it
         * stays null until a fetch succeeds, in which case switching rate type only changes the
         * selection and the enabled state.
         */
        private com.ralrinia.app.protocol.ticker.Rate rate;

        private LinearLayout quotesLayout;
        private LinearLayout quotesNotificationTimeLayout;
        private LinearLayout quotesTransferLayout;
        private LinearLayout quotesTransferInput;
        private LinearLayout hobbyLayout;
        private LinearLayout hobbyMarket;
        private LinearLayout hobbyCurrency;
        private LinearLayout hobbyLanguage;
        private LinearLayout quotesNotificationLayout;
        private LinearLayout newsLayout;
        private LinearLayout newsSources;

        /**
         * Copy of the "setting" argument that decides which layout groups are visible.
         */
        private String settingType;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Points a TaskFragment left over from an earlier instance, under TASK_TAG, back at
            // this new fragment so a rate result after a rotation still reaches onActivityResult
            // with REQUEST_RATE.
            TaskFragment.reAssignTargetFragment(this, TASK_TAG, REQUEST_RATE);

            View view = inflater.inflate(R.layout.fragment_setting, container,
                    false);

            // Read from arguments rather than the activity intent, so the fragment depends only on
            // the bundle built in onCreate.
            settingType = this.getArguments().getString("setting");

            // The spinner's adapter comes from the same SoundList used for getPosition, so
            // positions and stored file names refer to the same list.
            soundManager = SoundList.createNotificationSoundList();
            notificationSound = (Spinner) view.findViewById(R.id.notification_sound);
            ArrayAdapter<Sound> ringtoneAdapter = soundManager.createArrayAdapter(
                    getActivity(), android.R.layout.simple_spinner_item,
                    android.R.layout.simple_spinner_dropdown_item);
            notificationSound.setAdapter(ringtoneAdapter);
            ringtoneAdapter.notifyDataSetChanged();
            // Preselects the stored sound for the OTHER notification type; the selection listener
            // below ignores a pick equal to the stored file, so this initial selection neither
            // plays nor re-saves.
            notificationSound.setSelection(soundManager.getPosition(Config.getInstance().getNotificationSoundFile(NotificationSoundType.OTHER)));

            // 价格
            quotesLayout = (LinearLayout) view.findViewById(R.id.quotes);
            // 行情通知滑块
            quotesNotificationLayout = (LinearLayout) view.findViewById(R.id.quotes_notification);
            // 行情通知间隔
            quotesNotificationTimeLayout = (LinearLayout) view.findViewById(R.id.quotes_notification_time);
            // 行情转账
            quotesTransferLayout = (LinearLayout) view.findViewById(R.id.quotes_transfer);
            // 行情转账开始结束
            quotesTransferInput = (LinearLayout) view.findViewById(R.id.quotes_transfer_input);
            // 偏好
            hobbyLayout = (LinearLayout) view.findViewById(R.id.hobby);
            // 偏好交易所
            hobbyMarket = (LinearLayout) view.findViewById(R.id.hobby_market);
            // 偏好货币
            hobbyCurrency = (LinearLayout) view.findViewById(R.id.hobby_currency);
            // 偏好语言
            hobbyLanguage = (LinearLayout) view.findViewById(R.id.hobby_language);
            // 新闻
            newsLayout = (LinearLayout) view.findViewById(R.id.news_txt);
            // 转播
            newsSources = (LinearLayout) view.findViewById(R.id.news_sources);

            // Visibility table: quotes shows only the quotes groups, news shows only the news text
            // group, and settings shows quotes, preferences and news. newsSources is set GONE in
            // all three branches.
            if (QUOTES_TYPE.equals(settingType)) {
                quotesLayout.setVisibility(View.VISIBLE);
                quotesNotificationLayout.setVisibility(View.VISIBLE);
                quotesNotificationTimeLayout.setVisibility(View.VISIBLE);
                quotesTransferLayout.setVisibility(View.VISIBLE);
                quotesTransferInput.setVisibility(View.VISIBLE);

                hobbyLayout.setVisibility(View.GONE);
                hobbyMarket.setVisibility(View.GONE);
                hobbyCurrency.setVisibility(View.GONE);
                hobbyLanguage.setVisibility(View.GONE);

                newsLayout.setVisibility(View.GONE);
                newsSources.setVisibility(View.GONE);
            } else if (NEWS_TYPE.equals(settingType)) {
                quotesLayout.setVisibility(View.GONE);
                quotesNotificationLayout.setVisibility(View.GONE);
                quotesNotificationTimeLayout.setVisibility(View.GONE);
                quotesTransferLayout.setVisibility(View.GONE);
                quotesTransferInput.setVisibility(View.GONE);

                hobbyLayout.setVisibility(View.GONE);
                hobbyMarket.setVisibility(View.GONE);
                hobbyCurrency.setVisibility(View.GONE);
                hobbyLanguage.setVisibility(View.GONE);

                newsLayout.setVisibility(View.VISIBLE);
                newsSources.setVisibility(View.GONE);
            } else if (SETTINGS_TYPE.equals(settingType)) {
                quotesLayout.setVisibility(View.VISIBLE);
                quotesNotificationLayout.setVisibility(View.VISIBLE);
                quotesNotificationTimeLayout.setVisibility(View.VISIBLE);
                quotesTransferLayout.setVisibility(View.VISIBLE);
                quotesTransferInput.setVisibility(View.VISIBLE);

                hobbyLayout.setVisibility(View.VISIBLE);
                hobbyMarket.setVisibility(View.VISIBLE);
                hobbyCurrency.setVisibility(View.VISIBLE);
                hobbyLanguage.setVisibility(View.VISIBLE);

                newsLayout.setVisibility(View.VISIBLE);
                newsSources.setVisibility(View.GONE);
            }

            notificationSoundLength = (Spinner) view.findViewById(R.id.notification_sound_length);
            exchangeRateType = (Spinner) view.findViewById(R.id.exchange_rate_type);
            language = (Spinner) view.findViewById(R.id.language);
            floatingPrice = (Spinner) view.findViewById(R.id.floating_price);
            exchangeRate = (EditText) view.findViewById(R.id.exchange_rate);
            autoRefreshGroup = (ToggleButtonGroup) view.findViewById(R.id.auto_refresh_group);
            tradeRefreshGroup = (ToggleButtonGroup) view.findViewById(R.id.trade_refresh_group);
            newsFontSizeGroup = (ToggleButtonGroup) view.findViewById(R.id.news_content_font_size);
            floatingRefreshGroup = (ToggleButtonGroup) view.findViewById(R.id.floating_refresh_group);
            preferredCurrency = (Spinner) view.findViewById(R.id.preferred_currency);
            newsSource = (Spinner) view.findViewById(R.id.news_source);
            themeGroup = (ToggleButtonGroup) view.findViewById(R.id.theme_group);
            floatingModeGroup = (ToggleButtonGroup) view.findViewById(R.id.floating_mode_group);
            floatingMarket = (TextView) view.findViewById(R.id.floating_market);

            // Each new pick first stops any preview still playing, then plays and saves the sound
            // only when its file name differs from the stored one. Picking the already-stored
            // sound therefore stays silent.
            notificationSound
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                View view, int position, long id) {
                            if (player != null) {
                                player.stop();
                            }
                            Sound sound = (Sound) notificationSound
                                    .getSelectedItem();
                            if (!sound.getFileName().equals(Config.getInstance().getNotificationSoundFile(NotificationSoundType.OTHER))) {
                                player = UiUtils.playSound(sound.getResourceId());
                                Config.getInstance().saveNotificationSound(NotificationSoundType.OTHER, sound);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            // The spinner position itself is stored as the length setting, so position 2, for
            // example, is saved as 2 and read back by setSelection below.
            notificationSoundLength
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                View view, int position, long id) {
                            Config.getInstance().saveNotificationSoundLength(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
            // Set after the listener is attached, so the spinner's selection callback just stores
            // the same position again.
            notificationSoundLength.setSelection(Config.getInstance().getNotificationSoundLength());


            // Captured once when the view is built for the initial selection. Later picks are
            // compared with what is currently stored.
            final Language currentLanguage = Config.getInstance().getLanguage();
            // Spinner positions must line up with Language ordinals, since fromInt(position) is
            // used on selection.
            language.setSelection(currentLanguage.ordinal());
            language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Compared against the stored language rather than currentLanguage, so a
                    // second change in the same session is still detected. On a change, both
                    // ticker caches are cleared so data fetched in the old language is not reused.
                    if (!Language.fromInt(position).equals(Config.getInstance().getLanguage())) {
                        Config.getInstance().saveLanguage(Language.fromInt(position));
                        Misc.changeLanguage(getActivity(), Language.fromInt(position));
                        UiUtils.showToast(getActivity(), R.string.msg_restart_to_take_effect);
                        TickerCache.clear();
                        GetCustomTickerTask.clearAllCaches();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Spinner positions are assumed to follow FloatingPriceType ordinals, because the
            // stored ordinal selects the row and fromIndex(position) converts back.
            floatingPrice.setSelection(Config.getInstance().getFloatingPrice().ordinal());
            floatingPrice
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                int position, long id) {
                            Config.getInstance().saveFloatingPrice(FloatingPriceType.fromIndex(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            // Only two rows exist: CNY maps to position 1, and every other stored currency shows
            // as position 0, which the listener below saves as USD.
            if (Config.getInstance().getPreferredCurrency() == CurrencyType.CNY) {
                preferredCurrency.setSelection(1);
            } else {
                preferredCurrency.setSelection(0);
            }

            preferredCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    if (position == 1) {
                        Config.getInstance().savePreferredCurrency(CurrencyType.CNY);
                    } else {
                        Config.getInstance().savePreferredCurrency(CurrencyType.USD);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Selection uses the NewsSource ordinal and the listener maps back with fromInt, so
            // spinner rows must keep the enum order.
            final NewsSource currentNewsSource =
                    Config.getInstance().getNewsSource();
            newsSource.setSelection(currentNewsSource.ordinal());
            newsSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Writes only on a real change. It then raises both reload flags so the news
                    // and weibo lists refetch from the new source instead of showing cached items.
                    if (Config.getInstance().getNewsSource() != NewsSource.fromInt(position)) {
                        Config.getInstance().saveNewsSource(NewsSource.fromInt(position));
                        Config.getInstance().saveReloadNewsFlag(true);
                        Config.getInstance().saveReloadWeiboFlag(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The buttons are tagged by interval, with -1 standing for manual. For example, auto
            // refresh on with interval 5 checks the button tagged "5", and auto refresh off checks
            // "-1".
            int autoRefreshValue = Config.getInstance().getAutoRefresh() ? (Config.getInstance()
                    .getRefreshInterval()) : -1;
            autoRefreshGroup.checkByTag(String.valueOf(autoRefreshValue));
            // The manual button turns auto refresh off but keeps the old interval, the fastest
            // button waits for confirmation in showRefreshWarning, and every other button saves
            // its tag as the interval and turns auto refresh on.
            autoRefreshGroup.setOnClickListenerForAllButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.manual) {
                        Config.getInstance().saveAutoRefresh(false);
                    } else if (view.getId() == R.id.second1) {
                        showRefreshWarning(view, R.string.warning_for_refresh_too_fast);
                    } else {
                        Config.getInstance().saveAutoRefresh(true);
                        Config.getInstance().saveRefreshInterval(Integer.parseInt(view.getTag().toString()));
                    }
                }
            });

            // The button tag is both the checked key and the stored value, so the tags must be
            // integer strings or parseInt throws.
            tradeRefreshGroup.checkByTag(String.valueOf(Config.getInstance().getTradeRefreshInterval()));
            tradeRefreshGroup.setOnClickListenerForAllButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.getInstance().saveTradeRefreshInterval(Integer.parseInt(view.getTag().toString()));
                }
            });

            // Same tag-as-value scheme as the trade group, here for the news content font size.
            newsFontSizeGroup.checkByTag(String.valueOf(Config.getInstance().getNewsContentFontSize()));
            newsFontSizeGroup.setOnClickListenerForAllButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.getInstance().saveNewsContentFontSize(Integer.parseInt(view.getTag().toString()));
                }
            });

            // Same tag-as-value scheme, here for the floating window refresh interval.
            floatingRefreshGroup.checkByTag(String.valueOf(Config.getInstance().getFloatingRefreshInterval()));
            floatingRefreshGroup.setOnClickListenerForAllButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.getInstance().saveFloatingRefreshInterval(Integer.parseInt(view.getTag().toString()));
                }
            });

            // Checks the button whose tag equals the stored theme's tag.
            themeGroup.checkByTag(String.valueOf(Config.getInstance().getThemePreference().getTag()));
            themeGroup.setOnClickListenerForAllButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds an AppTheme tag. On a real change, this activity's own
                    // intent is restarted with CLEAR_TASK|NEW_TASK, so the whole task is rebuilt
                    // in the new theme. The intent keeps its "setting" extra, so the same section
                    // reopens.
                    AppTheme themeMode = AppTheme
                            .from(Integer.valueOf(view.getTag().toString()));
                    if (themeMode.getTag() != Config.getInstance()
                            .getThemePreference().getTag()) {
                        Config.getInstance().saveThemePreference(themeMode);
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }
            });

            // When the enabled flag is set, the mode is rewritten to MEDIUM and the flag cleared
            // before the button group is checked, so the checked button shows MEDIUM rather than
            // the earlier stored mode.
            if (Config.getInstance().getFloatingServiceEnabled()) {
                Config.getInstance().saveFloatingModel(FloatingModel.MEDIUM);
                Config.getInstance().saveFloatingServiceEnabled(false);
            }
            floatingModeGroup.checkByTag(String.valueOf(Config.getInstance()
                    .getFloatingModel().getTag()));
            floatingModeGroup.setOnClickListenerForAllButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Modes are compared by tag, so clicking the already-checked mode does
                    // nothing; choosing HIDE stops the service before saving.
                    FloatingModel floatingMode = FloatingModel.from(Integer.valueOf(view.getTag().toString()));
                    if (floatingMode.getTag() != Config.getInstance()
                            .getFloatingModel().getTag()) {
                        if (floatingMode.equals(FloatingModel.HIDE)) {
                            FloatingService.stopService(getActivity());
                            Config.getInstance().saveFloatingModel(floatingMode);
                        } else {
                            // Only a disabled state counts as denied, and any other result goes ahead.
                            // On denial the group is moved to the hide button and HIDE is stored,
                            // so the stored mode matches the buttons.
                            if (SystemUtils.checkPermissionState(getActivity(), SystemUtils.PERMISSION_SYSTEM_ALERT_WINDOW)
                                    == SystemUtils.STATE_DISABLED) {
                                PromptDialog.show(getActivity(),
                                        getString(R.string.msg_floating_window_permission_disabled),
                                        "KEY_BOOLEAN_PROMPT_FLOATING_PERMISSION",
                                        true);
                                floatingModeGroup.check(R.id.floating_hide);
                                Config.getInstance().saveFloatingModel(FloatingModel.HIDE);
                            } else {
                                Config.getInstance().saveFloatingModel(floatingMode);
                                FloatingService.startService(getActivity());
                            }
                        }
                    }
                }
            });

            // The label shows a market name only if the config cache is loaded and holds the
            // stored id; otherwise the layout's own text stays.
            String floatingMarketId = Config.getInstance().getFloatingMarket();
            MarketConfigs marketConfigs = MarketConfigCache.getInstance().getMarketConfigs();

            if (marketConfigs != null) {
                MarketConfig marketConfig = marketConfigs.getItem(floatingMarketId);

                if (marketConfig != null) {
                    // The trailing arrow marks the label as clickable here; the label set after a
                    // pick in onActivityResult has no arrow.
                    floatingMarket.setText(marketConfig.name + "  >");
                }
            }

            floatingMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the market picker only in the SMALL floating mode; in other modes the
                    // click does nothing. The request code given here has to match REQUEST_MARKET.
                    if (Config.getInstance().getFloatingModel().equals(FloatingModel.SMALL)) {
                        MarketSearchActivity.startForResult(getActivity(),
                                MarketSearchActivity.modePick, 1);
                    }
                }
            });

            // Started after all views are bound, because a quick result calls applyRate, which
            // uses exchangeRateType and exchangeRate.
            loadRate();

            // Attached after loadRate, so any text set through applyRate also passes through this
            // watcher.
            exchangeRate.addTextChangedListener(UiUtils.createNumberTextWatcher());
            return view;
        }

        /**
         * Asks before applying a very fast refresh. OK saves the clicked button's tag as the
         * interval and turns auto refresh on. Cancel re-checks the button for the stored state,
         * using the same -1-for-manual rule as onCreateView, because the group already shows the
         * clicked button as checked.
         */
        private void showRefreshWarning(final View view, int resId) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.prompt)
                    .setMessage(resId)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    Config.getInstance().saveAutoRefresh(true);
                                    Config.getInstance().saveRefreshInterval(Integer.parseInt(view.getTag().toString()));
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    int value = (Config.getInstance()
                                            .getAutoRefresh() ? (Config.getInstance()
                                            .getRefreshInterval())
                                            : -1);
                                    autoRefreshGroup
                                            .checkByTag(String.valueOf(value));
                                }
                            }).create().show();
        }

        /**
         * Logged-out users get both rate controls disabled and no request. Logged-in users get
         * them enabled and a GetRateTask wrapped in a TaskFragment, which reports back through
         * onActivityResult under REQUEST_RATE.
         */
        private void loadRate() {
            if (!Config.getInstance().getUserIsLogin()) {
                exchangeRateType.setEnabled(false);
                exchangeRate.setEnabled(false);
            } else {
                exchangeRateType.setEnabled(true);
                exchangeRate.setEnabled(true);
                GetRateTask getRateTask = new GetRateTask();
                TaskFragment.newInstance().setTask(getRateTask)
                        .show(this, TASK_TAG, REQUEST_RATE);
                getRateTask.execute();
            }
        }

        /**
         * Handles two sources: the market picker forwarded by the activity, and the rate task. The
         * two branches are independent checks, not an if-else.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode,
                Intent data) {
            if (requestCode == REQUEST_MARKET
                    && resultCode == RESULT_OK) {
                if (data != null) {
                    String[] marketIds = data.getStringArrayExtra("market_id_list");
                    if (marketIds != null && marketIds.length > 0) {
                        // Only the first returned id is used, and an empty or missing array leaves
                        // the stored market unchanged.
                        Config.getInstance().saveFloatingMarket(marketIds[0]);

                        MarketConfigs pickedConfigs = MarketConfigCache.getInstance().getMarketConfigs();
                        // The config cache may be unloaded, so the name lookup is guarded and the
                        // label simply stays as it was when either the cache or the item is
                        // missing.
                        MarketConfig marketConfig = pickedConfigs != null ? pickedConfigs.getItem(marketIds[0]) : null;
                        if (marketConfig != null) {
                            floatingMarket.setText(marketConfig.name);
                        }

                        // Restarts the floating service in SMALL mode so the newly stored market
                        // takes effect.
                        if (Config.getInstance().getFloatingModel().equals(FloatingModel.SMALL)) {
                            FloatingService.startService(getActivity());
                        }
                    }
                }
            }

            if (requestCode == REQUEST_RATE && resultCode == RESULT_OK) {
                // A RESULT_OK with no data is reported as an unknown failure; a Rate whose
                // isSuccess is false is reported as a session failure and leaves rate unchanged.
                if (data == null) {
                    UiUtils.showToast(getActivity(),
                            R.string.msg_get_rate_fail_unknown_reason);
                } else {
                    com.ralrinia.app.protocol.ticker.Rate result = (com.ralrinia.app.protocol.ticker.Rate) data
                            .getSerializableExtra("result");
                    // rate is assigned before applyRate runs, so inside it the field already
                    // holds this result and the selected rate type replaces the 3-decimal
                    // current rate in the field text.
                    if (result.isSuccess()) {
                        rate = result;
                        applyRate(result);
                    } else {
                        UiUtils.showToast(getActivity(),
                                R.string.msg_get_rate_fail_session_reason);
                    }
                }
            }
        }

        /**
         * The listener is attached only once a rate has arrived, so changing the type before then
         * updates nothing. After that, every pick goes through applyRateType and redraws the field
         * from rate.
         */
        private void applyRate(final com.ralrinia.app.protocol.ticker.Rate curRate) {
            exchangeRateType
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                View view, int position, long id) {
                            // （系统/自定义）
                            // 将此用户选择的汇率类型立即显示到界面上。
                            applyRateType(ExchangeRateType.fromInt(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            // 现价，保留三位小数
            exchangeRate.setText(FormatUtils.formatToFixDecimalString(
                    curRate.getCurrentRate(), 3));
            // 现汇（系统/自定义）
            // 将此用户选择的汇率类型立即显示到界面上。
            applyRateType(curRate.using);
        }

        /**
         * SYSTEM shows the server's system rate to 4 decimals and locks the field. USER shows the
         * user rate, or the system rate when the user rate is 0 or less, then unlocks the field
         * and selects all of its text for typing. Any other type changes nothing.
         */
        private void applyRateType(ExchangeRateType rateType) {
            switch (rateType) {
                case SYSTEM:
                    // setSelection can fire the spinner listener again, which calls back into this
                    // method with the same type and just redraws the same values.
                    exchangeRateType.setSelection(ExchangeRateType.SYSTEM.ordinal());
                    if (rate != null) {
                        exchangeRate.setText(FormatUtils.formatToFixDecimalString(
                                rate.system, 4));
                    }
                    exchangeRate.setEnabled(false);
                    break;
                case USER:
                    exchangeRateType.setSelection(ExchangeRateType.USER.ordinal());
                    if (rate != null) {
                        if (rate.user > 0) {
                            exchangeRate.setText(FormatUtils.formatToFixDecimalString(
                                    rate.user, 4));
                        } else {
                            //服务器返回0时：界面上显示当前的系统API取到的汇率
                            exchangeRate.setText(FormatUtils.formatToFixDecimalString(
                                    rate.system, 4));
                        }
                    }
                    exchangeRate.setEnabled(true);
                    exchangeRate.selectAll();
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs only for a logged-in user. It sends the ordinal of the selected rate type as a
         * string, together with the field's raw text, and it is called from onDetach whether or
         * not a rate was loaded.
         */
        public void submitRate() {
            if (Config.getInstance().getUserIsLogin()) {
                SetRateTask setRateTask = new SetRateTask();
                setRateTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(Object result) {
                        if (result == null) {
                            // Uses the application context because the fragment may already be
                            // detached when the task finishes.
                            UiUtils.showToast(BtckanApplication.getAppContext(),
                                    R.string.msg_set_rate_fail_unknown_reason);
                        } else {
                            com.ralrinia.app.protocol.ticker.Rate k = (com.ralrinia.app.protocol.ticker.Rate) result;
                            if (!k.isSuccess()) {
                                UiUtils.showToast(BtckanApplication.getAppContext(),
                                        R.string.msg_set_rate_fail_session_reason);
                            }
                        }
                    }
                });
                // The value is the field's text as typed, with no parsing here; an empty field is
                // sent as an empty string.
                setRateTask.execute(
                        String.valueOf(ExchangeRateType.fromInt(
                                exchangeRateType
                                        .getSelectedItemPosition()).ordinal()),
                        exchangeRate.getText().toString());
            }
        }

        /**
         * The rate is submitted when the fragment leaves its activity, so leaving through back,
         * the up arrow or a theme restart all send the current rate choice.
         */
        @Override
        public void onDetach() {
            submitRate();
            super.onDetach();
        }

        @Override
        public void onResume() {
            super.onResume();
            GoogleAnalystics.sendScreen(GoogleAnalystics.SETTING);
        }

        /**
         * Stops a preview sound still playing so it does not continue after the screen is left.
         */
        @Override
        public void onPause() {
            super.onPause();
            if (player != null) {
                player.stop();
            }
        }
    }

}
