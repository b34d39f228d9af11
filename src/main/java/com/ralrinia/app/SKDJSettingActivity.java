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

/**
 * Settings screen for the two SKDJ parameters and the visibility of its two lines. Edits go into
 * `settings` and reach AppSession only through the save menu item or recover().
 */
public class SKDJSettingActivity extends BaseActivity {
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
    private MenuItem searchItem;
    private IndicatorConfig settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skdjsetting);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View contentView = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (contentView != null) {
            TextView title = (TextView) contentView.findViewById(R.id.wallet_title);
            title.setTextSize(17);
            title.setText(getString(R.string.SKDJ));
            title.setPadding(0, 0, Utils.dp2px(this, 15.0F), 0);
        }
        settings = AppSession.getInstance().getSkdjConfig();
        // Every handler below reads index 0 and index 1 of both lists, so a stored config with
        // fewer entries is replaced by the defaults.
        if (settings == null || settings.getLines().size() < 2 || settings.getParameters().size() < 2) {
            settings = IndicatorDefaults.createSkdj(this);
        }
        // This runs before any listener is attached, so filling the fields and check boxes here
        // writes nothing back into `settings`.
        refreshViews();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isCheck) {
                settings.getLines().get(0).setShown(isCheck);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isCheck) {
                settings.getLines().get(1).setShown(isCheck);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field already stores 2 through the text watcher, so the first press
                // only shows the stored value instead of adding one.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(settings.getParameters().get(0) + "");
                } else {
                    int value = settings.getParameters().get(0) + 1;
                    // Capped at 90: a stored 90 gives 91, and 90 is kept.
                    if (value > 90) {
                        settings.getParameters().set(0, 90);
                    } else {
                        settings.getParameters().set(0, value);
                    }
                    midParameter.setText(settings.getParameters().get(0) + "");
                }
                // setText puts the cursor at the start; this moves it back to the end of the
                // number.
                midParameter.setSelection(midParameter.getText().toString().length());
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No empty-field check is needed here: an empty field has stored 2, which stays 2.
                int value = settings.getParameters().get(0) - 1;
                // Floor of 2: a stored 2 gives 1, and 2 is kept.
                if (value < 2) {
                    settings.getParameters().set(0, 2);
                } else {
                    settings.getParameters().set(0, value);
                }
                midParameter.setText(settings.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().toString().length());

            }
        });

        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the first plus button, for parameter 1.
                if (UiUtils.isEmpty(parameter.getText().toString())) {
                    parameter.setText(settings.getParameters().get(1) + "");
                } else {
                    int value = settings.getParameters().get(1) + 1;
                    // Capped at 30: a stored 30 gives 31, and 30 is kept.
                    if (value > 30) {
                        settings.getParameters().set(1, 30);
                    } else {
                        settings.getParameters().set(1, value);
                    }
                    parameter.setText(settings.getParameters().get(1) + "");
                }
                parameter.setSelection(parameter.getText().toString().length());
            }
        });

        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = settings.getParameters().get(1) - 1;
                // Floor of 2, as for parameter 0.
                if (value < 2) {
                    settings.getParameters().set(1, 2);
                } else {
                    settings.getParameters().set(1, value);
                }
                parameter.setText(settings.getParameters().get(1) + "");
                parameter.setSelection(parameter.getText().toString().length());
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String aa = s.toString();
                if (!UiUtils.isEmpty(aa)) {
                    // Values above the maximum are replaced by the maximum
                    Pattern pattern = Pattern.compile("^(90|[1-8]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(aa);
                    if (!matcher.find()) {
                        // setText runs this watcher again with "90" before this call continues.
                        if (!"".equals(aa) && Integer.parseInt(aa) > 90) {
                            midParameter.setText("90");
                            midParameter.setSelection(2);
                            return;
                        }

                    }
                    // Typed values are stored as soon as they change, so "1" can be stored here.
                    // The save item raises it to 2.
                    settings.getParameters().set(0, Integer.parseInt(aa));
                } else {
                    // A cleared field counts as 2, the same floor the minus button keeps.
                    settings.getParameters().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    // Only all-zero text such as "0" or "00" gets here. Clearing it runs
                    // onTextChanged with empty text, which stores 2.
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
                String aa = s.toString();
                if (!UiUtils.isEmpty(aa)) {
                    // Values above the maximum are replaced by the maximum
                    Pattern pattern = Pattern.compile("^(30|[12]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(aa);
                    if (!matcher.find()) {
                        if (!"".equals(aa) && Integer.parseInt(aa) > 30) {
                            parameter.setText("30");
                            parameter.setSelection(2);
                            return;
                        }

                    }
                    settings.getParameters().set(1, Integer.parseInt(aa));
                } else {
                    settings.getParameters().set(1, 2);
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is reused as a single save action: its item gets the save title and is
        // handled under R.id.search.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case R.id.search: {
                // Typed input can leave a value of 1 in `settings`. The 2 floor is applied again
                // before the config is published.
                if (settings.getParameters().get(0) < 2) {
                    settings.getParameters().set(0, 2);
                }
                if (settings.getParameters().get(1) < 2) {
                    settings.getParameters().set(1, 2);
                }
                AppSession.getInstance().setSkdjConfig(settings);
                // Raised so that whatever reads this flag knows the indicator settings changed.
                AppSession.getInstance().setIndicatorSettingsChanged(true);

                finish();
            }

            break;
            default:
                break;
        }
        // Returns true for every item, including ones this switch ignores.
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
        settings = IndicatorDefaults.createSkdj(this);
        // The watchers are attached by now, so the setText calls in refreshViews pass each default
        // through them and into the new `settings`.
        refreshViews();
        AppSession.getInstance().setSkdjConfig(settings);
        AppSession.getInstance().setIndicatorSettingsChanged(true);
    }


    /**
     * Copies `settings` into the two fields and the two check boxes. It expects at least two
     * parameters and two lines.
     */
    public void refreshViews() {
        midParameter.setText(settings.getParameters().get(0) + "");
        parameter.setText(settings.getParameters().get(1) + "");
        if (settings.getLines().get(0).isShown()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (settings.getLines().get(1).isShown()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }

}
