/*
 * Edits a price alert for a coin: either a new one, or an existing Notification passed in through
 * the intent. The static launchers pack the edit type, the coin and either a market id or the
 * notification into intent extras, and the hosted fragment reads them back when its view is
 * created. The fragment then registers with MarketConfigCache; the market configs come from that
 * cache or, when it returns null, from a GetMarketConfigTask run through a TaskFragment. Once they
 * arrive, the fragment picks the first and second markets, wires its listeners and fills the form.
 * Market pickers report back through onActivityResult, and the save button builds one or two
 * Notification objects and sends each through a SaveNotificationTask, which finishes the activity
 * on success.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.notification.DifferenceType;
import com.ralrinia.app.protocol.notification.Notification;
import com.ralrinia.app.protocol.notification.NotificationEditType;
import com.ralrinia.app.protocol.notification.NotificationType;
import com.ralrinia.app.protocol.notification.PriceSource;
import com.ralrinia.app.protocol.notification.SaveNotificationTask;
import com.ralrinia.app.protocol.notification.Sign;
import com.ralrinia.app.protocol.marketconfig.GetMarketConfigTask;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigCache;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.TaskFragment;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shell activity: it places NotificationEditorFragment in R.id.container and sets up the toolbar.
 * All editing state lives in the fragment.
 */
public class NotificationEditorActivity extends BaseActivity {
    /**
     * Static, so every instance of this activity shares one field, and it holds the toolbar of the
     * most recently created instance.
     */
    private static Toolbar toolbar;

    /**
     * Add mode. A null marketId makes onMarketConfigsLoaded fall back to the first sorted market
     * and let the picker show all markets; a non-null id preselects that market and sets
     * showAllMarkets to false.
     */
    public static void startAddNotification(Context context, CoinType coinType, String marketId) {
        NotificationEditorActivity.launchEditor(context, NotificationEditType.ADD, coinType, null, marketId);
    }

    /**
     * Edit mode. The notification travels as a serializable extra, and its id is later put into
     * the Notification built on save.
     */
    public static void startEditNotification(Context context, CoinType coinType, Notification notification) {
        NotificationEditorActivity.launchEditor(context, NotificationEditType.EDIT, coinType, notification, null);
    }

    /**
     * Only one of marketId and notification is written, chosen by editType, so the fragment reads
     * the other back as null. For any edit type other than ADD or EDIT, neither extra is written.
     */
    private static void launchEditor(Context context, NotificationEditType editType, CoinType coinType, Notification notification, String marketId) {
        Intent intent = new Intent(context, NotificationEditorActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("coin", coinType);
        if (editType.equals(NotificationEditType.ADD)) {
            intent.putExtra("market_id", marketId);
        } else if (editType.equals(NotificationEditType.EDIT)) {
            intent.putExtra("notification", notification);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_editor);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and a second add would stack a duplicate editor.
        if (savedInstanceState == null){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new NotificationEditorFragment())
                    .commit();
        }
        toolbar = UiUtils.setupToolbar(this, R.string.notification_setting, true);
    }

    /**
     * Holds all the form state. Nothing is interactive until onMarketConfigsLoaded runs, because
     * that method is the only caller of setupListeners.
     */
    public static class NotificationEditorFragment extends Fragment {
        /**
         * TASK_TAG and TASK_REQUEST_CODE are the same pair passed to TaskFragment.show and
         * reAssignTargetFragment; the config task's result arrives in onActivityResult under
         * request code 0.
         */
        final static String TASK_TAG = "task";
        final static int TASK_REQUEST_CODE = 0;
        /**
         * These two request codes tell onActivityResult which slot a NotificationSearchActivity
         * result fills: 1001 for market one, 1002 for market two.
         */
        public final static int MARKET_ONE_REQUEST = 1001;
        public final static int MARKET_TWO_REQUEST = 1002;

        /**
         * Set by the cache callback or by the task result. onActivityResult reads it when market
         * one is picked, so it must be loaded before the picker can return.
         */
        private MarketConfigs marketConfigs;
        private CoinType coinType;
        /**
         * The sorted configs are the lookup table for findMarketConfig and getMarketName; the list
         * stays empty until configs load.
         */
        private List<MarketConfig> marketList = new ArrayList<>();

