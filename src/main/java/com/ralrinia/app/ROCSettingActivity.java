/*
 * Editing screen for two integer indicator parameters (params indices 0 and 1) and two on/off
 * toggles (toggles indices 0 and 1) held in one IndicatorConfig. onCreate takes the session's
 * config, or the defaults when it is missing or too short, fills the views through
 * syncViewsWithSettings, and only then attaches listeners that write every edit straight back into
 * that config. Each parameter has plus and minus buttons plus a text watcher that keeps typed
 * values within 0 to 100. The menu action raises any value below 2 to 2, saves, notifies and
 * closes; the reset view restores defaults and saves without closing.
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

public class ROCSettingActivity extends BaseActivity {

    /**
     * Menu item reused from the search menu as the save action; held after onCreateOptionsMenu.
     */
    private MenuItem searchItem;
    /**
     * Working config that every listener edits in place; replaced wholesale by recover, so
     * listeners read this field on each event instead of capturing one instance.
     */
    private IndicatorConfig indicatorParams;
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

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocsetting);
        ButterKnife.bind(this);

        // setup toolbar
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        // Toolbar content may not inflate, hence the null check before styling its title.
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.wallet_title);
            textView.setTextSize(17f);
            textView.setText(getString(R.string.ROC));
            textView.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }


        indicatorParams = AppSession.getInstance().getIndicatorConfig();
        // The listeners index 0 and 1 of both lists, so a config with fewer than two entries in
        // either is replaced by defaults instead of failing later.
        if (indicatorParams == null || indicatorParams.getToggles().size() < 2 ||
                indicatorParams.getParams().size() < 2) {
            indicatorParams = IndicatorDefaults.loadDefault(this);
        }
        // Runs before any listener is attached, so filling the fields and check boxes here does
        // not write back into the config.
        syncViewsWithSettings();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                indicatorParams.getToggles().get(0).setEnabled(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                indicatorParams.getToggles().get(1).setEnabled(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank field restores the stored value instead of incrementing, since the
                // watcher has meanwhile stored 2 for blank text.
                if (UiUtils.isBlank(midParameter.getText().toString())) {
                    midParameter.setText(indicatorParams.getParams().get(0) + "");
                } else {
                    // Capped at 100: a stored 100 gives 101, so 100 is stored again. The setText
                    // below also fires the watcher, which parses and stores that same value.
                    int mid = indicatorParams.getParams().get(0) + 1;

                    if (mid > 100) {
                        indicatorParams.getParams().set(0, 100);
                    } else {
                        indicatorParams.getParams().set(0, mid);
                    }

                    midParameter.setText(indicatorParams.getParams().get(0) + "");
                }
                midParameter.setSelection(midParameter.getText().length());//将光标移动到最后
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No blank check here: minus always works from the stored value, floored at 2, so
                // 2 gives 1 and 2 is stored again.
                int mid = indicatorParams.getParams().get(0) - 1;

                if (mid < 2) {
                    indicatorParams.getParams().set(0, 2);
                } else {
                    indicatorParams.getParams().set(0, mid);
                }

                midParameter.setText(indicatorParams.getParams().get(0) + "");
                //将光标移动到最后
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (!UiUtils.isBlank(input)) {
                    // clamp values above 100
                    Pattern parrten = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = parrten.matcher(input);
                    if (!matcher.find()) {
                        if (!"".equals(input)) {
                            // For text above 100, e.g. "150", the field is rewritten to "100" with
                            // the cursor after its three digits, and that setText re-enters this
                            // watcher, which stores 100; the early return keeps 150 from being
                            // stored.
                            if (Integer.parseInt(input) > 100) {
                                midParameter.setText("100");
                                midParameter.setSelection(3);
                                return;
                            }
                        }
                    }
                    indicatorParams.getParams().set(0, Integer.parseInt(input));
                } else {
                    // Empty text stores 2, the same floor the minus button and save use.
                    indicatorParams.getParams().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!UiUtils.isBlank(editable.toString())){
                    // A value below 1 such as "0" has already been stored by onTextChanged;
                    // clearing the field re-enters that method through its blank branch, so 2 ends
                    // up stored.
                    if (Integer.parseInt(editable.toString()) < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });

        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isBlank(midParameterMATRIX.getText().toString())) {
                    // Same plus, minus and watcher rules as the first parameter, applied to index
                    // 1 and the second field.
                    midParameterMATRIX.setText(indicatorParams.getParams().get(1) + "");
                } else {
                    int mid = indicatorParams.getParams().get(1) + 1;

                    if (mid > 100) {
                        indicatorParams.getParams().set(1, 100);
                    } else {
                        indicatorParams.getParams().set(1, mid);
                    }

                    midParameterMATRIX.setText(indicatorParams.getParams().get(1) + "");
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());//将光标移动到最后
            }
        });
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mid = indicatorParams.getParams().get(1) - 1;

                if (mid < 2) {
                    indicatorParams.getParams().set(1, 2);
                } else {
                    indicatorParams.getParams().set(1, mid);
                }

                midParameterMATRIX.setText(indicatorParams.getParams().get(1) + "");
                //将光标移动到最后
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });

        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (!UiUtils.isBlank(input)) {
                    // clamp values above 100
                    Pattern parrten = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = parrten.matcher(input);
                    if (!matcher.find()) {
                        if (!"".equals(input)) {
                            if (Integer.parseInt(input) > 100) {
                                midParameterMATRIX.setText("100");
                                midParameterMATRIX.setSelection(3);
                                return;
                            }
                        }
                    }
                    indicatorParams.getParams().set(1, Integer.parseInt(input));
                } else {
                    indicatorParams.getParams().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!UiUtils.isBlank(editable.toString())) {
                    if (Integer.parseInt(editable.toString()) < 1) {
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
        searchItem = menu.findItem(R.id.search);
        // The inflated search item keeps its id but is retitled as the save action handled in
        // onOptionsItemSelected.
        searchItem.setTitle(this.getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.search: {
                // The watchers can leave 0 or 1 stored, e.g. while the user has typed "1", so both
                // values are raised to 2 before the config is saved and listeners are notified.
                if (indicatorParams.getParams().get(0) < 2) {
                    indicatorParams.getParams().set(0, 2);
                }
                if (indicatorParams.getParams().get(1) < 2) {
                    indicatorParams.getParams().set(1, 2);
                }
                AppSession.getInstance().saveIndicatorConfig(indicatorParams);
                AppSession.getInstance().notifyChanged(true);
                finish();
            }
            break;
            default:
                break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

    @OnClick(R.id.recover)
    public void recover() {
        // Defaults replace the working config, then the views are refilled; with listeners now
        // attached, those setText and setChecked calls write the same values back into the new
        // config before it is saved. Unlike save, the screen stays open.
        indicatorParams = IndicatorDefaults.loadDefault(this);
        syncViewsWithSettings();
        AppSession.getInstance().saveIndicatorConfig(indicatorParams);
        AppSession.getInstance().notifyChanged(true);
    }

    public void syncViewsWithSettings() {
        // Parameters are shown as plain decimal text, so the watchers parse back exactly what was
        // stored.
        midParameter.setText("" + indicatorParams.getParams().get(0));
        midParameterMATRIX.setText("" + indicatorParams.getParams().get(1));
        if (indicatorParams.getToggles().get(0).isEnabled()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (indicatorParams.getToggles().get(1).isEnabled()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }

}
