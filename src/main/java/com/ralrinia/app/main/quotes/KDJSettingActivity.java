/*
 * Screen for editing the KDJ indicator settings: three integer parameters held in the KDJ
 * parameter list, and three show flags on its first three lines. The KDJ comes from the Config
 * singleton, or from IndexUtils defaults when absent or incomplete, and is pushed into the views
 * by setParameter. Plus/minus buttons, text watchers and check boxes then change that object in
 * place. Only the save menu item persists it via Config.saveKDJ, after raising each parameter to
 * at least 2. Recover swaps in defaults and refreshes the views.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.KDJ;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Index 0 of the parameters belongs to midParameter and mid, index 1 to parameter and up, and
 * index 2 to parameterM2 and low; every handler relies on this mapping.
 */
public class KDJSettingActivity extends BaseActivity {
    /**
     * Kept so the inflated search item can be retitled as the save action; its id R.id.search is
     * what onOptionsItemSelected treats as save.
     */
    private MenuItem mSearchMenuItem;
    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView parameterPlus;
    private EditText parameter;
    private IconTextView parameterminus;
    private IconTextView M2Plus;
    private EditText parameterM2;
    private IconTextView M2Minus;
    private CircleCheckBox mid;
    private Circle circle;
    private CircleCheckBox up;
    private CircleCheckBox low;
    private TextView recover;
    /**
     * Working settings shared by all listeners; it must always have at least three parameters and
     * three lines, because handlers index 0 to 2 without checks.
     */
    private KDJ kdj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kdjsetting);
        Misc.initToolbar(this, R.string.KDJ, true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);
        midParameter = (EditText) findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) findViewById(R.id.mid_minus);
        parameterPlus = (IconTextView) findViewById(R.id.parameter_plus);
        parameter = (EditText) findViewById(R.id.parameter);
        parameterminus = (IconTextView) findViewById(R.id.parameterminus);
        M2Plus = (IconTextView) findViewById(R.id.M2_plus);
        parameterM2 = (EditText) findViewById(R.id.parameter_M2);
        M2Minus = (IconTextView) findViewById(R.id.M2_minus);
        mid = (CircleCheckBox) findViewById(R.id.mid);
        circle = (Circle) findViewById(R.id.circle);
        up = (CircleCheckBox) findViewById(R.id.up);
        low = (CircleCheckBox) findViewById(R.id.low);
        recover = (TextView) findViewById(R.id.recover);
        // If the KDJ is missing, or has fewer than three lines or parameters, the defaults are
        // used so later get(0..2) calls cannot go out of range.
        kdj = Config.getInstance().getKDJ();
        if (kdj == null || kdj.getLines().size() < 3 || kdj.getParameters().size() < 3) {
            kdj = IndexUtils.getDefaultKDJ(this);
        }
        // Runs before any listener is attached, so filling the fields and check boxes here does
        // not fire the watchers or check-change callbacks.
        setParameter();
        // Each check box writes straight into the matching line's show flag; nothing is saved
        // until the save menu item is used.
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox compoundButton, boolean checked) {
                kdj.getLines().get(0).setShow(checked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox compoundButton, boolean checked) {
                kdj.getLines().get(1).setShow(checked);
            }
        });
        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox compoundButton, boolean checked) {
                kdj.getLines().get(2).setShow(checked);
            }
        });
        // Increments parameter 0 with a ceiling of 90, e.g. 90 stays 90 and 14 becomes 15; the new
        // text is then re-read by the watcher and stored again.
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // An empty field means the watcher has already stored 2, so the first click only
                // refills the field with the stored value instead of incrementing.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                } else {
                    int i = kdj.getParameters().get(0);
                    i++;
                    if (i > 90) {
                        kdj.getParameters().set(0, 90);
                    } else {
                        kdj.getParameters().set(0, i);
                    }
                    midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                }
                // Moves the cursor to the end of the new text, then reports the click to the
                // Sensors Data auto-track helper.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Decrements parameter 0 with a floor of 2, e.g. 2 stays 2; unlike the plus button, it
        // does not check for an empty field first.
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                int i = kdj.getParameters().get(0);
                i--;
                if (i < 2) {
                    kdj.getParameters().set(0, 2);
                } else {
                    kdj.getParameters().set(0, i);
                }
                midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Same step logic as the first plus button, but for parameter 1 with a ceiling of 30.
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (Misc.isEmptyOrNull(parameter.getText().toString())) {
                    parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
                } else {
                    int i = kdj.getParameters().get(1);
                    i++;
                    if (i > 30) {
                        kdj.getParameters().set(1, 30);
                    } else {
                        kdj.getParameters().set(1, i);
                    }
                    parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
                }
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Decrements parameter 1 with a floor of 2 and writes the result back into its field.
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                int i = kdj.getParameters().get(1);
                i--;
                if (i < 2) {
                    kdj.getParameters().set(1, 2);
                } else {
                    kdj.getParameters().set(1, i);
                }
                parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Same step logic for parameter 2 with a ceiling of 30; its minus button below uses the
        // floor of 2.
        M2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (Misc.isEmptyOrNull(parameterM2.getText().toString())) {
                    parameterM2.setText("" + String.valueOf(kdj.getParameters().get(2)));
                } else {
                    int i = kdj.getParameters().get(2);
                    i++;
                    if (i > 30) {
                        kdj.getParameters().set(2, 30);
                    } else {
                        kdj.getParameters().set(2, i);
                    }
                    parameterM2.setText("" + String.valueOf(kdj.getParameters().get(2)));
                }
                parameterM2.setSelection(parameterM2.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        M2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                int i = kdj.getParameters().get(2);
                i--;
                if (i < 2) {
                    kdj.getParameters().set(2, 2);
                } else {
                    kdj.getParameters().set(2, i);
                }
                parameterM2.setText("" + String.valueOf(kdj.getParameters().get(2)));
                parameterM2.setSelection(parameterM2.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Keeps parameter 0 in step with typed text. Empty text stores 2, values above 90 are
        // rewritten as "90", and zero is cleared in afterTextChanged.
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // An empty field stores the minimum of 2 without changing the text.
                if (Misc.isEmptyOrNull(input)) {
                    kdj.getParameters().set(0, 2);
                } else {
                    // The pattern accepts 0 to 90 written without a leading zero; text such as
                    // "05" fails it, is not above 90, and is still parsed as 5 below.
                    String regex = "^(90|[1-8]\\d|\\d)$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(input);
                    if (!matcher.find()) {
                        // BigInteger is used so long digit strings compare correctly; e.g. "123"
                        // is above 90 and is replaced by "90". The setText call re-enters this
                        // watcher, which stores 90 before control comes back here.
                        if (!"".equals(input) && new BigInteger(input).compareTo(BigInteger.valueOf(90)) > 0) {
                            midParameter.setText("90");
                            midParameter.setSelection(midParameter.getText().length());
                        }
                    }
                    // Reads the field again rather than input, so a value just clamped to "90" is
                    // the one stored.
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Zero, and anything below it, is cleared. Typing "0" first stores 0 in
                // onTextChanged, then this empties the field, and the re-entered watcher stores 2.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        // Same validation as the first field, but for parameter 1 with an upper limit of 30.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (Misc.isEmptyOrNull(input)) {
                    kdj.getParameters().set(1, 2);
                } else {
                    // Accepts 0 to 30 written without a leading zero; larger values are rewritten
                    // as "30" and then stored.
                    String regex = "^(30|[12]\\d|\\d)$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(input);
                    if (!matcher.find()) {
                        if (!"".equals(input) && new BigInteger(input).compareTo(BigInteger.valueOf(30)) > 0) {
                            parameter.setText("30");
                            parameter.setSelection(parameter.getText().length());
                        }
                    }
                    kdj.getParameters().set(1, Integer.parseInt(parameter.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameter.setText("");
                    }
                }
            }
        });
        // Same validation for parameter 2 with an upper limit of 30, including clearing zero and
        // storing 2 when the field is empty.
        parameterM2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (Misc.isEmptyOrNull(input)) {
                    kdj.getParameters().set(2, 2);
                } else {
                    String regex = "^(30|[12]\\d|\\d)$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(input);
                    if (!matcher.find()) {
                        if (!"".equals(input) && new BigInteger(input).compareTo(BigInteger.valueOf(30)) > 0) {
                            parameterM2.setText("30");
                            parameterM2.setSelection(parameterM2.getText().length());
                        }
                    }
                    kdj.getParameters().set(2, Integer.parseInt(parameterM2.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameterM2.setText("");
                    }
                }
            }
        });
        // The OnMultiClickListener wrapper is what invokes recover from the reset label.
        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });
    }

    /**
     * Reuses the search menu layout and retitles its item with the save string, so the toolbar
     * action reads as save.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    /**
     * Handles the save action, then reports the menu selection to the analytics helper and returns
     * true for every item.
     */
    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.search) {
            // A parameter below 2 is raised to 2 just before saving, so the saved values keep that
            // minimum even if a field was left at a lower value.
            if (kdj.getParameters().get(0) < 2) {
                kdj.getParameters().set(0, 2);
            }
            if (kdj.getParameters().get(1) < 2) {
                kdj.getParameters().set(1, 2);
            }
            if (kdj.getParameters().get(2) < 2) {
                kdj.getParameters().set(2, 2);
            }
            // Persists the edited KDJ and flags that an index setting changed before closing the
            // screen.
            Config.getInstance().saveKDJ(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Replaces the working KDJ with defaults and redisplays them. The watchers and check listeners
     * are attached by now, so they fire and write the same values back.
     */
    public void recover() {
        kdj = IndexUtils.getDefaultKDJ(this);
        setParameter();
        // Only the change flag is saved here; the default KDJ itself is stored only if the user
        // then presses save.
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Copies the three parameters into the text fields and the first three line show flags into
     * the check boxes, using the index mapping described on the class.
     */
    public void setParameter() {
        midParameter.setText("" + String.valueOf(kdj.getParameters().get(0)));
        parameter.setText("" + String.valueOf(kdj.getParameters().get(1)));
        parameterM2.setText("" + String.valueOf(kdj.getParameters().get(2)));
        if (kdj.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (kdj.getLines().get(1).isShow()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
        if (kdj.getLines().get(2).isShow()) {
            low.setChecked(true);
        } else {
            low.setChecked(false);
        }
    }
}
