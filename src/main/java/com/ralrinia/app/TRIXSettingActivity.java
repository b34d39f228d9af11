/*
 * Edits the TRIX indicator's two integer parameters and the visibility of its two lines, held in
 * one IndicatorConfig loaded from preferences or, failing that, built from defaults. Plus and
 * minus buttons and typed text all write parameters 0 and 1 straight into that config, and the two
 * checkboxes write line visibility. Nothing is stored until the menu item saves, which first
 * raises any parameter below 2, or until recover replaces the config with defaults and saves at
 * once. Both paths set the indicator-changed flag.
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
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TRIXSettingActivity extends BaseActivity {
    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.mid_plus_MATRIX)
    IconTextView midPlusMATRIX;
    @Bind(R.id.mid_parameter_MATRIX)
    EditText midParameterMATRIX;
    @Bind(R.id.mid_minus_MATRIX)
    IconTextView midMinusMATRIX;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.circle_up)
    Circle circleUp;
    @Bind(R.id.recover)
    TextView recover;

    private MenuItem searchMenuItem;
    /**
     * The only state the listeners share: params hold Integers at indexes 0 and 1, and lines hold
     * Line objects at indexes 0 and 1.
     */
    private IndicatorConfig indicatorConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trixsetting);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(TRIXSettingActivity.this, R.string.withdraw,
                true);
        View customtitlebar = UiUtils
                .inflateToolbarContent(getLayoutInflater(), this,
                        R.id.wallet_toolbar_content,
                        R.layout.toolbar_content_wallet);
        if (customtitlebar != null) {
            TextView titleTv = customtitlebar.findViewById(R.id.wallet_title);
            titleTv.setTextSize(13);
            titleTv.setText(getString(R.string.TRIX));
            titleTv.setPadding(0, 0, Utils.dp2px(TRIXSettingActivity.this,15),0);
        }

        indicatorConfig = AppPreferences.getInstance().getTrixConfig();
        // Falls back to defaults when the stored config is missing or has fewer than two lines or
        // two params, since every handler below reads index 0 and 1 of both lists.
        if (indicatorConfig == null || indicatorConfig.getLines().size() < 2 || indicatorConfig.getParams().size() < 2) {
          indicatorConfig = IndicatorDefaults.createDefaultTrixConfig(TRIXSettingActivity.this);
        }
        // Runs before any listener is attached, so filling the fields and checkboxes here does not
        // pass through the text watchers or check listeners.
        updateViews();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                ((IndicatorConfig.Line) indicatorConfig.getLines().get(0)).setVisible(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                ((IndicatorConfig.Line) indicatorConfig.getLines().get(1)).setVisible(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the field is empty, the first press only shows the stored value without
                // adding one; after the field was cleared that value is 2.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(indicatorConfig.getParams().get(0)));

                } else {
                    int value = (Integer) indicatorConfig.getParams().get(0);
                    int number = value + 1;
                    // Caps at 100: 100 + 1 = 101 stores 100.
                    if (number > 100) {
                        indicatorConfig.getParams().set(0, 100);

                    } else {
                        indicatorConfig.getParams().set(0, number);
                    }
                    // This setText re-enters the text watcher, which parses the text and writes
                    // the same value back to index 0.
                    midParameter.setText("" + String.valueOf(indicatorConfig.getParams().get(0)));

                }
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Works from the stored value even when the field is empty, with a floor of 2: 2 -
                // 1 = 1 stores 2.
                int value = (Integer) indicatorConfig.getParams().get(0);
                int number = value - 1;
                if (number < 2) {
                    indicatorConfig.getParams().set(0, 2);

                } else {
                    indicatorConfig.getParams().set(0, number);
                }
                midParameter.setText("" + String.valueOf(indicatorConfig.getParams().get(0)));
                midParameter.setSelection(midParameter.getText().length());

            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The pattern accepts 0 to 100 without leading zeros. A non-matching number above
                // 100 is rewritten to "100" and the method returns, and that setText re-enters
                // here with "100", which stores 100. Non-matching values of 100 or less, such as
                // "05", fall through and store 5. An empty field stores 2, and a typed "1" stores
                // 1 until save raises it.
                String number = s.toString();
                if (!UiUtils.isEmpty(number)) {

                    // values above 100 are clamped to 100
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(number);
                    if (!matcher.find() && !"".equals(number)) {
                        if (Integer.parseInt(number) > 100) {
                            midParameter.setText("100");
                            midParameter.setSelection(3);
                            return;
                        }
                    }
                    indicatorConfig.getParams().set(0, Integer.parseInt(number));

                } else {
                    indicatorConfig.getParams().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value below 1, such as "0" or "00", clears the field, which re-enters
                // onTextChanged with an empty string and stores 2.
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });


        // The MATRIX plus button follows the same rules as the first one, on index 1.
        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(midParameterMATRIX.getText().toString())) {
                    midParameterMATRIX.setText("" + String.valueOf(indicatorConfig.getParams().get(1)));

                } else {
                    int value = (Integer) indicatorConfig.getParams().get(1);
                    int number = value + 1;
                    if (number > 100) {
                        indicatorConfig.getParams().set(1, 100);

                    } else {
                        indicatorConfig.getParams().set(1, number);
                    }
                    midParameterMATRIX.setText("" + String.valueOf(indicatorConfig.getParams().get(1)));

                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });

        // The MATRIX minus button has the same floor of 2, on index 1.
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int value = (Integer) indicatorConfig.getParams().get(1);
                int number = value - 1;
                if (number < 2) {
                    indicatorConfig.getParams().set(1, 2);

                } else {
                    indicatorConfig.getParams().set(1, number);
                }
                midParameterMATRIX.setText("" + String.valueOf(indicatorConfig.getParams().get(1)));
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());

            }
        });


        // Same parsing, clamping and empty-means-2 rules as the first watcher, writing to index 1.
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String number = s.toString();
                if (!UiUtils.isEmpty(number)) {

                    // values above 100 are clamped to 100
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(number);
                    if (!matcher.find() && !"".equals(number)) {
                        if (Integer.parseInt(number) > 100) {
                            midParameterMATRIX.setText("100");
                            midParameterMATRIX.setSelection(3);
                            return;
                        }
                    }
                    indicatorConfig.getParams().set(1, Integer.parseInt(number));

                } else {
                    indicatorConfig.getParams().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        midParameterMATRIX.setText("");
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        // The menu's search item is retitled with the save label; its id R.id.search is the save
        // action in onOptionsItemSelected.
        searchMenuItem = menu.findItem(R.id.search);
        searchMenuItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // Save raises params below 2 to 2, so a typed 1 is stored as 2, then stores the
                // config, sets the changed flag and closes the screen.
                if (((Integer) indicatorConfig.getParams().get(0)) < 2) {
                    indicatorConfig.getParams().set(0, 2);
                }
                if (((Integer) indicatorConfig.getParams().get(1)) < 2) {
                    indicatorConfig.getParams().set(1, 2);
                }
                AppPreferences.getInstance().setTrixConfig(indicatorConfig);
                AppPreferences.getInstance().setIndicatorChanged(true);
                finish();
                break;
        }
        return true;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @OnClick(R.id.recover)
    public void recover() {
        // The config is replaced before updateViews, so the watcher writes triggered by setText
        // land in the new defaults; the result is saved at once without the save item.
        indicatorConfig = IndicatorDefaults.createDefaultTrixConfig(TRIXSettingActivity.this);
        updateViews();
        AppPreferences.getInstance().setTrixConfig(indicatorConfig);
        AppPreferences.getInstance().setIndicatorChanged(true);
    }

    public void updateViews() {


        midParameter.setText("" + String.valueOf(indicatorConfig.getParams().get(0)));
        midParameterMATRIX.setText("" + String.valueOf(indicatorConfig.getParams().get(1)));


        if (((IndicatorConfig.Line) indicatorConfig.getLines().get(0)).isVisible()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }

        if (((IndicatorConfig.Line) indicatorConfig.getLines().get(1)).isVisible()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }

}
