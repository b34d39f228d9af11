/*
 * Lets the user edit the DC indicator settings: a period limited to 1..2000 and whether each of
 * three lines is shown. onCreate takes the settings from AppSession or falls back to defaults,
 * then copies them into the views with refreshViews. Only after that does it attach the listeners,
 * which write every checkbox, button and text change back into the indicatorSettings field. The
 * settings object goes back to AppSession.setDcSetting only from the save menu item, which also
 * raises the indicator-changed flag and finishes the activity; recover swaps in defaults at any
 * time.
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

import com.ralrinia.app.Kchart.model.IndicatorDefaults;
import com.ralrinia.app.Kchart.model.IndicatorSettings2;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DCSettingActivity extends BaseActivity {

    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.low)
    CircleCheckBox low;
    @Bind(R.id.recover)
    TextView recover;
    private MenuItem searchItem;

    private IndicatorSettings2 indicatorSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcsetting);
        // Fills the @Bind fields; nothing below may touch those views before this call.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        // The title is only customized when this returns a non-null toolbar content view.
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.wallet_title);
            textView.setTextSize(17);
            textView.setText(getString(R.string.DC));
            textView.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }

        indicatorSettings =  AppSession.getInstance().getDcSetting();
        if(indicatorSettings == null || indicatorSettings.getLines().size() < 3) {
            indicatorSettings = IndicatorDefaults.createDcSetting(this);
        }
        // Runs before the listeners and text watcher are attached, so filling the views here
        // writes nothing back into the settings.
        refreshViews();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                indicatorSettings.getLines().get(0).setVisible(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                indicatorSettings.getLines().get(1).setVisible(isChecked);
            }
        });
        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                indicatorSettings.getLines().get(2).setVisible(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only redisplays the stored period without adding one; clearing
                // the field has already set the period to 1, so a tap after clearing shows 1.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText("" + indicatorSettings.getPeriod());
                } else {
                    // Clamped to 2000: a period of 2000 becomes 2001 here and is stored as 2000.
                    int toBePut = indicatorSettings.getPeriod() + 1;
                    if (toBePut > 2000) {
                        indicatorSettings.setPeriod(2000);
                    } else {
                        indicatorSettings.setPeriod(toBePut);
                    }
                    // This setText also passes through the text watcher, which parses the same
                    // value back into the period.
                    midParameter.setText("" + indicatorSettings.getPeriod());
                }
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No empty check is needed, because an empty field has already set the period to
                // 1; the floor keeps 1 at 1 (1 minus one is 0, stored as 1).
                int toBePut = indicatorSettings.getPeriod() - 1;
                if (toBePut < 1) {
                    indicatorSettings.setPeriod(1);
                } else {
                    indicatorSettings.setPeriod(toBePut);
                }
                midParameter.setText("" + indicatorSettings.getPeriod());
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (!UiUtils.isEmpty(input)) {
                    // Accepts 2000, 10 to 99 and single digits 0 to 9. Other digit strings that
                    // are not above 2000, such as 150 or 05, fail the match but fall through and
                    // are stored as parsed (150 and 5).
                    Matcher matcher = Pattern.compile("^(2000|[1-9]\\d|\\d)$").matcher(input);
                    if (!matcher.find()) {
                        // Values above the maximum are replaced by the maximum
                        if (!"".equals(input) && Integer.parseInt(input) > 2000) {
                            // The rewrite re-enters this watcher with "2000", which matches and
                            // stores the period, and the return skips parsing the oversized text.
                            // For example, typing 2500 ends as period 2000 with the cursor after
                            // the fourth digit.
                            midParameter.setText("2000");
                            midParameter.setSelection(4);
                            return;
                        }
                    }
                    // Relies on the field holding only digits, as Integer.parseInt throws on other
                    // text. A typed 0 is stored here, then afterTextChanged clears the field and
                    // the empty branch sets the period to 1.
                    indicatorSettings.setPeriod(Integer.parseInt(input));
                } else {
                    indicatorSettings.setPeriod(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values below 1 are erased, not kept, and the resulting empty text makes
                // onTextChanged set the period to 1.
                if (!UiUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    midParameter.setText("");
                }
            }
        });
    }

    /**
     * Reuses the search menu layout and retitles its item with the save string, so that item acts
     * as the save action.
     */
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
            case R.id.search:
                // Saving raises a period of 1 to 2, so the stored period is at least 2 even though
                // the field accepts 1.
                if(indicatorSettings.getPeriod() < 2){
                    indicatorSettings.setPeriod(2);
                }
                // Hands the edited settings to the session and raises the indicator-changed flag
                // before closing the screen.
                AppSession.getInstance().setDcSetting(indicatorSettings);
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
                break;
            default:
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
        // The defaults reach AppSession.setDcSetting only if the user saves afterwards, though the
        // changed flag is raised right away.
        indicatorSettings = IndicatorDefaults.createDcSetting(this);
        refreshViews();
        AppSession.getInstance().setIndicatorChanged(true);
    }


    public void refreshViews() {
        // Once the watcher is attached, as when called from recover, this setText re-parses the
        // period through onTextChanged; the lines list needs at least three entries.
        midParameter.setText("" + indicatorSettings.getPeriod());
        if(indicatorSettings.getLines().get(0).isVisible()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if(indicatorSettings.getLines().get(1).isVisible()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
        if(indicatorSettings.getLines().get(2).isVisible()) {
            low.setChecked(true);
        } else {
            low.setChecked(false);
        }
    }
}
