/*
 * Edits the two numeric parameters and the enabled flags of the WR indicator config held in
 * AppSession, working on one IndicatorConfig kept in rsiSettings. onCreate loads the stored config
 * or the defaults and shows it through refreshViews. It then attaches text watchers, plus and
 * minus buttons and check-box listeners, all of which write straight into params 0 and 1. The
 * toolbar action saves: it raises values below 1 to 1, stores the config in AppSession, flags the
 * indicator change and finishes. recover swaps in the defaults and redraws without storing them.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.IndicatorConfig;
import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WRSettingActivity extends BaseActivity {

    /**
     * Working copy that every handler edits. The handlers re-read this field on each event, so
     * after recover replaces the object, later edits change the new one.
     */
    private IndicatorConfig rsiSettings;
    private MenuItem searchItem;
    @Bind(R.id.select_rsi1)
    CircleCheckBox selectRsi1;
    @Bind(R.id.plus_rsi1)
    IconTextView plusRsi1;
    @Bind(R.id.parameter_rsi1)
    EditText parameterRsi1;
    @Bind(R.id.minus_rsi1)
    IconTextView minusRsi1;
    @Bind(R.id.select_rsi2)
    CircleCheckBox selectRsi2;
    @Bind(R.id.plus_rsi2)
    IconTextView plusRsi2;
    @Bind(R.id.parameter_rsi2)
    EditText parameterRsi2;
    @Bind(R.id.minus_rsi2)
    IconTextView minusRsi2;
    @Bind(R.id.recover)
    TextView recover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrsetting);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        // The inflated toolbar content may be null, so its title is styled only when it is
        // present.
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView walletTitle = (TextView) view.findViewById(R.id.wallet_title);
            walletTitle.setTextSize(17);
            walletTitle.setText(getString(R.string.WR));
            walletTitle.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }
        rsiSettings = AppSession.getInstance().getWrConfig();
        // Every handler indexes params 0 and 1, so a config with fewer than two params is replaced
        // by the defaults.
        if (rsiSettings == null || rsiSettings.getParams().size() < 2) {
            rsiSettings = IndicatorDefaults.defaultWrConfig(this);
        }
        // The views are filled before the watchers and listeners are attached, so this first round
        // of setText and setChecked does not write back into rsiSettings.
        refreshViews();
        // Typed values cap at 120 for the first field and 250 for the second, while the plus
        // buttons below cap at 100; an emptied field stores 0.
        parameterRsi1.addTextChangedListener(createValueWatcher(parameterRsi1, 0, 120, 0));
        parameterRsi2.addTextChangedListener(createValueWatcher(parameterRsi2, 1, 250, 0));
        bindPlusButton(plusRsi1, 0, 100, parameterRsi1);
        bindMinusButton(minusRsi1, 0, 0, parameterRsi1);
        bindPlusButton(plusRsi2, 1, 100, parameterRsi2);
        bindMinusButton(minusRsi2, 1, 0, parameterRsi2);
        selectRsi1.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                ((IndicatorConfig.Param) rsiSettings.getParams().get(0)).setEnabled(isChecked);
            }
        });
        selectRsi2.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                ((IndicatorConfig.Param) rsiSettings.getParams().get(1)).setEnabled(isChecked);
            }
        });
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    public TextWatcher createValueWatcher(final EditText editText, final int index, final int max, final int defaultValue) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!UiUtils.isEmpty(str)) {
                    // The pattern accepts max itself, 10 to 99, or a single digit, and any other
                    // text that parses above max is clamped. With max 120, typing 150 becomes 120,
                    // while 110 fails the pattern but is not above max, so it falls through and is
                    // stored as 110.
                    Pattern pattern = Pattern.compile("^("+max+"|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(str);
                    if (!matcher.find()) {
                        if (!"".equals(str) && Integer.parseInt(str) > max) {
                            editText.setText(max + "");
                            editText.setSelection(String.valueOf(max).length());
                            // the clamped text has already stored its value
                            return;
                        }
                    }
                    ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).setValue(Integer.parseInt(str));
                } else {
                    ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).setValue(defaultValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value below 1 is cleared, which runs onTextChanged again with empty text and
                // stores defaultValue. Typing 0 therefore leaves an empty field that holds 0.
                if (!UiUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    editText.setText("");
                }
            }
        };
    }

    public void bindPlusButton(final View view, final int index, final int max, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is only refilled with the stored value, not incremented.
                // Otherwise the stored value goes up by one, capped at max, so 100 stays 100.
                if (UiUtils.isEmpty(editText.getText().toString())) {
                    editText.setText(((IndicatorConfig.Param) rsiSettings.getParams().get(index)).getValue() + "");
                } else {
                    int value = ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).getValue() + 1;
                    if (value > max) {
                        ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).setValue(max);
                    } else {
                        ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).setValue(value);
                    }
                    // setText runs the field's watcher again, which parses the text and stores the
                    // same value a second time.
                    editText.setText(((IndicatorConfig.Param) rsiSettings.getParams().get(index)).getValue() + "");
                }
                editText.setSelection(editText.getText().length());
            }
        });
    }

    public void bindMinusButton(final View view, final int index, final int min, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements the stored value, floored at min. Reaching 0 shows 0, which
                // afterTextChanged then clears to an empty field.
                int value = ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).getValue() - 1;
                if (value < min) {
                    ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).setValue(min);
                } else {
                    ((IndicatorConfig.Param) rsiSettings.getParams().get(index)).setValue(value);
                }
                editText.setText(((IndicatorConfig.Param) rsiSettings.getParams().get(index)).getValue() + "");
                editText.setSelection(editText.getText().length());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the search menu entry as the save action by giving it the image_save title.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // Values of 0, left by emptied fields or the minus buttons, are raised to 1 before
                // the config is stored.
                if (((IndicatorConfig.Param) rsiSettings.getParams().get(0)).getValue() < 1) {
                    ((IndicatorConfig.Param) rsiSettings.getParams().get(0)).setValue(1);
                }
                if (((IndicatorConfig.Param) rsiSettings.getParams().get(1)).getValue() < 1) {
                    ((IndicatorConfig.Param) rsiSettings.getParams().get(1)).setValue(1);
                }
                AppSession.getInstance().setWrConfig(rsiSettings);
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
                break;
        }
        return true;
    }

    /**
     * Shows both stored values and both enabled flags. Once the watchers are attached, the setText
     * calls here pass through them and store the parsed values back.
     */
    public void refreshViews() {
        parameterRsi1.setText(((IndicatorConfig.Param) rsiSettings.getParams().get(0)).getValue() + "");
        parameterRsi2.setText(((IndicatorConfig.Param) rsiSettings.getParams().get(1)).getValue() + "");
        if (((IndicatorConfig.Param) rsiSettings.getParams().get(0)).isEnabled()) {
            selectRsi1.setChecked(true);
        } else {
            selectRsi1.setChecked(false);
        }
        if (((IndicatorConfig.Param) rsiSettings.getParams().get(1)).isEnabled()) {
            selectRsi2.setChecked(true);
        } else {
            selectRsi2.setChecked(false);
        }
    }

    @OnClick(R.id.recover)
    public void recover() {
        // Replaces the working config with the defaults and flags a change, but the defaults reach
        // AppSession only if the save action runs afterwards.
        rsiSettings = IndicatorDefaults.defaultWrConfig(this);
        refreshViews();
        AppSession.getInstance().setIndicatorChanged(true);
    }
}
