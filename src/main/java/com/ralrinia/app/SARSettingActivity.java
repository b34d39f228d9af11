/*
 * Edits the SAR indicator settings from AppSession: two integer parameters and one checkbox flag.
 * onCreate loads the stored config, or defaults when it is absent or has fewer than two
 * parameters, shows it with updateViews, and attaches listeners. Plus/minus buttons and text
 * watchers keep parameter 0 (midParameter) and parameter 1 (parameter) between 1 and 100 and copy
 * every edit into config. Only the done menu item writes config back to AppSession, while recover
 * swaps in defaults and redraws the fields.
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
import com.ralrinia.app.Kchart.indicator.StopLossConfig;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SARSettingActivity extends BaseActivity {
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

    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.parameterminus)
    IconTextView parameterminus;
    @Bind(R.id.recover)
    TextView recover;
    private MenuItem searchItem;
    /**
     * Working settings object. Every listener reads this field when it fires, so after recover
     * replaces it, later edits go to the new object.
     */
    private StopLossConfig config;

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
        setContentView(R.layout.activity_sarsetting);
        // Binding must follow setContentView, because the @Bind ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.withdraw, true);
        // The custom toolbar content may be missing, and then the centred title is simply not set.
        View titleContainer = UiUtils.inflateToolbarContent(getLayoutInflater(), SARSettingActivity.this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (titleContainer != null) {
            TextView toolbar_center_title = titleContainer.findViewById(R.id.wallet_title);
            toolbar_center_title.setTextSize(17);
            toolbar_center_title.setText("SAR停损点转向指标");
            toolbar_center_title.setPadding(0, 0, Utils.dp2px(SARSettingActivity.this, 15), 0);

        }
        config = AppSession.getInstance().getSarConfig();
        // The listeners index parameters 0 and 1 directly, so a stored config with fewer than two
        // entries is replaced by defaults instead of being used.
        if (config == null || config.getParameters().size() < 2) {
            config = IndicatorDefaults.defaultSarConfig(this);
        }
        // The text watchers are attached after this call, so filling the fields here does not run
        // them.
        updateViews();


        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox view, boolean isChecked) {
                config.setMidChecked(isChecked);

            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field the stored value, which the watcher set to 1 on empty text,
                // is only shown again. Otherwise it is raised by one and capped at 100, so 100
                // stays 100.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(config.getParameters().get(0)+"");

                } else {
                    int parameter = config.getParameters().get(0);
                    parameter++;
                    if (parameter > 100) {
                        config.getParameters().set(0, 100);
                    } else {
                        config.getParameters().set(0, parameter);

                    }
                    midParameter.setText(config.getParameters().get(0)+"");

                }
                // Moves the cursor after the last digit so further typing appends.
                midParameter.setSelection(midParameter.getText().length());

            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This works from the stored value even when the field is empty. It is floored at
                // 1, so 1 stays 1, and the setText below runs the watcher, which stores the same
                // number again.
                int parameter = config.getParameters().get(0);
                parameter--;
                if (parameter < 1) {
                    config.getParameters().set(0, 1);

                } else {
                    config.getParameters().set(0, parameter);

                }
                midParameter.setText(config.getParameters().get(0)+"");
                midParameter.setSelection(midParameter.getText().length());

            }
        });
        // Same steps as midPlus, for parameter index 1 and the parameter field.
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(parameter.getText().toString())) {
                    parameter.setText(config.getParameters().get(1)+"");

                } else {
                    int parameter1 = config.getParameters().get(1);
                    parameter1++;
                    if (parameter1 > 100) {
                        config.getParameters().set(1, 100);
                    } else {
                        config.getParameters().set(1, parameter1);

                    }
                    parameter.setText(config.getParameters().get(1)+"");

                }
                parameter.setSelection(parameter.getText().length());

            }
        });
        // Same steps as midMinus, for parameter index 1.
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parameter1 = config.getParameters().get(1);
                parameter1--;
                if (parameter1 < 1) {
                    config.getParameters().set(1, 1);

                } else {
                    config.getParameters().set(1, parameter1);

                }
                parameter.setText(config.getParameters().get(1)+"");
                parameter.setSelection(parameter.getText().length());

            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (!UiUtils.isEmpty(s1)) {
                    // The regex accepts 0 to 100 without leading zeros. Text that fails it and is
                    // above 100 is replaced by 100; the comparison uses BigInteger so long digit
                    // strings cannot overflow. For example, text 150 becomes 100, and that nested
                    // change stores 100.
                    Pattern r = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = r.matcher(s1);
                    if (!m.find() && !"".equals(s1) && new BigInteger(s1).compareTo(BigInteger.valueOf(100)) > 0) {
                        midParameter.setText(100 + "");
                        midParameter.setSelection(3);
                        // the nested change for "100" already stored the capped value
                        return;
                    }

                        // Text that fails the regex but is not above 100, such as 05, still
                        // reaches here, and parseInt stores 5.
                        config.getParameters().set(0, Integer.parseInt(s1));


                } else {
                    // Empty text stores 1, the lowest allowed value, so plus and minus on an empty
                    // field start from 1.
                    config.getParameters().set(0, 1);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a zero. Typing 0 first stores 0 in onTextChanged; this then empties the
                // text, and the nested change stores 1.
                if (!UiUtils.isEmpty(s.toString()) && new BigInteger(s.toString()).signum() < 1) {
                    midParameter.setText("");
                }
            }
        });
        // Mirrors the midParameter watcher for parameter index 1, with the same capping, clearing
        // of zero and storing of 1 on empty text.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (!UiUtils.isEmpty(s1)) {
                    Pattern r = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = r.matcher(s1);
                    if (!m.find() && !"".equals(s1) && new BigInteger(s1).compareTo(BigInteger.valueOf(100)) > 0) {
                        parameter.setText(100 + "");
                        parameter.setSelection(3);
                        // the nested change for "100" already stored the capped value
                        return;
                    }

                        config.getParameters().set(1, Integer.parseInt(s1));

                } else {
                    config.getParameters().set(1, 1);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString()) && new BigInteger(s.toString()).signum() < 1) {
                    parameter.setText("");
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        // The search menu layout is reused. Its item is only retitled to the done string and acts
        // as the save button.
        menuInflater.inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(this.getResources().getString(R.string.done));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // This is the only place config is written back to AppSession. The change flag is
                // set before the screen closes.
                AppSession.getInstance().setSarConfig(config);
                AppSession.getInstance().setKlineSettingsChanged(true);
                finish();
                break;

        }
        return true;
    }

    @OnClick(R.id.recover)
    public void recover() {
        // Replaces config with a new default object instead of changing the old one. It then
        // redraws the fields, which runs the text watchers with the default values, and sets the
        // change flag. The defaults reach AppSession only if done is chosen afterwards.
        config = IndicatorDefaults.defaultSarConfig(this);
        updateViews();
        AppSession.getInstance().setKlineSettingsChanged(true);

    }

    /**
     * Pushes config into the views. Once the watchers exist, each setText here also runs them, and
     * they store the same values back into config.
     */
    public void updateViews() {
        midParameter.setText("" + config.getParameters().get(0));
        parameter.setText("" + config.getParameters().get(1));
        if (config.isMidChecked()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
    }
}