        private Spinner typeSpinner;
        private TextView market1Text;
        private TextView market2Text;
        private Spinner attr1Spinner;
        private Spinner attr2Spinner;
        private Spinner signSpinner;
        private Spinner differenceTypeSpinner;
        private EditText differenceInput;
        private CheckBox emailCheckBox;
        private Button saveButton;
        private EditText higherInput;
        private EditText lowerInput;
        private LinearLayout market1InfoGroup;
        private LinearLayout market1AttrGroup;
        private LinearLayout market2InfoGroup;
        private LinearLayout market2AttrGroup;
        private LinearLayout signGroup;
        private LinearLayout differenceGroup;
        private LinearLayout market1HigherGroup;
        private LinearLayout market1LowerGroup;
        private LinearLayout differenceTypeGroup;

        private NotificationEditType editType;
        private Notification notification;
        /**
         * market1 and market2 are the markets a save actually uses. market2 falls back to market1
         * when the first market's coin has fewer than two configs.
         */
        private MarketConfig market1;
        private MarketConfig market2;
        /**
         * Passed to the search activity as "show_all". It is false only when an add was started
         * with a specific market id.
         */
        private Boolean showAllMarkets = true;
        private String marketId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses the same tag and request code as the show call in registerMarketConfigListener,
            // so a TaskFragment kept from an earlier instance is matched to this one.
            TaskFragment.reAssignTargetFragment(this, NotificationEditorFragment.TASK_TAG, TASK_REQUEST_CODE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_notification_editor, container, false);

            // The extras are read each time the view is created. Following launchEditor,
            // notification is null in add mode and marketId is null in edit mode.
            editType = (NotificationEditType) getActivity().getIntent().getSerializableExtra("edit_type");
            coinType = (CoinType) getActivity().getIntent().getSerializableExtra("coin");
            notification = (Notification) getActivity().getIntent().getSerializableExtra("notification");
            // String implements Serializable, so getSerializableExtra returns the string that was
            // stored with putExtra.
            marketId = (String) getActivity().getIntent().getSerializableExtra("market_id");

            typeSpinner = rootView.findViewById(R.id.notification_type);
            market1Text = rootView.findViewById(R.id.notification_market1);
            attr1Spinner = rootView.findViewById(R.id.notification_attr1);
            market2Text = rootView.findViewById(R.id.notification_market2);
            attr2Spinner = rootView.findViewById(R.id.notification_attr2);
            signSpinner = rootView.findViewById(R.id.notification_sign);
            differenceTypeSpinner = rootView.findViewById(R.id.notification_difference_type);
            differenceInput = rootView.findViewById(R.id.notification_difference);
            emailCheckBox = rootView.findViewById(R.id.notification_email);
            saveButton = rootView.findViewById(R.id.save);
            higherInput = rootView.findViewById(R.id.higher_value);
            lowerInput = rootView.findViewById(R.id.lower_value);
            market1InfoGroup = rootView.findViewById(R.id.market1_info_group);
            market1AttrGroup = rootView.findViewById(R.id.market1_attr_group);
            market2InfoGroup = rootView.findViewById(R.id.market2_info_group);
            market2AttrGroup = rootView.findViewById(R.id.market2_attr_group);
            signGroup = rootView.findViewById(R.id.sign_group);
            differenceGroup = rootView.findViewById(R.id.difference_group);
            market1HigherGroup = rootView.findViewById(R.id.market1_higher_group);
            market1LowerGroup = rootView.findViewById(R.id.market1_lower_group);
            differenceTypeGroup = rootView.findViewById(R.id.difference_type_group);

            // Only edit mode appends the coin name in parentheses to the title.
            if (editType == NotificationEditType.ADD) {
                getActivity().setTitle(getString(R.string.title_activity_notification_editor));
            } else {
                getActivity().setTitle(getString(R.string.title_activity_notification_editor) + "(" + CoinType.toChineseString(coinType) + ")");
            }

            // Registration comes after every view is bound, because the completion callback may go
            // straight on to setupListeners and to filling the form.
            registerMarketConfigListener();

            return rootView;
        }

