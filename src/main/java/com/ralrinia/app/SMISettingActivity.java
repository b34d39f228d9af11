/*
 * Edits the single SMI parameter and the visibility of its one line, then saves or resets the
 * indicator configuration kept in AppSession. onCreate loads the stored config, or defaults when
 * it is missing or empty, fills the views with refreshViews and then attaches the listeners. The
 * checkbox, the plus and minus buttons and the text watcher all write into the shared settings
 * object. setSmiConfig is called only from the save menu item and from recover, and both of those
 * also raise the indicator-changed flag.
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

public class SMISettingActivity extends BaseActivity {

    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.recover)
    TextView recover;
    /**
     * Menu item that this screen uses as its save action.
     */
    private MenuItem searchItem;
    /**
     * Working SMI configuration: index 0 of getParameters is the edited value and index 0 of
     * getLines is the toggled line.
     */
    private IndicatorConfig settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smisetting);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View contentView = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (contentView != null) {
            TextView title = (TextView) contentView.findViewById(R.id.wallet_title);
            title.setTextSize(13);
            title.setText(getString(R.string.SMI));
            title.setPadding(0, 0, Utils.dp2px(this, 15.0F), 0);
        }
        settings = AppSession.getInstance().getSmiConfig();
        // Every listener reads index 0 of both lists, so a stored config without those entries is
        // swapped for defaults.
        if (settings == null || settings.getLines().size() < 1 || settings.getParameters().size() < 1) {
            settings = IndicatorDefaults.createSmi(this);
        }
        // refreshViews runs before the text watcher is added, so the initial fill is not parsed
        // back into settings.
        refreshViews();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isCheck) {
                settings.getLines().get(0).setShown(isCheck);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works on the stored value rather than the field text, with a floor of 2. For
                // example, 3 gives 2, and 2 gives 1, which is raised to 2.
                int value = settings.getParameters().get(0) - 1;
                if (value < 2) {
                    settings.getParameters().set(0, 2);
                } else {
                    settings.getParameters().set(0, value);
                }
                midParameter.setText(settings.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().toString().length());
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cleared field is restored to the stored value, which the watcher has reset to
                // 2, instead of being incremented.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(settings.getParameters().get(0) + "");
                } else {
                    // Raises the value by one with a ceiling of 100: 99 becomes 100, and 100 stays
                    // 100.
                    int value = settings.getParameters().get(0) + 1;
                    if (value > 100) {
                        settings.getParameters().set(0, 100);
                    } else {
                        settings.getParameters().set(0, value);
                    }
                    midParameter.setText(settings.getParameters().get(0) + "");
                }
                midParameter.setSelection(midParameter.getText().toString().length());
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern accepts 0 to 100 written without leading zeros. "150" fails the
                // pattern and parses above 100, so the field becomes "100". That setText fires
                // this watcher again, stores 100, and the return keeps 150 from being stored. "07"
                // fails the pattern but parses to 7, so 7 is stored.
                String aa = s.toString();
                if (!UiUtils.isEmpty(aa)) {
                    // Values above the maximum are replaced by the maximum
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(aa);
                    if (!matcher.find()) {
                        if (!"".equals(aa) && Integer.parseInt(aa) > 100) {
                            midParameter.setText("100");
                            // Puts the cursor after the three characters of "100".
                            midParameter.setSelection(3);
                            return;
                        }

                    }
                    settings.getParameters().set(0, Integer.parseInt(aa));
                } else {
                    // An empty field stores the minimum, 2.
                    settings.getParameters().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    // A typed "0" parses below 1 and is cleared. The resulting empty text runs
                    // onTextChanged again, which stores 2.
                    if (Integer.parseInt(s.toString()) < 1) {
                        midParameter.setText("");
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
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            // Typing can leave 0 or 1 stored, so the value is raised to 2 before the config is
            // published, flagged as changed and the screen is closed.
            case R.id.search: {
                if (settings.getParameters().get(0) < 2) {
                    settings.getParameters().set(0, 2);
                }
                AppSession.getInstance().setSmiConfig(settings);
                AppSession.getInstance().setIndicatorSettingsChanged(true);
                finish();
            }

            break;
            default:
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
        settings = IndicatorDefaults.createSmi(this);
        refreshViews();
        AppSession.getInstance().setSmiConfig(settings);
        AppSession.getInstance().setIndicatorSettingsChanged(true);
    }


    public void refreshViews() {
        midParameter.setText(settings.getParameters().get(0) + "");
        if (settings.getLines().get(0).isShown()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
    }

}
