/*
 * Edits three numeric parameters of a BIAS indicator, each with an on/off checkbox, and saves them
 * into the shared AppSession. onCreate loads the session's IndicatorSettings, falling back to
 * defaults when there are fewer than three params. It fills the rows through updateViews and then
 * wires them: typing, the plus and minus icons and the checkboxes all write straight into
 * indexSettings params 0, 1 and 2. The save menu item raises any value under 2 to 2, stores the
 * settings, marks the session dirty and finishes. recover swaps in defaults and refreshes the
 * rows.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.Kchart.indicator.IndicatorSettings;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BIASSettingActivity extends BaseActivity {

    @Bind(R.id.select)
    CircleCheckBox select;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.plus)
    IconTextView plus;
    @Bind(R.id.parameter)
    EditText parameter;
    @Bind(R.id.minus)
    IconTextView minus;
    @Bind(R.id.recover)
    TextView recover;
    @Bind(R.id.select_rsi1)
    CircleCheckBox selectRsi1;
    @Bind(R.id.circle_rsi1)
    Circle circleRsi1;
    @Bind(R.id.index_name_rsi1)
    TextView indexNameRsi1;
    @Bind(R.id.plus_rsi1)
    IconTextView plusRsi1;
    @Bind(R.id.parameter_rsi1)
    EditText parameterRsi1;
    @Bind(R.id.minus_rsi1)
    IconTextView minusRsi1;
    @Bind(R.id.select_rsi2)
    CircleCheckBox selectRsi2;
    @Bind(R.id.circle_rsi2)
    Circle circleRsi2;
    @Bind(R.id.index_name_rsi2)
    TextView indexNameRsi2;
    @Bind(R.id.plus_rsi2)
    IconTextView plusRsi2;
    @Bind(R.id.parameter_rsi2)
    EditText parameterRsi2;
    @Bind(R.id.minus_rsi2)
    IconTextView minusRsi2;
    /**
     * The settings object that every listener edits; its params at index 0, 1 and 2 back the rsi1,
     * rsi2 and unsuffixed rows.
     */
    private IndicatorSettings indexSettings;

    /**
     * The menu's search item, reused as the save action and titled with the image_save string.
     */
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biassetting);

        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View customView = UiUtils.inflateToolbarContent(getLayoutInflater(),
                this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (customView != null) {
            TextView title = (TextView) customView.findViewById(R.id.wallet_title);
            title.setTextSize(17f);
            title.setText(getString(R.string.BIAS));
            title.setPadding(0, 0, Utils.dp2px(this, 15f), 0);
        }
        // Every later step reads params 0 to 2, so a null object or a list with fewer than three
        // entries is replaced instead of failing on get.
        indexSettings = AppSession.getInstance().getIndexSettings();
        if (indexSettings == null || indexSettings.getParams().size() < 3) {//如果参数异常则生成默认参数
            indexSettings = IndicatorDefaults.createDefault(this);
        }
        // The fields are filled before the watchers are attached, so these setText calls do not
        // write back into the params.
        updateViews();
        // Each row gets a max of 100 and an empty-field value of 2. The minus buttons share a
        // floor of 2, while the watchers accept a typed 1.
        parameterRsi1.addTextChangedListener(createParameterWatcher(parameterRsi1, 0, 100, 2));
        parameterRsi2.addTextChangedListener(createParameterWatcher(parameterRsi2, 1, 100, 2));
        parameter.addTextChangedListener(createParameterWatcher(parameter, 2, 100, 2));
        setupPlusButton(plusRsi1, 0, 100, parameterRsi1);
        setupMinusButton(minusRsi1, 0, 2, parameterRsi1);
        setupPlusButton(plusRsi2, 1, 100, parameterRsi2);
        setupMinusButton(minusRsi2, 1, 2, parameterRsi2);
        setupPlusButton(plus, 2, 100, parameter);
        setupMinusButton(minus, 2, 2, parameter);
        // Checkbox changes write the enabled flag straight into the params; the object is handed
        // to AppSession only on save.
        selectRsi1.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean checked) {
                indexSettings.getParams().get(0).setEnabled(checked);
            }
        });
        selectRsi2.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean checked) {
                indexSettings.getParams().get(1).setEnabled(checked);
            }
        });
        select.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean checked) {
                indexSettings.getParams().get(2).setEnabled(checked);
            }
        });
    }

    /**
     * These BaseActivity hooks make this screen answer false to night support and use AppThemeDark
     * as its default theme.
     */
    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    /**
     * Builds a watcher that keeps a field and params[tag] in step: text in range is parsed and
     * stored, text above max is clamped, and empty text stores defaultValue.
     */
    public TextWatcher createParameterWatcher(final EditText editText, final int tag, final int max, final int defaultValue) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!UiUtils.isEmpty(str)) {
                    // Matches max itself, a two-digit number without a leading zero, or a single
                    // digit; with max 100, "57" and "100" match, but "150" and "07" do not.
                    Pattern p = Pattern.compile("^(" + max + "|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(str);
                    if (!m.find()) {
                        if (!"".equals(str)) {
                            // Only text above max is rewritten, so "150" becomes "100" with the
                            // cursor at the end. A non-matching value such as "07" falls through
                            // and is stored as 7.
                            if (Integer.parseInt(str) > max) {
                                editText.setText(max + "");
                                editText.setSelection(String.valueOf(max).length());
                                // the clamped text already stored the value
                                return;
                            }
                        }
                    }
                    indexSettings.getParams().get(tag).setValue(Integer.parseInt(str));
                } else {
                    indexSettings.getParams().get(tag).setValue(defaultValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    // A typed 0 is cleared here, which fires onTextChanged with empty text and so
                    // stores defaultValue: "0" leaves an empty field and a stored 2.
                    if (Integer.parseInt(s.toString()) < 1) {
                        editText.setText("");
                    }
                }
            }
        };
    }

    /**
     * If the field is empty, it is first refilled with the stored value and nothing is
     * incremented. Otherwise the stored value goes up by one, capped at max (100 stays 100), and
     * the rewritten text is stored again by the watcher.
     */
    public void setupPlusButton(View plus, final int tag, final int max, final EditText editText) {
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(editText.getText().toString())) {
                    editText.setText(indexSettings.getParams().get(tag).getValue() + "");
                } else {
                    int value = indexSettings.getParams().get(tag).getValue() + 1;
                    if (value > max) {
                        indexSettings.getParams().get(tag).setValue(max);
                    } else {
                        indexSettings.getParams().get(tag).setValue(value);
                    }
                    editText.setText(indexSettings.getParams().get(tag).getValue() + "");
                }
                // Keeps the cursor after the last digit once the text is replaced.
                editText.setSelection(editText.getText().length());
            }
        });
    }

    /**
     * Decrements the stored value, not the field text, with a floor of min, so at 2 a tap keeps 2;
     * the rewritten text passes back through the watcher with the same number.
     */
    public void setupMinusButton(View minus, final int tag, final int min, final EditText editText) {
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = indexSettings.getParams().get(tag).getValue() - 1;
                if (value < min) {
                    indexSettings.getParams().get(tag).setValue(min);
                } else {
                    indexSettings.getParams().get(tag).setValue(value);
                }
                editText.setText(indexSettings.getParams().get(tag).getValue() + "");
                editText.setSelection(editText.getText().length());
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // A typed 1 passes the watchers, so values under 2 are raised to 2 here before the
            // settings go to AppSession and the session is marked dirty.
            case R.id.search://保存
                if (indexSettings.getParams().get(0).getValue() < 2) {
                    indexSettings.getParams().get(0).setValue(2);
                }
                if (indexSettings.getParams().get(1).getValue() < 2) {
                    indexSettings.getParams().get(1).setValue(2);
                }
                if (indexSettings.getParams().get(2).getValue() < 2) {
                    indexSettings.getParams().get(2).setValue(2);
                }
                AppSession.getInstance().setIndexSettings(indexSettings);
                AppSession.getInstance().markDirty(true);
                finish();
                break;
        }
        return true;
    }

    /**
     * Copies params 0 to 2 into the three fields and checkboxes. It runs at start and after
     * recover; after recover, the watchers already attached store the same numbers again.
     */
    public void updateViews() {
        parameterRsi1.setText(indexSettings.getParams().get(0).getValue() + "");
        parameterRsi2.setText(indexSettings.getParams().get(1).getValue() + "");
        parameter.setText(indexSettings.getParams().get(2).getValue() + "");
        if (indexSettings.getParams().get(0).isEnabled()) {
            selectRsi1.setChecked(true);
        } else {
            selectRsi1.setChecked(false);
        }
        if (indexSettings.getParams().get(1).isEnabled()) {
            selectRsi2.setChecked(true);
        } else {
            selectRsi2.setChecked(false);
        }
        if (indexSettings.getParams().get(2).isEnabled()) {
            select.setChecked(true);
        } else {
            select.setChecked(false);
        }
    }

    /**
     * Replaces the settings with a fresh default object and refreshes the rows; the session is
     * marked dirty, but it receives the new object only on save.
     */
    @OnClick(R.id.recover)
    public void recover() {
        indexSettings = IndicatorDefaults.createDefault(this);
        updateViews();
        AppSession.getInstance().markDirty(true);
    }

}
