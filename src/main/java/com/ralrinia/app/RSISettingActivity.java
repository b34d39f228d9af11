/*
 * Lets the user edit three RSI settings, the items at indices 0, 1 and 2 of an IndicatorSettings
 * object, each with a numeric field, plus and minus buttons and a selection checkbox. onCreate
 * loads the settings from AppSession and falls back to defaults when there are none or fewer than
 * three items. It shows them with refreshViews and only then attaches the listeners. Typing,
 * button taps and checkbox changes all write straight into the settings object. The menu item
 * hands that object back to AppSession, raises the kline-changed flag and closes the screen, while
 * recover swaps in the defaults and redisplays them.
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
import com.ralrinia.app.Kchart.model.IndicatorSettings;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RSISettingActivity extends BaseActivity {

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
    @Bind(R.id.select_rsi2)
    CircleCheckBox selectRsi2;
    @Bind(R.id.select)
    CircleCheckBox select;

    /**
     * Every listener reads this field at call time, so after recover replaces it the existing
     * listeners write into the new object.
     */
    private IndicatorSettings settings;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);

        setContentView(R.layout.activity_rsisetting);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        // When the toolbar content inflates, its title shows R.string.RSI at 17sp with 15dp of
        // right padding.
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.wallet_title);
            tv.setTextSize(17f);
            tv.setText(getString(R.string.RSI));
            tv.setPadding(0,0, Utils.dp2px(this,15),0);
        }
        settings =  AppSession.getInstance().getRsiSettings();

        // The listeners index items 0 to 2, so a list shorter than three would fail on get; the
        // defaults are used instead.
        if(settings == null || settings.getItems().size()<3) {
            settings = IndicatorDefaults.getDefaultRsiSettings(this);
        }
        // The fields are filled before the watchers exist, so this first setText skips the format
        // and range rules.
        refreshViews();
        // Each field has its own upper bound, 120, 250 and 500 for items 0, 1 and 2, and stores 0
        // when it is emptied.
        parameterRsi1.addTextChangedListener(createParameterWatcher(parameterRsi1,0,120,0));
        parameterRsi2.addTextChangedListener(createParameterWatcher(parameterRsi2,1,250,0));
        parameter.addTextChangedListener(createParameterWatcher(parameter,2,500,0));

        bindIncrement(plusRsi1,0, 120, parameterRsi1);
        bindDecrement(minusRsi1,0,0, parameterRsi1);

        bindIncrement(plusRsi2,1, 250, parameterRsi2);
        bindDecrement(minusRsi2,1,0, parameterRsi2);

        bindIncrement(plus,2, 500, parameter);
        bindDecrement(minus,2,0, parameter);

        // Each checkbox writes its state into the selected flag of the item with the matching
        // index.
        selectRsi1.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox ccbx, boolean isChecked) {
                settings.getItems().get(0).setSelected(isChecked);
            }

        });

        selectRsi2.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox ccbx, boolean isChecked) {
                settings.getItems().get(1).setSelected(isChecked);
            }

        });

        select.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox ccbx, boolean isChecked) {
                settings.getItems().get(2).setSelected(isChecked);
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

    /**
     * Builds a watcher that keeps the item at index type in step with the field. Non-empty text is
     * parsed into the item's parameter, text above max is replaced by max, and an empty field
     * stores defaultVal. afterTextChanged then clears any value below 1.
     */
    public TextWatcher createParameterWatcher(final EditText view, final int type, final int max, final int defaultVal) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (!UiUtils.isEmpty(value)) {
                    //检查格式
                    String pattern = "^(" + max + "|[1-9]\\d|\\d)$";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(value);
                    if (!m.find()) {
                        // parseOrMax turns text too long for an int, or text that is not a number,
                        // into Integer.MAX_VALUE, so it counts as above max instead of throwing.
                        if (!"".equals(value) && parseOrMax(value) > max) {
                            // setText runs this watcher again with the max text, which matches and
                            // stores max; the return keeps this outer call from parsing the
                            // too-large value. Typing "130" with max 120 therefore leaves "120" in
                            // the field and 120 in the item.
                            view.setText("" + max);
                            view.setSelection(String.valueOf(max).length());
                            return;
                        }
                    }
                    // Only text that parses reaches this line, because unparsable text maps to
                    // MAX_VALUE and took the branch above.
                    settings.getItems().get(type).setParameter(Integer.parseInt(value));
                } else {
                    // An empty field stores defaultVal, which is 0 at every call site.
                    settings.getItems().get(type).setParameter(defaultVal);
                }
            }

            @Override
            public void afterTextChanged(Editable e) {
                // A value below 1, such as "0", is cleared. Clearing runs onTextChanged with empty
                // text, so the item ends at defaultVal and the field is empty.
                if (!UiUtils.isEmpty(e.toString())&&parseOrMax(e.toString()) < 1) {
                    view.setText("");
                }

            }
        };
    }

    /**
     * Never throws: unparsable text reads as Integer.MAX_VALUE, which is above every max used here
     * and never below 1.
     */
    private static int parseOrMax(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * If the field is empty and the stored parameter is above 0, this only puts the stored
     * parameter back as text. Otherwise it adds 1
     * to the stored parameter, not to the field text, and stops at max. The cursor then moves to
     * the end.
     */
    public void bindIncrement(final View view, final int type, final int max, final EditText field) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(field.getText().toString()) && settings.getItems().get(type).getParameter() > 0) {
                    field.setText(settings.getItems().get(type).getParameter()+"");
                } else {
                    // With the stored parameter at 120 and max 120, value is 121, so the parameter
                    // stays at 120 and the field is rewritten as "120".
                    int value = settings.getItems().get(type).getParameter() + 1;
                    if (value > max) {
                        settings.getItems().get(type).setParameter(max);
                    } else {
                        settings.getItems().get(type).setParameter(value);
                    }
                    field.setText(settings.getItems().get(type).getParameter()+"");
                }
                field.setSelection(field.getText().length());
            }
        });
    }

    /**
     * Subtracts 1 from the stored parameter, not from the field text, and stops at min. With the
     * parameter at 1 the result is 0 and the field is set to "0". The watcher's below-1 rule then
     * empties the field, while the item keeps 0.
     */
    public void bindDecrement(final View view, final int type, final int min, final EditText field) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = settings.getItems().get(type).getParameter() - 1;
                if (value < min) {
                    settings.getItems().get(type).setParameter(min);
                } else {
                    settings.getItems().get(type).setParameter(value);
                }
                field.setText(settings.getItems().get(type).getParameter()+"");
                // The length is read after the watcher has run, so a cleared field puts the cursor
                // at 0.
                field.setSelection(field.getText().length());
            }
        });
    }

    /**
     * Reuses the ticker_list_search menu; its search item is retitled with R.string.image_save and
     * serves as the save action handled below.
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

        // Only the search item saves: the settings go to AppSession and the kline-changed flag is
        // raised before the screen finishes. Every item returns true.
        switch (item.getItemId()) {
            case R.id.search:
                AppSession.getInstance().setRsiSettings(settings);
                AppSession.getInstance().setKlineSettingsChanged(true);
                finish();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * When recover calls this, the watchers are already attached, so each setText goes through
     * them and a stored 0 shows as an empty field.
     */
    public void refreshViews(){
        parameterRsi1.setText("" + settings.getItems().get(0).getParameter());
        parameterRsi2.setText("" + settings.getItems().get(1).getParameter());
        parameter.setText("" + settings.getItems().get(2).getParameter());

        if(settings.getItems().get(0).isSelected()){
            selectRsi1.setChecked(true);
        }else{
            selectRsi1.setChecked(false);
        }

        if(settings.getItems().get(1).isSelected()){
            selectRsi2.setChecked(true);
        }else{
            selectRsi2.setChecked(false);
        }

        if(settings.getItems().get(2).isSelected()){
            select.setChecked(true);
        }else{
            select.setChecked(false);
        }

    }


    /**
     * The defaults replace the settings on screen only, and AppSession receives them only when the
     * menu item is used. The kline-changed flag, however, is raised here at once.
     */
    @OnClick(R.id.recover)
    public void recover() {
        settings = IndicatorDefaults.getDefaultRsiSettings(this);
        refreshViews();
        AppSession.getInstance().setKlineSettingsChanged(true);
    }
}
