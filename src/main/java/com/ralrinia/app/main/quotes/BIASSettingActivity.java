/*
 * Screen for editing three numbered lines of a stored `RSI` object returned by `Config.getBIAS()`.
 * Each line has a period kept between 2 and 100 and a show flag. `onCreate` loads the stored
 * object, or the default when it is missing or has fewer than three lines, and fills the views. It
 * then attaches the text watchers, the plus/minus buttons and the checkboxes, all of which write
 * straight into the shared `rsi` field. Saving from the menu raises any period below 2 to 2,
 * stores the object, flags the index settings as changed and closes. `recover()` swaps in the
 * defaults without saving them.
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
import com.ralrinia.app.Kchart.bean.RSI;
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

public class BIASSettingActivity extends BaseActivity {
    private Circle circle;
    private EditText parameter;
    private IconTextView minus;
    private TextView indexName;
    /**
     * Single model edited by every listener on this screen; `recover()` replaces it, and the
     * listeners read the field on each event, so they follow the new object.
     */
    private RSI rsi;
    private MenuItem mSearchMenuItem;
    private IconTextView plus;
    private Circle circleRsi1;
    private EditText parameterRsi1;
    private IconTextView minusRsi1;
    private TextView indexNameRsi1;
    private IconTextView plusRsi1;
    private Circle circleRsi2;
    private EditText parameterRsi2;
    private IconTextView minusRsi2;
    private TextView indexNameRsi2;
    private IconTextView plusRsi2;
    private CircleCheckBox select;
    private CircleCheckBox selectRsi1;
    private CircleCheckBox selectRsi2;
    private TextView recover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biassetting);
        Misc.initToolbar(this, R.string.BIAS, true);
        Misc.setToolbarTitle(this, "");
        selectRsi1 = (CircleCheckBox) findViewById(R.id.select_rsi1);
        circleRsi1 = (Circle) findViewById(R.id.circle_rsi1);
        indexNameRsi1 = (TextView) findViewById(R.id.index_name_rsi1);
        plusRsi1 = (IconTextView) findViewById(R.id.plus_rsi1);
        parameterRsi1 = (EditText) findViewById(R.id.parameter_rsi1);
        minusRsi1 = (IconTextView) findViewById(R.id.minus_rsi1);

        selectRsi2 = (CircleCheckBox) findViewById(R.id.select_rsi2);
        circleRsi2 = (Circle) findViewById(R.id.circle_rsi2);
        indexNameRsi2 = (TextView) findViewById(R.id.index_name_rsi2);
        plusRsi2 = (IconTextView) findViewById(R.id.plus_rsi2);
        parameterRsi2 = (EditText) findViewById(R.id.parameter_rsi2);
        minusRsi2 = (IconTextView) findViewById(R.id.minus_rsi2);

        select = (CircleCheckBox) findViewById(R.id.select);
        circle = (Circle) findViewById(R.id.circle);
        indexName = (TextView) findViewById(R.id.index_name);
        plus = (IconTextView) findViewById(R.id.plus);
        parameter = (EditText) findViewById(R.id.parameter);
        minus = (IconTextView) findViewById(R.id.minus);
        recover = (TextView) findViewById(R.id.recover);
        rsi = Config.getInstance().getBIAS();
        if (rsi == null || rsi.getLines().size() < 3) {
            rsi = IndexUtils.getDefaultBIAS(this);
        }
        // The views are filled before any watcher or checkbox listener is attached, so these
        // initial `setText`/`setChecked` calls do not write back into `rsi`.
        setParameter();
        // Row positions 0, 1 and 2 map to the `Rsi1`, `Rsi2` and plain views, each capped at 100,
        // with 2 used when the field is emptied.
        parameterRsi1.addTextChangedListener(inputWatch(parameterRsi1, 0, 100, 2));
        parameterRsi2.addTextChangedListener(inputWatch(parameterRsi2, 1, 100, 2));
        parameter.addTextChangedListener(inputWatch(parameter, 2, 100, 2));

        // The plus buttons stop at 100 and the minus buttons stop at 2, which is also the floor
        // enforced on save.
        setPlusListener(plusRsi1, 0, 100, parameterRsi1);
        setMinusListener(minusRsi1, 0, 2, parameterRsi1);
        setPlusListener(plusRsi2, 1, 100, parameterRsi2);
        setMinusListener(minusRsi2, 1, 2, parameterRsi2);
        setPlusListener(plus, 2, 100, parameter);
        setMinusListener(minus, 2, 2, parameter);
        // Each checkbox only flips the show flag of its line; nothing is stored until the save
        // menu item is pressed.
        selectRsi1.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                rsi.getLines().get(0).setShow(isChecked);
            }
        });
        selectRsi2.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                rsi.getLines().get(1).setShow(isChecked);
            }
        });
        select.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                rsi.getLines().get(2).setShow(isChecked);
            }
        });
        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });
    }


    /**
     * Builds a watcher that keeps line `position` of `rsi` in step with `editText`. Empty text
     * stores `defaultValue`, text above `maxValue` is rewritten to `maxValue`, and zero is cleared
     * to empty, which then stores the default.
     */
    public TextWatcher inputWatch(final EditText editText, final int position, final int maxValue, final int defaultValue) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (Misc.isEmptyOrNull(value)) {
                    // An empty field still gives the line a usable period, so a later plus click
                    // can show it again.
                    rsi.getLines().get(position).setParameters(defaultValue);
                } else {
                    // Values above the maximum are clamped to it
                    Pattern p = Pattern.compile("^(" + maxValue + "|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(value);
                    boolean b = m.find();
                    // For example, with max 100, "150" fails the pattern and exceeds 100, so the
                    // text becomes "100". "05" also fails the pattern but is only 5, so it is kept
                    // and parsed as 5 below.
                    if (!b && !"".equals(value) && new BigInteger(value).compareTo(BigInteger.valueOf(maxValue)) > 0) {
                        // This `setText` re-enters `onTextChanged` with the clamped text before
                        // the outer call continues.
                        editText.setText("" + maxValue);
                        editText.setSelection(String.valueOf(maxValue).length());
                    }
                    // Parses the field's current text rather than `value`, because the text may
                    // just have been replaced by the clamped maximum.
                    rsi.getLines().get(position).setParameters(Integer.parseInt(editText.getText().toString()));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A zero entry such as "0" is first stored as 0 by `onTextChanged`, then cleared
                // here; the resulting empty text stores the default through `onTextChanged`.
                if (!Misc.isEmptyOrNull(editable.toString()) && new BigInteger(editable.toString()).signum() < 1) {
                    editText.setText("");
                }
            }
        };

    }

    /**
     * Wires a button that raises line `position` by one, up to `max`, and mirrors the result into
     * `editText`.
     */
    public void setPlusListener(View view, final int position, final int max, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When the field is empty, the click only shows the stored period (the default set
                // by the watcher) without incrementing.
                if (Misc.isEmptyOrNull(editText.getText().toString())) {
                    editText.setText("" + rsi.getLines().get(position).getParameters());
                } else {
                    // Increments the stored period rather than the text. The `setText` below
                    // re-triggers the watcher, which stores the same number again.
                    int i = rsi.getLines().get(position).getParameters();
                    i++;
                    if (i > max) {
                        rsi.getLines().get(position).setParameters(max);
                    } else {
                        rsi.getLines().get(position).setParameters(i);
                    }
                    editText.setText("" + rsi.getLines().get(position).getParameters());
                }
                // Keeps the cursor at the end after the text is replaced.
                editText.setSelection(editText.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Wires a button that lowers line `position` by one, never below `min`. For example, at 2 with
     * min 2, the click computes 1 and stores 2.
     */
    public void setMinusListener(View view, final int position, final int min, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This works even when the field is empty, because the watcher has already stored
                // the default period for that case.
                int i = rsi.getLines().get(position).getParameters();
                i--;
                if (i < min) {
                    rsi.getLines().get(position).setParameters(min);
                } else {
                    rsi.getLines().get(position).setParameters(i);
                }
                editText.setText("" + rsi.getLines().get(position).getParameters());
                editText.setSelection(editText.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemID = item.getItemId();
        // Only the retitled item saves; other items are passed to the superclass, and the method
        // returns true in every case.
        if (itemID == R.id.search) {
            // The watcher can store periods below 2, such as 0 or 1 typed by hand, so each of the
            // three lines is raised to at least 2 before saving.
            if (rsi.getLines().get(0).getParameters() < 2) {
                rsi.getLines().get(0).setParameters(2);
            }
            if (rsi.getLines().get(1).getParameters() < 2) {
                rsi.getLines().get(1).setParameters(2);
            }
            if (rsi.getLines().get(2).getParameters() < 2) {
                rsi.getLines().get(2).setParameters(2);
            }
            Config.getInstance().saveBIAS(rsi);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }


    public void setParameter() {
        parameterRsi1.setText("" + rsi.getLines().get(0).getParameters());
        parameterRsi2.setText("" + rsi.getLines().get(1).getParameters());
        parameter.setText("" + rsi.getLines().get(2).getParameters());
        if (rsi.getLines().get(0).isShow()) {
            selectRsi1.setChecked(true);
        } else {
            selectRsi1.setChecked(false);
        }
        if (rsi.getLines().get(1).isShow()) {
            selectRsi2.setChecked(true);
        } else {
            selectRsi2.setChecked(false);
        }
        if (rsi.getLines().get(2).isShow()) {
            select.setChecked(true);
        } else {
            select.setChecked(false);
        }
    }

    /**
     * Replaces the model with the defaults and refreshes the views. Because the watchers are
     * attached by now, the `setText` calls also write the defaults back into the new object. The
     * defaults are flagged as changed but not passed to `saveBIAS`.
     */
    public void recover() {
        rsi = IndexUtils.getDefaultBIAS(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }

}
