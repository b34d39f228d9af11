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

import com.ralrinia.app.Kchart.model.IndicatorConfig;
import com.ralrinia.app.Kchart.model.IndicatorDefaults;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DMISettingActivity extends BaseActivity {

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
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.circle_up)
    Circle circleUp;
    @Bind(R.id.adx)
    CircleCheckBox adx;
    @Bind(R.id.circle_adx)
    Circle circleAdx;
    @Bind(R.id.adxr)
    CircleCheckBox adxr;
    @Bind(R.id.circle_adxr)
    Circle circleAdxr;
    @Bind(R.id.recover)
    TextView recover;
    @Bind(R.id.mid_plus_MATRIX)
    IconTextView midPlusMATRIX;
    @Bind(R.id.mid_parameter_MATRIX)
    EditText midParameterMATRIX;
    @Bind(R.id.mid_minus_MATRIX)
    IconTextView midMinusMATRIX;

    private MenuItem searchItem;

    /**
     * Edited in place by every listener; it needs at least four lines and two params, which
     * onCreate checks before use.
     */
    private IndicatorConfig settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmisetting);
        // Fills the @Bind fields; every view used below depends on this call.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.wallet_title);
            textView.setTextSize(13);
            textView.setText(getString(R.string.DMI));
            textView.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }

        settings = AppSession.getInstance().getDmiSetting();
        if(settings == null || settings.getLines().size() < 4 || settings.getParams().size() < 2) {
            settings = IndicatorDefaults.createDmiSetting(this);
        }
        // Runs before any listener or watcher is attached, so filling the fields here writes
        // nothing back.
        refreshViews();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                settings.getLines().get(0).setVisible(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                settings.getLines().get(1).setVisible(isChecked);
            }
        });
        adx.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                settings.getLines().get(2).setVisible(isChecked);
            }
        });
        adxr.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                settings.getLines().get(3).setVisible(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only redisplays the stored value; clearing the field has already
                // set index 0 to 1, so the tap then shows 1.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(settings.getParams().get(0)));
                } else {
                    // Adds one and clamps to 90: a value of 90 becomes 91 here and is stored as
                    // 90.
                    int toBePut = (int)settings.getParams().get(0) + 1;
                    if (toBePut > 90) {
                        settings.getParams().set(0,90);
                    } else {
                        settings.getParams().set(0,toBePut);
                    }
                    // The new text passes through the watcher, which parses it back into index 0.
                    midParameter.setText("" + String.valueOf(settings.getParams().get(0)));
                }
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1 for index 0: 1 minus one is 0, which is stored as 1.
                int toBePut = (int)settings.getParams().get(0) - 1;
                if (toBePut < 1) {
                    settings.getParams().set(0, 1);
                } else {
                    settings.getParams().set(0, toBePut);
                }
                midParameter.setText("" + String.valueOf(settings.getParams().get(0)));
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
                    // Matches 0 to 90. Anything above 90 is replaced by 90. For example, 95 and
                    // 120 become 90.
                    Matcher matcher = Pattern.compile("^(90|[1-8]\\d|\\d)$").matcher(input);
                    // Digit strings outside the pattern that are not above 90, such as 05, fall
                    // through and are parsed normally, so 05 stores 5.
                    if (!matcher.find()) {
                        // Values above the maximum are replaced by the maximum
                        if (!"".equals(input) && Integer.parseInt(input) > 90) {
                            // Rewriting to 90 re-enters the watcher, which then stores 90; the
                            // return skips parsing the oversized text, and the cursor lands after
                            // both digits.
                            midParameter.setText("90");
                            midParameter.setSelection(2);
                            return;
                        }
                    }
                    // Integer.parseInt throws on non-digit text, so this relies on the field
                    // holding digits only. A typed 0 is stored, then afterTextChanged clears the
                    // field and the empty branch resets index 0 to 1.
                    settings.getParams().set(0, Integer.parseInt(input));
                } else {
                    settings.getParams().set(0, 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    midParameter.setText("");
                }
            }
        });

        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first editor, an empty field only redisplays the stored value when
                // that value is above 0. Clearing the field stores 0, so the next tap takes the
                // increment branch and shows 1.
                if (UiUtils.isEmpty(midParameterMATRIX.getText().toString()) && (int) settings.getParams().get(1) > 0) {
                    midParameterMATRIX.setText("" + String.valueOf(settings.getParams().get(1)));
                } else {
                    int toBePut = (int)settings.getParams().get(1) + 1;
                    // Clamped to 60: 60 plus one is stored as 60.
                    if (toBePut > 60) {
                        settings.getParams().set(1,60);
                    } else {
                        settings.getParams().set(1, toBePut);
                    }
                    midParameterMATRIX.setText("" + String.valueOf(settings.getParams().get(1)));
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int toBePut = (int)settings.getParams().get(1) - 1;
                // Floor of 0 for index 1. Going from 1 to 0 sets the text to "0", which
                // afterTextChanged erases, leaving an empty field with index 1 at 0.
                if (toBePut < 0) {
                    settings.getParams().set(1, 0);
                } else {
                    settings.getParams().set(1, toBePut);
                }
                midParameterMATRIX.setText("" + String.valueOf(settings.getParams().get(1)));
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (!UiUtils.isEmpty(input)) {
                    // Same shape as the first field. Here anything above 60 becomes 60.
                    Matcher matcher = Pattern.compile("^(60|[1-5]\\d|\\d)$").matcher(input);
                    // As in the first editor, non-matching digit strings at or below 60, such as
                    // 07, fall through and are stored as parsed.
                    if (!matcher.find()) {
                        // Values above the maximum are replaced by the maximum
                        if (!"".equals(input) && Integer.parseInt(input) > 60) {
                            // The rewrite re-enters the watcher, which stores 60.
                            midParameterMATRIX.setText("60");
                            midParameterMATRIX.setSelection(2);
                            return;
                        }
                    }
                    settings.getParams().set(1, Integer.parseInt(input));
                } else {
                    // An empty MATRIX field means 0, not 1 as in the first editor.
                    settings.getParams().set(1, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Erases a value below 1; the empty text keeps index 1 at 0, so 0 shows as a blank
                // field.
                if (!UiUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    midParameterMATRIX.setText("");
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the search menu and retitles its item with the save string; selecting it saves.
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
                // Only index 0 gets a floor of 1 on save; index 1 may be saved as 0.
                if((int)settings.getParams().get(0) < 1){
                    settings.getParams().set(0,1);
                }
                AppSession.getInstance().setDmiSetting(settings);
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
        // Resets to defaults and redraws, then hands the defaults to AppSession.setDmiSetting
        // right away, without waiting for a save.
        settings = IndicatorDefaults.createDmiSetting(this);
        refreshViews();
        AppSession.getInstance().setDmiSetting(settings);
        AppSession.getInstance().setIndicatorChanged(true);
    }

    /**
     * Fills both param fields and syncs the mid, up, adx and adxr checkboxes with the stored
     * visibility.
     */
    public void refreshViews() {
        // Once the watchers are attached, as when called from recover, each setText runs through
        // them and writes the parsed value back into params.
        midParameter.setText("" + String.valueOf(settings.getParams().get(0)));
        midParameterMATRIX.setText("" + String.valueOf(settings.getParams().get(1)));
        if(settings.getLines().get(0).isVisible()){
            mid.setChecked(true);
        }else {
            mid.setChecked(false);
        }
        if(settings.getLines().get(1).isVisible()){
            up.setChecked(true);
        }else{
            up.setChecked(false);
        }
        adx.setChecked(settings.getLines().get(2).isVisible());
        adxr.setChecked(settings.getLines().get(3).isVisible());
    }
}
