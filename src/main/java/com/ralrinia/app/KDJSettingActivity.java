/*
 * Lets the user edit the three KDJ indicator periods and show or hide its three lines, then save
 * them to the shared AppSession. onCreate loads the stored settings, or defaults when they are
 * missing or too short, and fills the views. It then attaches listeners that write every change
 * straight into the same IndicatorConfig. The plus and minus buttons step a period within its
 * range, and the text watchers parse typed values and cap them. The save menu item raises any
 * period below 2, stores the config, flags the chart indicators as changed and closes the screen.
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

public class KDJSettingActivity extends BaseActivity {

    /**
     * Set in onCreateOptionsMenu and relabelled as the save action.
     */
    private MenuItem searchItem;
    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.parameter_plus)
    IconTextView parameterPlus;
    @Bind(R.id.parameter)
    EditText parameter;
    @Bind(R.id.parameterminus)
    IconTextView parameterminus;
    @Bind(R.id.M2_plus)
    IconTextView M2Plus;
    @Bind(R.id.parameter_M2)
    EditText parameterM2;
    @Bind(R.id.M2_minus)
    IconTextView M2Minus;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.low)
    CircleCheckBox low;
    @Bind(R.id.recover)

    TextView recover;
    private IndicatorConfig params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kdjsetting);
        // Must run before any of the bound fields below are used.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.withdraw, true);
        View customView = UiUtils.addToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        // Only present when the toolbar content could be added; the KDJ title replaces the toolbar
        // text set on the line above.
        if (customView != null) {
            TextView text = (TextView) customView.findViewById(R.id.wallet_title);
            text.setTextSize(17);
            text.setText(getString(R.string.KDJ));
            text.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }
        params = AppSession.getInstance().getKdjSetting();
        // Every handler reads indices 0 to 2 without bounds checks, so a config with fewer than
        // three lines or periods is replaced by the defaults.
        if (params == null || params.getLines().size() < 3 || params.getPeriods().size() < 3) {
            params = IndicatorDefaults.getDefaultKdj(this);
        }
        // Fills the views before the text watchers are attached, so these first setText calls do
        // not run the watchers. Later calls from recover() do run them, and they write the same
        // values back.
        updateViews();

        mid.setOnCheckedChangeListener(

                new CircleCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CircleCheckBox CircleCheckBox, boolean isChecked) {
                        // Only the visibility flag changes; the periods are untouched.
                        params.getLines().get(0).setVisible(isChecked);
                    }
                });
        up.setOnCheckedChangeListener(

                new CircleCheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CircleCheckBox CircleCheckBox, boolean isChecked) {
                        params.getLines().get(1).setVisible(isChecked);
                    }

                });
        low.setOnCheckedChangeListener(

                new CircleCheckBox.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CircleCheckBox CircleCheckBox, boolean isChecked) {
                        params.getLines().get(2).setVisible(isChecked);
                    }
                });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field the first tap only restores the stored period, without
                // stepping it.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(params.getPeriods().get(0) + "");
                } else {
                    int minValue = params.getPeriods().get(0);
                    minValue += 1;
                    // Steps up to at most 90: 89 becomes 90, and 90 stays 90. The setText below
                    // also runs the field's watcher, which stores the same value again.
                    if (minValue > 90) {
                        params.getPeriods().set(0, 90);
                    } else {
                        params.getPeriods().set(0, minValue);
                    }
                    midParameter.setText(params.getPeriods().get(0) + "");
                }

                // Keeps the caret after the last digit, since setText would otherwise move it to
                // the start.
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minValue = params.getPeriods().get(0);
                minValue -= 1;
                // Steps down to at least 2, even if the field is empty: 3 becomes 2, and 2 stays
                // 2.
                if (minValue < 2) {
                    params.getPeriods().set(0, 2);
                } else {
                    params.getPeriods().set(0, minValue);
                }
                midParameter.setText(params.getPeriods().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(parameter.getText().toString())) {
                    parameter.setText(params.getPeriods().get(1) + "");
                } else {
                    int maxValue = params.getPeriods().get(1);
                    maxValue += 1;
                    // The two lower fields share a smaller maximum of 30, so 30 stays 30.
                    if (maxValue > 30) {
                        params.getPeriods().set(1, 30);
                    } else {
                        params.getPeriods().set(1, maxValue);
                    }
                    parameter.setText(params.getPeriods().get(1) + "");
                }
                parameter.setSelection(parameter.getText().length());
            }
        });
        // Mirrors midMinus for period 1 with the same floor of 2.
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxValue = params.getPeriods().get(1);
                maxValue -= 1;
                if (maxValue < 2) {
                    params.getPeriods().set(1, 2);
                } else {
                    params.getPeriods().set(1, maxValue);
                }
                parameter.setText(params.getPeriods().get(1) + "");
                parameter.setSelection(parameter.getText().length());
            }
        });
        M2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stepping as parameterPlus, applied to period 2.
                if (UiUtils.isEmpty(parameterM2.getText().toString())) {
                    parameterM2.setText(params.getPeriods().get(2) + "");
                } else {
                    int maxValue = params.getPeriods().get(2);
                    maxValue += 1;
                    if (maxValue > 30) {
                        params.getPeriods().set(2, 30);
                    } else {
                        params.getPeriods().set(2, maxValue);
                    }
                    parameterM2.setText(params.getPeriods().get(2) + "");
                }
                parameterM2.setSelection(parameterM2.getText().length());
            }
        });
        M2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxValue = params.getPeriods().get(2);
                maxValue -= 1;
                if (maxValue < 2) {
                    params.getPeriods().set(2, 2);
                } else {
                    params.getPeriods().set(2, maxValue);
                }
                parameterM2.setText(params.getPeriods().get(2) + "");
                parameterM2.setSelection(parameterM2.getText().length());
            }
        });
        // Keeps period 0 in step with each edit, so the plus and minus buttons always start from
        // what is typed.
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String relText = s.toString();
                if (!UiUtils.isEmpty(relText)) {
                    // Compiled on every keystroke. The pattern accepts one digit, or two digits
                    // up to the limit without a leading zero.
                    Pattern pattern = Pattern.compile("^(90|[1-8]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(relText);
                    // A value the pattern rejects is only replaced when it exceeds 90. For
                    // example, "95" becomes "90", and that setText runs this method again, so "90"
                    // is stored. "05" is neither matched nor too large, so it falls through and
                    // stores 5.
                    if (!matcher.find()) {
                        if (!"".equals(relText)) {
                            if (Integer.parseInt(relText) > 90) {
                                midParameter.setText("90");
                                midParameter.setSelection(midParameter.getText().length());
                                // Returning skips storing the oversized number; the nested call
                                // has already stored 90.
                                return;
                            }
                        }
                    }
                    params.getPeriods().set(0, Integer.parseInt(relText));
                } else {
                    // Clearing the field resets the period to the minimum of 2, not to its
                    // previous value.
                    params.getPeriods().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Typing "0" passes the pattern and stores 0. Clearing it here runs onTextChanged
                // with empty text, which stores 2.
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        midParameter.setText("");
                    }
                }

            }
        });
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String relText = s.toString();
                if (!UiUtils.isEmpty(relText)) {
                    // Same flow as midParameter, but for values from 0 to 30.
                    Pattern pattern = Pattern.compile("^(30|[12]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(relText);
                    if (!matcher.find()) {
                        if (!"".equals(relText)) {
                            // For example, "45" is replaced by "30", and the nested call stores
                            // 30.
                            if (Integer.parseInt(relText) > 30) {
                                parameter.setText("30");
                                parameter.setSelection(parameter.getText().length());
                                return;
                            }
                        }
                    }
                    params.getPeriods().set(1, Integer.parseInt(relText));
                } else {
                    params.getPeriods().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        parameter.setText("");
                    }
                }
            }
        });
        parameterM2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String relText = s.toString();
                if (!UiUtils.isEmpty(relText)) {
                    // Same flow again, for period 2.
                    Pattern pattern = Pattern.compile("^(30|[12]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(relText);
                    if (!matcher.find()) {
                        if (!"".equals(relText)) {
                            if (Integer.parseInt(relText) > 30) {
                                parameterM2.setText("30");
                                parameterM2.setSelection(parameterM2.getText().length());
                                return;
                            }
                        }
                    }
                    params.getPeriods().set(2, Integer.parseInt(relText));
                } else {
                    params.getPeriods().set(2, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) < 1) {
                        parameterM2.setText("");
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The search item of this shared menu is relabelled as the save action.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of the superclass is ignored, and every item is reported as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // Typed values of 0 or 1 can reach params through the watchers, so the minimum of
                // 2 is enforced once more before saving.
                if (params.getPeriods().get(0) < 2) {
                    params.getPeriods().set(0, 2);
                }
                if (params.getPeriods().get(1) < 2) {
                    params.getPeriods().set(1, 2);
                }
                if (params.getPeriods().get(2) < 2) {
                    params.getPeriods().set(2, 2);
                }
                // The changed flag lets the chart know that it should reread the indicator
                // settings.
                AppSession.getInstance().setKdjSetting(params);
                AppSession.getInstance().setKlineIndicatorChanged(true);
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
        // Replaces the whole config with fresh defaults. The session keeps its stored settings
        // until the save item is chosen.
        params = IndicatorDefaults.getDefaultKdj(this);
        updateViews();
        AppSession.getInstance().setKlineIndicatorChanged(true);
    }

    /**
     * Copies the three periods into their fields and the three line flags into the checkboxes. It
     * reads indices 0 to 2, so params must hold at least three of each.
     */
    public void updateViews() {
        midParameter.setText(params.getPeriods().get(0) + "");
        parameter.setText(params.getPeriods().get(1) + "");
        parameterM2.setText(params.getPeriods().get(2) + "");
        if (params.getLines().get(0).isVisible()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (params.getLines().get(1).isVisible()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
        if (params.getLines().get(2).isVisible()) {
            low.setChecked(true);
        } else {
            low.setChecked(false);
        }
    }
}