        private void registerMarketConfigListener(){
            MarketConfigCache.getInstance().setCompleteListener(new MarketConfigCache.GetCashCompleteListener() {
                @Override
                public void onComplete(MarketConfigs result) {
                    marketConfigs = result;
                    // A null cache result starts a GetMarketConfigTask shown through a
                    // TaskFragment. Its result comes back through onActivityResult with
                    // TASK_REQUEST_CODE, which then calls onMarketConfigsLoaded. A non-null result
                    // skips the task entirely.
                    if (marketConfigs == null) {
                        GetMarketConfigTask task = new GetMarketConfigTask();
                        TaskFragment.newInstance().setTask(task).show(NotificationEditorFragment.this,
                                NotificationEditorFragment.TASK_TAG, NotificationEditorFragment.TASK_REQUEST_CODE);
                        // The task is attached to the TaskFragment before it is executed for the
                        // intent's coin.
                        task.execute(coinType);
                    } else {
                        onMarketConfigsLoaded(marketConfigs);
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Three results are handled: the loaded configs, a pick for market one and a pick for
            // market two. A cancelled result or one without data changes nothing.
            if (requestCode == NotificationEditorFragment.TASK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
                marketConfigs = (MarketConfigs) data.getSerializableExtra("result");

                onMarketConfigsLoaded(marketConfigs);
            } else if (requestCode == MARKET_ONE_REQUEST && resultCode == Activity.RESULT_OK && data !=null) {
                // Picking market one also resets market two to the second config listed for the
                // new market's coin, or to market one itself when fewer than two exist. For
                // example, picking A from [A, B, C] makes market two B; with only [A], both become
                // A.
                market1 = (MarketConfig) data.getSerializableExtra("market_config");

                // The label format is "name COIN/CURRENCY". For example, name "X", coin "btc" and
                // currency "usd" give "X BTC/USD".
                String market1Value = market1.name + " " +
                        market1.coin.toUpperCase() + "/" +
                        market1.currency.toUpperCase();
                market1Text.setText(market1Value);

                market2 = market1;
                List<MarketConfig> list = marketConfigs.createMarketConfigListByCoinType(market1.coin);
                if (list != null && list.size() >= 2) {
                    market2 = list.get(1);
                }

                String market2Value = market2.name + " " +
                        market2.coin.toUpperCase() + "/" +
                        market2.currency.toUpperCase();
                market2Text.setText(market2Value);
            } else if (requestCode == MARKET_TWO_REQUEST && resultCode == Activity.RESULT_OK && data !=null) {
                market2 = (MarketConfig) data.getSerializableExtra("market_config");

                String market2Value = market2.name + " " +
                        market2.coin.toUpperCase() + "/" +
                        market2.currency.toUpperCase();
                market2Text.setText(market2Value);
            }
        }

        /**
         * notificationId is captured by the save listener. It is null in add mode, so the saved
         * Notification carries no id. This method runs once per successful config load.
         */
        private void setupListeners(String notificationId){
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // In edit mode the type is fixed, so selections made here, including the
                    // setSelection calls in the populate methods, do not swap the layout or reset
                    // the fields.
                    if (!editType.equals(NotificationEditType.EDIT)) {
                        // fromInt maps the spinner position to a type; a null result leaves the
                        // layout unchanged.
                        NotificationType mode = NotificationType.fromInt(position);
                        if (mode != null) {
                            if (mode.equals(NotificationType.ONE_MARKET)) {
                                showOneMarketLayout();
                            } else if (mode.equals(NotificationType.TWO_MARKETS)) {
                                showTwoMarketLayout();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The difference field must hold text only in two-market mode.
                    // showTwoMarketLayout fills it with "0.0".
                    if (NotificationEditorFragment.this.typeSpinner.getSelectedItemPosition() != NotificationType.ONE_MARKET.ordinal() &&
                            UiUtils.isEmpty(differenceInput.getText().toString())){
                        UiUtils.showToast((Context) getActivity(), R.string.msg_price_field_can_not_null);
                        return;
                    }

                    // Both fields are normalized before any emptiness check, so all the cases
                    // below test the normalized text.
                    String higherAmount = UiUtils.normalizeInput(NotificationEditorFragment.this.higherInput.getText().toString());
                    String lowerAmount = UiUtils.normalizeInput(NotificationEditorFragment.this.lowerInput.getText().toString());
                    // Both values are parsed before the mode is known. Each parsed value is used
                    // only when its normalized text is non-empty.
                    double higherAmountDouble = AmountFormatter.toDouble(higherAmount);
                    double lowerAmountDouble = AmountFormatter.toDouble(lowerAmount);

                    // addedNotification stays null unless both the higher and the lower bound are
                    // filled.
                    Notification addedNotification = null;
                    Notification notification = new Notification();
                    // The coin type comes from market1, not from the coin in the intent.
                    notification.coinType = market1.getCoinType();
                    notification.id = notificationId;
                    notification.marketId = market1.market_id;
                    // The price source and difference type come from spinner positions via
                    // fromIndex, so each spinner's items must follow the index order of its enum.
                    notification.priceSource = PriceSource.fromIndex(NotificationEditorFragment.this.attr1Spinner.getSelectedItemPosition());
                    notification.differenceType = DifferenceType.fromIndex(NotificationEditorFragment.this.differenceTypeSpinner.getSelectedItemPosition());
                    notification.sendEmail = NotificationEditorFragment.this.emailCheckBox.isChecked();

                    // Spinner positions are compared with NotificationType ordinals here and
                    // elsewhere, so the type spinner's items must stay in the same order as that
                    // enum. One-market notifications always carry secondMarketId "-1" and
                    // ASK_PRICE as the second price source.
                    if (NotificationEditorFragment.this.typeSpinner.getSelectedItemPosition() == NotificationType.ONE_MARKET.ordinal()){
                        notification.secondMarketId = "-1";
                        notification.secondPriceSource = PriceSource.ASK_PRICE;

                        // There are four cases. Both empty: a toast and no save. Only higher
                        // "100": one HIGHER alert at 100. Only lower "80": one LOWER alert at 80.
                        // Both "100" and "80": a HIGHER alert at 100 plus a LOWER copy at 80.
                        if (UiUtils.isEmpty(higherAmount) && UiUtils.isEmpty(lowerAmount)) {
                            if (editType.equals(NotificationEditType.ADD)){
                                UiUtils.showToast((Context) NotificationEditorFragment.this.getActivity(), R.string.msg_need_fill_one_price);
                            } else if (editType.equals(NotificationEditType.EDIT)) {
                                UiUtils.showToast((Context) getActivity(), R.string.msg_price_field_can_not_null);
                            }
                            // The method returns before any save; add mode and edit mode only
                            // differ in the toast text.
                            return;
                        } else if (!UiUtils.isEmpty(higherAmount) && UiUtils.isEmpty(lowerAmount)) {
                            notification.direction = Sign.HIGHER;
                            notification.value = higherAmountDouble;
                        } else if (UiUtils.isEmpty(higherAmount) && !UiUtils.isEmpty(lowerAmount)) {
                            notification.direction = Sign.LOWER;
                            notification.value = lowerAmountDouble;
                        } else if (!UiUtils.isEmpty(higherAmount) && !UiUtils.isEmpty(lowerAmount)) {
                            notification.direction = Sign.HIGHER;
                            notification.value = higherAmountDouble;

                            // Both bounds given: a second notification covers the lower bound
                            addedNotification = notification.copy();
                            // The copy keeps the markets, price sources, difference type and email
                            // flag; only direction and value are changed.
                            addedNotification.direction = Sign.LOWER;
                            addedNotification.value = lowerAmountDouble;
                        }
                    } else {
                        // Two-market mode: the direction comes from the sign spinner through
                        // Sign.fromInt, and the value from the difference field.
                        notification.secondMarketId = market2.market_id;
                        notification.secondPriceSource = PriceSource.fromIndex(NotificationEditorFragment.this.attr2Spinner.getSelectedItemPosition());
                        notification.direction = Sign.fromInt(NotificationEditorFragment.this.signSpinner.getSelectedItemPosition());

                        // A parse failure here shows a toast and returns, so no save is sent.
                        try {
                            notification.value = AmountFormatter.toDouble(differenceInput.getText().toString());
                        } catch (Exception e) {
                            UiUtils.showToast((Context) getActivity(), R.string.msg_input_is_not_valid_number);
                            return;
                        }
                    }

                    // Each notification gets its own task, and the second is started right away
                    // without waiting for the first. Each task's listener finishes the activity on
                    // its own success.
                    saveNotification(notification);
                    if (addedNotification != null) {
                        saveNotification(addedNotification);
                    }
                }
            });

            differenceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 1 of the difference type spinner is the choice the toast rejects in
                    // one-market mode, so the spinner snaps back to position 0. The check reads
                    // the type spinner as it is when the selection fires.
                    if (NotificationEditorFragment.this.typeSpinner.getSelectedItemPosition() == NotificationType.ONE_MARKET.ordinal() &&
                            position == 1) {
                        UiUtils.showToast((Context) getActivity(), R.string.msg_one_market_not_support_percent);
                        differenceTypeSpinner.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The same kind of number watcher is attached to all three numeric fields.
            differenceInput.addTextChangedListener(UiUtils.createNumberWatcher());
            higherInput.addTextChangedListener(UiUtils.createNumberWatcher());
            lowerInput.addTextChangedListener(UiUtils.createNumberWatcher());

            market1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pickers open only while the type spinner is enabled. Both populate
                    // methods disable it, so in edit mode the markets cannot be changed.
                    if (typeSpinner.isEnabled()){
                        Intent intent = new Intent();
                        // The search activity is addressed by class name. It gets the current
                        // market id, or "" when the slot is empty, plus the slot name and the
                        // show-all flag.
                        intent.setClassName("com.ralrinia.app", "com.ralrinia.app.NotificationSearchActivity");
                        intent.putExtra("market_type", "market_one");
                        if (market1 == null) {
                            intent.putExtra("market_id", "");
                        } else {
                            intent.putExtra("market_id", market1.market_id);
                        }

                        intent.putExtra("show_all", showAllMarkets);

                        // The picked config returns to onActivityResult under MARKET_ONE_REQUEST.
                        startActivityForResult(intent, MARKET_ONE_REQUEST);
                    }
                }
            });
            market2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeSpinner.isEnabled()){
                        Intent intent = new Intent();
                        intent.setClassName("com.ralrinia.app", "com.ralrinia.app.NotificationSearchActivity");
                        if (market2 == null) {
                            intent.putExtra("market_id", "");
                        }else {
                            intent.putExtra("market_id", market2.market_id);
                        }
                        intent.putExtra("market_type", "market_two");

                        intent.putExtra("show_all", showAllMarkets);

                        startActivityForResult(intent, MARKET_TWO_REQUEST);
                    }
                }
            });
        }

        /**
         * Starts the task, then greys out the button and makes it unclickable. Failure makes it
         * clickable and blue again, and success finishes the activity. Both outcomes are skipped
         * when the fragment is no longer added by the time the task ends.
         */
        private void saveNotification(Notification notification){
            SaveNotificationTask task = new SaveNotificationTask();
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object resultObject) {
                    if (isAdded()) {
                        Result result = (Result) resultObject;
                        // A null result counts as a failure and passes a null message to the fail
                        // toast.
                        if (result == null || result.isFail()){
                            saveButton.setClickable(true);
                            saveButton.setBackgroundColor(NotificationEditorFragment.this.getResources().getColor(R.color.blue));
                            Misc.showFailToast(getActivity(), R.string.msg_edit_notification_fail, result == null ? null : result.getMsg());
                        } else {
                            NotificationEditorFragment.this.getActivity().finish();
                        }
                    }
                }
            });
            task.execute(notification);

            saveButton.setClickable(false);
            saveButton.setBackgroundColor(getResources().getColor(R.color.color_T3));
        }

        /**
         * The steps run in a fixed order: build the sorted list, wire the listeners, choose
         * market1 and then market2, and only then fill the layout, because the layout methods read
         * both markets.
         */
        private void onMarketConfigsLoaded(MarketConfigs marketConfigs) {
            if (marketConfigs != null) {
                marketList = marketConfigs.getSortedMarketConfigs();

                // A null or empty list returns early, before setupListeners, so the form gets no
                // save or picker handlers.
                if (marketList == null || marketList.size() == 0)
                    return;

                // Only edit mode carries an id into the save listener.
                String notificationId = editType == NotificationEditType.EDIT ? notification.id : null;
                setupListeners(notificationId);

                if (editType == NotificationEditType.ADD) {
                    // In add mode with no market id, the first sorted market is used and the
                    // picker shows all markets. A given id is kept, and the picker is limited.
                    if (marketId == null) {
                        marketId = marketList.get(0).market_id;
                        showAllMarkets = true;
                    } else {
                        showAllMarkets = false;
                    }
                    // findMarketConfig never returns null; an id not in the list yields a fresh,
                    // empty MarketConfig.
                    market1 = findMarketConfig(marketId);
                } else {
                    market1 = findMarketConfig(notification.marketId);
                    marketId = notification.marketId;
                }

                // In add mode, or when the edited notification has an empty secondMarketId,
                // market2 is the second config listed for market1's coin, or market1 itself.
                // Otherwise the stored secondMarketId is looked up like any other id, including
                // the "-1" that one-market saves write.
                if (notification == null || TextUtils.isEmpty(notification.secondMarketId)){
                    market2 = market1;
                    List<MarketConfig> list = this.marketConfigs.createMarketConfigListByCoinType(market1.coin);
                    if (list != null && list.size() >= 2) {
                        market2 = list.get(1);
                    }
                } else {
                    market2 = findMarketConfig(notification.secondMarketId);
                }

                // Add mode always opens in the one-market layout. Edit mode fills the form
                // according to the stored notification's mode.
                if (editType == NotificationEditType.ADD) {
                    showOneMarketLayout();
                } else if (editType == NotificationEditType.EDIT && notification != null){
                    if (notification.getMode().equals(NotificationType.ONE_MARKET)) {
                        populateOneMarketEdit();
                    } else if (notification.getMode().equals(NotificationType.TWO_MARKETS)) {
                        populateTwoMarketEdit();
                    }
                }
            }
        }

        /**
         * A linear search that trims the given id but not the stored ids; it returns "" when
         * nothing matches.
         */
        private String getMarketName(String marketId){
            for (int i=0; i<marketList.size(); i++) {
                if (marketId.trim().equals(marketList.get(i).market_id)) {
                    return marketList.get(i).name;
                }
            }

            return "";
        }

        /**
         * Same search as getMarketName, but it returns a new MarketConfig instead of null, so
         * callers can read its fields without a null check.
         */
        private MarketConfig findMarketConfig(String marketId){
            for (int i=0; i<marketList.size(); i++) {
                if (marketId.trim().equals(marketList.get(i).market_id)) {
                    return marketList.get(i);
                }
            }

            return new MarketConfig();
        }

        /**
         * Shows market one with its higher and lower bounds and hides market two, sign and
         * difference. It resets the price source, difference type and email flag, but leaves any
         * text already in the higher and lower fields.
         */
        private void showOneMarketLayout() {
            market1InfoGroup.setVisibility(View.VISIBLE);
            market1AttrGroup.setVisibility(View.VISIBLE);
            market2InfoGroup.setVisibility(View.GONE);
            market2AttrGroup.setVisibility(View.GONE);
            signGroup.setVisibility(View.GONE);
            differenceGroup.setVisibility(View.GONE);

            market1HigherGroup.setVisibility(View.VISIBLE);
            market1LowerGroup.setVisibility(View.VISIBLE);
            differenceTypeGroup.setVisibility(View.VISIBLE);

            // Position 1 is the difference type rejected in one-market mode, so it is cleared
            // before this layout is shown.
            if (differenceTypeSpinner.getSelectedItemPosition() == 1) {
                differenceTypeSpinner.setSelection(0);
            }

            // Enabling the type spinner is also what lets the market pickers open;
            // populateOneMarketEdit disables it again after calling this method.
            typeSpinner.setEnabled(true);

            // The label comes from the market1 field, the market that a save uses. The local
            // variable shadows that field.
            MarketConfig market1 = this.market1;

            String market1Value = market1.name + " " +
                    market1.coin.toUpperCase() + "/" +
                    market1.currency.toUpperCase();
            this.market1Text.setText(market1Value);
            this.attr1Spinner.setSelection(0);

            differenceTypeSpinner.setSelection(0);
            emailCheckBox.setChecked(false);
        }

        /**
         * Starts from the plain one-market layout, then overrides it with the stored values. Only
         * the bound matching the stored direction stays visible, so just one value can be edited.
         */
        private void populateOneMarketEdit() {
            if (notification != null) {
                showOneMarketLayout();

                // The mode's ordinal is used as the spinner position, which depends on the same
                // ordering rule noted in the save handler.
                this.typeSpinner.setSelection(notification.getMode().ordinal());
                this.typeSpinner.setEnabled(false);

                // Looks up the same id that onMarketConfigsLoaded used for market1, so this label
                // matches the field that a save reads.
                MarketConfig market1 = findMarketConfig(notification.marketId);

                String market1Value = market1.name + " " +
                        market1.coin.toUpperCase() + "/" +
                        market1.currency.toUpperCase();
                this.market1Text.setText(market1Value);
                // The stored price source's ordinal becomes the spinner position, which the save
                // reads back through PriceSource.fromIndex.
                this.attr1Spinner.setSelection(notification.priceSource.ordinal());

                // Any direction other than HIGHER shows only the lower field.
                if (notification.direction == Sign.HIGHER) {
                    market1HigherGroup.setVisibility(View.VISIBLE);
                    market1LowerGroup.setVisibility(View.GONE);
                    higherInput.setText(AmountFormatter.formatPrice(notification.value));
                } else {
                    market1HigherGroup.setVisibility(View.GONE);
                    market1LowerGroup.setVisibility(View.VISIBLE);
                    lowerInput.setText(AmountFormatter.formatPrice(notification.value));
                }

                // Setting the difference type here can fire the difference type listener, which
                // resets position 1 while the type spinner shows one-market mode.
                differenceTypeSpinner.setSelection(notification.differenceType.ordinal());
                emailCheckBox.setChecked(notification.sendEmail);
            }
        }

        /**
         * Shows every group except the single-market bounds, then resets all selections and
         * labels. Both market1 and market2 must already be set, because their fields are read
         * directly.
         */
        private void showTwoMarketLayout() {
            market1InfoGroup.setVisibility(View.VISIBLE);
            market1AttrGroup.setVisibility(View.VISIBLE);
            market2InfoGroup.setVisibility(View.VISIBLE);
            market2AttrGroup.setVisibility(View.VISIBLE);
            signGroup.setVisibility(View.VISIBLE);
            differenceGroup.setVisibility(View.VISIBLE);

            market1HigherGroup.setVisibility(View.GONE);
            market1LowerGroup.setVisibility(View.GONE);
            differenceTypeGroup.setVisibility(View.VISIBLE);

            // The labels are built from the market1 and market2 fields chosen in
            // onMarketConfigsLoaded or by a later pick.
            String market1Value = market1.name + " " +
                    market1.coin.toUpperCase() + "/" +
                    market1.currency.toUpperCase();
            this.market1Text.setText(market1Value);
            this.attr1Spinner.setSelection(0);

            String market2Value = market2.name + " " +
                    market2.coin.toUpperCase() + "/" +
                    market2.currency.toUpperCase();
            this.market2Text.setText(market2Value);
            // The attribute, sign and difference type spinners all go back to position 0, and
            // email is unchecked.
            this.attr2Spinner.setSelection(0);
            this.signSpinner.setSelection(0);
            this.differenceInput.setText("0.0");
            this.differenceTypeSpinner.setSelection(0);
            this.emailCheckBox.setChecked(false);
        }

        /**
         * Starts from the plain two-market layout, locks the type spinner, and fills both markets
         * and every field from the stored notification.
         */
        private void populateTwoMarketEdit() {
            if (notification != null) {
                showTwoMarketLayout();

                this.typeSpinner.setSelection(notification.getMode().ordinal());
                this.typeSpinner.setEnabled(false);

                // Both labels come from fresh lookups of the stored ids. Unknown ids give empty
                // configs rather than null.
                MarketConfig currentMarket1 = findMarketConfig(notification.marketId);
                MarketConfig currentMarket2 = findMarketConfig(notification.secondMarketId);

                String market1Value = currentMarket1.name + " " +
                        currentMarket1.coin.toUpperCase() + "/" +
                        currentMarket1.currency.toUpperCase();
                this.market1Text.setText(market1Value);
                this.attr1Spinner.setSelection(notification.priceSource.ordinal());

                String market2Value = currentMarket2.name + " " +
                        currentMarket2.coin.toUpperCase() + "/" +
                        currentMarket2.currency.toUpperCase();
                this.market2Text.setText(market2Value);
                // Ordinals become spinner positions for the second price source and the sign; the
                // save maps them back through PriceSource.fromIndex and Sign.fromInt.
                this.attr2Spinner.setSelection(notification.secondPriceSource.ordinal());

                this.signSpinner.setSelection(notification.direction.ordinal());
                // The value is formatted as a plain price, whatever the coin of the stored markets.
                this.differenceInput.setText(AmountFormatter.formatPrice(notification.value));
                this.differenceTypeSpinner.setSelection(notification.differenceType.ordinal());
                this.emailCheckBox.setChecked(notification.sendEmail);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Each resume reports this screen, under the fragment's simple class name, to the
            // analytics helper.
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.NOTIFICATION_DETAIL, getClass().getSimpleName());
        }
    }
}
